/*
 * Answers whether the player may use each game feature by comparing the team level or VIP data
 * from App.resourceManager with fixed thresholds. The restriction hints are formatted once, when
 * the class initializes, from the same constants, so each message quotes the threshold its check
 * uses. Resource caps come first from the per-level UpgradeInfo held by App.sessionManager, with a
 * formula from the team level as fallback. The level and VIP checks other than
 * isTradeHouseUnlocked dereference App.resourceManager directly, so they must run only after it is
 * set. The lookup tables at the end map a stage or tier to a number and return -1 for keys they do
 * not hold.
 */
package com.evlelix.sanguo;

import android.util.SparseArray;

import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.persist.UpgradeInfo;

import java.text.MessageFormat;

/**
 * Class to check the unlock status of various game features.
 */
public class UnlockRules {
    // Resource limits
    public static int getGrainLimit() {
        // The UpgradeInfo is looked up for the current team level, and its grain limit is used
        // only when it is positive, so a zero or negative table value falls through to the
        // formula.
        UpgradeInfo upgradeInfo = App.sessionManager.getUpgradeInfo(App.resourceManager.getLevel());
        if (upgradeInfo != null && upgradeInfo.getLiangcaoLimit() > 0) {
            return upgradeInfo.getLiangcaoLimit();
        }
        // Fallback is the team level plus 59: level 30 gives 89.
        return App.resourceManager.getLevel() + 60 - 1;
    }

    /**
     * Unlike getGrainLimit, any non-null UpgradeInfo wins here even if its hero level limit is
     * zero; the fallback is team level plus 10, so level 30 gives 40.
     */
    public static int getHeroLevelCap() {
        UpgradeInfo upgradeInfo = App.sessionManager.getUpgradeInfo(App.resourceManager.getLevel());
        if (upgradeInfo != null) {
            return upgradeInfo.getHeroLevelLimit();
        }
        return App.resourceManager.getLevel() + 10;
    }

    // Level-based unlocks
    private static final int LEVEL_GOLD_TOUCH = 12;
    /**
     * Several thresholds share a value (10 for shop, arena and ranking; 50 for star tower, divine
     * relic and auction house; 90 for forge, cross-server arena, divine forge and super tier), but
     * each has its own constant, so changing one leaves the others alone.
     */
    private static final int LEVEL_SHOP = 10;
    private static final int LEVEL_ENCHANT = 20;
    private static final int LEVEL_FORGE = 90;
    /**
     * This value is compared in canSweepWithYuanbao with the VIP info's yuanbao-sweep field, not
     * with the team level.
     */
    private static final int LEVEL_SWEEP_YUANBAO = 1;
    private static final int LEVEL_CHALLENGE_RESET = 2;
    private static final int LEVEL_SKILL_UPGRADE = 7;
    private static final int LEVEL_SKILL_POINT = 2;
    private static final int LEVEL_BLOOD_SOLDIER = 11;
    private static final int LEVEL_HEAVEN_FORTUNE = 14;
    private static final int LEVEL_HERO_TRAIN = 25;
    private static final int LEVEL_ARENA = 10;
    private static final int LEVEL_PEAK_ARENA = 60;
    private static final int LEVEL_CROSS_SERVER_ARENA = 90;
    private static final int LEVEL_RANKING = 10;
    private static final int LEVEL_HERO_SUBDUE = 30;
    private static final int LEVEL_TREASURE_TOMB = 42;
    private static final int LEVEL_GUILD = 32;
    private static final int LEVEL_DARK_PALACE = 65;
    private static final int LEVEL_STAR_TOWER = 50;
    private static final int LEVEL_DIVINE_RELIC = 50;
    private static final int LEVEL_MARTIAL_TOWER = 70;
    private static final int LEVEL_AUCTION_HOUSE = 50;
    private static final int LEVEL_MOUNT = 70;
    private static final int LEVEL_CONTRACT_PALACE = 80;
    private static final int LEVEL_DIVINE_FORGE = 90;
    /**
     * Compared with a hero's own level in canHeroUseDivineWeapon, not with the team level.
     */
    private static final int LEVEL_SUPER_TIER = 90;
    private static final int LEVEL_TRADE_HOUSE = 120;

