/*
 * Wraps one divine-weapon record, a loosely typed map, and derives from it the title, description,
 * icon path and action text that a list adapter shows. The getters read the map on demand through
 * the lenient toInt and toStr helpers, so absent or mistyped fields give 0 or an empty string. The
 * lists under "attributes" and "specialAttributes" feed the star level, the total value and the
 * two description texts. The static formatNameWithLevel, findWeaponTypeFor and formatAttribute
 * need no instance.
 */
package com.evlelix.sanguo.view.divineweapon;

import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IActionItem;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 神兵显示条目。
 */
public class DivineWeaponItem implements IActionItem, IDisplayItem {

    /**
     * Held by reference and read on every call, so later changes to the map show up in the next
     * title or description.
     */
    private final Map<String, Object> data;
    private final String action;
    /**
     * When true, getTitle adds the equipped marker for a weapon that any hero has equipped.
     */
    private final boolean markEquipped;

    public DivineWeaponItem(Map<String, Object> data, String action) {
        this(data, action, false);
    }

    public DivineWeaponItem(Map<String, Object> data, String action, boolean markEquipped) {
        this.data = data;
        this.action = action;
        this.markEquipped = markEquipped;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public int getId() {
        return toInt(data.get("id"));
    }

    public String getType() {
        return toStr(data.get("type"));
    }

    public int getLevel() {
        return toInt(data.get("level"));
    }

    public String getExclusiveHeroTypeName() {
        return getHeroTypeDisplayName(toStr(data.get("exclusiveHeroType")));
    }

    /**
     * The name falls back in order: the record's own name, then the PriceTable name for the type,
     * then the raw type string.
     */
    public String getName() {
        String name = toStr(data.get("name"));
        if (!Fusion.isEmpty(name)) {
            return name;
        }
        String weaponName = PriceTable.getWeaponName(getType());
        if (!Fusion.isEmpty(weaponName)) {
            return weaponName;
        }
        return getType();
    }

    public boolean isExclusiveTo(HeroType heroType) {
        // Matches against the enum constant name, so a record holding the display name instead of
        // the constant name is not treated as exclusive.
        return heroType != null && heroType.name().equals(toStr(data.get("exclusiveHeroType")));
    }

    public boolean isEquippedBy(HeroType heroType) {
        return heroType != null && heroType.name().equals(toStr(data.get("equippedHeroType")));
    }

    public boolean isEquipped() {
        return !Fusion.isEmpty(toStr(data.get("equippedHeroType")));
    }

    public int getStarLevel() {
        int result = 0;
        List<Map<?, ?>> attrs = getAttributeList("attributes");
        for (Map<?, ?> attr : attrs) {
            result = Math.max(result, toInt(attr.get("starLevel")));
            result = Math.max(result, toInt(attr.get("star")));
            result = Math.max(result, toInt(attr.get("level")));
        }
        // Takes the largest of starLevel, star and level across all base attributes. If none is
        // positive but attributes exist, it falls back to the attribute count, so three attributes
        // with no star keys give 3.
        return result > 0 || attrs.isEmpty() ? result : attrs.size();
    }

    /**
     * Sums value from the base attributes plus value and secondValue from the special attributes.
     * Non-numeric entries count as 0. This total is used as a sort key.
     */
    public int getTotalValue() {
        int result = 0;
        for (Map<?, ?> attr : getAttributeList("attributes")) {
            result += toInt(attr.get("value"));
        }
        for (Map<?, ?> attr : getAttributeList("specialAttributes")) {
            result += toInt(attr.get("value"));
            result += toInt(attr.get("secondValue"));
        }
        return result;
    }

    @Override
    public String getTitle() {
        String title = formatNameWithLevel(getName(), getLevel());
        // The suffix is added only when the item was built with markEquipped and equippedHeroType
        // is non-empty.
        return markEquipped && isEquipped() ? title + "（已装备）" : title;
    }

    public static String formatNameWithLevel(String name, int level) {
        String weaponName = DivineWeaponHelper.cleanWeaponName(name);
        if (Fusion.isEmpty(weaponName)) {
            // Example: a cleaned name of "青龙" with level 3 gives "青龙3级". An empty name with level
            // 0 gives "".
            return level > 0 ? level + "级" : "";
        }
        return level > 0 ? weaponName + level + "级" : weaponName;
    }

    @Override
    public String getContent() {
        return getBaseDescription();
    }

    public String getTypeLabel() {
        String heroTypeName = getExclusiveHeroTypeName();
        return (Fusion.isEmpty(heroTypeName) ? "" : heroTypeName + " ") + "神兵";
    }

    public String getBaseDescription() {
        return buildAttributeText(false);
    }

    public String getFullDescription() {
        return buildAttributeText(true);
    }

    private String buildAttributeText(boolean detailedMode) {
        List<Map<?, ?>> attrs = getAttributeList("attributes");
        List<Map<?, ?>> specialAttrs = getAttributeList("specialAttributes");
        if (attrs.isEmpty() && specialAttrs.isEmpty()) {
            return "暂无属性";
        }

        // Base mode puts all entries on one line per section. Detailed mode puts each entry on its
        // own line.
        String separator = detailedMode ? ";\n" : ";";
        StringBuilder builder = new StringBuilder();
        if (!attrs.isEmpty()) {
            builder.append("基础属性:").append("\n");
            for (int i = 0; i < attrs.size(); i++) {
                // The item's own level is passed so that an attribute with no star value shows the
                // weapon level as its star count.
                builder.append(formatAttribute(attrs.get(i), getLevel()));
                builder.append(separator);
            }
        }

        if (!specialAttrs.isEmpty()) {
            // In base mode, a newline separates the base section from the special section. In
            // detailed mode, the last separator already ends with a newline.
            if (builder.length() > 0 && !detailedMode) {
                builder.append("\n");
            }
            builder.append("特殊属性:").append("\n");
            for (Map<?, ?> attr : specialAttrs) {
                builder.append(getAttributeDisplay(attr));
                builder.append(separator);
            }
        }

        // trim removes only the trailing newline in detailed mode. In base mode the final ";"
        // remains, as in "基础属性:\n攻击+10(3星);".
        return builder.length() == 0 ? "暂无属性" : builder.toString().trim();
    }

    @Override
    public String getAvatar() {
        String weaponName = PriceTable.getWeaponName(getType());
        // The icon path prefers the PriceTable name for the type over the display name, then
        // shortens it to a file name under EQUIP/.
        return "EQUIP/" + DivineWeaponHelper.shortWeaponName(Fusion.isEmpty(weaponName) ? getName() : weaponName)
                + ".png";
    }

    @Override
    public String getGadget() {
        return "";
    }

    @Override
    public String getAction() {
        return action;
    }

    /**
     * Returns the type of the first option whose exclusiveHeroType equals the hero's constant
     * name. It returns "" when nothing matches or either argument is null.
     */
    public static String findWeaponTypeFor(List<Map<String, Object>> availableWeaponTypes, HeroType heroType) {
        if (availableWeaponTypes == null || heroType == null) {
            return "";
        }
        for (Map<String, Object> option : availableWeaponTypes) {
            if (heroType.name().equals(toStr(option.get("exclusiveHeroType")))) {
                return toStr(option.get("type"));
            }
        }
        return "";
    }

    public static String formatAttribute(Map<?, ?> attr, int level) {
        if (attr == null) {
            return "无";
        }
        String displayText = toStr(attr.get("displayText"));
        if (!Fusion.isEmpty(displayText)) {
            return displayText;
        }
        // A star value from any of the three keys wins over the level argument. Level is used only
        // when all three keys are missing or not positive.
        int starLevel = Math.max(toInt(attr.get("starLevel")), toInt(attr.get("star")));
        starLevel = Math.max(starLevel, toInt(attr.get("level")));
        if (starLevel <= 0) {
            starLevel = level;
        }
        String starText = starLevel > 0 ? "(" + starLevel + "星)" : "";
        return getAttributeName(attr) + "+" + formatAttributeValue(attr) + starText;
    }

    private static String getAttributeName(Map<?, ?> attr) {
        String name = toStr(attr.get("name"));
        return Fusion.isEmpty(name) ? toStr(attr.get("type")) : name;
    }

    private static String formatAttributeValue(Map<?, ?> attr) {
        // Types ending in "Percent" show one decimal, so 12.5 gives "12.5%". Locale.CHINA fixes
        // "." as the decimal point. All other types are cut to an int.
        if (toStr(attr.get("type")).endsWith("Percent") && attr.get("value") instanceof Number) {
            return String.format(Locale.CHINA, "%.1f%%", ((Number) attr.get("value")).doubleValue());
        }
        return String.valueOf(toInt(attr.get("value")));
    }

    private static String getAttributeDisplay(Map<?, ?> attr) {
        if (attr == null) {
            return "";
        }
        String displayText = toStr(attr.get("displayText"));
        if (!Fusion.isEmpty(displayText)) {
            return displayText;
        }
        return toStr(attr.get("name"));
    }

    /**
     * Skips non-Map entries, and returns a fresh empty list when the key is absent or not a List,
     * so callers can loop without null checks.
     */
    private List<Map<?, ?>> getAttributeList(String key) {
        List<Map<?, ?>> result = new ArrayList<>();
        Object value = data.get(key);
        if (!(value instanceof List)) {
            return result;
        }
        for (Object item : (List<?>) value) {
            if (item instanceof Map) {
                result.add((Map<?, ?>) item);
            }
        }
        return result;
    }

    private static String getHeroTypeDisplayName(String heroTypeName) {
        if (Fusion.isEmpty(heroTypeName)) {
            return "";
        }
        // Accepts either the enum constant name or its display name and returns the display name.
        // An unknown string is returned unchanged.
        for (HeroType heroType : HeroType.values()) {
            if (heroType.name().equals(heroTypeName) || heroType.getName().equals(heroTypeName)) {
                return heroType.getName();
            }
        }
        return heroTypeName;
    }

    private static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static String toStr(Object value) {
        // Null gives "", and any other object gives its String.valueOf form, so the number 5 gives
        // "5".
        return value == null ? "" : String.valueOf(value);
    }
}
