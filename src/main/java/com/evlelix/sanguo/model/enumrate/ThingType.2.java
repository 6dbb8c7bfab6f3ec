package com.evlelix.sanguo.model.enumrate;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.model.entity.ThingFuseOption1;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.support.Fusion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 道具类型
 */
public enum ThingType {
    ;

    /**
     * Categories in this set count as pieces in isPiece even when their category code is not 3.
     */
    public static Set<ThingCategory> wuXingPropPieceSet = new HashSet<>();

    static {
        //five piece
        wuXingPropPieceSet.add(ThingCategory.GJLZPiece);
        wuXingPropPieceSet.add(ThingCategory.QMLZPiece);
        wuXingPropPieceSet.add(ThingCategory.XSYSPiece);
        wuXingPropPieceSet.add(ThingCategory.LHJPPiece);
        wuXingPropPieceSet.add(ThingCategory.HTJJPiece);
        wuXingPropPieceSet.add(ThingCategory.HDWXZPiece);
        wuXingPropPieceSet.add(ThingCategory.WXLPPiece);
    }


    /**
     * Key is the category name followed by the level digit, e.g. "BenLei" + "3" maps to 160. Gold
     * and XyWeapon only have level 1, and BaiLong and WmWeapon only levels 1 to 3, so higher
     * levels for them give null from get.
     */
    public static HashMap<String, Integer> enchantPointMap = new HashMap<String, Integer>() {
        {
            put(ThingCategory.Gold.name() + "1", 20);
            put(ThingCategory.BaiLong.name() + "1", 30);
            put(ThingCategory.BaiLong.name() + "2", 50);
            put(ThingCategory.BaiLong.name() + "3", 80);
            put(ThingCategory.BenLei.name() + "1", 60);
            put(ThingCategory.BenLei.name() + "2", 100);
            put(ThingCategory.BenLei.name() + "3", 160);
            put(ThingCategory.BenLei.name() + "4", 300);
            put(ThingCategory.BenLei.name() + "5", 500);
            put(ThingCategory.PoJun.name() + "1", 100);
            put(ThingCategory.PoJun.name() + "2", 200);
            put(ThingCategory.PoJun.name() + "3", 300);
            put(ThingCategory.PoJun.name() + "4", 500);
            put(ThingCategory.PoJun.name() + "5", 1000);
            put(ThingCategory.HuiHuang.name() + "1", 160);
            put(ThingCategory.HuiHuang.name() + "2", 300);
            put(ThingCategory.HuiHuang.name() + "3", 450);
            put(ThingCategory.HuiHuang.name() + "4", 800);
            put(ThingCategory.HuiHuang.name() + "5", 1500);

            put(ThingCategory.XyWeapon.name() + "1", 20);
            put(ThingCategory.WmWeapon.name() + "1", 30);
            put(ThingCategory.WmWeapon.name() + "2", 50);
            put(ThingCategory.WmWeapon.name() + "3", 80);
            put(ThingCategory.WxWeapon.name() + "1", 60);
            put(ThingCategory.WxWeapon.name() + "2", 100);
            put(ThingCategory.WxWeapon.name() + "3", 160);
            put(ThingCategory.WxWeapon.name() + "4", 300);
            put(ThingCategory.WxWeapon.name() + "5", 500);
            put(ThingCategory.JpWeapon.name() + "1", 100);
            put(ThingCategory.JpWeapon.name() + "2", 200);
            put(ThingCategory.JpWeapon.name() + "3", 300);
            put(ThingCategory.JpWeapon.name() + "4", 500);
            put(ThingCategory.JpWeapon.name() + "5", 1000);
            put(ThingCategory.ShWeapon.name() + "1", 160);
            put(ThingCategory.ShWeapon.name() + "2", 300);
            put(ThingCategory.ShWeapon.name() + "3", 450);
            put(ThingCategory.ShWeapon.name() + "4", 800);
            put(ThingCategory.ShWeapon.name() + "5", 1500);

            put(ThingCategory.LongJi.name() + "1", 140);
            put(ThingCategory.LongJi.name() + "2", 280);
            put(ThingCategory.LongJi.name() + "3", 420);
            put(ThingCategory.LongJi.name() + "4", 700);
            put(ThingCategory.LongJi.name() + "5", 1400);
            put(ThingCategory.YingLing.name() + "1", 140);
            put(ThingCategory.YingLing.name() + "2", 280);
            put(ThingCategory.YingLing.name() + "3", 420);
            put(ThingCategory.YingLing.name() + "4", 700);
            put(ThingCategory.YingLing.name() + "5", 1400);
            put(ThingCategory.DiLing.name() + "1", 140);
            put(ThingCategory.DiLing.name() + "2", 280);
            put(ThingCategory.DiLing.name() + "3", 420);
            put(ThingCategory.DiLing.name() + "4", 700);
            put(ThingCategory.DiLing.name() + "5", 1400);
            put(ThingCategory.ZhengFu.name() + "1", 200);
            put(ThingCategory.ZhengFu.name() + "2", 400);
            put(ThingCategory.ZhengFu.name() + "3", 600);
            put(ThingCategory.ZhengFu.name() + "4", 1000);
            put(ThingCategory.ZhengFu.name() + "5", 2000);
            put(ThingCategory.WangZhe.name() + "1", 200);
            put(ThingCategory.WangZhe.name() + "2", 400);
            put(ThingCategory.WangZhe.name() + "3", 600);
            put(ThingCategory.WangZhe.name() + "4", 1000);
            put(ThingCategory.WangZhe.name() + "5", 2000);
            put(ThingCategory.TianShi.name() + "1", 200);
            put(ThingCategory.TianShi.name() + "2", 400);
            put(ThingCategory.TianShi.name() + "3", 600);
            put(ThingCategory.TianShi.name() + "4", 1000);
            put(ThingCategory.TianShi.name() + "5", 2000);
            put(ThingCategory.LongHun.name() + "1", 500);
            put(ThingCategory.LongHun.name() + "2", 1000);
            put(ThingCategory.LongHun.name() + "3", 1500);
            put(ThingCategory.LongHun.name() + "4", 3000);
            put(ThingCategory.LongHun.name() + "5", 6000);
            put(ThingCategory.BingPo.name() + "1", 500);
            put(ThingCategory.BingPo.name() + "2", 1000);
            put(ThingCategory.BingPo.name() + "3", 1500);
            put(ThingCategory.BingPo.name() + "4", 3000);
            put(ThingCategory.BingPo.name() + "5", 6000);
            put(ThingCategory.ShenSheng.name() + "1", 500);
            put(ThingCategory.ShenSheng.name() + "2", 1000);
            put(ThingCategory.ShenSheng.name() + "3", 1500);
            put(ThingCategory.ShenSheng.name() + "4", 3000);
            put(ThingCategory.ShenSheng.name() + "5", 6000);
        }
    };