    // VIP-based unlocks
    private static final int VIP_THRESHOLD_TWO = 2;
    /**
     * Used together with LEVEL_TRADE_HOUSE: the trade house needs both team level 120 and VIP
     * level 10.
     */
    private static final int VIP_THRESHOLD_TRADE = 10;

    // Restriction messages
    public static final String goldTouchHint = MessageFormat.format(
            "点金手需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_GOLD_TOUCH);
    /**
     * MessageFormat renders each int with locale number formatting, so a threshold of 1000 or more
     * would gain a grouping separator in the text.
     */
    public static final String shopHint = MessageFormat.format(
            "商店需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_SHOP);
    public static final String enchantHint = MessageFormat.format(
            "附魔需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_ENCHANT);
    public static final String forgeHint = MessageFormat.format(
            "锻造系统需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_FORGE);
    public static final String sweepCouponHint = MessageFormat.format(
            "您的扫荡券不足,元宝扫荡需要贵宾等级达到{0}级", LEVEL_SWEEP_YUANBAO);
    public static final String challengeResetHint = MessageFormat.format(
            "今日挑战次数已经用完,重置挑战次数需要贵宾等级达到{0}级", LEVEL_CHALLENGE_RESET);
    public static final String skillUpgradeHint = MessageFormat.format(
            "武将技能升级需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_SKILL_UPGRADE);
    public static final String skillPointHint = MessageFormat.format(
            "购买技能点需要贵宾等级达到{0}级", LEVEL_SKILL_POINT);
    public static final String bloodSoldierHint = MessageFormat.format(
            "血浴神兵需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_BLOOD_SOLDIER);
    public static final String heavenFortuneHint = MessageFormat.format(
            "天降财神需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_HEAVEN_FORTUNE);
    public static final String heroTrainHint = MessageFormat.format(
            "武将试炼需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_HERO_TRAIN);
    public static final String arenaHint = MessageFormat.format(
            "竞技场需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_ARENA);
    public static final String peakArenaHint = MessageFormat.format(
            "巅峰竞技场需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_PEAK_ARENA);
    public static final String crossServerArenaHint = MessageFormat.format(
            "跨服竞技场需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_CROSS_SERVER_ARENA);
    public static final String rankingHint = MessageFormat.format(
            "排行榜需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_RANKING);
    public static final String heroSubdueHint = MessageFormat.format(
            "武将征服需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_HERO_SUBDUE);
    public static final String treasureTombHint = MessageFormat.format(
            "藏宝地穴需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_TREASURE_TOMB);
    public static final String guildHint = MessageFormat.format(
            "公会需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_GUILD);
    public static final String darkPalaceHint = MessageFormat.format(
            "黑暗神殿需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_DARK_PALACE);
    public static final String starTowerHint = MessageFormat.format(
            "星宿塔需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_STAR_TOWER);
    public static final String divineRelicHint = MessageFormat.format(
            "神秘遗迹需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_DIVINE_RELIC);
    public static final String martialTowerHint = MessageFormat.format(
            "武神塔需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_MARTIAL_TOWER);
    public static final String auctionHouseHint = MessageFormat.format(
            "拍卖大厅需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_AUCTION_HOUSE);
    public static final String mountHint = MessageFormat.format(
            "坐骑系统需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_MOUNT);
    public static final String contractPalaceHint = MessageFormat.format(
            "契约神殿需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_CONTRACT_PALACE);
    public static final String divineForgeHint = MessageFormat.format(
            "神兵铸台需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_DIVINE_FORGE);
    /**
     * This hint has two placeholders: {0} takes the team level of 120 and {1} the VIP level of 10.
     */
    public static final String tradeHouseHint = MessageFormat.format(
            "贵宾交易厅需要战队等级达到{0}级且贵宾等级达到{1}级", LEVEL_TRADE_HOUSE, VIP_THRESHOLD_TRADE);

    // Feature unlock getters
    public static boolean isGoldTouchUnlocked() {
        // Each level check uses >=, so reaching the threshold exactly unlocks the feature: level
        // 12 opens gold touch, level 11 does not.
        return App.resourceManager.getLevel() >= LEVEL_GOLD_TOUCH;
    }

    public static boolean isShopUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_SHOP;
    }

    public static boolean isEnchantUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_ENCHANT;
    }

    public static boolean isForgeUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_FORGE;
    }

    public static boolean canSweepWithYuanbao() {
        // Any yuanbao-sweep value of 1 or more allows sweeping with yuanbao; 0 does not.
        return App.resourceManager.getVipInfo().getUseYuanbaoSweep() >= LEVEL_SWEEP_YUANBAO;
    }

    public static boolean canResetEssenceBattle() {
        // True whenever the VIP tier grants at least one daily reset of the essence battle.
        return App.resourceManager.getVipInfo().getResetEssenceBattleTimesEveryDay() > 0;
    }

    public static boolean isSkillUpgradeUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_SKILL_UPGRADE;
    }

    public static boolean isVipTierTwo() {
        // Reads the raw VIP level: VIP 2 and above pass, VIP 0 and 1 fail.
        return App.resourceManager.getVip() >= VIP_THRESHOLD_TWO;
    }

    public static boolean isBloodSoldierUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_BLOOD_SOLDIER;
    }

    public static boolean isHeavenFortuneUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_HEAVEN_FORTUNE;
    }

    public static boolean isHeroTrainUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_HERO_TRAIN;
    }

    public static boolean isArenaUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_ARENA;
    }

    public static boolean isPeakArenaUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_PEAK_ARENA;
    }

    public static boolean isCrossServerArenaUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_CROSS_SERVER_ARENA;
    }

    public static boolean isRankingUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_RANKING;
    }

    public static boolean isHeroSubdueUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_HERO_SUBDUE;
    }

    public static boolean isTreasureTombUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_TREASURE_TOMB;
    }

    public static boolean isGuildUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_GUILD;
    }

    public static boolean isDarkPalaceUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_DARK_PALACE;
    }

    public static boolean isStarTowerUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_STAR_TOWER;
    }

    public static boolean isDivineRelicUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_DIVINE_RELIC;
    }

    public static boolean isMartialTowerUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_MARTIAL_TOWER;
    }

    public static boolean isAuctionHouseUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_AUCTION_HOUSE;
    }

    public static boolean isMountUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_MOUNT;
    }

    public static boolean isContractPalaceUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_CONTRACT_PALACE;
    }

    public static boolean isDivineForgeUnlocked() {
        return App.resourceManager.getLevel() >= LEVEL_DIVINE_FORGE;
    }

    /**
     * Both conditions must hold: level 130 with VIP 9 fails, as does level 119 with VIP 12.
     */
    public static boolean isTradeHouseUnlocked() {
        // This is the only unlock check that tolerates a null App.resourceManager. The other getters
        // dereference it directly, so they need a loaded player.
        return App.resourceManager != null
                && App.resourceManager.getLevel() >= LEVEL_TRADE_HOUSE
                && App.resourceManager.getVip() >= VIP_THRESHOLD_TRADE;
    }

    /**
     * Returns false for a null hero or a null jie level. Otherwise the hero needs level 90 or more
     * and a jie level whose ordinal is at or past OrangeLevel, so the result depends on the
     * declaration order of HeroJieLevel, and reordering its constants changes who qualifies.
     */
    public static boolean canHeroUseDivineWeapon(Hero hero) {
        return hero != null
                && hero.getLevel() >= LEVEL_SUPER_TIER
                && hero.getJieLevel() != null
                && hero.getJieLevel().ordinal() >= HeroJieLevel.OrangeLevel.ordinal();
    }

    public static String getDivineWeaponRequirementText(Hero hero) {
        // When the hero or its type is null, the generic word for a hero fills the message instead
        // of a name.
        String heroName = hero != null && hero.getType() != null ?
                hero.getType().getName() : "武将";
        // The string resource is used as a MessageFormat pattern, so {0} receives heroName and any
        // single quote in the resource is taken as quoting rather than printed.
        return MessageFormat.format(App.getAppContext().getString(R.string.hero_action_divine_weapon_requirement), heroName);
    }

    // Additional state getters
    public static boolean hasDailyBonusPending() {
        // Both status values 1 and 2 count as pending; every other value counts as not pending.
        int bonusState = App.resourceManager.getActivityStatus();
        return bonusState == 1 || bonusState == 2;
    }

    public static boolean isSpecialStateActive() {
        // Only status 1 counts here, unlike the other two state checks, which accept 1 or 2.
        return App.resourceManager.getWishActivityStatus() == 1;
    }

    public static boolean isSecondaryStateActive() {
        // As in hasDailyBonusPending, both 1 and 2 count as active.
        int secondaryState = App.resourceManager.getQunXiongActivityStatus();
        return secondaryState == 1 || secondaryState == 2;
    }

    // Lookup tables; the getters below return -1 for keys that are missing
    private static SparseArray<Integer> stageBonusTable = new SparseArray<Integer>() {{
        // The double-brace initializer fills an anonymous SparseArray subclass once at class load;
        // keys run 1 to 14 and values rise with the stage.
        put(1, 1); put(2, 5); put(3, 8); put(4, 16); put(5, 26);
        put(6, 36); put(7, 46); put(8, 56); put(9, 61); put(10, 66);
        put(11, 71); put(12, 76); put(13, 81); put(14, 86);
    }};

    private static SparseArray<Integer> tierCostTable = new SparseArray<Integer>() {{
        // Keys run 1 to 9 and match tierRewardTable's keys, so each tier has both a cost and a
        // reward: tier 3 costs 50 and rewards 60.
        put(1, 14); put(2, 30); put(3, 50); put(4, 60); put(5, 80);
        put(6, 90); put(7, 100); put(8, 110); put(9, 120);
    }};

    private static SparseArray<Integer> tierRewardTable = new SparseArray<Integer>() {{
        // Rewards start above costs for tiers 1 to 3 and equal them from tier 6 on (90, 100, 110,
        // 120).
        put(1, 25); put(2, 30); put(3, 60); put(4, 75); put(5, 85);
        put(6, 90); put(7, 100); put(8, 110); put(9, 120);
    }};

    /**
     * Indexed from 0, unlike the tables keyed from 1: index 0 is level 1 and index 4 is level 90.
     */
    private static int[] milestoneLevels = {1, 3, 25, 50, 90};

    public static int getStageBonus(int stage) {
        // SparseArray.get returns null for a missing key, and this is mapped to -1: stage 5 gives
        // 26, stage 0 or 15 gives -1.
        Integer bonus = stageBonusTable.get(stage);
        return bonus != null ? bonus : -1;
    }

    public static int getTierCost(int tier) {
        // Tier 1 gives 14; tier 10 or any key outside 1 to 9 gives -1, so callers must check for
        // -1 before using the result as a cost.
        Integer cost = tierCostTable.get(tier);
        return cost != null ? cost : -1;
    }

    public static int getTierReward(int tier) {
        // Same -1 convention as getTierCost: tier 9 gives 120, tier 0 gives -1.
        Integer reward = tierRewardTable.get(tier);
        return reward != null ? reward : -1;
    }

    public static int getMilestoneLevel(int milestone) {
        // There is no -1 fallback here; an index outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return milestoneLevels[milestone];
    }
}
