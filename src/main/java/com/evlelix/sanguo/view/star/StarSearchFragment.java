/*
 * Drives the star-search screen. A five-column grid shows the stars found so far, a banner shows
 * the floor, the copper cost and the searches left, and two bottom tab bars start bag entry,
 * single, batch and automatic searches, auto-search colour setup, pick-all, sell-all and a help
 * dialog. Each action calls the injected StarPresenter with a callback. Most callbacks end in
 * refreshUI, which stores the returned StarInfo in the StarContext singleton and redraws from it.
 * The guard checks in the tab handlers read that same shared StarContext state, so they act on the
 * last StarInfo stored there.
 */
package com.evlelix.sanguo.view.star;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.StarColorSelectionDialog;
import com.evlelix.sanguo.view.star.model.Star;
import com.evlelix.sanguo.view.star.model.StarColor;
import com.evlelix.sanguo.view.star.model.StarInfo;
import com.evlelix.sanguo.view.star.model.StarSection;
import com.evlelix.sanguo.view.star.model.StarType;
import com.evlelix.sanguo.view.star.presenter.AutoStarSettingManager;
import com.evlelix.sanguo.view.star.presenter.StarContext;
import com.evlelix.sanguo.view.star.presenter.StarContract;
import com.evlelix.sanguo.view.star.presenter.StarPresenter;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;

