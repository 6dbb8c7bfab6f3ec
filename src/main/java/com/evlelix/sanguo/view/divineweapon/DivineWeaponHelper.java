/*
 * Static helpers for the divine weapon screens turn loosely typed server values (plain Objects
 * taken from maps) into Map, int, long, String or ThingType, each with a fallback instead of an
 * exception. Other helpers sort thing types into blueprint or fragment, read an "N级" level number
 * from a name, and strip brackets, level prefixes and suffix words from names to build EQUIP icon
 * file names. Level-based amounts are looked up in DivineWeaponConfig, and hero names come from
 * ThingType or PriceTable. None of the helpers keep state.
 */
package com.evlelix.sanguo.view.divineweapon;

import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.Fusion;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 神兵界面共用的展示辅助方法。
 */
final class DivineWeaponHelper {

    /**
     * The cast is unchecked, and anything that is not a Map, null included, gives null.
     */
    static Map<String, Object> asMap(Object obj) {
        return obj instanceof Map ? (Map<String, Object>) obj : null;
    }

    /**
     * Only Number instances convert, so a numeric String gives 0, and intValue truncates, so 2.9
     * becomes 2.
     */
    static int asInt(Object obj) {
        return obj instanceof Number ? ((Number) obj).intValue() : 0;
    }

    static long asLong(Object obj) {
        return obj instanceof Number ? ((Number) obj).longValue() : 0L;
    }

