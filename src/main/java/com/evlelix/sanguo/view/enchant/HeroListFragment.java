/*
 * Shows the heroes from App.resourceManager in a RecyclerView under a four-tab bar, and each tab
 * selection rebuilds the shown list by filtering the full hero list by category. Clicking a hero
 * hands its type to the presenter's beginMagicAttach together with a callback, and that callback
 * posts two RxBus events aimed at EnchantActivity and HeroEquipFragment. initEventAndData creates
 * the adapter and reads both bound views, so it must run after binding and before any tab or click
 * event reaches filterByTab or onHeroClicked.
 */
package com.evlelix.sanguo.view.enchant;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroCategory;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄列表.
 *
 */
public class HeroListFragment extends GameContextFragment<GamePresenter> {

    /**
     * Tab order is the position passed to filterByTab: index 0 keeps every hero, and 1 to 3 pick
     * the power, swiftness and intelligence categories.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity("全部"));
            add(new TabEntity("力量型"));
            add(new TabEntity("敏捷型"));
            add(new TabEntity("智力型"));
        }
    };
    private DisplayItemAdapter<Hero> adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.top_nav)
    CommonTabLayout tabLayout;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Starting with the unfiltered list matches tab 0.
        adapter = new DisplayItemAdapter<>(App.resourceManager.getHeroList());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyView(getActivity(), getString(R.string.enchant_list_empty)));
        adapter.setListener((integer, hero) -> onHeroClicked(integer, hero));
        tabLayout.setTabData(tabs);
        // The cast lets the method reference stand for the TabSelectListener interface, so
        // filterByTab receives the selected position.
        tabLayout.setOnTabSelectListener((TabSelectListener) this::filterByTab);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hero_list;
    }

    private void onHeroClicked(Integer integer, Hero hero) {
        // openEquipPage runs only if and when the presenter invokes this callback.
        presenter.beginMagicAttach(hero.getType(), () -> openEquipPage(hero));
    }

    private static void openEquipPage(Hero hero) {
        // The first event carries the equip fragment's class name to EnchantActivity, and the
        // second carries the hero's type to HeroEquipFragment.
        RxBus.getInstance().post(EnchantActivity.class, HeroEquipFragment.class.getName());
        RxBus.getInstance().post(HeroEquipFragment.class, hero.getType());
    }

    private void filterByTab(int position) {
        // acceptAll stays for position 0 and for any position outside 1 to 3.
        Predicate<Hero> filter = HeroListFragment::acceptAll;
        switch (position) {
            case 1:
                filter = HeroListFragment::isPowerHero;
                break;
            case 2:
                filter = HeroListFragment::isSwiftnessHero;
                break;
            case 3:
                filter = HeroListFragment::isIntelligenceHero;
                break;
            default:
                break;
        }
        // Filtering always starts again from the full list, not the shown data, so filters never
        // stack: choosing tab 2 and then tab 1 still gives every power hero.
        adapter.setNewData(filterHeroes(App.resourceManager.getHeroList(), filter));
    }

    private static boolean isPowerHero(Hero hero) {
        return HeroCategory.POWER.equals(hero.getType().getCategory());
    }

    private static boolean isSwiftnessHero(Hero hero) {
        return HeroCategory.SWIFTNESS.equals(hero.getType().getCategory());
    }

    private static boolean isIntelligenceHero(Hero hero) {
        return HeroCategory.INTELLIGENCE.equals(hero.getType().getCategory());
    }

    private List<Hero> filterHeroes(List<Hero> list, Predicate<Hero> filter) {

        List<Hero> result = new ArrayList<>();

        // When Fusion.isEmpty reports the list empty, the fresh empty list is returned without
        // streaming.
        if (Fusion.isEmpty(list)) return result;

        Stream.of(list).filter(filter)
                .forEach(result::add);

        return result;
    }

    private static boolean acceptAll(Hero hero) {
        return true;
    }
}
