/*
 * Shows the stars held in the bag as a five-column sectioned grid and offers merging, selling,
 * locking and unlocking through dialogs, plus a bottom tab bar for merge-all and a help note. Each
 * presenter action gets a callback that passes the new star list to refreshUI. refreshUI stores
 * that list in the StarContext singleton and rebuilds the adapter from it, so the singleton's bag
 * is always what is shown. Rare stars, and replacing an existing lock, ask for confirmation before
 * the presenter is called.
 */
package com.evlelix.sanguo.view.star;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.star.model.Star;
import com.evlelix.sanguo.view.star.model.StarSection;
import com.evlelix.sanguo.view.star.model.StarType;
import com.evlelix.sanguo.view.star.presenter.StarContext;
import com.evlelix.sanguo.view.star.presenter.StarContract;
import com.evlelix.sanguo.view.star.presenter.StarPresenter;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class StarBagFragment extends BaseFragment<StarPresenter> implements StarContract.View {


    /**
     * These ids are stored in each TabEntity, and the tab listener switches on the id rather than
     * on the tab position.
     */
    private final int TAB_MERGE_ALL = 0;
    private final int TAB_MERGE_NOTE = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    private SectionAdapter<StarSection> adapter;

    /**
     * The anonymous-subclass initializer fixes the tab order: merge-all sits at index 0 and the
     * note at index 1.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(TAB_MERGE_ALL, "一键合成"));
            add(new TabEntity(TAB_MERGE_NOTE, "合成说明"));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_star_bag;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * A null list just redraws from the bag already held in StarContext; a non-null list first
     * replaces that stored bag. For example, refreshUI(null) at the end of setup shows whatever
     * the singleton holds at that moment.
     */
    private void refreshUI(List<Star> stars) {
        StarContext instance = StarContext.getInstance();
        if (stars != null) {
            instance.setStarsInBag(stars);
        }
        adapter.setNewData(StarSection.listFrom(instance.getStarsInBag()));
    }

    @Override
    protected void initEventAndData() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager
                .VERTICAL));
        // The adapter starts with no data and is filled by the refreshUI call at the end of this
        // method.
        adapter = new SectionAdapter<>(R.layout.item_section_star, null);
        recyclerView.setAdapter(adapter);

        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) index -> {
            // This rejects an index past the end of the tab list before tabs.get is called.
            if (index >= tabs.size()) return;
            switch (((TabEntity) tabs.get(index)).getId()) {
                case TAB_MERGE_ALL:
                    // An empty bag only shows a message and never reaches the presenter. Merge-all
                    // passes a null position, where a single-star merge passes the clicked
                    // position.
                    if (!Fusion.isEmpty(StarContext.getInstance().getStarsInBag())) {
                        if (StarContext.getInstance().hasValuableInBag()) {
                            ConfirmDialog.create(getActivity())
                                    .content("您的星宿袋中含有稀有的星宿,确定将其合成")
                                    .func0(() -> {
                                        presenter.merge(null, list -> refreshUI(list));
                                        return true;
                                    }).show();
                        } else {
                            presenter.merge(null, list -> refreshUI(list));
                        }
                    } else {
                        showError(0, "当前没有可以参与合成的星宿!");
                    }
                    break;
                case TAB_MERGE_NOTE:
                    ContentDialog.createBuilder(getActivity())
                            .setContent(getString(R.string.star_bag_note))
                            .build();
                    break;
            }
        });
        adapter.setListener((pos, section) -> {
            Star star = section.getObject();
            // Entries that carry no star object do nothing when clicked.
            if (star == null) {
                return;
            }

            // The star picks the dialog. A RiYueZhiJing star can be merged or sold. A locked star
            // can only be unlocked. Any other star opens the detail dialog with merge and lock
            // actions.
            if (star.getStarType().equals(StarType.RiYueZhiJing)) {
                ConfirmDialog.create(getActivity())
                        .title(star.getTitle())
                        .content(star.getDescriptionInBag())
                        .label0("合成")
                        .func0(() -> merge(pos, star))
                        .label1(getString(R.string.star_sale))
                        .func1(() -> confirmSellRiYueZhiJing(pos, star))
                        .label2("退出")
                        .show();
            } else if (star.isLocked()) {
                ConfirmDialog.create(getActivity())
                        .title(star.getTitle() + "(锁定)")
                        .content(star.getDescriptionInBag())
                        .label0("解锁")
                        .func0(() -> presenter.unlock(pos, list -> refreshUI(list)))
                        .label1("退出")
                        .show();
            } else {
                StarDetailDialog
                        .newInstance(getActivity())
                        .setContent(star.getDescriptionInBag())
                        .setStar(star)
                        .setLabel0(getString(R.string.star_merge))
                        .setFunc0(() -> merge(pos, star))
                        .setLabel1(getString(R.string.star_lock))
                        .setFunc1(() -> lockStar(pos))
                        .show();
            }
        });

        refreshUI(null);
    }

    /**
     * This returns true so the dialog that called it may close; a rare star needs a second
     * confirmation before the presenter merges it.
     */
    private boolean merge(int pos, Star star) {
        if (star.isValuable()) {
            ConfirmDialog.create(getActivity())
                    .content("您确定消耗此稀有的星宿进行合成吗?")
                    .func0(() -> presenter.merge(pos, list -> refreshUI(list)))
                    .show();
        } else {
            presenter.merge(pos, list -> refreshUI(list));
        }
        return true;
    }

    /**
     * This returns true as soon as the sale prompt is shown. The sale runs only if the user
     * confirms; its callback then reports the price of the star's type and redraws the bag.
     */
    private boolean confirmSellRiYueZhiJing(int pos, Star star) {
        ConfirmDialog.create(getActivity())
                .content("确定以" + CurrencyUtil.formatCurrency(star.getStarType().getPrice())
                        + "铜钱卖出" + star.getTitle() + "吗?")
                .label0(getString(R.string.star_sale))
                .func0(() -> {
                    presenter.sellStarInBag(pos, list -> {
                        showError(0, "出售获得" + CurrencyUtil.formatCurrency(star
                                .getStarType()
                                .getPrice()) + "铜钱");
                        refreshUI(list);
                    });
                    return true;
                })
                .label1("取消")
                .show();
        return true;
    }

    /**
     * When StarContext already reports a locked star, the user is asked whether to replace it;
     * otherwise the lock request goes straight to the presenter.
     */
    private boolean lockStar(int pos) {
        Star lockedStar = StarContext.getInstance().getLockedStarInBag();
        if (lockedStar != null) {
            ConfirmDialog.create(getActivity())
                    .content("当前已经锁定了" + lockedStar.getTitle() + ",是" +
                            "否替换成当前选择的星宿?")
                    .func0(() -> {
                        presenter.lock(pos, list -> refreshUI(list));
                        return true;
                    })
                    .show();
        } else {
            presenter.lock(pos, list -> refreshUI(list));
        }
        return true;
    }

    @Override
    protected void onRxData(Object model) {
        refreshUI(null);
    }
}
