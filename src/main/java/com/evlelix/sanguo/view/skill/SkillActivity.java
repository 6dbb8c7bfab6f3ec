/*
 * Lists a hero's skills with per-skill upgrades, a one-tap upgrade-all tab, and a banner that
 * shows skill points and offers to buy more. The activity implements Action2 so that adapter item
 * clicks arrive in call, which forwards them to upgradeSkill. Single upgrades check, in order:
 * hero present, feature unlocked, slot allowed, skill level below hero level, and awakening for
 * slot index 4. upgradeAllSkills applies the same filters silently to choose which skills to send.
 * A periodic presenter tick regenerates skill points and refreshes the banner countdown.
 * onGameContextUpdate rebuilds the list from the current Hero.
 */
package com.evlelix.sanguo.view.skill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.Skill;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.Purchase;
import com.evlelix.sanguo.model.enumrate.SkillType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.result.BuySkillResult;
import com.evlelix.sanguo.model.result.SkillUpgradeResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.tracking.agent.game.Analytics;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action2;

/**
 * Action2 is raw, so call receives plain Objects and casts them itself.
 */
public class SkillActivity extends BaseContextActivity<GamePresenter> implements Action2 {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    private DisplayItemAdapter<Skill> skillAdapter;
    /**
     * Set from the intent extra in initEventAndData; every lookup of the current Hero goes through
     * this value.
     */
    private HeroType heroType;

    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(0, "一键技能升级"));
        }
    };

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context, HeroType hero) {
        Intent intent = new Intent(context, SkillActivity.class);
        intent.putExtra("hero", hero);
        context.startActivity(intent);
    }

    /**
     * The adapter must pass an Integer position and a Skill item, otherwise the casts throw
     * ClassCastException.
     */
    @Override
    public void call(Object index, Object item) {
        upgradeSkill((Integer) index, (Skill) item);
    }

    /**
     * The index is the skill's position in the list, and it is used as the skill slot in the
     * unlock and awakening checks.
     */
    public void upgradeSkill(Integer index, Skill skill) {
        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) {
            return;
        }

        if (!UnlockRules.isSkillUpgradeUnlocked()) {
            ToastUtils.showFail(UnlockRules.skillUpgradeHint);
            return;
        }

        if (!hero.isSkillAllowed(index)) {
            ToastUtils.showFail("该技能需要武将达到" + UnlockRules.getMilestoneLevel(index) + "级才能使用!");
            return;
        }

        // A skill cannot reach the hero's level: a level 30 skill on a level 30 hero is refused,
        // while a level 29 skill may be upgraded.
        if (skill.getLevel() >= hero.getLevel()) {
            ToastUtils.showFail("技能等级不能超过武将等级!");
            return;
        }

        // The fifth slot (index 4) also requires the hero to be awakened.
        if (index == 4 && !hero.isAwake()) {
            ToastUtils.showFail("您需要先将武将进行觉醒!");
            return;
        }

        presenter.upgradeSkill(heroType, skill.getSt(), receive -> onSkillUpgraded(receive));
    }

    private static void onSkillUpgraded(SkillUpgradeResult receive) {
        SoundEffects.playEffect(Resource.getEffect("技能升级"));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Runs before the hero checks, so the banner label is set even when the screen closes
        // right away.
        banner.setActionText("购买");
        heroType = (HeroType) getIntent().getSerializableExtra("hero");
        if (heroType == null) {
            LogUtils.d("武将不存在");
            finish();
            return;
        }

        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) {
            LogUtils.d("武将不存在");
            finish();
            return;
        }

        setToolBar(toolbar, getString(R.string.skill_title));

        Rxv.clicks(banner, view -> onBuyPointClicked(view));

        tabLayout.setTabData(tabEntities);
        // The Hero captured here is reused for filtering and for the level comparison in
        // showUpgradeResult.
        TabSelectListener listener = (int position) -> upgradeAllSkills(hero, position);

        tabLayout.setOnTabSelectListener(listener);

        skillAdapter = new DisplayItemAdapter<>();
        skillAdapter.setListener(this);
        recyclerView.setAdapter(skillAdapter);

        // Skill5 is the guide type registered with the adapter.
        skillAdapter.setGuideTypes(GuideType.Skill5);
        // Fills the list once immediately, before any game-context update arrives.
        onGameContextUpdate();

        // refreshSkillPoint runs periodically from the presenter, and both regeneration and the
        // countdown text depend on it.
        presenter.interval(100, 1000, l -> refreshSkillPoint(l));
    }

    private void onBuyPointClicked(View view) {
        // Buying skill points requires VIP tier two; other players get the VIP dialog with the
        // skill-point hint.
        if (!UnlockRules.isVipTierTwo()) {
            CommonDialogs.showVipDialog(getActivity(), UnlockRules.skillPointHint);
            return;
        }

        // The price is looked up for the next purchase: after 2 purchases today, the price of the
        // 3rd is shown.
        int price = PriceTable.getSkillPointPrice(App.resourceManager.getBuySkillPointTimes() + 1);
        ConfirmDialog.create(getActivity())
                .title("花费提醒")
                .content("您确定花费" + price + "元宝购买10点技能点吗？")
                .func0(() -> buySkillPoint())
                .show();
    }

    private Boolean buySkillPoint() {
        presenter.buySkillPoint(receive -> onBuySkillPointSuccess(receive));
        return true;
    }

    private static void onBuySkillPointSuccess(BuySkillResult receive) {
        // The locally stored purchase count is replaced by the server's figure, which keeps the
        // next price lookup in line with the server.
        App.resourceManager.setBuySkillPointTimes(receive.getBuyTimesAlreay());
        ToastUtils.showSuccess("您成功购买技能点,今日已购买" + receive.getBuyTimesAlreay() + "次,还可以购买" + receive.getRemainBuyTimes() + "次");
        // Records one unit of the skill-point purchase together with the yuanbao the server
        // reports as spent.
        Analytics.trackPurchase(Purchase.BUY_SKILL_POINT.name(), 1, receive.getYuanbaoConsumed());
    }

    private void upgradeAllSkills(Hero hero, int position) {
        if (!UnlockRules.isSkillUpgradeUnlocked()) {
            ToastUtils.showFail(UnlockRules.skillUpgradeHint);
            return;
        }

        // Skills that fail any of the upgradeSkill checks are skipped without a message, so the
        // request may contain no skills at all.
        List<SkillType> skills = new ArrayList<>();
        List<Skill> heroSkills = Skill.loadSkillFromHero(hero);
        for (int i = 0; i < heroSkills.size(); i++) {
            if (!hero.isSkillAllowed(i)) {
                continue;
            }

            if (heroSkills.get(i).getLevel() >= hero.getLevel()) {
                continue;
            }

            if (i == 4 && !hero.isAwake()) {
                continue;
            }

            skills.add(heroSkills.get(i).getSt());
        }

        presenter.upgradeAllSkills(heroType, skills, receive -> showUpgradeResult(hero, receive));
    }

    private void showUpgradeResult(Hero hero, SkillUpgradeResult receive) {
        SoundEffects.playEffect(Resource.getEffect("技能升级"));
        // When the result has no levels, only the sound plays.
        if (Fusion.isEmpty(receive.getSkillLevels())) {
            return;
        }

        StringBuilder message = new StringBuilder();
        // Each slot is reported only when the hero type defines that skill, both level arrays
        // reach that index, and the new level is higher; for example, old 5 and new 8 appends the
        // skill name with a rise of 3.
        if (heroType.getSkill1() != null && receive.getSkillLevels().length > 0 && hero.getSkillLevels().length > 0
                && receive.getSkillLevels()[0] > hero.getSkillLevels()[0]) {
            message.append(heroType.getSkill1().getName());
            message.append("提升了");
            message.append(receive.getSkillLevels()[0] - hero.getSkillLevels()[0]);
            message.append("级\n");
        }

        if (heroType.getSkill2() != null && receive.getSkillLevels().length > 1 && hero.getSkillLevels().length > 1
                && receive.getSkillLevels()[1] > hero.getSkillLevels()[1]) {
            message.append(heroType.getSkill2().getName());
            message.append("提升了");
            message.append(receive.getSkillLevels()[1] - hero.getSkillLevels()[1]);
            message.append("级\n");
        }

        if (heroType.getSkill3() != null && receive.getSkillLevels().length > 2 && hero.getSkillLevels().length > 2
                && receive.getSkillLevels()[2] > hero.getSkillLevels()[2]) {
            message.append(heroType.getSkill3().getName());
            message.append("提升了");
            message.append(receive.getSkillLevels()[2] - hero.getSkillLevels()[2]);
            message.append("级\n");
        }

        if (heroType.getSkill4() != null && receive.getSkillLevels().length > 3 && hero.getSkillLevels().length > 3
                && receive.getSkillLevels()[3] > hero.getSkillLevels()[3]) {
            message.append(heroType.getSkill4().getName());
            message.append("提升了");
            message.append(receive.getSkillLevels()[3] - hero.getSkillLevels()[3]);
            message.append("级\n");
        }

        if (heroType.getSkill5() != null && receive.getSkillLevels().length > 4 && hero.getSkillLevels().length > 4
                && receive.getSkillLevels()[4] > hero.getSkillLevels()[4]) {
            message.append(heroType.getSkill5().getName());
            message.append("提升了");
            message.append(receive.getSkillLevels()[4] - hero.getSkillLevels()[4]);
            message.append("级\n");
        }

        // The summary is shown through showError with code 0, and only when at least one skill
        // rose.
        if (message.length() > 0) {
            showError(0, message.toString());
        }
    }

    /**
     * Each tick adds at most one point: when now is past the next skill date and the count is
     * below the VIP limit, one point is added and the date is advanced.
     */
    private void refreshSkillPoint(Long l) {
        if (App.resourceManager != null) {
            if (new Date().after(App.resourceManager.getNextSkillDate()) && App.resourceManager.getSkillPoint() < App.resourceManager.getVipInfo().getSkillPointLimit()) {
                App.resourceManager.addSkillPoint(1);
                App.resourceManager.updateSkillDate();
            }

            StringBuilder builder = new StringBuilder();
            builder.append("当前技能点：" + App.resourceManager.getSkillPoint());
            // The countdown is shown only below the limit; the milliseconds to the next date are
            // divided by 1000, so 90500 ms displays as 90 seconds.
            if (App.resourceManager.getSkillPoint() < App.resourceManager.getVipInfo().getSkillPointLimit()) {
                long target = App.resourceManager.getNextSkillDate().getTime();
                long now = System.currentTimeMillis();
                builder.append("\n" + TimeUtil.getFriendlyDuration((target - now) / 1000L) + "后获得技能点");
            }
            banner.setInfo(builder.toString());
        }
    }

    /**
     * Rebuilds the skill list from the latest Hero state, with the load animation turned off
     * before the new data is set.
     */
    @Override
    public void onGameContextUpdate() {
        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) {
            return;
        }

        List<Skill> skills = Skill.loadSkillFromHero(hero);
        skillAdapter.closeLoadAnimation();
        skillAdapter.setNewData(skills);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_skill;
    }
}
