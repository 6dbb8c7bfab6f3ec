/*
 * Shows the player's heroes in a two-column staggered grid, filtered by a five-tab bar, and
 * handles taps on heroes and hero cards. refresh rebuilds the list from App.resourceManager for
 * the current tab. Tab 0 puts assemblable heroes before all heroes, tabs 1 to 3 each keep one
 * HeroCategory, and tab 4 shows HeroCardSection items. While a guide step of guideTypes or HC2 is
 * active, tab switching and hero taps are refused with a toast naming the guide, except for the
 * one hero each guide allows. Tapping an assemblable hero asks the presenter to compose it, and
 * onHeroUpgraded handles success.
 */
package com.evlelix.sanguo.view.game;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.HeroCardSection;
import com.evlelix.sanguo.model.HeroSection;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroCategory;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.result.HeroUpgradeResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.hero.HeroActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 英雄图谱
 */
public class HeroFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.top_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SectionAdapter heroAdapter;

    /**
     * Tab labels in display order. Their indexes 0 to 4 are the case values refresh switches on,
     * so reordering them changes which list each tab shows.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("已获得"));
        add(new TabEntity("力量型"));
        add(new TabEntity("敏捷型"));
        add(new TabEntity("智力型"));
        add(new TabEntity("未获得"));
    }};

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Guide steps checked together by GuideType.getActivate. While any of them is active, only the
     * DongZhuo hero can be tapped and tabs cannot change.
     */
    private final GuideType[] guideTypes = new GuideType[]{
            GuideType.Exp2, GuideType.Equip2, GuideType.Skill2
    };

    @Override
    protected void initEventAndData() {
        // The first list shows every hero with no assemblable entries in front. The tab-specific
        // content appears only once refresh runs.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.heroAdapter = new SectionAdapter(HeroSection.listFrom(App.resourceManager.getHeroList(), HeroFragment::acceptEveryHero));
        this.recyclerView.setAdapter(this.heroAdapter);
        this.heroAdapter.setEmptyView(new EmptyView(this.getContext(), "您还没有武将"));
        this.heroAdapter.setListener(this::onSectionClick);
        //set tab
        this.tabLayout.setTabData(this.tabEntities);
        // The cast types the method reference as TabSelectListener, which setOnTabSelectListener
        // accepts.
        this.tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
    }

    /**
     * Two item kinds arrive here. HeroSection taps open or compose a hero, and HeroCardSection
     * taps show how to get a hero card. Other items are ignored.
     */
    private void onSectionClick(Object isHeader, Object item) {
        if (item instanceof HeroSection) {
            Hero hero = ((HeroSection) item).getObject();
            // First guide gate: while an Exp2, Equip2 or Skill2 step is active, any hero other
            // than DongZhuo is refused with a toast of the guide name.
            GuideType guideType = GuideType.getActivate(guideTypes);
            if (guideType != null && !hero.getType().equals(HeroType.DongZhuo)) {
                ToastUtils.showFail(guideType.getName());
                return;
            }
            //新手引导
            GuideType hcGuide = GuideType.getActivate(GuideType.HC2);
            if (hcGuide != null && !hero.getType().equals(HeroType.FaZheng)) {
                ToastUtils.showFail(hcGuide.getName());
                return;
            }
            //是未解锁的武将
            if (hero.isFragment()) {
                // Composition runs through the presenter. onHeroUpgraded runs only from this
                // callback, with the same hero captured for the follow-up screen.
                this.presenter.composeHero(hero, result -> this.onHeroUpgraded(hero, result));
            } else {
                //查看英雄信息
                HeroActivity.start(getActivity(), hero.getType());
            }
        } else if (item instanceof HeroCardSection) {
            HeroType heroType = ((HeroCardSection) item).getObject();
            if (heroType != null) {
                // Plays the hero's entrance sound before the dialog is built.
                SoundEffects.playEffect(Resource.getHeroEffect(heroType.getName(), "登场"));

                StringBuilder textBuilder = new StringBuilder();
                ThingType thingType = heroType.getWeapon();
                // The exclusive-weapon line is added only when the hero type has a weapon.
                // Otherwise the text starts with the newline before the second sentence.
                if (thingType != null) {
                    textBuilder.append("专属武器:").append(thingType.getName());
                }
                // MessageFormat fills {0} with the hero name.
                textBuilder.append(MessageFormat.format("\n努力奋战去获取{0}吧!", heroType.getName()));
                ConfirmDialog.create(getActivity())
                        .content(textBuilder.toString())
                        .label0("获得途径")
                        .func0(() -> this.openHeroCard(heroType))
                        .show()
                ;
            }
        }
    }

    /**
     * 合成英雄成功
     */
    private void onHeroUpgraded(Hero hero, HeroUpgradeResult result) {
        // Runs in this order: success toast and sound, then the new hero's detail screen, then
        // GameContext.postUpdate.
        ToastUtils.showSuccess("恭喜您获得新的武将!");
        SoundEffects.playEffect(Resource.getEffect("武将合成"));
        HeroActivity.start(getActivity(), hero.getType());
        GameContext.postUpdate();
    }

    /**
     * Always returns true after showing the battle-drop selection for the hero's card type.
     */
    private Boolean openHeroCard(HeroType heroType) {
        CommonDialogs.showBattleDropSelection(getActivity(), heroType.getCardType());
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_herolist;
    }

    private void onTabSelected(int position) {
        //return && show toast
        GuideType guideType = GuideType.getActivate(guideTypes);
        if (guideType == null) {
            guideType = GuideType.getActivate(GuideType.HC2);
        }
        if (guideType != null) {
            ToastUtils.showFail(guideType.getName());
            // Snaps the bar back to tab 0 and returns without calling refresh, so the list keeps
            // its current content.
            this.tabLayout.setCurrentTab(0);
            return;
        }
        this.refresh();
    }

    @NonNull
    private List<HeroSection> buildAssembleSections() {
        List<HeroSection> itemsList = new ArrayList<>();
        List<Things> items = App.resourceManager.getThingsByCategory(ThingCategory.HeroCard);
        if (!Fusion.isEmpty(items)) {
            for (Things o : items) {
                HeroType heroType = o.getType().getHeroType();
                if (o.isAssemble()) {
                    //未解锁目标
                    Hero hero = Hero.createHeroForFragment(heroType);
                    itemsList.add(new HeroSection(hero));
                }
            }
        }
        return itemsList;
    }

    @Override
    public void refresh() {
        // The tab index decides the list. Indexes outside 0 to 4 leave the adapter unchanged.
        switch (this.tabLayout.getCurrentTab()) {
            case 0:
                // A raw list, because it mixes assemblable placeholders and owned heroes in one
                // adapter list. Placeholders come first: with two assemblable cards, the grid
                // starts with those two before the hero list.
                final List allSectionList = new ArrayList<>();
                List<HeroSection> assemblableSections = this.buildAssembleSections();
                if (!Fusion.isEmpty(assemblableSections)) {
                    //可合成的武将
                    allSectionList.addAll(assemblableSections);
                }
                allSectionList.addAll(HeroSection.listFrom(App.resourceManager.getHeroList(), HeroFragment::acceptAllHeroes));
                this.heroAdapter.setNewData(allSectionList);
                break;
            case 1:
                this.heroAdapter.setNewData(HeroSection.listFrom(App.resourceManager.getHeroList(), HeroFragment::isPowerHero));
                break;
            case 2:
                this.heroAdapter.setNewData(HeroSection.listFrom(App.resourceManager.getHeroList(), HeroFragment::isSwiftnessHero));
                break;
            case 3:
                this.heroAdapter.setNewData(HeroSection.listFrom(App.resourceManager.getHeroList(), HeroFragment::isIntelligenceHero));
                break;
            case 4:
                // Unowned heroes come as HeroCardSection items, which onSectionClick handles with
                // the acquisition dialog.
                this.heroAdapter.setNewData(HeroCardSection.listFrom());
                break;
        }
    }

    /**
     * Category predicates for tabs 1 to 3. Each calls equals on the HeroCategory constant, so a
     * null category returns false.
     */
    private static boolean isPowerHero(Hero hero) {
        return HeroCategory.POWER.equals(hero.getType().getCategory());
    }

    private static boolean isSwiftnessHero(Hero hero) {
        return HeroCategory.SWIFTNESS.equals(hero.getType().getCategory());
    }

    private static boolean isIntelligenceHero(Hero hero) {
        return HeroCategory.INTELLIGENCE.equals(hero.getType().getCategory());
    }

    private static boolean acceptAllHeroes(Hero hero) {
        return true;
    }

    private static boolean acceptEveryHero(Hero hero) {
        return true;
    }
}