public class StarSearchFragment extends BaseFragment<StarPresenter> implements StarContract.View {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.bottom_nav2)
    CommonTabLayout tabLayout2;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    private SectionAdapter<StarSection> adapter;

    /**
     * Tab ids for the first bar; the handler switches on these ids, not on the tab position.
     */
    private final int TAB_STAR_BAG = 0;
    private final int TAB_SEARCH = 1;
    private final int TAB_SETTING_AUTO = 2;
    private final int TAB_SEARCH_AUTO = 3;

    /**
     * Ids for the second bar start at 4, so they sit at positions 0-3 of tabs2 yet stay distinct
     * from the first bar's ids; the handler therefore reads the id from the TabEntity at the
     * selected position.
     */
    private final int TAB_PICK_ALL=4;
    private final int TAB_SELL_ALL = 5;
    private final int TAB_SEARCH_ALL = 6;
    private final int TAB_SEARCH_NOTE = 7;

    /**
     * 底部栏
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>(){{
        add(new TabEntity(TAB_STAR_BAG, "星宿袋"));
        add(new TabEntity(TAB_SEARCH, "寻星"));
        add(new TabEntity(TAB_SETTING_AUTO, "自动寻星设置"));
        add(new TabEntity(TAB_SEARCH_AUTO, "自动寻星合成"));
    }};

    /**
     * 第二个底部栏
     */
    final ArrayList<CustomTabEntity> tabs2 = new ArrayList<CustomTabEntity>(){{
        add(new TabEntity(TAB_PICK_ALL, "一键拾取"));
        add(new TabEntity(TAB_SELL_ALL, "一键出售"));
        add(new TabEntity(TAB_SEARCH_ALL, "一键寻星"));
        add(new TabEntity(TAB_SEARCH_NOTE, "寻星说明"));
    }};

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Stores a non-null result in StarContext, then redraws the banner and grid from whatever
     * StarInfo the context holds; passing null just repaints from the stored state, and nothing is
     * drawn if the context has none yet.
     */
    private void refreshUI(StarInfo info) {
        StarContext starContext = StarContext.getInstance();

        if (info != null) {
            starContext.setStarInfo(info);
        }

        StarInfo starInfo = starContext.getStarInfo();
        if (starInfo != null) {
            // MessageFormat fills {0} with the floor, {1} with the copper needed per search and
            // {2} with today's remaining searches from App.resourceManager.
            String bannerInfo = MessageFormat.format("当前在星宿塔{0}层，\n寻星消耗{1}铜钱，\n今日剩余寻星次数{2}次。"
                    , starInfo.getFloor(), starInfo.getTongqianNeeded(), App.resourceManager.getRemainXunXingTimes());
            banner.setInfo(bannerInfo);

            // Replaces the grid contents with sections built from the current star list.
            adapter.setNewData(StarSection.listFrom(starInfo.getStars()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_star_search;
    }

    @Override
    protected void initEventAndData() {
        final StarSearchFragment fragment = this;

        // Five columns, laid out vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5,
                StaggeredGridLayoutManager.VERTICAL));
        // Starts with no data; the refreshUI call at the end of this method fills it.
        adapter = new SectionAdapter<>(R.layout.item_section_star, null);
        recyclerView.setAdapter(adapter);

        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) i -> {
            // Ignores positions past the end of tabs so the get below cannot go out of range.
            if (i >= fragment.tabs.size()) {
                return;
            }

            // The guards below use the last StarInfo stored in the context, not a fresh result.
            StarInfo starInfo = StarContext.getInstance().getStarInfo();
            switch (((TabEntity) fragment.tabs.get(i)).getId()) {
                // Once the presenter returns the bag list, it is stored in the context before the
                // two RxBus posts are sent: one to StarActivity carrying StarBagFragment's class
                // name, one telling StarBagFragment to refresh.
                case TAB_STAR_BAG:
                    ((StarPresenter) fragment.presenter).enterBag(list -> {
                        StarContext.getInstance().setStarsInBag(list);
                        RxBus.getInstance().post(StarActivity.class, StarBagFragment.class.getName());
                        RxBus.getInstance().post(StarBagFragment.class, "refresh");
                    });
                    break;
                case TAB_SEARCH:
                    // At 40 or more found stars the search is refused; a null info or star list
                    // skips the check. A single search passes 1 and only refreshes, with no
                    // summary message.
                    if (starInfo != null && starInfo.getStars() != null && starInfo.getStars().size() >= 40) {
                        fragment.showError(0, "罗盘空间不足，无法进行寻星");
                        break;
                    }

                    ((StarPresenter) fragment.presenter).searchStar(1, info -> fragment.refreshUI(info));
                    break;
                case TAB_SETTING_AUTO:
                    fragment.showStarColorSelectionDialog();
                    break;
                case TAB_SEARCH_AUTO:
                    // Automatic search needs an empty compass: any found star blocks it, while a
                    // missing info or list lets it run.
                    if (starInfo != null && starInfo.getStars() != null && starInfo.getStars().size() != 0) {
                        fragment.showError(0, "罗盘空间存在星宿，无法自动寻星");
                        break;
                    }
                    // The colour saved through the settings dialog drives the auto search; its
                    // result goes through the pick summary, so the stars gained are counted.
                    StarColor color = AutoStarSettingManager.getInstance().getAutoStarColorSetting();
                    ((StarPresenter) fragment.presenter).auto(color, info -> fragment.promptPickResultAndRefresh(info));

                    break;
                default:
                    break;
            }
        });

        tabLayout2.setTabData(tabs2);
        tabLayout2.setOnTabSelectListener((TabSelectListener) i -> {
            if (i >= fragment.tabs2.size()) {
                return;
            }

            StarInfo starInfo = StarContext.getInstance().getStarInfo();
            switch (((TabEntity) fragment.tabs2.get(i)).getId()) {
                case TAB_PICK_ALL:
                    // Pick-all and sell-all both first require at least one found star, then ask
                    // StarContext whether any star qualifies.
                    if (starInfo == null || Fusion.isEmpty(starInfo.getStars())) {
                        fragment.showError(0, "您还没有寻得任何星宿!");
                        break;
                    }
                    if (!StarContext.getInstance().hasValuableInSearch()) {
                        fragment.showError(0, "没有可以拾取的星宿!");
                        break;
                    }
                    ((StarPresenter) fragment.presenter).pickStar(null, info -> fragment.refreshUI(info));
                    break;
                case TAB_SELL_ALL:
                    if (starInfo == null || Fusion.isEmpty(starInfo.getStars())) {
                        fragment.showError(0, "您还没有寻得任何星宿!");
                        break;
                    }
                    if (!StarContext.getInstance().hasSellableInSearch()) {
                        fragment.showError(0, "没有可供出售的白色星宿!");
                        break;
                    }
                    ((StarPresenter) fragment.presenter).sellStar(null, info -> fragment.promptSellResultAndRefresh(info));
                    break;
                case TAB_SEARCH_ALL:
                    if (starInfo != null && starInfo.getStars() != null && starInfo.getStars().size() >= 40) {
                        fragment.showError(0, "罗盘空间不足，无法进行寻星");
                        break;
                    }
                    ((StarPresenter) fragment.presenter).searchStar(null, info -> fragment.promptPickResultAndRefresh(info));
                    break;
                case TAB_SEARCH_NOTE:
                    // Opens a content dialog showing the star_search_note string.
                    ContentDialog.createBuilder(fragment.getActivity())
                            .setContent(fragment.getString(R.string.star_search_note))
                            .build();
                    break;
                default:
                    break;
            }
        });

        // Item taps receive the grid position and the tapped section; sections without a Star are
        // ignored.
        adapter.setListener((integer, section) -> {
                    Star star = section.getObject();
                    if (star == null) {
                        return;
                    }
                    // Stars of type LingYuanZhiChen get a confirm dialog with a sell action only;
                    // every other type gets a detail dialog offering sell or pick, both acting on
                    // the tapped position.
                    if (star.getStarType().equals(StarType.LingYuanZhiChen)) {
                        ConfirmDialog.create(fragment.getActivity())
                                .title(star.getTitle())
                                .content(star.getDescriptionInSearch())
                                .label0("卖出")
                                .func0(() -> ((StarPresenter) fragment.presenter).sellStar(integer, info -> fragment.promptSellResultAndRefresh(info)))
                                .show();
                    } else {
                        StarDetailDialog.newInstance(fragment.getActivity())
                                .setContent(star.getDescriptionInSearch())
                                .setStar(star)
                                .setLabel0(fragment.getString(R.string.star_sale))
                                .setFunc0(() -> ((StarPresenter) fragment.presenter).sellStar(integer, info -> fragment.promptSellResultAndRefresh(info)))
                                .setLabel1(fragment.getString(R.string.star_pick))
                                .setFunc1(() -> ((StarPresenter) fragment.presenter).pickStar(integer, info -> fragment.refreshUI(info)))
                                .show();
                    }
                }
        );

        // Draws whatever StarInfo the context already holds, so the screen shows the last stored
        // state without a presenter call.
        this.refreshUI(null);
    }

    /**
     * Shows the copper earned from the sale, then refreshes; info must be non-null because it is
     * read before refreshUI. Returns true to the callback.
     */
    private boolean promptSellResultAndRefresh(StarInfo info) {
        showError(0, "出售获得" + info.getTongqianRewarded() + ThingType.TongQian.getName());
        this.refreshUI(info);
        return true;
    }

    private boolean promptPickResultAndRefresh(StarInfo info) {
        // The old star count must be read before refreshUI stores the new info, because that call
        // overwrites the context. For example, 3 stars before and 7 after gives a message of 4
        // stars gained; if the count did not rise, no message is shown.
        StarInfo starInfo = StarContext.getInstance().getStarInfo();
        if (starInfo != null) {

            int oldCount = Fusion.isEmpty(starInfo.getStars()) ? 0 : starInfo.getStars().size();
            int newCount = Fusion.isEmpty(info.getStars()) ? 0 : info.getStars().size();

            if (newCount > oldCount) {
                showError(0, "一键寻星共消耗" + info.getTongqianConsumed() + ThingType.TongQian.getName() + "," + "获得" + (newCount - oldCount) + "个星宿!");
            }
        } else {
            // With no earlier state there is nothing to compare, so only the copper spent is
            // reported.
            showError(0, "一键寻星共消耗" + info.getTongqianConsumed() + ThingType.TongQian.getName());
        }
        this.refreshUI(info);
        return true;
    }

    /**
     * Opens the colour picker for auto search. A successful save returns true; a save exception is
     * shown and returns false. Any exception while building or showing the dialog is caught and
     * shown as an error message.
     */
    private void showStarColorSelectionDialog() {
        try {
            final StarSearchFragment fragment = this;
            StarColorSelectionDialog.builder(this.getActivity())
                    .setTitle("自动寻星设置")
                    .setFunc(color -> {
                        try {
                            AutoStarSettingManager.getInstance().saveAutoStarColorSetting(color);
                            return true;
                        } catch (Exception err) {
                            fragment.showError(0, "设置失败：" + err.getMessage());
                            return false;
                        }
                    }).show();

        } catch (Exception e) {
            showError(0, "自动寻星设置弹窗创建失败：" + e.getMessage());
        }
    }
}
