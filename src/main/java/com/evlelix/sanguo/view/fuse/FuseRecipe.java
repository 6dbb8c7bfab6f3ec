/*
 * Fixed table of the 18 forging recipes, each with a target, an optional piece, materials, a
 * catalyst and its count, a success-rate display string and a copper cost. The three piece recipes
 * take 100 of their piece and one MoFaZhiYao, at "50%" and 200000 copper. The other fifteen take
 * two of the HuiHuang item for their slot, two of a set item and two of one piece-forged target,
 * plus two WanMeiZhiShi, at "30%" and 2000000 copper. LongHouZhanFu feeds the LongHun set,
 * MengJingZhiJie the BingPo set and ShengXianZhiJian the ShenSheng set. FuseActivity lists the
 * constants in declaration order.
 */
package com.evlelix.sanguo.view.fuse;

import com.evlelix.sanguo.model.enumrate.ThingType;

/**
 * Reordering constants reorders the recipe list shown in FuseActivity.
 */
public enum FuseRecipe {
    /**
     * 龙吼战符
     */
    LONGHOUZHANFU(ThingType.LongHouZhanFu, ThingType.LHZFPiece, new FuseMaterial[]{
            new FuseMaterial(ThingType.LHZFPiece, 100)
    }, ThingType.MoFaZhiYao, 1, "50%", 200000),

    /**
     * 梦境之戒
     */
    MENGJINGZHIJIE(ThingType.MengJingZhiJie, ThingType.MJZJPiece, new FuseMaterial[]{
            new FuseMaterial(ThingType.MJZJPiece, 100)
    }, ThingType.MoFaZhiYao, 1, "50%", 200000),

    /**
     * 圣贤之剑
     */
    SHENGXIANZHIJIAN(ThingType.ShengXianZhiJian, ThingType.SXZJPiece, new FuseMaterial[]{
            new FuseMaterial(ThingType.SXZJPiece, 100)
    }, ThingType.MoFaZhiYao, 1, "50%", 200000),

