/*
 * Shows a full-screen picker of heroes for a formation slot. A top tab row filters by hero
 * category, and a bottom tab row switches between the team's heroes and mercenaries. Callers fill
 * the dialog through the Builder before show(). initEventAndData then builds the adapter from the
 * hero list and subscribes to resurrection events on RxBus, and onDismiss unsubscribes. Tab
 * changes and resurrection events both lead to refreshList, and onHeroClick routes a tap on a hero
 * to a toast, a hire or resurrection confirmation, or the caller's filter, which decides whether
 * the dialog closes.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroCategory;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.result.ResurrectionResult;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 阵型选择武将选择弹出框
 */

@Data
public class FormationHeroSelectionDialog extends AbstractBaseDialog {

    /**
     * Bottom tabs: index 0 lists the heroes from setHeroes and index 1 the mercenaries;
     * refreshList treats any index above 0 as the mercenary source.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("战队"));
        add(new TabEntity("佣兵"));
    }};

    /**
     * Top tabs by position: 0 accepts every hero, and 1 to 3 map to the POWER, SWIFTNESS and
     * INTELLIGENCE categories in refreshList's switch, so this order has to match that switch.
     */
    final ArrayList<CustomTabEntity> tabs1 = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("全部"));
        add(new TabEntity("力量型"));
        add(new TabEntity("敏捷型"));
        add(new TabEntity("智力型"));
    }};

    @BindView(R.id.top_nav)
    CommonTabLayout topLayout;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in initEventAndData; refreshList dereferences it without a check, so refreshList
     * must only run after that.
     */
    @Nullable
    private DisplayItemAdapter<Hero> adapter;
    private List<Hero> heroList;
    /**
     * When null, the source tab row is hidden and mercenaries can never be listed.
     */
    @Nullable
    private List<Mercenary> mercenaryList;
    /**
     * Caller's selection callback: returning true closes the dialog, and when it is unset any
     * selection closes it.
     */
    @Nullable
    private Func1<Hero, Boolean> func;
    /**
     * Called with the hero type and game data id; while it is null, dead mercenaries cannot be
     * resurrected from this dialog.
     */
    @Nullable
    private Func2<HeroType, Integer, Boolean> resurrectionFunc;
    /**
     * Kept so onDismiss can unregister exactly this subscription; null once released.
     */
    @Nullable
    private Observable<Object> contextObservable;

    /**
     * Guide steps handed to the adapter and checked by refreshList; while one of them is active,
     * filtering is blocked.
     */
    private final GuideType[] GT = new GuideType[] {
            GuideType.FormationSelect1,
            GuideType.FormationSelect2,
            GuideType.FormationSelect3
    };

    public FormationHeroSelectionDialog(@NonNull Context context) {
        super(context);
    }

    public void setHeroes(@NonNull List<Hero> heroes) {
        this.heroList = heroes;
    }

    public void setFilter(@Nullable Func1<Hero, Boolean> filter) {
        this.func = filter;
    }

    public void setResurrectionFunc(@Nullable Func2<HeroType, Integer, Boolean> resurrectionFunc) {
        this.resurrectionFunc = resurrectionFunc;
    }

    public void setMercenaries(@Nullable List<Mercenary> mercenaries) {
        this.mercenaryList = mercenaries;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_formation_hero_select;
    }

    /**
     * The setters must run before this, because the hero list goes to the adapter here unfiltered,
     * and mercenaryList decides only once whether the source tab is shown at all.
     */
    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");
        toolbar.inflateMenu(R.menu.formation_menu);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        adapter = new DisplayItemAdapter<>(heroList);
        adapter.setListener(this::onHeroClick);
        adapter.setEmptyView(new EmptyView(getContext(), "没有符合要求的武将可供选择"));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));

        recyclerView.setAdapter(adapter);
        adapter.setGuideTypes(GT);

        tabLayout.setTabData(tabs);
        topLayout.setTabData(tabs1);

        if (mercenaryList != null) {
            tabLayout.setOnTabSelectListener((TabSelectListener) position -> onSourceTabSelected(position));
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        topLayout.setOnTabSelectListener((TabSelectListener) position -> onCategoryTabSelected(position));

        contextObservable = RxBus.getInstance().register(ResurrectionResult.class);
        RxBus.getInstance().OnEvent(contextObservable, this::onResurrectionResult);
    }

    private void onNavigationClick(View v) {
        cancel();
    }

    /**
     * The menu action calls the filter with a null hero, so a filter has to tolerate null; a true
     * result closes the dialog, as does having no filter.
     */
    private boolean onMenuItemClick(MenuItem v) {
        if (func != null) {
            if (func.call(null)) {
                cancel();
            }
        } else {
            cancel();
        }
        return true;
    }

    /**
     * Checks run in order. A non-empty title suffix blocks the hero with a toast chosen by its
     * text. An unhired mercenary needs a hire confirmation showing the price copied in
     * addMercenaryHero. A mercenary with 0 health may be resurrected. Only after these does the
     * filter decide on closing.
     */
    private void onHeroClick(Integer i, @NonNull Hero hero) {

        if (!Fusion.isEmpty(hero.getTitleSuffix())) {
            String suffix = hero.getTitleSuffix();
            if (suffix.contains("已禁用")) {
                ToastUtils.showFail("该武将已被禁用，不可上阵");
            } else if (suffix.contains("已选择")) {
                ToastUtils.showFail("该武将已在其他队伍上阵");
            } else {
                ToastUtils.showFail("该武将当前不可选择");
            }
        } else if (hero.isMercenary() && !hero.isHired()) {

            ConfirmDialog.create(getContext())
                    .content("雇佣此佣兵战斗将花费" + hero.getMercearyPrice() + "铜钱,确定选择吗?")
                    .func0(() -> onHireConfirmed(hero))
                    .show();
        } else if (hero.isMercenary() && hero.getHealthPoint() == 0) {

            // Resurrection is only offered when a handler is set
            List<Things> resurrectionOrders = resurrectionFunc != null
                    ? App.resourceManager.getThingsByCategory(ThingCategory.ConquestResurrectionOrder) : null;
            // Needs both a handler and at least one resurrection order in inventory; otherwise the
            // player is told the mercenary is dead.
            if (resurrectionOrders != null && resurrectionOrders.size() > 0) {

                ConfirmDialog.create(getContext())
                        .content("确定要复活佣兵" + hero.getType().getName() + "吗？")
                        .func0(() -> onResurrectConfirmed(hero))
                        .show();
            } else {

                MessageDialog.newBuilder(getContext()).setContent("该佣兵已经死亡,无法参战")
                        .build();
            }
        } else if (func != null) {
            if (func.call(hero)) {
                cancel();
            }
        } else {
            cancel();
        }
    }

    /**
     * Confirming the hire follows the same filter-and-close rule as a direct selection.
     */
    @NonNull
    private Boolean onHireConfirmed(@NonNull Hero hero) {
        if (func != null) {
            if (func.call(hero)) {
                cancel();
            }
        } else {
            cancel();
        }
        return true;
    }

    /**
     * Reachable only when resurrectionFunc is set, because onHeroClick fetches orders only then.
     * The handler's return value is ignored and the dialog stays open; the new health is applied
     * when onResurrectionResult receives the event.
     */
    @NonNull
    private Boolean onResurrectConfirmed(@NonNull Hero hero) {
        resurrectionFunc.call(hero.getType(), hero.getGameDataId());
        return true;
    }

    private void onSourceTabSelected(int tabIndex) {
        refreshList();
    }

    private void onCategoryTabSelected(int tabIndex) {
        refreshList();
    }

    /**
     * Matches a hero by enum name and game data id, and updates health and fury of the first match
     * in each list. It then redraws with the current tabs.
     */
    private void onResurrectionResult(Object obj) {

        if (obj instanceof ResurrectionResult) {

            ResurrectionResult result = (ResurrectionResult) obj;

            if (heroList != null) {
                for (Hero hero : heroList) {
                    if (hero.getType().name().equals(result.getHeroType())
                            && hero.getGameDataId() == result.getGameDataId()) {
                        hero.setHealthPoint(result.getHealthPoint());
                        hero.setFury(result.getFury());
                        break;
                    }
                }
            }

            if (mercenaryList != null) {
                for (Mercenary mercenary : mercenaryList) {
                    Hero hero = mercenary.getHero();

                    if (hero.getType().name().equals(result.getHeroType())
                            && hero.getGameDataId() == result.getGameDataId()) {
                        hero.setHealthPoint(result.getHealthPoint());
                        hero.setFury(result.getFury());
                        break;
                    }
                }
            }

            refreshList();
        }
    }

    /**
     * Releases the RxBus subscription; resetting it to null keeps a second dismiss from
     * unregistering again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (contextObservable != null) {

            RxBus.getInstance().unregister(ResurrectionResult.class, contextObservable);
            contextObservable = null;
        }
    }

    /**
     * Rebuilds the shown list from the current tab pair; for example, bottom tab 1 with top tab 2
     * shows the mercenaries the player does not own whose category is SWIFTNESS.
     */
    private void refreshList() {
        // While a guide step is active, filtering is refused: its name is toasted and the category
        // tab returns to 0, and the list is not touched.
        GuideType guideType = GuideType.getActivate(GT);
        if (guideType != null) {
            ToastUtils.showFail(guideType.getName());
            topLayout.setCurrentTab(0);
            return;
        }

        final boolean isMercenarySelected = tabLayout.getCurrentTab() > 0;

        Predicate<Hero> func = FormationHeroSelectionDialog::acceptAll;
        switch (topLayout.getCurrentTab()) {
            case 1:
                func = FormationHeroSelectionDialog::isPowerHero;
                break;
            case 2:
                func = FormationHeroSelectionDialog::isSwiftnessHero;
                break;
            case 3:
                func = FormationHeroSelectionDialog::isIntelligenceHero;
            default:
        }

        if (!isMercenarySelected) {
            adapter.setNewData(filterHeroes(heroList, func));
        } else {
            // Rebuilt from mercenaryList on each call, so the price and content copied in
            // addMercenaryHero follow the current mercenary data.
            List<Hero> mercenaryHeros = new ArrayList<>();
            if (!Fusion.isEmpty(mercenaryList)) {
                for (Mercenary mercenary : mercenaryList) {
                    addMercenaryHero(mercenaryHeros, mercenary);
                }
            }

            // With no eligible mercenary, the source tab is set back to 0 and a message dialog is
            // built, and the list keeps its previous contents.
            if (!Fusion.isEmpty(mercenaryHeros)) {
                adapter.setNewData(filterHeroes(mercenaryHeros, func));
            } else {
                tabLayout.setCurrentTab(0);
                MessageDialog.newBuilder(getContext()).setContent("没有可供选择的佣兵!").build();
            }
        }
    }

    @NonNull
    private static boolean acceptAll(@NonNull Hero hero) {
        return true;
    }

    private static boolean isPowerHero(@NonNull Hero hero) {
        return HeroCategory.POWER.equals(hero.getType().getCategory());
    }

    private static boolean isSwiftnessHero(@NonNull Hero hero) {
        return HeroCategory.SWIFTNESS.equals(hero.getType().getCategory());
    }

    private static boolean isIntelligenceHero(@NonNull Hero hero) {
        return HeroCategory.INTELLIGENCE.equals(hero.getType().getCategory());
    }

    /**
     * Skips heroes the player already owns. For the rest it reloads equipment and copies the hire
     * price and description onto the hero, and onHeroClick uses that price in the hire prompt.
     */
    private static void addMercenaryHero(List<Hero> mercenaryHeros, Mercenary mercenary) {
        Hero hero = mercenary.getHero();
        if (hero.isMine()) {
            return;
        }
        hero.reloadEquipments();
        hero.setMercearyPrice(mercenary.getTongqianNeeded());
        hero.setMercenaryContent(mercenary.getContent());
        mercenaryHeros.add(hero);
    }

    /**
     * Returns a new list, empty for null or empty input, so this path never hands the caller's own
     * list to the adapter.
     */
    private List<Hero> filterHeroes(List<Hero> filterHeroes, Predicate<Hero> func) {
        List<Hero> heroes = new ArrayList<>();
        if (!Fusion.isEmpty(filterHeroes)) {
            Stream.of(filterHeroes)
                    .filter(func)
                    .forEach(heroes::add);
        }
        return heroes;
    }

    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * Chained setup for the dialog: every with call only stores a value, and show() displays the
     * dialog and returns it.
     */
    public static class Builder {
        private final FormationHeroSelectionDialog dialog;

        public Builder(@NonNull Context context) {
            this.dialog = new FormationHeroSelectionDialog(context);
        }

        public Builder withTitle(@NonNull String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder withHeroes(@NonNull List<Hero> heroes) {
            dialog.setHeroes(heroes);
            return this;
        }

        public Builder withMercenaries(@Nullable List<Mercenary> mercenaries) {
            dialog.setMercenaries(mercenaries);
            return this;
        }

        public Builder withFilter(@Nullable Func1<Hero, Boolean> filterFunc) {
            dialog.setFilter(filterFunc);
            return this;
        }

        public Builder withResurrectionFunc(@Nullable Func2<HeroType, Integer, Boolean> resurrectionFunc) {
            dialog.setResurrectionFunc(resurrectionFunc);
            return this;
        }

        public FormationHeroSelectionDialog show() {
            this.dialog.show();
            return this.dialog;
        }
    }
}