    /**
     * Types listed here make isEnhanceOnly return true. This block can name the constants because
     * enum constants are created before static initializers run.
     */
    public static Set<ThingType> enchantSet = new HashSet<>();

    static {
        enchantSet.add(ThingType.WuXingLuoPan);
        enchantSet.add(ThingType.WXLPPiece);
        enchantSet.add(ThingType.HunDunWuXingZhu);
        enchantSet.add(ThingType.HDWXZPiece);

        enchantSet.add(ThingType.HouTuJieJing);
        enchantSet.add(ThingType.HTJJPiece);
        enchantSet.add(ThingType.LiHuoJingPo);
        enchantSet.add(ThingType.LHJPPiece);
        enchantSet.add(ThingType.XuanShuiYUSUi);
        enchantSet.add(ThingType.XSYSPiece);
        enchantSet.add(ThingType.QingMuLingZhong);
        enchantSet.add(ThingType.QMLZPiece);
        enchantSet.add(ThingType.GengJinLingZhu);
        enchantSet.add(ThingType.GJLZPiece);

        enchantSet.add(ThingType.WanMeiZhiShi);
        enchantSet.add(ThingType.MoFaZhiYao);

        enchantSet.add(ThingType.XukongChenAi);
        enchantSet.add(ThingType.WeiGuangFenChen);
        enchantSet.add(ThingType.YuanLiJueXing);
        enchantSet.add(ThingType.MiNengJingSui);
    }