    /**
     * 龙魂头盔
     */
    LONGHUN_HELMET(ThingType.LongHunHelmet, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangHelmet, 2),
            new FuseMaterial(ThingType.TongShuaiZhiFeng, 2),
            new FuseMaterial(ThingType.LongHouZhanFu, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 龙魂盔甲
     */
    LONGHUN_ARMOUR(ThingType.LongHunArmour, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangArmour, 2),
            new FuseMaterial(ThingType.TongShuaiZhiFeng, 2),
            new FuseMaterial(ThingType.LongHouZhanFu, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 龙魂腰带
     */
    LONGHUN_WAISTSUPPORT(ThingType.LongHunWaistSupport, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangWaistSupport, 2),
            new FuseMaterial(ThingType.TongShuaiZhiFeng, 2),
            new FuseMaterial(ThingType.LongHouZhanFu, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 龙魂腿靴
     */
    LONGHUN_LEGGUARD(ThingType.LongHunLegGuard, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangLegGuard, 2),
            new FuseMaterial(ThingType.TongShuaiZhiFeng, 2),
            new FuseMaterial(ThingType.LongHouZhanFu, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 龙魂臂襟
     */
    LONGHUN_ARMGUARD(ThingType.LongHunArmGuard, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangArmGuard, 2),
            new FuseMaterial(ThingType.TongShuaiZhiFeng, 2),
            new FuseMaterial(ThingType.LongHouZhanFu, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 冰魄头盔
     */
    BINGPO_HELMET(ThingType.BingPoHelmet, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangHelmet, 2),
            new FuseMaterial(ThingType.HuanYingShouRen, 2),
            new FuseMaterial(ThingType.MengJingZhiJie, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 冰魄盔甲
     */
    BINGPO_ARMOUR(ThingType.BingPoArmour, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangArmour, 2),
            new FuseMaterial(ThingType.HuanYingShouRen, 2),
            new FuseMaterial(ThingType.MengJingZhiJie, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 冰魄腰带
     */
    BINGPO_WAISTSUPPORT(ThingType.BingPoWaistSupport, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangWaistSupport, 2),
            new FuseMaterial(ThingType.HuanYingShouRen, 2),
            new FuseMaterial(ThingType.MengJingZhiJie, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 冰魄腿靴
     */
    BINGPO_LEGGUARD(ThingType.BingPoLegGuard, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangLegGuard, 2),
            new FuseMaterial(ThingType.HuanYingShouRen, 2),
            new FuseMaterial(ThingType.MengJingZhiJie, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 冰魄臂襟
     */
    BINGPO_ARMGUARD(ThingType.BingPoArmGuard, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangArmGuard, 2),
            new FuseMaterial(ThingType.HuanYingShouRen, 2),
            new FuseMaterial(ThingType.MengJingZhiJie, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 神圣头盔
     */
    SHENSHENG_HELMET(ThingType.ShenShengHelmet, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangHelmet, 2),
            new FuseMaterial(ThingType.TianShiYuShan, 2),
            new FuseMaterial(ThingType.ShengXianZhiJian, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 神圣盔甲
     */
    SHENSHENG_ARMOUR(ThingType.ShenShengArmour, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangArmour, 2),
            new FuseMaterial(ThingType.TianShiYuShan, 2),
            new FuseMaterial(ThingType.ShengXianZhiJian, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 神圣腰带
     */
    SHENSHENG_WAISTSUPPORT(ThingType.ShenShengWaistSupport, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangWaistSupport, 2),
            new FuseMaterial(ThingType.TianShiYuShan, 2),
            new FuseMaterial(ThingType.ShengXianZhiJian, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 神圣腿靴
     */
    SHENSHENG_LEGGUARD(ThingType.ShenShengLegGuard, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangLegGuard, 2),
            new FuseMaterial(ThingType.TianShiYuShan, 2),
            new FuseMaterial(ThingType.ShengXianZhiJian, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000),

    /**
     * 神圣臂襟
     */
    SHENSHENG_ARMGUARD(ThingType.ShenShengArmGuard, null, new FuseMaterial[]{
            new FuseMaterial(ThingType.HuiHuangArmGuard, 2),
            new FuseMaterial(ThingType.TianShiYuShan, 2),
            new FuseMaterial(ThingType.ShengXianZhiJian, 2)
    }, ThingType.WanMeiZhiShi, 2, "30%", 2000000);

    /**
     * The arguments run target, piece, materials, catalyst, catalyst count, rate text, copper
     * cost; piece is null for every material-based recipe.
     */
    FuseRecipe(ThingType target, ThingType piece, FuseMaterial[] material, ThingType catalyst, int catalystCount, String successRate, int copperCost) {
        this.target = target;
        this.piece = piece;
        // The array is stored as given, and getMaterials returns that same array, so writing into
        // it alters the recipe for every reader.
        this.materials = material;
        this.catalyst = catalyst;
        this.catalystCount = catalystCount;
        this.successRate = successRate;
        this.copperCost = copperCost;
    }

    /**
     * The target's name supplies the screen titles, the confirmation title and the avatar image
     * path.
     */
    private final ThingType target;
    /**
     * This is null for recipes forged from materials. When it is set, fuse() sends the piece to
     * forgeWeaponPiece instead of sending the target to forgeWeapon.
     */
    private final ThingType piece;
    /**
     * Excludes the catalyst; FuseItemActivity appends the catalyst as an extra row when building
     * its list.
     */
    private final FuseMaterial[] materials;
    private final ThingType catalyst;
    /**
     * Set to 1 for piece recipes and 2 for the others; it is checked against the player's stock
     * like a material count.
     */
    private final int catalystCount;
    /**
     * Used only as display text in FuseItemDisplay; whether a forge succeeds is read from the
     * result's getIsSuccessed.
     */
    private final String successRate;
    /**
     * Compared against the player's copper before confirmation; the largest value, 2000000, fits
     * in an int.
     */
    private final int copperCost;

    public ThingType getTarget() {
        return this.target;
    }

    /**
     * Non-null only for LONGHOUZHANFU, MENGJINGZHIJIE and SHENGXIANZHIJIAN.
     */
    public ThingType getPiece() {
        return piece;
    }

    /**
     * Returns the stored array itself rather than a copy.
     */
    public FuseMaterial[] getMaterials() {
        return this.materials;
    }

    public ThingType getCatalyst() {
        return this.catalyst;
    }

    public int getCatalystCount() {
        return this.catalystCount;
    }

    public String getSuccessRate() {
        return this.successRate;
    }

    public int getCopperCost() {
        return this.copperCost;
    }
}
