/*
 * Lists heroes in a two-column grid. Hero cards that are ready to assemble appear first as
 * placeholder heroes, followed by the owned heroes. During certain guide steps a tap is accepted
 * only for one set hero. Tapping a placeholder asks GamePresenter to raise its star level; on
 * success it plays a sound, opens HeroActivity and posts a GameContext update. Tapping an owned
 * hero opens HeroActivity directly.
 */
package com.evlelix.sanguo.view.game;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.HeroSection;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.result.HeroUpgradeResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.hero.HeroActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Hero section which displays both Hero list and hero fragment list
 */

public class HeroCharacterFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SectionAdapter<HeroSection> adapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // This first list holds owned heroes only, and the refresh call below replaces it straight
        // away with cards plus heroes.
        adapter = new SectionAdapter<>(HeroSection.listFrom(App.resourceManager.getHeroList(),
                HeroCharacterFragment::isHeroClickable));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyView(getContext(), "您还没有武将"));
        adapter.setListener(this::onHeroClicked);

        refresh();
    }

    private void onHeroClicked(Integer pos, HeroSection data) {
        Hero hero = data.getObject();

        // 新手引导中只能选择指定武将
        GuideType actType = GuideType.getActivate(GuideType.Exp2, GuideType.Equip2, GuideType.Skill2);
        if (actType != null) {
            if (!hero.getType().equals(HeroType.DongZhuo)) {
                ToastUtils.showFail(actType.getName());
                return;
            }
        }

        // 新手引导中只能选择指定武将
        actType = GuideType.getActivate(GuideType.HC2);
        // While HC2 is active, only FaZheng passes. Both guide checks run in turn, so a hero must
        // satisfy every active step.
        if (actType != null) {
            if (!hero.getType().equals(HeroType.FaZheng)) {
                ToastUtils.showFail(actType.getName());
                return;
            }
        }

        // Placeholder heroes built from cards report isFragment. Tapping one starts the star
        // upgrade, and HeroActivity opens only in the success callback.
        if (hero.isFragment()) {
            presenter.upgradeStarLevel(hero, (data1) -> onHeroUpgraded(hero, data1));
        } else {
            HeroActivity.start(getActivity(), hero.getType());
        }
    }

    private void onHeroUpgraded(Hero hero, HeroUpgradeResult data) {
        ToastUtils.showSuccess("恭喜您获得新的武将!");
        SoundEffects.playEffect(Resource.getEffect("武将合成"));
        HeroActivity.start(getActivity(), hero.getType());
        // The update is posted last, after HeroActivity has been started.
        GameContext.postUpdate();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Being shown again redraws the current sections but does not rebuild them.
        if (!hidden) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        List<HeroSection> sections = new ArrayList<>();

        // Every HeroCard thing is checked, but only those that can assemble become placeholder
        // heroes, so cards still short of assembly are left out. The emptiness guard skips the
        // loop when there are no cards.
        List<Things> things = App.resourceManager.getThingsByCategory(ThingCategory.HeroCard);
        if (!Fusion.isEmpty(things)) {
            for (Things obj : things) {
                HeroType type = obj.getType().getHeroType();

                if (obj.isAssemble()) {
                    Hero hero = Hero.createHeroForFragment(type);
                    sections.add(new HeroSection(hero));
                }
            }
        }

        // 武将
        sections.addAll(HeroSection.listFrom(App.resourceManager.getHeroList(), HeroCharacterFragment::isHeroVisible));
        adapter.setNewData(sections);
    }

    private static boolean isHeroVisible(Hero hero) {
        return true;
    }

    private static boolean isHeroClickable(Hero hero) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_hero_character;
    }

}