    public String getName() {
        return name;
    }

    public ThingCategory getCategory() {
        return category;
    }

    public ThingCategory getGuardPosition() {
        return guardPosition;
    }

    public HeroType getHeroType() {
        return heroType;
    }

    public ThingType getSingleThingType() {
        return singleThingType;
    }

    public boolean isGift() {
        return gift;
    }

    private String name;
    private ThingCategory category;
    private ThingCategory guardPosition;
    private HeroType heroType;
    /**
     * Set only on piece types; it is the whole item the piece assembles into, returned by
     * getComplexedThingType.
     */
    private ThingType singleThingType; //针对碎片

    private boolean gift;

    ThingType(String name, ThingCategory category) {
        this.name = name;
        this.category = category;
    }

    /**
     * A constructor taking only a name always makes a gift, with category Gift.
     */
    ThingType(String name) {
        this.name = name;
        this.category = ThingCategory.Gift;
        this.gift = true;
    }

    ThingType(String name, ThingCategory category, HeroType heroType) {
        this.name = name;
        this.category = category;
        this.heroType = heroType;
    }

    ThingType(String name, ThingCategory category, ThingCategory guardPosition) {
        this.name = name;
        this.category = category;
        this.guardPosition = guardPosition;
    }

    ThingType(String name, ThingCategory category, ThingType singleThingType) {
        this.name = name;
        this.category = category;
        this.singleThingType = singleThingType;
    }

    ThingType(String name, ThingCategory category, HeroType heroType, ThingCategory guardPosition) {
        this.name = name;
        this.category = category;
        this.heroType = heroType;
        this.guardPosition = guardPosition;
    }

    ThingType(String name, ThingCategory category, ThingCategory guardPosition, ThingType singleThingType) {
        this.name = name;
        this.category = category;
        this.guardPosition = guardPosition;
        this.singleThingType = singleThingType;
    }

    @NonNull
    public String getTitleWithDescribe() {
        // The category prefix comes first, then the display name.
        return getCategory().getPrefix() + getName();
    }

    /**
     * 获得没有后缀的名称,比如 "灵魂碎片"中的 "碎片"
     */
    public String getTitleWithoutSuffix() {

        // Every occurrence of "碎片" and "卡牌" is removed, not only a trailing one, e.g. "灵魂碎片"
        // becomes "灵魂".
        return name.replace("碎片", "").replace("卡牌", "");
    }

    /**
     * 是否可以从碎片中组合
     */
    public boolean isSupportAssembleFromPiece() {

        return getPieceType() != null;
    }

    public ThingType getPieceType() {

        // This scans all constants on every call. If several pieces assemble into this type, only
        // the first in declaration order is returned. Null means no piece assembles into this
        // type.
        for (ThingType thingType : ThingType.values()) {
            if (thingType.isPiece() && thingType.getComplexedThingType() == this) {
                return thingType;
            }
        }

        return null;
    }


    /**
     * 是否可以从碎片中合成
     */
    public boolean isAllowAssembleFromPiece() {

        ThingType thingType = getPieceType();
        if (thingType != null) {
            // The required count depends on the piece's category, not on this type. For example,
            // with a fuse count of 30, holding exactly 30 pieces is enough. With no inventory
            // entry for the piece, the result is false.
            int fuseCount = PriceTable.getFuseCount(thingType.getCategory());
            Things things = App.resourceManager.getThing(thingType);

            return things != null && fuseCount <= things.getCount();
        }

        return false;
    }


    /**
     * 是否可以从其他物品合成
     */
    public boolean isSupportAssembleFromOther() {

        // An empty options map means nothing can be fused from other items.
        if (Fusion.isEmpty(App.sessionManager.getFuseOptionsMap1())) {
            return false;
        }

        ThingFuseOption1 option1 = App.sessionManager.getFuseOptionsMap1().get(this);
        return option1 != null && option1.isValid();
    }


