/*
 * Lists the main-screen grid entries, each with an icon path, optional show and enter predicates,
 * and a prompt string paired with the enter rule. The predicates ignore their argument and read
 * global state from UnlockRules or App.resourceManager each time they are tested, so results
 * change as the player progresses. Which constructor a constant uses decides which of these fields
 * stay null.
 */
package com.evlelix.sanguo.model.enumrate;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.UnlockRules;

public enum MainGridItem {
    三顾茅庐("UI/三顾茅庐.png"),
    过关斩将("UI/过关斩将.png"),
    血浴神兵("UI/血浴神兵.png", o -> UnlockRules.isBloodSoldierUnlocked(), UnlockRules.bloodSoldierHint),
    竞技场("UI/竞技场.png", o -> UnlockRules.isArenaUnlocked(), UnlockRules.arenaHint),
    巅峰竞技场("UI/巅峰竞技场.png", o -> UnlockRules.isPeakArenaUnlocked(), UnlockRules.peakArenaHint),
    跨服竞技场("UI/跨服竞技场.png", o -> UnlockRules.isCrossServerArenaUnlocked(), UnlockRules.crossServerArenaHint),
    商店("UI/商店.png", o -> UnlockRules.isShopUnlocked(), UnlockRules.shopHint),
    邮箱("UI/信箱.png"),
    天降财神("UI/天降财神.png", o -> UnlockRules.isHeavenFortuneUnlocked(), UnlockRules.heavenFortuneHint),
    武将试炼("UI/武将试炼.png", o -> UnlockRules.isHeroTrainUnlocked(), UnlockRules.heroTrainHint),
    排行榜("UI/排行榜.png", o -> UnlockRules.isRankingUnlocked(), UnlockRules.rankingHint),
    武将的征服("UI/武将征服.png", o -> UnlockRules.isHeroSubdueUnlocked(), UnlockRules.heroSubdueHint),
    藏宝地穴("UI/藏宝地穴.png", o -> UnlockRules.isTreasureTombUnlocked(), UnlockRules.treasureTombHint),
    公会("UI/公会.png", o -> UnlockRules.isGuildUnlocked(), UnlockRules.guildHint),
    消息("UI/消息.png"),

    /**
     * Shares the shop icon, unlock rule and hint, and is shown only while the black market's
     * remaining appear seconds are positive.
     */
    黑市("UI/商店.png", o -> App.resourceManager.getRemainBlackMarketAppearSeconds() > 0, o -> UnlockRules.isShopUnlocked(), UnlockRules.shopHint),
    附魔系统("UI/魔法学院.png", o -> UnlockRules.isEnchantUnlocked(), UnlockRules.enchantHint),
    锻造系统("UI/锻造系统.png", o -> UnlockRules.isForgeUnlocked(), UnlockRules.forgeHint),
    黑暗神殿("UI/黑暗神殿.png", o -> UnlockRules.isDarkPalaceUnlocked(), UnlockRules.darkPalaceHint),
    契约神殿("UI/契约神殿.png", o -> UnlockRules.isContractPalaceUnlocked(), UnlockRules.contractPalaceHint),
    星宿塔("UI/星宿塔.png", o -> UnlockRules.isStarTowerUnlocked(), UnlockRules.starTowerHint),
    /**
     * Shown only once a last relic id above zero exists; entry separately requires the relic
     * unlock rule.
     */
    神秘遗迹("UI/神秘遗迹.png", o -> App.resourceManager.getLastRelicId() > 0, o -> UnlockRules.isDivineRelicUnlocked(), UnlockRules.divineRelicHint),
    武神塔("UI/武神塔.png", o -> UnlockRules.isMartialTowerUnlocked(), UnlockRules.martialTowerHint),
    竞拍大厅("UI/竞拍大厅.png", o -> UnlockRules.isAuctionHouseUnlocked(), UnlockRules.auctionHouseHint),
    坐骑("UI/宠物.png", o -> UnlockRules.isMountUnlocked(), UnlockRules.mountHint),
    /**
     * Shown for activity status 1 or 2. Entry is tested with a different rule, a pending daily
     * bonus, and the prompt is a fixed activity-closed message rather than an UnlockRules hint.
     */
    活动("UI/龙舟活动.png", o -> App.resourceManager.getActivityStatus() == 1 || App.resourceManager.getActivityStatus() == 2, o -> UnlockRules.hasDailyBonusPending(), "活动已关闭"),
    祈愿("UI/祈愿.png", o -> App.resourceManager.getWishActivityStatus() == 1, o -> UnlockRules.isSpecialStateActive(), "活动已关闭"),
    /**
     * Uses the same state check both for showing the entry and for entering it.
     */
    群雄棋局("UI/群雄棋局.png", o -> UnlockRules.isSecondaryStateActive(), o -> UnlockRules.isSecondaryStateActive(), "活动已关闭"),
    神兵铸台("UI/神兵铸台.png", o -> UnlockRules.isDivineForgeUnlocked(), UnlockRules.divineForgeHint),
    ;
    private final String icon;
    /**
     * Null when the constant uses one of the shorter constructors, and enterPredicate is also null
     * for icon-only entries; readers of the getters must handle null.
     */
    private com.annimon.stream.function.Predicate<Object> showPredicate;
    private com.annimon.stream.function.Predicate<Object> enterPredicate;
    private String enterPrompt;

    /**
     * Icon-only entries, such as the mailbox and messages, leave both predicates and the prompt
     * null.
     */
    MainGridItem(String icon) {
        this.icon = icon;
    }

    MainGridItem(String icon, com.annimon.stream.function.Predicate<Object> enterPredicate, String enterPrompt) {
        this.icon = icon;
        this.enterPredicate = enterPredicate;
        this.enterPrompt = enterPrompt;
    }

    MainGridItem(String icon, com.annimon.stream.function.Predicate<Object> showPredicate, com.annimon.stream.function.Predicate<Object> enterPredicate, String enterPrompt) {
        this.icon = icon;
        this.showPredicate = showPredicate;
        this.enterPredicate = enterPredicate;
        this.enterPrompt = enterPrompt;
    }

    public String getIcon() {
        return icon;
    }

    public com.annimon.stream.function.Predicate<Object> getShowPredicate() {
        return showPredicate;
    }

    public com.annimon.stream.function.Predicate<Object> getEnterPredicate() {
        return enterPredicate;
    }

    public String getEnterPrompt() {
        return enterPrompt;
    }
}