    /**
     * Null becomes the empty string and every other value goes through String.valueOf.
     */
    static String asString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * Takes either an enum instance or its constant name, and an unknown name gives null instead
     * of throwing.
     */
    static ThingType toThingType(Object obj) {
        if (obj instanceof ThingType)
            return (ThingType) obj;
        if (obj == null)
            return null;
        try {
            return ThingType.valueOf(String.valueOf(obj));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static boolean isBlueprintType(ThingType type) {
        return type != null && (type.getCategory() == ThingCategory.DivineWeaponBlueprint
                || type.getCategory() == ThingCategory.DivineWeaponBlueprintFragment);
    }

    /**
     * The labels returned here are the same sourceType strings that iconPath checks for.
     */
    static String blueprintLabel(ThingType type) {
        if (type == null)
            return "";
        if (type.getCategory() == ThingCategory.DivineWeaponBlueprintFragment)
            return "BlueprintFragment";
        if (type.getCategory() == ThingCategory.DivineWeaponBlueprint)
            return "Blueprint";
        return "";
    }

    /**
     * A fragment uses one fixed config value, while a blueprint uses the per-level value with the
     * level read from its name, so a name without "N级" looks up level 0.
     */
    static int blueprintPieceCount(ThingType type) {
        if (type == null)
            return 0;
        return type.getCategory() == ThingCategory.DivineWeaponBlueprintFragment
                ? DivineWeaponConfig.getFragmentTradeBaseYuanbao()
                : DivineWeaponConfig.getTradeBaseYuanbaoByLevel(parseLevel(type.getName()));
    }

    static int levelPieceCount(int level) {
        return DivineWeaponConfig.getFinishedWeaponTradeBaseYuanbaoByLevel(level);
    }

    /**
     * 取文本中最后一个“N级”的等级数字，没有则为 0。
     */
    static int parseLevel(String text) {
        if (Fusion.isEmpty(text))
            return 0;
        // Every match overwrites level, so the last one wins: "3级图纸5级" gives 5. A digit run too
        // long for int is ignored and keeps the previous value.
        Matcher matcher = Pattern.compile("(\\d+)级").matcher(text);
        int level = 0;
        while (matcher.find()) {
            try {
                level = Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException ignored) {
            }
        }
        return level;
    }

    static String cleanWeaponName(String name) {
        if (name == null)
            return "";
        // Bracket groups are removed and the result trimmed before the anchored patterns run, so a
        // trailing level can match the end. For example, "5级神兵青龙偃月刀（关羽）" becomes "5级神兵青龙偃月刀" and
        // then "青龙偃月刀".
        return name.replaceAll("（[^）]*）", "")
                .replaceAll("\\([^)]*\\)", "")
                .trim()
                .replaceFirst("^\\d+级神兵", "")
                .replaceFirst("^\\d+级", "")
                .replaceFirst("\\d+级$", "")
                .trim();
    }

    static int levelCost(int level) {
        return DivineWeaponConfig.getListingFeeYuanbao(level);
    }

    static long levelLongCost(int level) {
        return DivineWeaponConfig.getListingFeeTongqian(level);
    }

    static String formatDuration(long totalSeconds) {
        // Negative input is clamped to zero, and 3725 seconds gives 1小时2分5秒.
        long seconds = Math.max(0L, totalSeconds);
        long hours = seconds / 3600L;
        long minutes = seconds % 3600L / 60L;
        long restSeconds = seconds % 60L;
        return hours + "小时" + minutes + "分" + restSeconds + "秒";
    }

    static String iconPath(String sourceType, String thingType, String weaponName, String weaponType) {
        // The category of thingType takes priority over sourceType. For DivineWeapon, the
        // PriceTable name for weaponType is tried first, then weaponName, and weaponType only when
        // weaponName is empty.
        ThingType type = toThingType(thingType);
        if (type != null && type.getCategory() == ThingCategory.DivineWeaponBlueprintFragment) {
            return "EQUIP/神兵图纸残页.png";
        }
        if (type != null && type.getCategory() == ThingCategory.DivineWeaponBlueprint) {
            return "EQUIP/神兵图纸.png";
        }
        if ("BlueprintFragment".equals(sourceType)) {
            return "EQUIP/神兵图纸残页.png";
        }
        if ("Blueprint".equals(sourceType)) {
            return "EQUIP/神兵图纸.png";
        }
        if ("DivineWeapon".equals(sourceType)) {
            String resolved = PriceTable.getWeaponName(weaponType);
            if (!Fusion.isEmpty(resolved))
                return "EQUIP/" + shortWeaponName(resolved) + ".png";
            return "EQUIP/" + shortWeaponName(weaponName.length() > 0 ? weaponName : weaponType) + ".png";
        }
        return "EQUIP/" + shortWeaponName(weaponName) + ".png";
    }

    /**
     * Returns title unchanged when it or the hero is empty, or when the hero already appears in
     * full-width or ASCII parentheses. Otherwise the hero is appended in full-width parentheses.
     */
    static String appendHeroName(String title, String weaponType, String thingType) {
        String hero = heroNameFor(weaponType, thingType);
        if (Fusion.isEmpty(title) || Fusion.isEmpty(hero))
            return title;
        if (title.contains("（" + hero + "）") || title.contains("(" + hero + ")"))
            return title;
        return title + "（" + hero + "）";
    }

    /**
     * Looks for the hero in this order: the ThingType's own hero, then PriceTable's hero for the
     * blueprint base name, then PriceTable's hero for weaponType.
     */
    private static String heroNameFor(String weaponType, String thingType) {
        ThingType type = toThingType(thingType);
        HeroType hero = type == null ? null : type.getHeroType();
        if (type != null && hero == null) {
            hero = PriceTable.getWeaponHero(PriceTable.getBlueprintBaseName(type));
        }
        if (hero == null) {
            hero = PriceTable.getWeaponHero(weaponType);
        }
        return hero == null ? "" : hero.getName();
    }

    static String shortWeaponName(String name) {
        if (name == null)
            return "";
        String plain = cleanWeaponName(name);
        // After cleaning, drops one leading "神" and every "图纸" and "残页", so "青龙偃月刀图纸" gives
        // "青龙偃月刀".
        return plain.replaceFirst("^神", "").replace("图纸", "").replace("残页", "");
    }
}
