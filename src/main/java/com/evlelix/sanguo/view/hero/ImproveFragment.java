/*
 * Shows the actions for improving one hero in a RecyclerView: experience items, star upgrade,
 * skills, five-element property, awakening and, when the hero has one, a divine weapon. Each tap
 * leads through a dialog flow that ends in a presenter call. initEventAndData reads the hero type
 * from a HeroActivity host, builds the adapter and calls refresh. refresh reloads the hero and
 * asks the presenter for its awakening status, and that callback builds the action list. The first
 * time, it also requests the available weapon types. The flags infoLoaded, infoRequesting,
 * hasDivineWeapon and weaponEquipped carry those results between callbacks and onResume, and
 * decide whether the weapon action and slot are shown.
 */
package com.evlelix.sanguo.view.hero;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.data.WuXingHelper;
import com.evlelix.sanguo.model.entity.AwakeStatus;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.entity.WuXingConversionOption;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.TaskType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.result.HeroUpgradeResult;
import com.evlelix.sanguo.model.result.UseResult;
import com.evlelix.sanguo.model.result.WuXingResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.HeroActionAdapter;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponItem;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponRefineActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponSelectActivity;
import com.evlelix.sanguo.view.skill.AwakeActivity;
import com.evlelix.sanguo.view.skill.SkillActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImproveFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Stays null unless the host is a HeroActivity; onResume and refresh check it before use.
     */
    HeroActionAdapter improveAdapter;
    private HeroType heroType;
    /**
     * Re-read from the resource manager on every refresh, so the dialog flows work on the latest
     * copy.
     */
    private Hero hero;
    /**
     * Set when the weapon-type request returns and never cleared, so that request is made at most
     * once per fragment instance.
     */
    private boolean infoLoaded;
    /**
     * True while the weapon-type request is in flight, so refreshes in the meantime don't send it
     * again.
     */
    private boolean infoRequesting;
    /**
     * Whether this hero's type matched an available weapon type; meaningful only once infoLoaded
     * is true.
     */
    private boolean hasDivineWeapon;
    /**
     * Last known equipped state, taken from the weapon bag or set after an unequip;
     * equipDivineWeapon uses it to choose between selection and the options menu.
     */
    private boolean weaponEquipped;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hero_improve;
    }

    @Override
    protected void initEventAndData() {
        // With any other host nothing is set up: the adapter stays null and refresh is not called
        // here.
        if (getActivity() instanceof HeroActivity) {
            this.heroType = ((HeroActivity) getActivity()).getHeroType();
            this.hero = App.resourceManager.findHero(this.heroType);
            improveAdapter = new HeroActionAdapter(this.hero);
            //点击事件
            improveAdapter.setClickListener((pos, item) -> {
                switch (item) {
                    case SKILL:
                        SkillActivity.start(getActivity(), heroType);
                        break;
                    case STAR:
                        starUp();
                        break;
                    case PROPERTY:
                        onWuXingClick();
                        break;
                    case EXP:
                        useExpItem();
                        break;
                    case AWAKE:
                        // Awakening needs level 90 or more, a jie level at or past OrangeLevel in
                        // enum order, and an awaken task for this hero type; failing any one shows
                        // an error without contacting the presenter.
                        if (hero.getLevel() < 90 || hero.getJieLevel().ordinal() < HeroJieLevel.OrangeLevel.ordinal()|| TaskType.getAwakeTaskFor(hero.getType()) == null) {
                            showError(0, "觉醒条件无法满足");
                        } else {
                            startAwake();
                        }
                        break;
                    case DIVINE_WEAPON:
                        equipDivineWeapon();
                        break;
                    default:
                        break;
                }
            });
            recyclerView.setAdapter(improveAdapter);
            //引导
            improveAdapter.setGuideTypes(GuideType.Exp4, GuideType.Skill4);
            // The action list is set only when the awakening-status callback started here returns.
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the weapon slot on every resume once the type request has shown this hero can
        // hold a weapon, so changes made on other screens show up.
        if (improveAdapter != null && infoLoaded && hasDivineWeapon) {
            refreshWeaponSlot();
        }
    }

    private void startAwake() {
        if (hero.isAwake()) {
            showError(0, "该武将已经觉醒");
            return;
        }

        // NOTSTART only reports an error, START asks for confirmation before the task is added,
        // and ACCEPT opens the awakening screen directly.
        switch (hero.getAwakeStatus()) {
            case NOTSTART:
                showError(0, "觉醒任务尚未开始");
                break;
            case ACCEPT:
                AwakeActivity.start(getActivity(), heroType);
                break;
            case START:
                ConfirmDialog.create(getActivity())
                        .content("你确定要接受觉醒任务吗？")
                        .func0(this::acceptAwakeTask)
                        .show();
                break;
        }
    }

    private Boolean acceptAwakeTask() {
        // The awakening screen opens only from the presenter callback, after the task has been
        // added.
        presenter.addHeroAwakeTask(heroType, this::onAwakeAccepted);
        return true;
    }

    /**
     * The response items are not read; reaching this callback is enough to open the screen.
     */
    private void onAwakeAccepted(List responseItems) {
        AwakeActivity.start(getActivity(), heroType);
    }

    private void useExpItem() {
        new HeroExpUpgrader(hero).showExpItems(getActivity(), this::onExpItemsSelected);
    }

    private void onExpItemsSelected(List<Things> items) {
        // One stack goes through useThing with its count as a string. Several stacks go through
        // useMultiThings. A null or empty selection sends nothing.
        if (items != null && items.size() == 1) {
            presenter.useThing(this.heroType, items.get(0).getType(),
                    String.valueOf(items.get(0).getCount()), ImproveFragment::showLevelUp);
        } else if (items != null && items.size() > 1) {
            presenter.useMultiThings(this.heroType, items, ImproveFragment::showLevelUpAfterUse);
        }
    }

    /**
     * Plays the level-up sound only when at least one level was gained: a getLevelGrowed of 2
     * plays it once, and 0 plays nothing. showLevelUpAfterUse does the same for the multi-stack
     * path.
     */
    private static void showLevelUp(UseResult result) {
        if (result.getLevelGrowed() > 0) {
            SoundEffects.playEffect(Resource.getEffect("武将升级"));
        }
    }

    private static void showLevelUpAfterUse(UseResult result) {
        if (result.getLevelGrowed() > 0) {
            SoundEffects.playEffect(Resource.getEffect("武将升级"));
        }
    }

    private void starUp() {
        // Five stars is the cap, and no presenter call is made at or above it.
        if (hero.getStar() >= 5) {
            showError(0, "该武将已经达到最高的星级");
            return;
        }

        // A hero type without a card type can't star up and gets the card-shortage message.
        ThingType item = hero.getType().getCardType();

        if(item==null){
            showError(0, "武将碎片不足!");
            return;
        }

        Things things = App.resourceManager.findThing(item);
        // Both the card count and the coin price are looked up for the target star: a 3-star hero
        // is priced with star 4.
        int countNeed = PriceTable.getCardsUpgradeCount(hero.getStar() + 1);
        // A missing stack counts as too few cards and takes the shortage branch, whose button
        // shows where this card type drops.
        if (things != null && things.getCount() >= countNeed) {
            int funNeed = PriceTable.getUpgradePrice(hero.getStar() + 1);
            ConfirmDialog.create(getActivity())
                    .title("花费提醒")
                    .content("确定花费" + funNeed + "铜钱进行武将升星吗?")
                    .func0(this::confirmStarUp)
                    .show();
        } else {
            ConfirmDialog.create(getActivity()).content("武将卡牌不足!")
                    .label0("获得途径")
                    .func0(() -> openCardAcquire(item))
                    .show();
        }
    }

    private Boolean openCardAcquire(ThingType item) {
        CommonDialogs.showBattleDropSelection(getActivity(), item);
        return true;
    }

    private Boolean confirmStarUp() {
        // The toast reports the new star taken from the server result, not from the local hero.
        presenter.upgradeStarLevel(hero, this::onStarUpgraded);
        return true;
    }

    private void onStarUpgraded(HeroUpgradeResult result) {
        SoundEffects.playEffect(Resource.getEffect("星级提升"));
        ToastUtils.showSuccess(hero.getType().getName() + "成功升级到" + result.getHeroStar() + "星");
    }

    /**
     * 五行属性点击事件
     */
    private void onWuXingClick() {
        WuXingType sxLevel = hero.getWuXingType();
        //没有五行属性，选择要激活的属性
        if (null == sxLevel || sxLevel == WuXingType.NONE) {
            showWuXingChoices();
            return;
        }
        //显示当前五行属性弹窗
        showWuXingOperations();
    }


    private void showWuXingChoices() {
        DynamicDialog.DynamicDialogBuilder builder = DynamicDialog.createBuilder(getActivity())
                .setTitle("选择要激活的目的五行属性");

        // NONE, WUXING and CHAOS are never offered; each other enum value becomes one level-1
        // activation action.
        for (WuXingType wuXingType : WuXingType.values()) {
            if (wuXingType == WuXingType.NONE
                    || wuXingType == WuXingType.WUXING
                    || wuXingType == WuXingType.CHAOS) {
                continue;
            }
            builder.addAction(wuXingType.getName() + "属性1级", () -> activateWuXing(wuXingType));
        }

        builder.show();
    }

    private Boolean activateWuXing(WuXingType wuXingType) {
        com.apkfuns.logutils.LogUtils.d("选择的属性是" + wuXingType.getName());
        upgradeWuXingTo(wuXingType);
        return true;
    }

    /**
     * 显示操作
     */
    private void showWuXingOperations() {
        // onWuXingClick reaches this only after ruling out null and NONE, so getName is called on
        // a real property.
        WuXingType wuXingType = this.hero.getWuXingType();
        int sxLevel = this.hero.getWuXingLevel();

        DynamicDialog.DynamicDialogBuilder builder = DynamicDialog.createBuilder(getActivity())
                .setTitle("选择操作");
        builder.addAction("升级" + wuXingType.getName() + "属性" + sxLevel + "级", this::upgradeWuXing);
        builder.addAction("放弃" + wuXingType.getName() + "属性" + sxLevel + "级", this::abandonWuXing);
        builder.addAction("转换" + wuXingType.getName() + "属性" + sxLevel + "级", this::convertWuXing);
        builder.show();
    }

    /**
     * This wrapper and the two after it adapt the void flows to the Boolean-returning callbacks
     * that dialog actions take.
     */
    private Boolean upgradeWuXing() {
        upgradeWuXingLevel();
        return true;
    }

    private Boolean abandonWuXing() {
        confirmAbandonWuXing();
        return true;
    }

    private Boolean convertWuXing() {
        showWuXingConversionChoices();
        return true;
    }

    /**
     * 升级五行
     */
    private void upgradeWuXingLevel() {
        int currentLevel = this.hero.getWuXingLevel();

        // No upgrade is offered at or above the session's maximum property level.
        if (currentLevel >= App.sessionManager.getMaxWuxingProperty()) {
            showError(0, "当前五行属性已达到最大等级");
            return;
        }

        Map<Integer, Integer> wuXingUpgradeOptions = App.sessionManager.getWuXingUpgradeOptions();
        // The cost is keyed by the level being reached: a level-3 property reads key 4. A missing
        // or non-positive entry is reported as a config failure.
        Integer costCoin = wuXingUpgradeOptions.get(currentLevel + 1);
        if (costCoin == null || costCoin <= 0) {
            showError(0, "获取升级配置失败");
            return;
        }

        // The helper's message fills the dialog whether or not the player can pay; sufficiency is
        // checked only when the player confirms.
        WuXingHelper.OperationCostResult costResult = WuXingHelper.checkUpgradeCost(this.hero.getWuXingType(), costCoin, this.hero.getWuXingLevel());
        ConfirmDialog.create(getActivity())
                .content(costResult.getMessage())
                .func0(() -> onUpgradeConfirmed(costResult))
                .show();
    }

    private Boolean onUpgradeConfirmed(WuXingHelper.OperationCostResult costResult) {
        // If the helper found the resources insufficient, confirming sends no request.
        if (costResult.isSufficient()) {
            presenter.upgradeWuXing(this.hero.getType(), this.hero.getWuXingType(), ImproveFragment::onWuXingUpdated);
        }
        return true;
    }

    /**
     * 放弃五行属性
     */
    private void confirmAbandonWuXing() {
        int costYuanbaoValue = App.sessionManager.getAbandonWuxingCost();
        String attrName = this.hero.getWuXingType().getName();
        int sxLevel = this.hero.getWuXingLevel();
        // replace swaps every occurrence, so both &property; and both &level; are filled. For
        // example, a cost of 50 and level 3 put 50 and 3 into their slots.
        String tip = "你确定要花费&yuanbao;元宝放弃&property;属性&level;级吗？放弃后&property;属性&level;级将重置为无属性。"
                .replace("&yuanbao;", String.valueOf(costYuanbaoValue))
                .replace("&property;", attrName)
                .replace("&level;", String.valueOf(sxLevel));

        ConfirmDialog.create(getActivity())
                .content(tip)
                .func0(() -> doAbandonWuXing(attrName))
                .show();
    }

    private Boolean doAbandonWuXing(String attrName) {
        presenter.abandonWuXing(this.hero.getType(), result -> onAbandonSuccess(attrName, result));
        return true;
    }

    private static void onAbandonSuccess(String attrName, WuXingResult result) {
        ToastUtils.showSuccess("已放弃" + attrName + "属性，已重置为无属性");
    }

    /**
     * 显示可转换的五行属性选项
     */
    private void showWuXingConversionChoices() {
        WuXingType currentWuXing = this.hero.getWuXingType();

        DynamicDialog.DynamicDialogBuilder builder = DynamicDialog.createBuilder(getActivity())
                .setTitle("选择要转换的目的五行属性");

        // Besides NONE, WUXING and CHAOS, the hero's current type is left out; every label carries
        // the current level.
        for (WuXingType wuXingType : WuXingType.values()) {
            if (wuXingType == WuXingType.NONE
                    || wuXingType == WuXingType.WUXING
                    || wuXingType == WuXingType.CHAOS
                    || wuXingType == currentWuXing) {
                continue;
            }

            builder.addAction(wuXingType.getName() + "属性" + this.hero.getWuXingLevel() + "级",
                    () -> onConversionTypeChosen(wuXingType));
        }

        builder.show();
    }

    private Boolean onConversionTypeChosen(WuXingType wuXingType) {
        convertWuXingTo(wuXingType);
        return true;
    }

    /**
     * 转换五行
     */
    private void convertWuXingTo(WuXingType targetType) {
        int currentLevel = this.hero.getWuXingLevel();
        // Takes the first conversion option whose inclusive min..max range holds the current
        // level. Level 5 matches a 4..6 option, and overlapping ranges resolve by list order.
        WuXingConversionOption costOption = Stream.of(App.sessionManager.getWuXingConversionOptions())
                .filter(option -> isLevelInRange(currentLevel, option))
                .findFirst()
                .orElse(null);

        if (costOption == null) {
            showError(0, "未找到当前等级的转换配置");
            return;
        }

        // The option's compass amount, item amount and coin are checked together against the
        // target type at the current level.
        WuXingHelper.OperationCostResult costResult = WuXingHelper.checkTransferCost(targetType, costOption.getCompassAmount(), costOption.getItemAmount(), costOption.getCoin(), currentLevel);

        ConfirmDialog.create(getActivity())
                .content(costResult.getMessage())
                .func0(() -> onConvertConfirmed(costResult, targetType))
                .show();
    }

    private static boolean isLevelInRange(int currentLevel, WuXingConversionOption option) {
        return currentLevel >= option.getMinLevel() && currentLevel <= option.getMaxLevel();
    }

    private Boolean onConvertConfirmed(WuXingHelper.OperationCostResult costResult, WuXingType targetType) {
        if (costResult.isSufficient()) {
            // targetType is captured so the success toast names the property converted to.
            presenter.convertWuXing(this.hero.getType(), targetType, result -> onConvertSuccess(targetType, result));
        }
        return true;
    }

    private static void onConvertSuccess(WuXingType targetType, WuXingResult result) {
        ToastUtils.showSuccess("转换" + targetType.getName() + "成功");
    }

    /**
     * 升级/激活五行属性（指定类型）
     */
    private void upgradeWuXingTo(WuXingType wuXingType) {
        Map<Integer, Integer> wuXingUpgradeOptions = App.sessionManager.getWuXingUpgradeOptions();
        // Activating a new property is priced as the upgrade to level 1, read under key 1.
        Integer costCoin = wuXingUpgradeOptions.get(1);
        if (costCoin == null || costCoin <= 0) {
            showError(0, "获取升级配置失败");
            return;
        }

        WuXingHelper.OperationCostResult costResult = WuXingHelper.checkActivateCost(wuXingType, costCoin);

        ConfirmDialog.create(getActivity())
                .content(costResult.getMessage())
                .func0(() -> onUpgradeFirstConfirmed(costResult, wuXingType))
                .show();
    }

    private Boolean onUpgradeFirstConfirmed(WuXingHelper.OperationCostResult costResult, WuXingType wuXingType) {
        if (costResult.isSufficient()) {
            // The chosen type is sent, not the hero's current one, because the hero has no
            // property yet.
            presenter.upgradeWuXing(this.hero.getType(), wuXingType, ImproveFragment::onUpgradeSuccess);
        }
        return true;
    }

    private static void onUpgradeSuccess(WuXingResult result) {
        ToastUtils.showSuccess("升级成功");
    }

    /**
     * 神兵
     */
    private void equipDivineWeapon() {
        // A hero that no longer meets the requirements but still has a weapon equipped gets
        // through to the options menu, where the weapon can be refined or unequipped.
        if (!UnlockRules.canHeroUseDivineWeapon(hero) && !weaponEquipped) {
            showError(0, "装备神兵条件无法满足");
            return;
        }
        // With no weapon equipped this goes straight to selection; otherwise the bag is fetched
        // first to find the equipped weapon.
        if (!weaponEquipped) {
            DivineWeaponSelectActivity.start(getActivity(), heroType, "equip");
        } else {
            loadDivineWeaponOptions();
        }
    }

    private void loadDivineWeaponOptions() {
        presenter.getDivineWeaponBag(this::showDivineWeaponMenu);
    }

    private void showDivineWeaponMenu(Map<String, Object> divineData) {
        DivineWeaponItem currentWeapon = findEquippedWeapon(divineData);
        DynamicDialog.DynamicDialogBuilder builder = DynamicDialog.createBuilder(getActivity())
                .setTitle("选择操作");

        // If the bag shows no weapon for this hero, only equipping is offered, whatever
        // weaponEquipped said.
        if (currentWeapon == null) {
            builder.addAction("装备神兵", this::openWeaponSelect);
        } else {
            builder.addAction("更换神兵", this::replaceDivineWeapon);
            builder.addAction("洗炼神兵", () -> openWeaponRefine(currentWeapon));
            builder.addAction("卸下神兵", this::unequipDivineWeapon);
        }

        builder.show();
    }

    private Boolean openWeaponSelect() {
        DivineWeaponSelectActivity.start(getActivity(), heroType, "equip");
        return true;
    }

    private Boolean replaceDivineWeapon() {
        // Unlike equipDivineWeapon, replacing always rechecks the requirements, because having a
        // weapon equipped does not bypass them here.
        if (!UnlockRules.canHeroUseDivineWeapon(hero)) {
            showError(0, "装备神兵条件无法满足");
            return true;
        }
        DivineWeaponSelectActivity.start(getActivity(), heroType, "equip");
        return true;
    }

    private Boolean openWeaponRefine(DivineWeaponItem weapon) {
        DivineWeaponRefineActivity.start(getActivity(), weapon.getData());
        return true;
    }

    private Boolean unequipDivineWeapon() {
        presenter.unequipDivineWeapon(heroType, this::onWeaponUnequipped);
        return true;
    }

    private void onWeaponUnequipped(Map<String, Object> result) {
        ToastUtils.showSuccess("卸下神兵成功");
        // The slot text matches refreshWeaponSlot: the requirement text when the hero can't use a
        // weapon, otherwise the empty placeholder.
        weaponEquipped = false;
        if (!UnlockRules.canHeroUseDivineWeapon(hero)) {
            improveAdapter.setDivineWeapon("神兵", UnlockRules.getDivineWeaponRequirementText(hero), false);
        } else {
            improveAdapter.setDivineWeapon("神兵", "无", false);
        }
    }

    private DivineWeaponItem findEquippedWeapon(Map<String, Object> divineData) {
        // The bag must hold a List under "weapons". A null map, missing key or other type gives
        // null, entries that are not Maps are skipped, and the first weapon equipped by this hero
        // type is returned.
        Object weaponsObj = divineData == null ? null : divineData.get("weapons");
        if (!(weaponsObj instanceof List)) {
            return null;
        }

        List<?> weapons = (List<?>) weaponsObj;
        for (Object item : weapons) {
            if (!(item instanceof Map)) {
                continue;
            }

            DivineWeaponItem weapon = new DivineWeaponItem((Map) item, "");
            if (weapon.isEquippedBy(this.heroType)) {
                return weapon;
            }
        }
        return null;
    }

    @Override
    public void refresh() {
        // The hero is reloaded before the null check, so a hero the resource manager does not find
        // stops the status request.
        this.hero = App.resourceManager.findHero(this.heroType);
        if (improveAdapter != null && this.hero != null) {
            presenter.getAwakeStatus(heroType, this::onAwakeStatusLoaded);
        }
    }

    private void onAwakeStatusLoaded(AwakeStatus status) {
        // The status is stored on the hero before the adapter reads it. A new list is built on
        // each refresh, so any weapon action must be added again by showImproveOptions.
        this.hero.setAwakeStatus(status);
        List<HeroAction> actions = new ArrayList<>();
        actions.add(HeroAction.EXP);
        actions.add(HeroAction.STAR);
        actions.add(HeroAction.SKILL);
        actions.add(HeroAction.PROPERTY);
        if (TaskType.getAwakeTaskFor(this.hero.getType()) != null) {
            actions.add(HeroAction.AWAKE);
        }
        improveAdapter.updateHero(this.hero, actions);
        showImproveOptions(actions);
    }

    private void showImproveOptions(List<HeroAction> actions) {
        // After the type request has returned, each refresh re-adds the weapon action and re-reads
        // the slot, but only if this hero has a weapon type.
        if (infoLoaded) {
            if (hasDivineWeapon) {
                addDivineWeaponOption(actions);
                refreshWeaponSlot();
            }
            return;
        }

        // A refresh during the pending request returns here; the pending callback later applies
        // the weapon action to the list captured by the first call.
        if (infoRequesting) {
            return;
        }

        infoRequesting = true;
        presenter.getAvailableDivineWeaponTypes(map -> onWeaponInfoLoaded(actions, map));
    }

    private void onWeaponInfoLoaded(List<HeroAction> actions, Map<String, Object> map) {
        infoRequesting = false;
        infoLoaded = true;
        // A null map passes null on to findWeaponTypeFor; an empty match marks the hero as
        // weaponless, and this is never requested again.
        List availableTypes = map == null ? null : (List) map.get("availableWeaponTypes");
        if (Fusion.isEmpty(DivineWeaponItem.findWeaponTypeFor(availableTypes, this.heroType))) {
            hasDivineWeapon = false;
            return;
        }

        hasDivineWeapon = true;
        addDivineWeaponOption(actions);
        refreshWeaponSlot();
    }

    private void addDivineWeaponOption(List<HeroAction> actions) {
        // The check keeps repeated calls on the same list from adding a second weapon entry.
        if (!actions.contains(HeroAction.DIVINE_WEAPON)) {
            actions.add(HeroAction.DIVINE_WEAPON);
        }
        improveAdapter.updateHero(this.hero, actions);
    }

    private void refreshWeaponSlot() {
        // When the requirements are not met, weaponEquipped is reset without querying the bag.
        if (!UnlockRules.canHeroUseDivineWeapon(hero)) {
            weaponEquipped = false;
            improveAdapter.setDivineWeapon("神兵", UnlockRules.getDivineWeaponRequirementText(hero), false);
            return;
        }
        presenter.getDivineWeaponBag(this::onWeaponSlotLoaded);
    }

    private void onWeaponSlotLoaded(Map<String, Object> divineData) {
        DivineWeaponItem weapon = findEquippedWeapon(divineData);
        if (weapon == null) {
            weaponEquipped = false;
            improveAdapter.setDivineWeapon("神兵", "无", false);
            return;
        }

        weaponEquipped = true;
        improveAdapter.setDivineWeapon(weapon.getTitle(), weapon.getContent(), true);
    }

    private static void onWuXingUpdated(WuXingResult result) {}
}
