/*
 * Wraps an item type and a count as a displayable stack, with extra name, type and level fields
 * for a finished divine weapon. The title, content, avatar and gadget getters build the text and
 * icon path from the type, and displayMode chooses which status text content and gadget produce.
 * Several getters look up the player's holdings of the same type, or of its piece type, in
 * App.resourceManager and compare them with PriceTable fuse counts. Fields and getters marked
 * serialize = false stay out of JSON. When canSynthesize is set, it overrides the computed
 * isAssemble answer.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;
import java.text.MessageFormat;

import lombok.Data;

@Data
public class Things implements IDisplayItem, Serializable {
    /**
     * Values for displayMode. The default of 0 matches none of them, so getContent returns null
     * and getGadget shows the count.
     */
    public static final int DM_DAY_SIGN = 1;
    public static final int DM_DAY_ASSEMBLE = 2;
    public static final int DM_DAY_AWAKE = 3;
    public static final int DM_DAY_FUSE = 4;
    private ThingType type;
    private long count;
    private String divineWeaponType;
    private int divineWeaponLevel;
    private String divineWeaponName;
    /**
     * Boxed so that null can mean "not set", which makes canSynthesizeNow fall back to isAssemble.
     */
    private Boolean canSynthesize;
    @JSONField(serialize = false)
    private int selectedCount;
    @JSONField(serialize = false)
    private int displayMode = 0;
    @JSONField(serialize = false)
    private boolean complex;
    @JSONField(serialize = false)
    private ThingProperty property;

    public Things() {
    }

    public Things(ThingType type, long count) {
        this.type = type;
        this.count = count;
    }

    /**
     * The count defaults to 1.
     */
    public Things(ThingType type) {
        this(type, 1);
    }

    @Override
    @JSONField(serialize = false)
    public String getTitle() {
        // TeamExperience gets a fixed label, a finished divine weapon gets its composed name with
        // level, and every other type uses its describe title.
        if (getType()==ThingType.TeamExperience) {
            return "自动选择";
        } else if (getType() == ThingType.DivineWeaponFinished) {
            return getDivineWeaponDisplayName();
        } else {
            return type.getTitleWithDescribe();
        }
    }

    /**
     * param = 1 => 已满足
     * param = 0 => 未满足
     * param = 2 => 可合成
     */
    @JSONField(serialize = false)
    public int getAssembleStatus() {
        // Only the presence of a held stack of the same type is checked, so any held count gives
        // 1. Otherwise the result is 2 when the type allows assembly from pieces, else 0, whatever
        // pieces are held.
        Things things = App.resourceManager.findThing(getType());
        if (things != null) {
            return 1;
        } else {
            if (getType().isAllowAssembleFromPiece()) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    @Override
    @JSONField(serialize = false)
    public String getContent() {
        switch (displayMode) {
            case DM_DAY_SIGN:
                return null;
            case DM_DAY_ASSEMBLE:
                // Declared here and reused in the DM_DAY_AWAKE branch, since all switch cases
                // share one scope.
                int suipianLimit;
                int assembleStatus = getAssembleStatus();
                // Every inner branch returns, so this mode never falls through into DM_DAY_AWAKE.
                switch (assembleStatus) {
                    case 1:
                        return "已满足";
                    case 2:
                        return "可合成";
                    default:
                        // With no piece type there is no count to show. Otherwise held pieces are
                        // listed against the fuse count of the piece category, e.g. 3 held with a
                        // fuse count of 10 gives "碎片不足，已有3，需要10".
                        if (getType().getPieceType() == null) {
                            return "未满足";
                        }
                        suipianLimit = PriceTable.getFuseCount(getType().getPieceType().getCategory());
                        Things findSuipian = App.resourceManager.findThing(getType().getPieceType());
                        long sureHaveSuipianNum = 0;
                        if (findSuipian != null) {
                            sureHaveSuipianNum = findSuipian.getCount();
                        }
                        return "碎片不足，已有"+sureHaveSuipianNum+"，需要"+suipianLimit;
                }
            case DM_DAY_AWAKE:
                long mySelfCount = 0;
                Things maxThings = App.resourceManager.findThing(getType());
                if (maxThings != null) {
                    mySelfCount = maxThings.getCount();
                }
                // When more are needed than held and a piece type exists, only pieces decide the
                // result. For example, needing 2 while holding 1, with 12 pieces and a fuse count
                // of 10, gives "已满足".
                if (getCount()>mySelfCount){
                    if (getType().getPieceType()!=null){
                        suipianLimit = 0;
                        Things findSuipian = App.resourceManager.findThing(getType().getPieceType());
                        if (findSuipian!=null) {
                            // The cast keeps only the low 32 bits of counts beyond the int range.
                            suipianLimit = (int)findSuipian.getCount();
                        }
                        int tempNeed = PriceTable.getFuseCount(getType().getPieceType().getCategory());
                        if(suipianLimit < tempNeed){//没有碎片用来觉醒
                            return MessageFormat.format("碎片不足，已有{0}，需要{1}", suipianLimit, tempNeed);
                        }else{//已满足
                            return "已满足";
                        }
                    }else{
                        // With no piece type, the held count is shown against the required count.
                        return MessageFormat.format("不足，已有{0}，需要{1}", mySelfCount, getCount());
                    }
                }else{//已满足
                    return "已满足";
                }
            case DM_DAY_FUSE:
                long needCount = 0;
                long sureHaveCount = 0;
                Things maxThing = App.resourceManager.findThing(getType());
                if (maxThing != null) {
                    sureHaveCount = maxThing.getCount();
                }
                String string = "未满足";
                needCount = getCount();
                // Satisfied when the required count is at most the held count, e.g. need 5 and
                // hold 5. The message lists both numbers either way.
                if (needCount<=sureHaveCount) {
                    string = "已满足";
                }
                return MessageFormat.format("{0}，需要{1}件，已有{2}件。", string, needCount, sureHaveCount);
            // Unmatched modes, including 0, reach the null return below.
            default:
        }
        return null;
    }

    @Override
    @JSONField(serialize = false)
    public String getAvatar() {
        // Order matters: TeamExperience and gifts are checked first, and DivineWeaponFinished
        // comes before the category tests. Hero cards, heroes and pet eggs use the FACE folder;
        // everything else uses EQUIP.
        if (getType()==ThingType.TeamExperience){
            return "EQUIP/自动选择.png";
        }
        if (ThingCategory.Gift.equals(getType().getCategory())) {
            return "EQUIP/礼盒.png";
        } else if (getType().getCategory() == ThingCategory.HeroCard || getType().getCategory() == ThingCategory.Hero) {
            return "FACE/" + type.getTitleWithoutSuffix() + ".png";
        } else if (getType().getCategory() == ThingCategory.PetEgg) {
            return "FACE/" + type.getTitleWithoutSuffix() + ".png";
        } else if (ThingType.ZongZi.equals(getType())) {
            return "EQUIP/活动货币.png";
        } else if (getType() == ThingType.DivineWeaponFinished) {
            return "EQUIP/" + getDivineWeaponIconAssetName() + ".png";
        } else if (getType().getCategory() == ThingCategory.DivineWeaponBlueprint) {
            return "EQUIP/神兵图纸.png";
        } else if (getType().getCategory() == ThingCategory.DivineWeaponBlueprintFragment) {
            return "EQUIP/神兵图纸残页.png";
        } else if (getType().getCategory() == ThingCategory.DivineWeapon) {
            return "EQUIP/" + getDivineWeaponIconName(type.getName()) + ".png";
        } else {
            return "EQUIP/" + type.getTitleWithoutSuffix() + ".png";
        }
    }

    /**
     * Removes level markers, one leading "神", and every "图纸" and "残页", so "3级神X图纸" becomes "X".
     * Null gives an empty string.
     */
    private static String getDivineWeaponIconName(String divineWeaponName) {
        if (divineWeaponName == null) {
            return "";
        }
        return stripDivineWeaponLevelMarker(divineWeaponName)
                .replaceFirst("^神", "")
                .replace("图纸", "")
                .replace("残页", "");
    }

    @JSONField(serialize = false)
    private String getDivineWeaponDisplayName() {
        // An explicit name wins; otherwise the name comes from a lookup by divineWeaponType.
        String weaponName = divineWeaponName;
        if (weaponName == null || weaponName.length() == 0) {
            weaponName = getDivineWeaponNameByType(divineWeaponType);
        }
        // The level is appended only when it is positive and the name is non-empty, e.g. "X5级" at
        // level 6 becomes "X6级". Otherwise the plain type name is used.
        if (divineWeaponLevel > 0 && weaponName != null && weaponName.length() > 0) {
            return stripDivineWeaponLevelMarker(weaponName) + divineWeaponLevel + "级";
        }
        return type.getName();
    }

    @JSONField(serialize = false)
    private String getDivineWeaponIconAssetName() {
        String weaponName = divineWeaponName;
        if (weaponName == null || weaponName.length() == 0) {
            weaponName = getDivineWeaponNameByType(divineWeaponType);
        }
        return getDivineWeaponIconName(weaponName);
    }

    private static String getDivineWeaponNameByType(String weaponType) {
        // An empty lookup result falls back to the raw weapon type string.
        String weaponName = PriceTable.getWeaponName(weaponType);
        return weaponName.length() > 0 ? weaponName : weaponType;
    }

    /**
     * Removes one leading and one trailing "digits级" marker, so "2级X3级" becomes "X". Markers in
     * the middle are kept.
     */
    private static String stripDivineWeaponLevelMarker(String weaponName) {
        if (weaponName == null) {
            return "";
        }
        return weaponName
                .replaceFirst("^\\d+级", "")
                .replaceFirst("\\d+级$", "");
    }

    @Override
    @JSONField(serialize = false)
    public String getGadget() {
        // Mode checks come before the TeamExperience check. Assemble mode gives null, sign mode
        // gives "已签", and awake and fuse modes give blank. Without a mode, the count is shown.
        if (displayMode == DM_DAY_ASSEMBLE) {
            return null;
        } else if (displayMode == DM_DAY_SIGN) {
            return "已签";
        } else if (displayMode == DM_DAY_AWAKE) {
            return "";
        } else if (displayMode == DM_DAY_FUSE) {
            return "";
        }
        if (getType()==ThingType.TeamExperience){
            return "";
        }
        return String.valueOf(getCount());
    }

    @JSONField(serialize = false)
    public String getCategoryName() {
        // A type with no category gets the "无分类" label.
        if (getType().getCategory() == null) {
            return "无分类";
        } else {
            return getType().getCategory().getName();
        }
    }

    @JSONField(serialize = false)
    public String getTitleWithCount(){
        // For ZongZi, the activity setting's thing name replaces the title. The count is formatted
        // by CurrencyUtil after "×".
        DragonActivitySetting dragonActivitySetting = App.resourceManager.getDragonActivity();
        StringBuilder builder = new StringBuilder();
        if (this.type.equals(ThingType.ZongZi)) {
            builder.append(dragonActivitySetting.getThingName());
        } else if (type == ThingType.DivineWeaponFinished) {
            builder.append(getDivineWeaponDisplayName());
        } else {
            builder.append(this.type.getTitleWithDescribe());
        }
        builder.append("×").append(CurrencyUtil.formatCurrency(this.count));
        return builder.toString();
    }

    @JSONField(serialize = false)
    public boolean isHeroToCard() {
        // True only for a hero card whose count is exactly 7, 18 or 30.
        return getType().isHeroCard() && (getCount() == 7L || getCount() == 18L || getCount() == 30L);
    }

    /**
     * 可合成或可觉醒
     */
    @JSONField(serialize = false)
    public boolean isAssemble(){
        ThingType thingType = getType();
        // A null type can never be assembled.
        if (thingType == null) {
            return false;
        }
        if (thingType.isPiece()) {//碎片
            ThingType complexedThingType = thingType.getComplexedThingType();
            // A blueprint fragment with no direct target falls back to the first blueprint. A
            // piece is ready once its count reaches the category fuse count, e.g. 10 held with a
            // fuse count of 10 is true.
            if (complexedThingType == null && thingType.getCategory() == ThingCategory.DivineWeaponBlueprintFragment) {
                complexedThingType = PriceTable.getFirstBlueprint(thingType);
            }
            if (complexedThingType != null) {
                return PriceTable.getFuseCount(thingType.getCategory()) <= getCount();
            }
        } else if (thingType.getCategory() == ThingCategory.DivineWeaponBlueprint) {//图纸觉醒
            // Awakening a blueprint needs a next blueprint to exist and a count of at least the
            // divine weapon limit.
            return PriceTable.getNextBlueprint(thingType) != null && getCount() >= PriceTable.getDivineWeaponLimit();
        } else if (thingType.isEquip()) {//装备合成
            // For equipment, only the type's flag decides; holdings are not checked.
            return thingType.isAllowAssembleFromPiece();
        } else if (thingType.isHeroCard()) {//将魂合成
            // Hero cards count only while the hero is not owned. An owned hero, or a non-piece
            // type that matches no branch, falls through to false.
            HeroType heroType = thingType.getHeroType();
            Hero hero = App.resourceManager.findHero(heroType);
            if (hero == null) {
                return PriceTable.getTotalCardsNeeded(heroType) <= getCount();
            }
        }
        return false;

    }

    @JSONField(serialize = false)
    public boolean canSynthesizeNow() {
        // An explicit flag wins even when it is false.
        if (canSynthesize != null) {
            return canSynthesize;
        }
        return isAssemble();
    }
}
