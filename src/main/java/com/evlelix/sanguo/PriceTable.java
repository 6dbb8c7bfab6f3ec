/*
 * Looks up in-game prices and costs by level, item category, shop type or divine-weapon blueprint.
 * Most level-based getters first use the matching array from the session's PriceInfo when it has
 * an entry at that index. Otherwise they fall back to a built-in table, then to a fixed value or
 * the table's last entry once the level runs past its end. Fuse costs come from the session's fuse
 * option map, then the divine-weapon config for blueprint fragments. Blueprint helpers derive base
 * name and level from ThingType constant names shaped as base + "Blueprint" + level or base +
 * "BlueprintFragment".
 */
package com.evlelix.sanguo;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.model.entity.ThingFuseOption;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.persist.PriceInfo;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponConfig;
import com.evlelix.support.Fusion;

/**
 * 价格表
 */
public class PriceTable {
    /**
     * The level indexes the array directly and must not be negative. The server array wins only
     * when it is long enough for that index. Without it, level 3 gives 100; the table has 17
     * entries, so level 17 and above give 1800.
     */
    public static int getLiangcaoPrice(final int level) {
        final PriceInfo priceInfo = App.sessionManager.getPriceInfo();
        if (priceInfo != null) {
            int[] yuanbaoNeeded = priceInfo.getYuanbaoNeededToBuyLiangcao();
            if (yuanbaoNeeded != null && yuanbaoNeeded.length > level) {
                return yuanbaoNeeded[level];
            }
        }
        final int[] numArr = {
                0,
                50,
                50,
                100,
                100, 100, 100, 100, 100,
                100, 100, 100, 100, 100, 100, 100, 100
        };
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return 1800;
        }
    }

    /**
     * 购买竞技场门票需要的元宝价格
     */
    public static int getArenaTicketPrice(final int level) {
        final PriceInfo priceInfo = App.sessionManager.getPriceInfo();
        if (priceInfo != null) {
            int[] yuanbaoNeeded = priceInfo.getYuanbaoNeededToBuyArenaTicket();
            if (yuanbaoNeeded != null && yuanbaoNeeded.length > level) {
                return yuanbaoNeeded[level];
            }
        }
        // The table has 14 entries, so from level 14 on the price jumps to 1000.
        final int[] numArr = {0, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return 1000;
        }
    }

    /**
     * 购买跨服竞技场门票需要的元宝价格
     */
    public static int getCrossArenaTicketPrice(final int level) {
        final PriceInfo priceInfo = App.sessionManager.getPriceInfo();
        if (priceInfo != null) {
            int[] yuanbaoNeeded = priceInfo.getYuanbaoNeededToBuyCrossArenaTicket();
            if (yuanbaoNeeded != null && yuanbaoNeeded.length > level) {
                return yuanbaoNeeded[level];
            }
        }
        final int[] numArr = {0, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            // Past the table the last entry, 50, is reused instead of a fixed cap.
            return numArr[numArr.length-1];
        }
    }



    public static int getEssenceResetPrice(int level) {
        PriceInfo priceInfo = App.sessionManager.getPriceInfo();
        if (priceInfo != null) {
            int[] yuanbaoNeeded = priceInfo.getYuanbaoNeededToResetEssenceBattle();
            if (yuanbaoNeeded != null && yuanbaoNeeded.length > level) {
                return yuanbaoNeeded[level];
            }
        }
        // The table has 15 entries, so from level 15 on the price is 400.
        final int[] numArr = {0, 20, 50, 50, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return 400;
        }
    }

    public static int getSkillPointPrice(final int level) {
        final PriceInfo priceInfo = App.sessionManager.getPriceInfo();
        if (priceInfo != null) {
            int[] cardsNeeded = priceInfo.getYuanbaoNeededToBuySkillPoint();
            if (cardsNeeded != null && cardsNeeded.length > level) {
                return cardsNeeded[level];
            }
        }
        // The table has 19 entries, so from level 19 the price becomes 100.
        final int[] numArr = {0, 10, 10, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
                20, 20,20};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return 100;
        }
    }

    public static int getSkillUpgradePrice(final int level) {
        final PriceInfo priceInfo = App.sessionManager.getPriceInfo();
        if (priceInfo != null) {
            int[] cardsNeeded = priceInfo.getTongqianNeededToUpgradeSkill();
            if (cardsNeeded != null && cardsNeeded.length > level) {
                return cardsNeeded[level];
            }
        }
        // Without server data level 3 costs 1000; any level past the end of this table reuses its
        // last entry.
        final int[] numArr = {0, 100, 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000
                , 5500, 6000, 6500, 7000, 7500, 8000, 8500, 9000, 9500, 10000, 10500, 11000, 11500
                , 12000, 12500, 13000, 13500, 14000, 14500, 15000, 15500, 16000, 16500, 17000
                , 17500, 18000, 18500, 19000, 19500, 20000, 21000, 22000, 23000, 24000, 25000, 26000
                , 27000, 28000, 29000, 30000, 31000, 32000, 33000, 34000, 35000, 36000, 37000, 38000
                , 39000, 40000, 41000, 42000, 43000, 44000, 45000, 46000, 47000, 48000, 49000, 50000
                , 51000, 52000, 53000, 54000, 55000, 56000, 57000, 58000, 59000, 60000, 61000, 62000
                , 63000, 64000, 65000, 66000, 67000, 68000, 100000, 150000, 200000, 250000, 300000
                , 400000, 500000, 600000, 700000, 800000, 900000, 1000000, 1100000, 1200000, 1300000
                , 1400000, 1500000, 1600000, 1700000, 1800000, 1900000, 2000000, 2100000, 2200000
                , 2300000, 2400000, 2500000, 2600000, 2700000, 2800000, 3000000, 3200000, 3400000
                , 3600000, 3800000, 4000000, 4200000, 4400000, 4600000, 4800000, 5000000, 5200000
                , 5400000, 5600000, 5800000, 6000000, 6200000, 6400000, 6600000, 6800000};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return numArr[numArr.length-1];
        }
    }

    public static int getUpgradePrice(final int level) {
        final PriceInfo priceInfo = App.sessionManager.getPriceInfo();
        if (priceInfo != null) {
            int[] cardsNeeded = priceInfo.getTongqianNeededToUpgrade();
            if (cardsNeeded != null && cardsNeeded.length > level) {
                return cardsNeeded[level];
            }
        }
        // Levels 0 and 1 are free and level 2 costs 35000; level 6 and above reuse 800000.
        final int[] numArr = {0, 0, 35000, 120000, 300000, 800000};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return numArr[numArr.length-1];
        }
    }

    public static int getStarUpgradePrice(final int level) {
        // Unlike the other level prices, this one never consults PriceInfo; level 7 and above
        // reuse 8000000.
        final int[] numArr = {0, 800000, 1200000, 1600000, 2000000, 5000000, 8000000};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return numArr[numArr.length-1];
        }
    }

    /**
     * 获取将领升星消耗的卡牌
     */
    public static int getCardsUpgradeCount(final int level) {
        final PriceInfo priceInfo = App.sessionManager.getPriceInfo();
        if (priceInfo != null) {
            int[] cardsNeeded = priceInfo.getCardsNeededToUpgrade();
            if (cardsNeeded != null && cardsNeeded.length > level) {
                return cardsNeeded[level];
            }
        }

        // Level 6 and above cost 150 cards.
        final int[] numArr = {0, 10, 20, 50, 100, 150};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return 150;
        }
    }

    /**
     * 获取从1星升到指定星级的总消耗卡牌
     *
     * @return 总消耗卡牌数量
     */
    public static int getTotalCardsNeeded(@NonNull HeroType type) {
        // The sum covers indices 0 through the type's min star inclusive, which is why the server
        // array must be longer than maxStar. With the fallback table and a min star of 3, the
        // total is 0 + 10 + 20 + 50 = 80. Past the table it returns 150, not a total.
        int maxStar = type.getMinStar();
        PriceInfo priceInfo = App.sessionManager.getPriceInfo();

        if (priceInfo != null) {
            int[] cardsNeeded = priceInfo.getCardsNeededToUpgrade();
            if (cardsNeeded != null && cardsNeeded.length > maxStar) {
                int sum = 0;
                for (int i = 0; i <= maxStar; i++) {
                    sum += cardsNeeded[i];
                }
                return sum;
            }
        }

        final int[] starConfig = {0, 10, 20, 50, 100, 150};
        if (maxStar < starConfig.length) {
            int sum = 0;
            for (int i = 0; i <= maxStar; i++) {
                sum += starConfig[i];
            }
            return sum;
        } else {
            return 150;
        }
    }



    /**
     * 合成消耗铜钱
     */
    public static int getFusePrice(final ThingCategory fuseCategory) {
        // A null or empty map, or no entry for the category, falls through. Only blueprint
        // fragments then get a config price, clamped into int range; every other category gets
        // Integer.MAX_VALUE.
        if (!Fusion.isEmpty(App.sessionManager.getFuseOptionsMap())) {
            ThingFuseOption fuseOption = App.sessionManager.getFuseOptionsMap().get(fuseCategory);
            if (fuseOption != null) {
                return fuseOption.getPrice();
            }
        }
        if (fuseCategory == ThingCategory.DivineWeaponBlueprintFragment) {
            return (int) Math.min(Integer.MAX_VALUE, DivineWeaponConfig.getFragmentComposeTongqian());
        }
        return Integer.MAX_VALUE;
    }

    /**
     * 合成消耗数量
     */
    public static int getFuseCount(final ThingCategory fuseCategory) {
        // Same lookup order as getFusePrice, with Integer.MAX_VALUE as the count for categories
        // that have neither a map entry nor a config value.
        if (!Fusion.isEmpty(App.sessionManager.getFuseOptionsMap())) {
            ThingFuseOption fuseOption = App.sessionManager.getFuseOptionsMap().get(fuseCategory);
            if (fuseOption != null) {
                return fuseOption.getCount();
            }
        }
        if (fuseCategory == ThingCategory.DivineWeaponBlueprintFragment) {
            return DivineWeaponConfig.getFragmentComposeCount();
        }
        return Integer.MAX_VALUE;
    }


    /**
     * Strips base + "Blueprint" from the constant name and parses the rest. A constant named
     * ShenQiXingBaoDaoBlueprint3 would give 3. A non-numeric remainder, a null type or a
     * non-blueprint type gives 0.
     */
    public static int getBlueprintLevel(final ThingType type) {
        if (type != null && type.getCategory() == ThingCategory.DivineWeaponBlueprint) {
            final String prefix = getBlueprintBaseName(type);
            final String levelSuffix = type.name().replace(prefix + "Blueprint", "");
            try {
                return Integer.parseInt(levelSuffix);
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
        return 0;
    }

    public static ThingType findBlueprint(final String prefix, final int level) {
        if (Fusion.isEmpty(prefix) || level <= 0) {
            return null;
        }
        // The name is resolved with valueOf; a missing constant or one of another category yields
        // null.
        final ThingType thingType = parseThingType(prefix + "Blueprint" + level);
        if (thingType == null || thingType.getCategory() != ThingCategory.DivineWeaponBlueprint) {
            return null;
        }
        return thingType;
    }

    public static ThingType getNextBlueprint(final ThingType type) {
        // For a type that is not a blueprint the prefix is "" and the level 0, so findBlueprint
        // returns null instead of guessing.
        final String prefix = getBlueprintBaseName(type);
        final int level = getBlueprintLevel(type);
        return findBlueprint(prefix, level + 1);
    }

    /**
     * Maps a fragment to the level 1 blueprint with the same base name.
     */
    public static ThingType getFirstBlueprint(final ThingType type) {
        if (type == null || type.getCategory() != ThingCategory.DivineWeaponBlueprintFragment) {
            return null;
        }
        final String prefix = getBlueprintBaseName(type);
        return findBlueprint(prefix, 1);
    }

    public static String getBlueprintBaseName(final ThingType type) {
        if (type == null) {
            return "";
        }
        final String name = type.name();
        if (type.getCategory() == ThingCategory.DivineWeaponBlueprintFragment) {
            return stripSuffix(name, "BlueprintFragment");
        }
        if (type.getCategory() == ThingCategory.DivineWeaponBlueprint) {
            // lastIndexOf picks the final "Blueprint" in the name; index > 0 rejects a name with
            // an empty base.
            int index = name.lastIndexOf("Blueprint");
            return index > 0 ? name.substring(0, index) : "";
        }
        return "";
    }

    public static String getWeaponDisplayName(final ThingType type) {
        if (type == null || (type.getCategory() != ThingCategory.DivineWeaponBlueprint &&
                type.getCategory() != ThingCategory.DivineWeaponBlueprintFragment)) {
            return "";
        }
        // Removes a leading or trailing number followed by 级 and the 图纸 and 残页 words. A name such
        // as "3级神七星宝刀图纸" would become "神七星宝刀".
        return type.getName()
                .replaceFirst("^\\d+级", "")
                .replaceFirst("\\d+级$", "")
                .replace("图纸", "")
                .replace("残页", "");
    }

    /**
     * Only these three base names map to a display name; any other string, including null, gives
     * "".
     */
    public static String getWeaponName(final String weaponBaseName) {
        if ("ShenQiXingBaoDao".equals(weaponBaseName)) {
            return "神七星宝刀";
        }
        if ("ShenQingLongYanYueDao".equals(weaponBaseName)) {
            return "神青龙偃月刀";
        }
        if ("ShenHuTouZanJinQiang".equals(weaponBaseName)) {
            return "神虎头鏨金枪";
        }
        return "";
    }

    /**
     * The same three base names map to a hero; any other input gives null.
     */
    public static HeroType getWeaponHero(final String weaponBaseName) {
        if ("ShenQiXingBaoDao".equals(weaponBaseName)) {
            return HeroType.DongZhuo;
        }
        if ("ShenQingLongYanYueDao".equals(weaponBaseName)) {
            return HeroType.GuanYu;
        }
        if ("ShenHuTouZanJinQiang".equals(weaponBaseName)) {
            return HeroType.SiMaYi;
        }
        return null;
    }

    public static int getDivineWeaponPrice(final int currentLevel) {
        // The config value is clamped so that a price at or above the int limit becomes
        // Integer.MAX_VALUE.
        final long price = DivineWeaponConfig.getComposeTongqianByLevel(currentLevel);
        if (price >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) price;
    }

    public static int getDivineWeaponBudget() {
        return (int) Math.min(Integer.MAX_VALUE, DivineWeaponConfig.getFragmentComposeTongqian());
    }

    public static int getDivineWeaponCount() {
        return DivineWeaponConfig.getFragmentComposeCount();
    }

    public static int getDivineWeaponLimit() {
        return DivineWeaponConfig.getUpgradeSourceCount();
    }

    public static int getDefaultPrice() {
        return 50;
    }

    /**
     * 激活或重置公会副本章节所需的公会活跃值, 每章 1000
     */
    public static int getGuildChapterCost(final int chapter) {
        // Chapters below 1 are charged as chapter 1; chapter 3 costs 3000.
        return Math.max(chapter, 1) * 1000;
    }

    /**
     * valueOf throws IllegalArgumentException for unknown names; returning null lets callers test
     * instead of catching.
     */
    private static ThingType parseThingType(final String name) {
        try {
            return ThingType.valueOf(name);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * Returns "" rather than the original value when the suffix is absent, so non-matching names
     * yield no base name.
     */
    private static String stripSuffix(final String value, final String suffix) {
        if (value == null || suffix == null || !value.endsWith(suffix)) {
            return "";
        }
        return value.substring(0, value.length() - suffix.length());
    }

    /*
    商店物品价格
     */
    public static int getShopPrice(final int rechargeLevel, final ShopType shopType) {
        // Guild and guild-war shops cost 100. The normal shop, a null type or any unlisted type
        // falls back to the default of 50.
        if (ShopType.NormalShop.equals(shopType)) {
            return getDefaultPrice();
        } else if (ShopType.GuildShop.equals(shopType)) {
            return 100;
        } else if (ShopType.GuildWarShop.equals(shopType)) {
            return 100;
        } else if (ShopType.BlackShop.equals(shopType)) {
            return getBlackShopPrice(rechargeLevel);
        } else {
            return getDefaultPrice();
        }
    }

    private static int getBlackShopPrice(final int level) {
        // The table has 19 entries and everything past it is 100 as well, so only levels 0 to 2
        // differ from 100.
        final int[] numArr = {0, 50, 50, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100
                , 100, 100, 100, 100,100};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return 100;
        }
    }

    public static int getEquipPrice(final int level) {
        // Levels 0 through 6 cost nothing; the table has 16 entries and any higher level costs
        // 70000.
        final int[] numArr = {0, 0, 0, 0, 0, 0, 0, 40000, 40000, 50000, 50000, 60000, 60000, 60000, 70000, 70000};
        if (level < numArr.length) {
            return numArr[level];
        } else {
            return 70000;
        }
    }
}