    /**
     * 是否可以从其他物品进行合成
     */
    public boolean isAllowAssembleFromOther() {

        if (!isSupportAssembleFromOther()) {
            return false;
        }

        // The option is non-null here, because isSupportAssembleFromOther returned true only after
        // finding a valid entry for this type.
        ThingFuseOption1 option = App.sessionManager.getFuseOptionsMap1().get(this);

        return option.isSatify();
    }

    /**
     * 是否需要打造
     */
    public boolean isNeedForging() {

        // Same guard as isSupportAssembleFromOther: with no options, nothing needs forging.
        if (Fusion.isEmpty(App.sessionManager.getFuseOptionsMap1())) {
            return false;
        }

        ThingFuseOption1 option1 = App.sessionManager.getFuseOptionsMap1().get(this);
        return option1 != null && option1.isNeedForging();
    }


    /**
     * 获取组合后的类型 即碎片合成
     */
    public ThingType getComplexedThingType() {

        return singleThingType;
    }

    public boolean isPiece() {

        // Category code 3 marks ordinary pieces. Five-element prop pieces and divine weapon
        // blueprint fragments also count as pieces.
        return getCategory().getCategory() == 3
                || wuXingPropPieceSet.contains(getCategory())
                || getCategory() == ThingCategory.DivineWeaponBlueprintFragment;
    }

    /**
     * 是否是武将卡
     */
    public boolean isHeroCard() {
        // Category code 4 marks hero cards.
        return getCategory().getCategory() == 4;
    }

    /**
     * 是否是装备
     */
    public boolean isEquip() {
        // Category code 1 marks equipment; isWeapon narrows this further.
        return getCategory().getCategory() == 1;
    }

    /**
     * 是否是武器
     */
    public boolean isWeapon() {

        if (!isEquip()) {
            return false;
        }

        ThingCategory category = getCategory();

        if (category != null) {
            // PtWeapon counts as a weapon, but it has no entry in enchantPrice, so its base
            // enchant price is 0.
            return category.equals(ThingCategory.PtWeapon) || category.equals(ThingCategory.XyWeapon)
                    || category.equals(ThingCategory.WmWeapon) || category.equals(ThingCategory.WxWeapon)
                    || category.equals(ThingCategory.JpWeapon) || category.equals(ThingCategory.ShWeapon);
        }

        return false;
    }

    /**
     * This map is an instance field, so every enum constant builds its own copy when it is
     * constructed. It holds the base enchant price per category; the armor and weapon tiers use
     * the same values, 200 to 800.
     */
    private HashMap<ThingCategory, Integer> enchantPrice = new HashMap<ThingCategory, Integer>() {
        {
            put(ThingCategory.Gold, 200);
            put(ThingCategory.BaiLong, 300);
            put(ThingCategory.BenLei, 400);
            put(ThingCategory.PoJun, 500);
            put(ThingCategory.HuiHuang, 800);

            put(ThingCategory.XyWeapon, 200);
            put(ThingCategory.WmWeapon, 300);
            put(ThingCategory.WxWeapon, 400);
            put(ThingCategory.JpWeapon, 500);
            put(ThingCategory.ShWeapon, 800);

            put(ThingCategory.LongJi, 700);
            put(ThingCategory.ZhengFu, 1000);
            put(ThingCategory.YingLing, 700);
            put(ThingCategory.WangZhe, 1000);
            put(ThingCategory.DiLing, 700);
            put(ThingCategory.TianShi, 1000);
            put(ThingCategory.LongHun, 2000);
            put(ThingCategory.BingPo, 2000);
            put(ThingCategory.ShenSheng, 2000);
        }
    };

    /**
     * 强化基础价格
     */
    public int getEnchantPrice() {
        // Categories with no entry give 0, not an exception.
        Integer price = enchantPrice.get(getCategory());
        if (price != null) {
        //基础价格
            return price;
        }
        return 0;
    }


    /**
     * 是否可以强化
     */
    public boolean isEnhanceOnly() {
        // True only for the types added to enchantSet.
        return enchantSet.contains(this);
    }
}
