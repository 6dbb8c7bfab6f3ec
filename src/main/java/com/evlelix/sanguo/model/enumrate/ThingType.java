/*
 * Defines every kind of game item as one enum constant that carries a display name and a
 * ThingCategory. Depending on the constructor used, a constant also carries an owning HeroType, a
 * slot category held in guardPosition, and the whole item that a piece assembles into. Predicates
 * such as isPiece, isWeapon and isEquip classify a constant from its category. The assembly checks
 * combine getPieceType, PriceTable fuse counts and the App.resourceManager and App.sessionManager
 * singletons. Static tables map category-and-level keys to enchant points and mark items that
 * report isEnhanceOnly, and a per-constant map gives base enchant prices.
 */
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
 * Declaration order matters. values() and ordinal() follow it, and getPieceType returns the first
 * matching piece in that order. A piece constant can only name a whole item declared before it,
 * because Java rejects a forward reference by simple name inside a constant's arguments. Every
 * constant gets a non-null category, since each constructor either receives one or assigns Gift,
 * so getCategory() can be dereferenced without a null check.
 */
public enum ThingType {

    /**
     * Card constants carry ThingCategory.HeroCard plus the same HeroType as the matching hero
     * constant declared later. No field of the card points at the hero or back, so that shared
     * heroType is the only link between them. getTitleWithoutSuffix strips the card suffix,
     * turning 张飞卡牌 into 张飞, which is the hero's display name.
     */
    ZhangFeiCard("张飞卡牌", ThingCategory.HeroCard, HeroType.ZhangFei),
    DianWeiCard("典韦卡牌", ThingCategory.HeroCard, HeroType.DianWei),
    XuHuangCard("徐晃卡牌", ThingCategory.HeroCard, HeroType.XuHuang),
    XuChuCard("许褚卡牌", ThingCategory.HeroCard, HeroType.XuChu),
    ZhangLiaoCard("张辽卡牌", ThingCategory.HeroCard, HeroType.ZhangLiao),
    WeiYanCard("魏延卡牌", ThingCategory.HeroCard, HeroType.WeiYan),
    DongZhuoCard("董卓卡牌", ThingCategory.HeroCard, HeroType.DongZhuo),
    LvBuCard("吕布卡牌", ThingCategory.HeroCard, HeroType.LvBu),
    HuangGaiCard("黄盖卡牌", ThingCategory.HeroCard, HeroType.HuangGai),
    YuanShaoCard("袁绍卡牌", ThingCategory.HeroCard, HeroType.YuanShao),
    SunShangXiangCard("孙尚香卡牌", ThingCategory.HeroCard, HeroType.SunShangXiang),
    GuanYuCard("关羽卡牌", ThingCategory.HeroCard, HeroType.GuanYu),
    MaChaoCard("马超卡牌", ThingCategory.HeroCard, HeroType.MaChao),
    ZhaoYunCard("赵云卡牌", ThingCategory.HeroCard, HeroType.ZhaoYun),
    DaQiaoCard("大乔卡牌", ThingCategory.HeroCard, HeroType.DaQiao),
    TaiShiCiCard("太史慈卡牌", ThingCategory.HeroCard, HeroType.TaiShiCi),
    HuangZhongCard("黄忠卡牌", ThingCategory.HeroCard, HeroType.HuangZhong),
    HuangYueYingCard("黄月英卡牌", ThingCategory.HeroCard, HeroType.HuangYueYing),
    XiaHouYuanCard("夏侯渊卡牌", ThingCategory.HeroCard, HeroType.XiaHouYuan),
    DiaoChanCard("貂蝉卡牌", ThingCategory.HeroCard, HeroType.DiaoChan),
    ZhuGeLiangCard("诸葛亮卡牌", ThingCategory.HeroCard, HeroType.ZhuGeLiang),
    SiMaYiCard("司马懿卡牌", ThingCategory.HeroCard, HeroType.SiMaYi),
    GuoJiaCard("郭嘉卡牌", ThingCategory.HeroCard, HeroType.GuoJia),
    XunYuCard("荀彧卡牌", ThingCategory.HeroCard, HeroType.XunYu),

    /**
     * Heroes added later in the file, such as SunCe, LingTong and ZhongWuYan, declare their card
     * beside their hero and weapons rather than in this run. Iterating values() therefore does not
     * yield all cards contiguously, and selecting cards needs a category test rather than a range
     * of ordinals.
     */
    MiZhuCard("糜竺卡牌", ThingCategory.HeroCard, HeroType.MiZhu),
    FaZhengCard("法正卡牌", ThingCategory.HeroCard, HeroType.FaZheng),
    HuaTuoCard("华佗卡牌", ThingCategory.HeroCard, HeroType.HuaTuo),
    CaiWenJiCard("蔡文姬卡牌", ThingCategory.HeroCard, HeroType.CaiWenJi),
    ZhuRongFuRenCard("祝融夫人卡牌", ThingCategory.HeroCard, HeroType.ZhuRongFuRen),
    PangTongCard("庞统卡牌", ThingCategory.HeroCard, HeroType.PangTong),

    // 武将
    ZhangFei("张飞", ThingCategory.Hero, HeroType.ZhangFei),
    /**
     * Hero constants use the HeroType constructor, which leaves guardPosition and singleThingType
     * null. No piece in this enum names a hero as its singleThingType, so getPieceType scans every
     * constant and returns null for each hero, and isSupportAssembleFromPiece is false for all of
     * them.
     */
    DianWei("典韦", ThingCategory.Hero, HeroType.DianWei),
    XuHuang("徐晃", ThingCategory.Hero, HeroType.XuHuang),
    XuChu("许褚", ThingCategory.Hero, HeroType.XuChu),
    ZhangLiao("张辽", ThingCategory.Hero, HeroType.ZhangLiao),
    WeiYan("魏延", ThingCategory.Hero, HeroType.WeiYan),
    /**
     * This constant is DongZuo while its heroType is HeroType.DongZhuo; ZhuGeLian and PanTong
     * below differ in the same way. Because constant names do not always equal HeroType names,
     * ThingType.valueOf given a HeroType name can throw IllegalArgumentException, and matching on
     * getHeroType() does not have that problem.
     */
    DongZuo("董卓", ThingCategory.Hero, HeroType.DongZhuo),
    LvBu("吕布", ThingCategory.Hero, HeroType.LvBu),
    HuangGai("黄盖", ThingCategory.Hero, HeroType.HuangGai),
    YuanShao("袁绍", ThingCategory.Hero, HeroType.YuanShao),
    SunShangXiang("孙尚香", ThingCategory.Hero, HeroType.SunShangXiang),
    GuanYu("关羽", ThingCategory.Hero, HeroType.GuanYu),
    MaChao("马超", ThingCategory.Hero, HeroType.MaChao),
    ZhaoYun("赵云", ThingCategory.Hero, HeroType.ZhaoYun),
    DaQiao("大乔", ThingCategory.Hero, HeroType.DaQiao),
    TaiShiCi("太史慈", ThingCategory.Hero, HeroType.TaiShiCi),
    HuangZhong("黄忠", ThingCategory.Hero, HeroType.HuangZhong),
    HuangYueYing("黄月英", ThingCategory.Hero, HeroType.HuangYueYing),
    XiaHouYuan("夏侯渊", ThingCategory.Hero, HeroType.XiaHouYuan),
    DiaoChan("貂蝉", ThingCategory.Hero, HeroType.DiaoChan),
    ZhuGeLian("诸葛亮", ThingCategory.Hero, HeroType.ZhuGeLiang),
    SiMaYi("司马懿", ThingCategory.Hero, HeroType.SiMaYi),
    GuoJia("郭嘉", ThingCategory.Hero, HeroType.GuoJia),
    XunYu("荀彧", ThingCategory.Hero, HeroType.XunYu),

    MiZhu("糜竺", ThingCategory.Hero, HeroType.MiZhu),
    FaZheng("法正", ThingCategory.Hero, HeroType.FaZheng),
    HuaTuo("华佗", ThingCategory.Hero, HeroType.HuaTuo),
    CaiWenJi("蔡文姬", ThingCategory.Hero, HeroType.CaiWenJi),
    ZhuRongFuRen("祝融夫人", ThingCategory.Hero, HeroType.ZhuRongFuRen),
    PanTong("庞统", ThingCategory.Hero, HeroType.PangTong),

    // 灵芝
    SmallLingZhi("小灵芝", ThingCategory.LingZhi),
    /**
     * The LingZhi entries here and LongTimeShouWu, declared much later, share
     * ThingCategory.LingZhi and use the two-argument constructor. Their heroType, guardPosition
     * and singleThingType stay null and gift stays false. getEnchantPrice returns 0 for them
     * because LingZhi has no enchantPrice entry.
     */
    MiddleLingZhi("中灵芝", ThingCategory.LingZhi),
    BigLingZhi("大灵芝", ThingCategory.LingZhi),
    LongTimeLingZhi("天山雪莲", ThingCategory.LingZhi),

    /**
     * SweepTicket is the only constant with ThingCategory.SweepTicket, so a category test for it
     * matches exactly this one item.
     */
    SweepTicket("扫荡券", ThingCategory.SweepTicket),

    /**
     * TongQian, YuanBao, LiangCao and TeamExperience share ThingCategory.Others with coin
     * constants declared later: ArenaCoin through GuildCoin, BlackLeaf through GuildsBattleCoin,
     * CrossCoin and LeagueCoin. The category alone cannot tell these currencies apart, so compare
     * the constant itself.
     */
    TongQian("铜钱", ThingCategory.Others),
    YuanBao("元宝", ThingCategory.Others),
    LiangCao("粮草", ThingCategory.Others),
    TeamExperience("战队经验", ThingCategory.Others),

    // 普通
    PtZBSM("丈八蛇矛", ThingCategory.PtWeapon, HeroType.ZhangFei, ThingCategory.Weapon),
    /**
     * Weapons use the four-argument constructor. category gives the grade (PtWeapon through
     * ShWeapon), heroType the owning hero, and guardPosition is ThingCategory.Weapon for every
     * weapon. isWeapon does not read guardPosition; it checks isEquip and then the six weapon
     * categories, so a new weapon grade also has to be listed there.
     */
    PtSTJ("双铁戟", ThingCategory.PtWeapon, HeroType.DianWei, ThingCategory.Weapon),
    PtJBKSF("金背开山斧", ThingCategory.PtWeapon, HeroType.XuHuang, ThingCategory.Weapon),
    PtHYD("火云刀", ThingCategory.PtWeapon, HeroType.XuChu, ThingCategory.Weapon),
    PtHLLGD("黄龙镰钩刀", ThingCategory.PtWeapon, HeroType.ZhangLiao, ThingCategory.Weapon),
    PtGTGJD("鬼头灌金刀", ThingCategory.PtWeapon, HeroType.WeiYan, ThingCategory.Weapon),
    /**
     * PtWeapon has no entry in enchantPrice or enchantPointMap, so getEnchantPrice returns 0 for
     * every Pt weapon, while its Xy counterpart returns 200.
     */
    PtQXBD("七星宝刀", ThingCategory.PtWeapon, HeroType.DongZhuo, ThingCategory.Weapon),
    PtFTHJ("方天画戟", ThingCategory.PtWeapon, HeroType.LvBu, ThingCategory.Weapon),
    PtDHB("断海鞭", ThingCategory.PtWeapon, HeroType.HuangGai, ThingCategory.Weapon),
    PtBDJ("霸道剑", ThingCategory.PtWeapon, HeroType.YuanShao, ThingCategory.Weapon),
    PtLYLYG("两仪落月弓", ThingCategory.PtWeapon, HeroType.SunShangXiang, ThingCategory.Weapon),
    PtQLYYD("青龙偃月刀", ThingCategory.PtWeapon, HeroType.GuanYu, ThingCategory.Weapon),
    PtLQJ("龙骑尖", ThingCategory.PtWeapon, HeroType.MaChao, ThingCategory.Weapon),
    PtLDLYQ("龙胆亮银枪", ThingCategory.PtWeapon, HeroType.ZhaoYun, ThingCategory.Weapon),
    PtBFZY("暴风之羽", ThingCategory.PtWeapon, HeroType.DaQiao, ThingCategory.Weapon),
    PtKGJ("狂歌戟", ThingCategory.PtWeapon, HeroType.TaiShiCi, ThingCategory.Weapon),
    PtBBQLG("八宝麒麟弓", ThingCategory.PtWeapon, HeroType.HuangZhong, ThingCategory.Weapon),
    PtHDCY("湖底苍月", ThingCategory.PtWeapon, HeroType.HuangYueYing, ThingCategory.Weapon),
    PtHBQ("虎步枪", ThingCategory.PtWeapon, HeroType.XiaHouYuan, ThingCategory.Weapon),
    PtXBS("血匕首", ThingCategory.PtWeapon, HeroType.DiaoChan, ThingCategory.Weapon),
    PtZGLN("诸葛连弩", ThingCategory.PtWeapon, HeroType.ZhuGeLiang, ThingCategory.Weapon),
    PtHTZJQ("虎头錾金枪", ThingCategory.PtWeapon, HeroType.SiMaYi, ThingCategory.Weapon),
    PtBJBS("冰晶匕首", ThingCategory.PtWeapon, HeroType.GuoJia, ThingCategory.Weapon),
    PtWSJ("无双剑", ThingCategory.PtWeapon, HeroType.XunYu, ThingCategory.Weapon),

    PtGMFZ("光明法杖", ThingCategory.PtWeapon, HeroType.MiZhu, ThingCategory.Weapon),
    PtFHLSZ("风火雷神杖", ThingCategory.PtWeapon, HeroType.FaZheng, ThingCategory.Weapon),
    PtTWBXZ("天王补心针", ThingCategory.PtWeapon, HeroType.HuaTuo, ThingCategory.Weapon),
    PtTMQ("天魔琴", ThingCategory.PtWeapon, HeroType.CaiWenJi, ThingCategory.Weapon),
    PtTYZ("天鹰爪", ThingCategory.PtWeapon, HeroType.ZhuRongFuRen, ThingCategory.Weapon),
    PtSSFZ("死神法杖", ThingCategory.PtWeapon, HeroType.PangTong, ThingCategory.Weapon),

    // 稀有
    XyZBSM("丈八蛇矛", ThingCategory.XyWeapon, HeroType.ZhangFei, ThingCategory.Weapon),
    /**
     * The Xy constants reuse the Pt display names exactly, for example 丈八蛇矛 for both PtZBSM and
     * XyZBSM, and the same string recurs in the Wm, Wx, Jp and Sh grades. getName therefore cannot
     * identify a constant, and getTitleWithDescribe prepends the category prefix to tell the
     * grades apart.
     */
    XySTJ("双铁戟", ThingCategory.XyWeapon, HeroType.DianWei, ThingCategory.Weapon),
    XyJBKSF("金背开山斧", ThingCategory.XyWeapon, HeroType.XuHuang, ThingCategory.Weapon),
    XyHYD("火云刀", ThingCategory.XyWeapon, HeroType.XuChu, ThingCategory.Weapon),
    XyHLLGD("黄龙镰钩刀", ThingCategory.XyWeapon, HeroType.ZhangLiao, ThingCategory.Weapon),
    XyGTGJD("鬼头灌金刀", ThingCategory.XyWeapon, HeroType.WeiYan, ThingCategory.Weapon),
    XyQXBD("七星宝刀", ThingCategory.XyWeapon, HeroType.DongZhuo, ThingCategory.Weapon),
    XyFTHJ("方天画戟", ThingCategory.XyWeapon, HeroType.LvBu, ThingCategory.Weapon),
    XyDHB("断海鞭", ThingCategory.XyWeapon, HeroType.HuangGai, ThingCategory.Weapon),
    /**
     * Xy weapons have an enchantPrice of 200 and one enchantPointMap key, XyWeapon1, worth 20
     * points; these are the same values Gold armour gets.
     */
    XyBDJ("霸道剑", ThingCategory.XyWeapon, HeroType.YuanShao, ThingCategory.Weapon),
    XyLYLYG("两仪落月弓", ThingCategory.XyWeapon, HeroType.SunShangXiang, ThingCategory.Weapon),
    XyQLYYD("青龙偃月刀", ThingCategory.XyWeapon, HeroType.GuanYu, ThingCategory.Weapon),
    XyLQJ("龙骑尖", ThingCategory.XyWeapon, HeroType.MaChao, ThingCategory.Weapon),
    XyLDLYQ("龙胆亮银枪", ThingCategory.XyWeapon, HeroType.ZhaoYun, ThingCategory.Weapon),
    XyBFZY("暴风之羽", ThingCategory.XyWeapon, HeroType.DaQiao, ThingCategory.Weapon),
    XyKGJ("狂歌戟", ThingCategory.XyWeapon, HeroType.TaiShiCi, ThingCategory.Weapon),
    XyBBQLG("八宝麒麟弓", ThingCategory.XyWeapon, HeroType.HuangZhong, ThingCategory.Weapon),
    XyHDCY("湖底苍月", ThingCategory.XyWeapon, HeroType.HuangYueYing, ThingCategory.Weapon),
    XyHBQ("虎步枪", ThingCategory.XyWeapon, HeroType.XiaHouYuan, ThingCategory.Weapon),
    XyXPS("血匕首", ThingCategory.XyWeapon, HeroType.DiaoChan, ThingCategory.Weapon),
    XyZGLN("诸葛连弩", ThingCategory.XyWeapon, HeroType.ZhuGeLiang, ThingCategory.Weapon),
    XyHTZJQ("虎头錾金枪", ThingCategory.XyWeapon, HeroType.SiMaYi, ThingCategory.Weapon),
    XyBJBS("冰晶匕首", ThingCategory.XyWeapon, HeroType.GuoJia, ThingCategory.Weapon),
    XyWSJ("无双剑", ThingCategory.XyWeapon, HeroType.XunYu, ThingCategory.Weapon),

    XyGMFZ("光明法杖", ThingCategory.XyWeapon, HeroType.MiZhu, ThingCategory.Weapon),
    XyFHLSZ("风火雷神杖", ThingCategory.XyWeapon, HeroType.FaZheng, ThingCategory.Weapon),
    XyTWBXZ("天王补心针", ThingCategory.XyWeapon, HeroType.HuaTuo, ThingCategory.Weapon),
    XyTMQ("天魔琴", ThingCategory.XyWeapon, HeroType.CaiWenJi, ThingCategory.Weapon),
    XyTYZ("天鹰爪", ThingCategory.XyWeapon, HeroType.ZhuRongFuRen, ThingCategory.Weapon),
    XySSFZ("死神法杖", ThingCategory.XyWeapon, HeroType.PangTong, ThingCategory.Weapon),

    // 完美
    WmZBSM("丈八蛇矛", ThingCategory.WmWeapon, HeroType.ZhangFei, ThingCategory.Weapon),
    /**
     * Only the Wm, Wx, Jp and Sh grades have piece constants further down. No piece names a Pt or
     * Xy weapon, so getPieceType returns null for those, and both isSupportAssembleFromPiece and
     * isAllowAssembleFromPiece are false.
     */
    WmSTJ("双铁戟", ThingCategory.WmWeapon, HeroType.DianWei, ThingCategory.Weapon),
    WmJBKSF("金背开山斧", ThingCategory.WmWeapon, HeroType.XuHuang, ThingCategory.Weapon),
    WmHYD("火云刀", ThingCategory.WmWeapon, HeroType.XuChu, ThingCategory.Weapon),
    WmHLLGD("黄龙镰钩刀", ThingCategory.WmWeapon, HeroType.ZhangLiao, ThingCategory.Weapon),
    WmGTGJD("鬼头灌金刀", ThingCategory.WmWeapon, HeroType.WeiYan, ThingCategory.Weapon),
    WmQXBD("七星宝刀", ThingCategory.WmWeapon, HeroType.DongZhuo, ThingCategory.Weapon),
    WmFTHJ("方天画戟", ThingCategory.WmWeapon, HeroType.LvBu, ThingCategory.Weapon),
    /**
     * Wm weapons map to enchantPrice 300 and to enchantPointMap keys WmWeapon1 through WmWeapon3
     * (30, 50 and 80 points). WmWeapon4 and above are absent, so a map get for them returns null.
     */
    WmDHB("断海鞭", ThingCategory.WmWeapon, HeroType.HuangGai, ThingCategory.Weapon),
    WmBDJ("霸道剑", ThingCategory.WmWeapon, HeroType.YuanShao, ThingCategory.Weapon),
    WmLYLYG("两仪落月弓", ThingCategory.WmWeapon, HeroType.SunShangXiang, ThingCategory.Weapon),
    WmQLYYD("青龙偃月刀", ThingCategory.WmWeapon, HeroType.GuanYu, ThingCategory.Weapon),
    WmLQJ("龙骑尖", ThingCategory.WmWeapon, HeroType.MaChao, ThingCategory.Weapon),
    WmLDLYQ("龙胆亮银枪", ThingCategory.WmWeapon, HeroType.ZhaoYun, ThingCategory.Weapon),
    WmBFZY("暴风之羽", ThingCategory.WmWeapon, HeroType.DaQiao, ThingCategory.Weapon),
    WmKGJ("狂歌戟", ThingCategory.WmWeapon, HeroType.TaiShiCi, ThingCategory.Weapon),
    WmBBQLG("八宝麒麟弓", ThingCategory.WmWeapon, HeroType.HuangZhong, ThingCategory.Weapon),
    WmHDCY("湖底苍月", ThingCategory.WmWeapon, HeroType.HuangYueYing, ThingCategory.Weapon),
    WmHBQ("虎步枪", ThingCategory.WmWeapon, HeroType.XiaHouYuan, ThingCategory.Weapon),
    WmXPS("血匕首", ThingCategory.WmWeapon, HeroType.DiaoChan, ThingCategory.Weapon),
    WmZGLN("诸葛连弩", ThingCategory.WmWeapon, HeroType.ZhuGeLiang, ThingCategory.Weapon),
    WmHTZJQ("虎头錾金枪", ThingCategory.WmWeapon, HeroType.SiMaYi, ThingCategory.Weapon),
    WmBJPS("冰晶匕首", ThingCategory.WmWeapon, HeroType.GuoJia, ThingCategory.Weapon),
    WmWSJ("无双剑", ThingCategory.WmWeapon, HeroType.XunYu, ThingCategory.Weapon),

    WmGMFZ("光明法杖", ThingCategory.WmWeapon, HeroType.MiZhu, ThingCategory.Weapon),
    WmFHLSZ("风火雷神杖", ThingCategory.WmWeapon, HeroType.FaZheng, ThingCategory.Weapon),
    WmTWBXZ("天王补心针", ThingCategory.WmWeapon, HeroType.HuaTuo, ThingCategory.Weapon),
    WmTMQ("天魔琴", ThingCategory.WmWeapon, HeroType.CaiWenJi, ThingCategory.Weapon),
    WmTYZ("天鹰爪", ThingCategory.WmWeapon, HeroType.ZhuRongFuRen, ThingCategory.Weapon),
    WmSSFZ("死神法杖", ThingCategory.WmWeapon, HeroType.PangTong, ThingCategory.Weapon),

    // 无暇
    WxZBSM("丈八蛇矛", ThingCategory.WxWeapon, HeroType.ZhangFei, ThingCategory.Weapon),
    /**
     * Wx weapons get a base enchant price of 400. Their enchant points are 60, 100, 160, 300 and
     * 500 for levels 1 through 5, under keys WxWeapon1 to WxWeapon5.
     */
    WxSTJ("双铁戟", ThingCategory.WxWeapon, HeroType.DianWei, ThingCategory.Weapon),
    WxJBKSF("金背开山斧", ThingCategory.WxWeapon, HeroType.XuHuang, ThingCategory.Weapon),
    WxHYD("火云刀", ThingCategory.WxWeapon, HeroType.XuChu, ThingCategory.Weapon),
    WxHLLGD("黄龙镰钩刀", ThingCategory.WxWeapon, HeroType.ZhangLiao, ThingCategory.Weapon),
    WxGTGJD("鬼头灌金刀", ThingCategory.WxWeapon, HeroType.WeiYan, ThingCategory.Weapon),
    WxQXBD("七星宝刀", ThingCategory.WxWeapon, HeroType.DongZhuo, ThingCategory.Weapon),
    WxFTHJ("方天画戟", ThingCategory.WxWeapon, HeroType.LvBu, ThingCategory.Weapon),
    WxDHB("断海鞭", ThingCategory.WxWeapon, HeroType.HuangGai, ThingCategory.Weapon),
    WxBDJ("霸道剑", ThingCategory.WxWeapon, HeroType.YuanShao, ThingCategory.Weapon),
    WxLYLYG("两仪落月弓", ThingCategory.WxWeapon, HeroType.SunShangXiang, ThingCategory.Weapon),
    WxQLYYD("青龙偃月刀", ThingCategory.WxWeapon, HeroType.GuanYu, ThingCategory.Weapon),
    WxLQJ("龙骑尖", ThingCategory.WxWeapon, HeroType.MaChao, ThingCategory.Weapon),
    WxLDLYQ("龙胆亮银枪", ThingCategory.WxWeapon, HeroType.ZhaoYun, ThingCategory.Weapon),
    WxBFZY("暴风之羽", ThingCategory.WxWeapon, HeroType.DaQiao, ThingCategory.Weapon),
    WxKGJ("狂歌戟", ThingCategory.WxWeapon, HeroType.TaiShiCi, ThingCategory.Weapon),
    WxBBQLG("八宝麒麟弓", ThingCategory.WxWeapon, HeroType.HuangZhong, ThingCategory.Weapon),
    WxHDCY("湖底苍月", ThingCategory.WxWeapon, HeroType.HuangYueYing, ThingCategory.Weapon),
    WxHBQ("虎步枪", ThingCategory.WxWeapon, HeroType.XiaHouYuan, ThingCategory.Weapon),
    WxXPS("血匕首", ThingCategory.WxWeapon, HeroType.DiaoChan, ThingCategory.Weapon),
    WxZGLN("诸葛连弩", ThingCategory.WxWeapon, HeroType.ZhuGeLiang, ThingCategory.Weapon),
    WxHTZJQ("虎头錾金枪", ThingCategory.WxWeapon, HeroType.SiMaYi, ThingCategory.Weapon),
    WxBJPS("冰晶匕首", ThingCategory.WxWeapon, HeroType.GuoJia, ThingCategory.Weapon),
    WxWSJ("无双剑", ThingCategory.WxWeapon, HeroType.XunYu, ThingCategory.Weapon),

    WxGMFZ("光明法杖", ThingCategory.WxWeapon, HeroType.MiZhu, ThingCategory.Weapon),
    WxFHLSZ("风火雷神杖", ThingCategory.WxWeapon, HeroType.FaZheng, ThingCategory.Weapon),
    WxTWBXZ("天王补心针", ThingCategory.WxWeapon, HeroType.HuaTuo, ThingCategory.Weapon),
    WxTMQ("天魔琴", ThingCategory.WxWeapon, HeroType.CaiWenJi, ThingCategory.Weapon),
    WxTYZ("天鹰爪", ThingCategory.WxWeapon, HeroType.ZhuRongFuRen, ThingCategory.Weapon),
    WxSSFZ("死神法杖", ThingCategory.WxWeapon, HeroType.PangTong, ThingCategory.Weapon),

    // 极品
    JpZBSM("丈八蛇矛", ThingCategory.JpWeapon, HeroType.ZhangFei, ThingCategory.Weapon),
    /**
     * Jp weapons get a base enchant price of 500. For example, JpQLYYD.getEnchantPrice() looks up
     * ThingCategory.JpWeapon and returns 500, and enchantPointMap key JpWeapon3 yields 300.
     */
    JpSTJ("双铁戟", ThingCategory.JpWeapon, HeroType.DianWei, ThingCategory.Weapon),
    JpJBKSF("金背开山斧", ThingCategory.JpWeapon, HeroType.XuHuang, ThingCategory.Weapon),
    JpHYD("火云刀", ThingCategory.JpWeapon, HeroType.XuChu, ThingCategory.Weapon),
    JpHLLGD("黄龙镰钩刀", ThingCategory.JpWeapon, HeroType.ZhangLiao, ThingCategory.Weapon),
    JpGTGJD("鬼头灌金刀", ThingCategory.JpWeapon, HeroType.WeiYan, ThingCategory.Weapon),
    JpQXBD("七星宝刀", ThingCategory.JpWeapon, HeroType.DongZhuo, ThingCategory.Weapon),
    JpFTHJ("方天画戟", ThingCategory.JpWeapon, HeroType.LvBu, ThingCategory.Weapon),
    JpDHB("断海鞭", ThingCategory.JpWeapon, HeroType.HuangGai, ThingCategory.Weapon),
    JpBDJ("霸道剑", ThingCategory.JpWeapon, HeroType.YuanShao, ThingCategory.Weapon),
    JpLYLYG("两仪落月弓", ThingCategory.JpWeapon, HeroType.SunShangXiang, ThingCategory.Weapon),
    JpQLYYD("青龙偃月刀", ThingCategory.JpWeapon, HeroType.GuanYu, ThingCategory.Weapon),
    JpLQJ("龙骑尖", ThingCategory.JpWeapon, HeroType.MaChao, ThingCategory.Weapon),
    JpLDLYQ("龙胆亮银枪", ThingCategory.JpWeapon, HeroType.ZhaoYun, ThingCategory.Weapon),
    JpBFZY("暴风之羽", ThingCategory.JpWeapon, HeroType.DaQiao, ThingCategory.Weapon),
    JpKGJ("狂歌戟", ThingCategory.JpWeapon, HeroType.TaiShiCi, ThingCategory.Weapon),
    JpBBQLG("八宝麒麟弓", ThingCategory.JpWeapon, HeroType.HuangZhong, ThingCategory.Weapon),
    JpHDCY("湖底苍月", ThingCategory.JpWeapon, HeroType.HuangYueYing, ThingCategory.Weapon),
    JpHBQ("虎步枪", ThingCategory.JpWeapon, HeroType.XiaHouYuan, ThingCategory.Weapon),
    JpXPS("血匕首", ThingCategory.JpWeapon, HeroType.DiaoChan, ThingCategory.Weapon),
    JpZGLN("诸葛连弩", ThingCategory.JpWeapon, HeroType.ZhuGeLiang, ThingCategory.Weapon),
    JpHTZJQ("虎头錾金枪", ThingCategory.JpWeapon, HeroType.SiMaYi, ThingCategory.Weapon),
    JpBJPS("冰晶匕首", ThingCategory.JpWeapon, HeroType.GuoJia, ThingCategory.Weapon),
    JpWSJ("无双剑", ThingCategory.JpWeapon, HeroType.XunYu, ThingCategory.Weapon),

    JpGMFZ("光明法杖", ThingCategory.JpWeapon, HeroType.MiZhu, ThingCategory.Weapon),
    JpFHLSZ("风火雷神杖", ThingCategory.JpWeapon, HeroType.FaZheng, ThingCategory.Weapon),
    JpTWBXZ("天王补心针", ThingCategory.JpWeapon, HeroType.HuaTuo, ThingCategory.Weapon),
    JpTMQ("天魔琴", ThingCategory.JpWeapon, HeroType.CaiWenJi, ThingCategory.Weapon),
    JpTYZ("天鹰爪", ThingCategory.JpWeapon, HeroType.ZhuRongFuRen, ThingCategory.Weapon),
    JpSSFZ("死神法杖", ThingCategory.JpWeapon, HeroType.PangTong, ThingCategory.Weapon),

    // 神话
    ShZBSM("丈八蛇矛", ThingCategory.ShWeapon, HeroType.ZhangFei, ThingCategory.Weapon),
    /**
     * Sh weapons carry the highest weapon values in both tables: enchantPrice 800, and
     * enchantPointMap entries from ShWeapon1 (160) to ShWeapon5 (1500).
     */
    ShSTJ("双铁戟", ThingCategory.ShWeapon, HeroType.DianWei, ThingCategory.Weapon),
    ShJBKSF("金背开山斧", ThingCategory.ShWeapon, HeroType.XuHuang, ThingCategory.Weapon),
    ShHYD("火云刀", ThingCategory.ShWeapon, HeroType.XuChu, ThingCategory.Weapon),
    ShHLLGD("黄龙镰钩刀", ThingCategory.ShWeapon, HeroType.ZhangLiao, ThingCategory.Weapon),
    ShGTGJD("鬼头灌金刀", ThingCategory.ShWeapon, HeroType.WeiYan, ThingCategory.Weapon),
    ShQXBD("七星宝刀", ThingCategory.ShWeapon, HeroType.DongZhuo, ThingCategory.Weapon),
    ShFTHJ("方天画戟", ThingCategory.ShWeapon, HeroType.LvBu, ThingCategory.Weapon),
    ShDHB("断海鞭", ThingCategory.ShWeapon, HeroType.HuangGai, ThingCategory.Weapon),
    ShBDJ("霸道剑", ThingCategory.ShWeapon, HeroType.YuanShao, ThingCategory.Weapon),
    ShLYLYG("两仪落月弓", ThingCategory.ShWeapon, HeroType.SunShangXiang, ThingCategory.Weapon),
    ShQLYYD("青龙偃月刀", ThingCategory.ShWeapon, HeroType.GuanYu, ThingCategory.Weapon),
    ShLQJ("龙骑尖", ThingCategory.ShWeapon, HeroType.MaChao, ThingCategory.Weapon),
    ShLDLYQ("龙胆亮银枪", ThingCategory.ShWeapon, HeroType.ZhaoYun, ThingCategory.Weapon),
    ShBFZY("暴风之羽", ThingCategory.ShWeapon, HeroType.DaQiao, ThingCategory.Weapon),
    ShKGJ("狂歌戟", ThingCategory.ShWeapon, HeroType.TaiShiCi, ThingCategory.Weapon),
    ShBBQLG("八宝麒麟弓", ThingCategory.ShWeapon, HeroType.HuangZhong, ThingCategory.Weapon),
    ShHDCY("湖底苍月", ThingCategory.ShWeapon, HeroType.HuangYueYing, ThingCategory.Weapon),
    ShHBQ("虎步枪", ThingCategory.ShWeapon, HeroType.XiaHouYuan, ThingCategory.Weapon),
    ShXPS("血匕首", ThingCategory.ShWeapon, HeroType.DiaoChan, ThingCategory.Weapon),
    ShZGLN("诸葛连弩", ThingCategory.ShWeapon, HeroType.ZhuGeLiang, ThingCategory.Weapon),
    ShHTZJQ("虎头錾金枪", ThingCategory.ShWeapon, HeroType.SiMaYi, ThingCategory.Weapon),
    ShBJPS("冰晶匕首", ThingCategory.ShWeapon, HeroType.GuoJia, ThingCategory.Weapon),
    ShWSJ("无双剑", ThingCategory.ShWeapon, HeroType.XunYu, ThingCategory.Weapon),

    ShGMFZ("光明法杖", ThingCategory.ShWeapon, HeroType.MiZhu, ThingCategory.Weapon),
    ShFHLSZ("风火雷神杖", ThingCategory.ShWeapon, HeroType.FaZheng, ThingCategory.Weapon),
    ShTWBXZ("天王补心针", ThingCategory.ShWeapon, HeroType.HuaTuo, ThingCategory.Weapon),
    ShTMQ("天魔琴", ThingCategory.ShWeapon, HeroType.CaiWenJi, ThingCategory.Weapon),
    ShTYZ("天鹰爪", ThingCategory.ShWeapon, HeroType.ZhuRongFuRen, ThingCategory.Weapon),
    ShSSFZ("死神法杖", ThingCategory.ShWeapon, HeroType.PangTong, ThingCategory.Weapon),

    /**
     * Weapon pieces use the constructor that takes a ThingType. It stores the whole weapon in
     * singleThingType and leaves heroType and guardPosition null. getComplexedThingType returns
     * that weapon, so getPieceType called on WmZBSM walks values() until it reaches WmZBSMPiece,
     * whose complexed type is WmZBSM itself.
     */
    WmZBSMPiece("丈八蛇矛碎片", ThingCategory.WmWeaponPiece, WmZBSM),
    /**
     * The piece category is set per grade (WmWeaponPiece here, WxWeaponPiece and so on below).
     * isAllowAssembleFromPiece passes that category to PriceTable.getFuseCount, so the number of
     * pieces required is chosen by grade and never by the particular weapon.
     */
    WmSTJPiece("双铁戟碎片", ThingCategory.WmWeaponPiece, WmSTJ),
    WmJBKSFPiece("金背开山斧碎片", ThingCategory.WmWeaponPiece, WmJBKSF),
    WmHYDPiece("火云刀碎片", ThingCategory.WmWeaponPiece, WmHYD),
    WmHLLGDPiece("黄龙镰钩刀碎片", ThingCategory.WmWeaponPiece, WmHLLGD),
    WmGTGJDPiece("鬼头灌金刀碎片", ThingCategory.WmWeaponPiece, WmGTGJD),
    WmQXBDPiece("七星宝刀碎片", ThingCategory.WmWeaponPiece, WmQXBD),
    WmFTHJPiece("方天画戟碎片", ThingCategory.WmWeaponPiece, WmFTHJ),
    WmDHBPiece("断海鞭碎片", ThingCategory.WmWeaponPiece, WmDHB),
    WmBDJPiece("霸道剑碎片", ThingCategory.WmWeaponPiece, WmBDJ),
    /**
     * getTitleWithoutSuffix on a piece removes every occurrence of 碎片. So 两仪落月弓碎片 becomes 两仪落月弓,
     * the display name of the weapon it assembles into.
     */
    WmLYLYGPiece("两仪落月弓碎片", ThingCategory.WmWeaponPiece, WmLYLYG),
    WmQLYYDPiece("青龙偃月刀碎片", ThingCategory.WmWeaponPiece, WmQLYYD),
    WmLQJPiece("龙骑尖碎片", ThingCategory.WmWeaponPiece, WmLQJ),
    WmLDLYQPiece("龙胆亮银枪碎片", ThingCategory.WmWeaponPiece, WmLDLYQ),
    WmBFZYPiece("暴风之羽碎片", ThingCategory.WmWeaponPiece, WmBFZY),
    WmKGJPiece("狂歌戟碎片", ThingCategory.WmWeaponPiece, WmKGJ),
    WmBBQLGPiece("八宝麒麟弓碎片", ThingCategory.WmWeaponPiece, WmBBQLG),
    WmHDCYPiece("湖底苍月碎片", ThingCategory.WmWeaponPiece, WmHDCY),
    WmHBQPiece("虎步枪碎片", ThingCategory.WmWeaponPiece, WmHBQ),
    WmXPSPiece("血匕首碎片", ThingCategory.WmWeaponPiece, WmXPS),
    WmZGLNPiece("诸葛连弩碎片", ThingCategory.WmWeaponPiece, WmZGLN),
    WmHTZJQPiece("虎头錾金枪碎片", ThingCategory.WmWeaponPiece, WmHTZJQ),
    WmBJPSPiece("冰晶匕首碎片", ThingCategory.WmWeaponPiece, WmBJPS),
    WmWSJPiece("无双剑碎片", ThingCategory.WmWeaponPiece, WmWSJ),

    WmGMFZPiece("光明法杖碎片", ThingCategory.WmWeaponPiece, WmGMFZ),
    WmFHLSZPiece("风火雷神杖碎片", ThingCategory.WmWeaponPiece, WmFHLSZ),
    WmTWBXZPiece("天王补心针碎片", ThingCategory.WmWeaponPiece, WmTWBXZ),
    WmTMQPiece("天魔琴碎片", ThingCategory.WmWeaponPiece, WmTMQ),
    WmTYZPiece("天鹰爪碎片", ThingCategory.WmWeaponPiece, WmTYZ),
    WmSSFZPiece("死神法杖碎片", ThingCategory.WmWeaponPiece, WmSSFZ),

    /**
     * Each Wx piece names the Wx weapon of the same hero, never a weapon of another grade. A piece
     * pointed at a different grade would be returned by getPieceType for that other weapon
     * instead.
     */
    WxZBSMPiece("丈八蛇矛碎片", ThingCategory.WxWeaponPiece, WxZBSM),
    WxSTJPiece("双铁戟碎片", ThingCategory.WxWeaponPiece, WxSTJ),
    WxJBKSFPiece("金背开山斧碎片", ThingCategory.WxWeaponPiece, WxJBKSF),
    WxHYDPiece("火云刀碎片", ThingCategory.WxWeaponPiece, WxHYD),
    WxHLLGDPiece("黄龙镰钩刀碎片", ThingCategory.WxWeaponPiece, WxHLLGD),
    WxGTGJDPiece("鬼头灌金刀碎片", ThingCategory.WxWeaponPiece, WxGTGJD),
    WxQXBDPiece("七星宝刀碎片", ThingCategory.WxWeaponPiece, WxQXBD),
    WxFTHJPiece("方天画戟碎片", ThingCategory.WxWeaponPiece, WxFTHJ),
    WxDHBPiece("断海鞭碎片", ThingCategory.WxWeaponPiece, WxDHB),
    WxBDJPiece("霸道剑碎片", ThingCategory.WxWeaponPiece, WxBDJ),
    WxLYLYGPiece("两仪落月弓碎片", ThingCategory.WxWeaponPiece, WxLYLYG),
    WxQLYYDPiece("青龙偃月刀碎片", ThingCategory.WxWeaponPiece, WxQLYYD),
    WxLQJPiece("龙骑尖碎片", ThingCategory.WxWeaponPiece, WxLQJ),
    WxLDLYQPiece("龙胆亮银枪碎片", ThingCategory.WxWeaponPiece, WxLDLYQ),
    WxBFZYPiece("暴风之羽碎片", ThingCategory.WxWeaponPiece, WxBFZY),
    WxKGJPiece("狂歌戟碎片", ThingCategory.WxWeaponPiece, WxKGJ),
    WxBBQLGPiece("八宝麒麟弓碎片", ThingCategory.WxWeaponPiece, WxBBQLG),
    WxHDCYPiece("湖底苍月碎片", ThingCategory.WxWeaponPiece, WxHDCY),
    WxHBQPiece("虎步枪碎片", ThingCategory.WxWeaponPiece, WxHBQ),
    WxXPSPiece("血匕首碎片", ThingCategory.WxWeaponPiece, WxXPS),
    WxZGLNPiece("诸葛连弩碎片", ThingCategory.WxWeaponPiece, WxZGLN),
    WxHTZJQPiece("虎头錾金枪碎片", ThingCategory.WxWeaponPiece, WxHTZJQ),
    WxBJPSPiece("冰晶匕首碎片", ThingCategory.WxWeaponPiece, WxBJPS),
    WxWSJPiece("无双剑碎片", ThingCategory.WxWeaponPiece, WxWSJ),

    WxGMFZPiece("光明法杖碎片", ThingCategory.WxWeaponPiece, WxGMFZ),
    WxFHLSZPiece("风火雷神杖碎片", ThingCategory.WxWeaponPiece, WxFHLSZ),
    WxTWBXZPiece("天王补心针碎片", ThingCategory.WxWeaponPiece, WxTWBXZ),
    WxTMQPiece("天魔琴碎片", ThingCategory.WxWeaponPiece, WxTMQ),
    WxTYZPiece("天鹰爪碎片", ThingCategory.WxWeaponPiece, WxTYZ),
    WxSSFZPiece("死神法杖碎片", ThingCategory.WxWeaponPiece, WxSSFZ),

    /**
     * Jp pieces reference the Jp weapons declared in the Jp block above. Moving a piece above its
     * weapon would fail to compile, because enum constant arguments cannot use a later constant by
     * simple name.
     */
    JpZBSMPiece("丈八蛇矛碎片", ThingCategory.JpWeaponPiece, JpZBSM),
    JpSTJPiece("双铁戟碎片", ThingCategory.JpWeaponPiece, JpSTJ),
    JpJBKSFPiece("金背开山斧碎片", ThingCategory.JpWeaponPiece, JpJBKSF),
    JpHYDPiece("火云刀碎片", ThingCategory.JpWeaponPiece, JpHYD),
    JpHLLGDPiece("黄龙镰钩刀碎片", ThingCategory.JpWeaponPiece, JpHLLGD),
    JpGTGJDPiece("鬼头灌金刀碎片", ThingCategory.JpWeaponPiece, JpGTGJD),
    JpQXBDPiece("七星宝刀碎片", ThingCategory.JpWeaponPiece, JpQXBD),
    JpFTHJPiece("方天画戟碎片", ThingCategory.JpWeaponPiece, JpFTHJ),
    JpDHBPiece("断海鞭碎片", ThingCategory.JpWeaponPiece, JpDHB),
    JpBDJPiece("霸道剑碎片", ThingCategory.JpWeaponPiece, JpBDJ),
    JpLYLYGPiece("两仪落月弓碎片", ThingCategory.JpWeaponPiece, JpLYLYG),
    JpQLYYDPiece("青龙偃月刀碎片", ThingCategory.JpWeaponPiece, JpQLYYD),
    JpLQJPiece("龙骑尖碎片", ThingCategory.JpWeaponPiece, JpLQJ),
    JpLDLYQPiece("龙胆亮银枪碎片", ThingCategory.JpWeaponPiece, JpLDLYQ),
    JpBFZYPiece("暴风之羽碎片", ThingCategory.JpWeaponPiece, JpBFZY),
    JpKGJPiece("狂歌戟碎片", ThingCategory.JpWeaponPiece, JpKGJ),
    JpBBQLGPiece("八宝麒麟弓碎片", ThingCategory.JpWeaponPiece, JpBBQLG),
    JpHDCYPiece("湖底苍月碎片", ThingCategory.JpWeaponPiece, JpHDCY),
    JpHBQPiece("虎步枪碎片", ThingCategory.JpWeaponPiece, JpHBQ),
    JpXPSPiece("血匕首碎片", ThingCategory.JpWeaponPiece, JpXPS),
    JpZGLNPiece("诸葛连弩碎片", ThingCategory.JpWeaponPiece, JpZGLN),
    JpHTZJQPiece("虎头錾金枪碎片", ThingCategory.JpWeaponPiece, JpHTZJQ),
    JpBJPSPiece("冰晶匕首碎片", ThingCategory.JpWeaponPiece, JpBJPS),
    JpWSJPiece("无双剑碎片", ThingCategory.JpWeaponPiece, JpWSJ),

    JpGMFZPiece("光明法杖碎片", ThingCategory.JpWeaponPiece, JpGMFZ),
    JpFHLSZPiece("风火雷神杖碎片", ThingCategory.JpWeaponPiece, JpFHLSZ),
    JpTWBXZPiece("天王补心针碎片", ThingCategory.JpWeaponPiece, JpTWBXZ),
    JpTMQPiece("天魔琴碎片", ThingCategory.JpWeaponPiece, JpTMQ),
    JpTYZPiece("天鹰爪碎片", ThingCategory.JpWeaponPiece, JpTYZ),
    JpSSFZPiece("死神法杖碎片", ThingCategory.JpWeaponPiece, JpSSFZ),

    /**
     * Sh pieces complete the four piece grades. If two pieces pointed at the same weapon, only the
     * first one declared would ever be returned, since getPieceType stops at the earliest match.
     */
    ShZBSMPiece("丈八蛇矛碎片", ThingCategory.ShWeaponPiece, ShZBSM),
    ShSTJPiece("双铁戟碎片", ThingCategory.ShWeaponPiece, ShSTJ),
    ShJBKSFPiece("金背开山斧碎片", ThingCategory.ShWeaponPiece, ShJBKSF),
    ShHYDPiece("火云刀碎片", ThingCategory.ShWeaponPiece, ShHYD),
    ShHLLGDPiece("黄龙镰钩刀碎片", ThingCategory.ShWeaponPiece, ShHLLGD),
    ShGTGJDPiece("鬼头灌金刀碎片", ThingCategory.ShWeaponPiece, ShGTGJD),
    ShQXBDPiece("七星宝刀碎片", ThingCategory.ShWeaponPiece, ShQXBD),
    ShFTHJPiece("方天画戟碎片", ThingCategory.ShWeaponPiece, ShFTHJ),
    ShDHBPiece("断海鞭碎片", ThingCategory.ShWeaponPiece, ShDHB),
    ShBDJPiece("霸道剑碎片", ThingCategory.ShWeaponPiece, ShBDJ),
    ShLYLYGPiece("两仪落月弓碎片", ThingCategory.ShWeaponPiece, ShLYLYG),
    ShQLYYDPiece("青龙偃月刀碎片", ThingCategory.ShWeaponPiece, ShQLYYD),
    ShLQJPiece("龙骑尖碎片", ThingCategory.ShWeaponPiece, ShLQJ),
    ShLDLYQPiece("龙胆亮银枪碎片", ThingCategory.ShWeaponPiece, ShLDLYQ),
    ShBFZYPiece("暴风之羽碎片", ThingCategory.ShWeaponPiece, ShBFZY),
    ShKGJPiece("狂歌戟碎片", ThingCategory.ShWeaponPiece, ShKGJ),
    ShBBQLGPiece("八宝麒麟弓碎片", ThingCategory.ShWeaponPiece, ShBBQLG),
    ShHDCYPiece("湖底苍月碎片", ThingCategory.ShWeaponPiece, ShHDCY),
    ShHBQPiece("虎步枪碎片", ThingCategory.ShWeaponPiece, ShHBQ),
    ShXPSPiece("血匕首碎片", ThingCategory.ShWeaponPiece, ShXPS),
    ShZGLNPiece("诸葛连弩碎片", ThingCategory.ShWeaponPiece, ShZGLN),
    ShHTZJQPiece("虎头錾金枪碎片", ThingCategory.ShWeaponPiece, ShHTZJQ),
    ShBJPSPiece("冰晶匕首碎片", ThingCategory.ShWeaponPiece, ShBJPS),
    ShWSJPiece("无双剑碎片", ThingCategory.ShWeaponPiece, ShWSJ),

    ShGMFZPiece("光明法杖碎片", ThingCategory.ShWeaponPiece, ShGMFZ),
    ShFHLSZPiece("风火雷神杖碎片", ThingCategory.ShWeaponPiece, ShFHLSZ),
    ShTWBXZPiece("天王补心针碎片", ThingCategory.ShWeaponPiece, ShTWBXZ),
    ShTMQPiece("天魔琴碎片", ThingCategory.ShWeaponPiece, ShTMQ),
    ShTYZPiece("天鹰爪碎片", ThingCategory.ShWeaponPiece, ShTYZ),
    ShSSFZPiece("死神法杖碎片", ThingCategory.ShWeaponPiece, ShSSFZ),

    //////////////////////////////////装备/////////////////////////////////////////

    // 青铜
    BronzeHelmet("青铜头盔", ThingCategory.Bronze, ThingCategory.Helmet),
    /**
     * Armour uses the constructor that takes two categories. category holds the set (Bronze here),
     * and guardPosition holds the slot: Helmet, Armour, WaistSupport, ArmGuard or LegGuard. Bronze
     * has no entry in enchantPrice or enchantPointMap, so getEnchantPrice returns 0 for all five
     * Bronze items.
     */
    BronzeArmour("青铜铠甲", ThingCategory.Bronze, ThingCategory.Armour),
    BronzeWaistSupport("青铜护腰", ThingCategory.Bronze, ThingCategory.WaistSupport),
    BronzeArmGuard("青铜护手", ThingCategory.Bronze, ThingCategory.ArmGuard),
    BronzeLegGuard("青铜护腿", ThingCategory.Bronze, ThingCategory.LegGuard),

    // 黄金
    GoldHelmet("黄金头盔", ThingCategory.Gold, ThingCategory.Helmet),
    /**
     * Gold armour has enchantPrice 200 and a single enchantPointMap key, Gold1, worth 20 points;
     * keys from Gold2 onward are absent.
     */
    GoldArmour("黄金铠甲", ThingCategory.Gold, ThingCategory.Armour),
    GoldWaistSupport("黄金护腰", ThingCategory.Gold, ThingCategory.WaistSupport),
    GoldArmGuard("黄金护手", ThingCategory.Gold, ThingCategory.ArmGuard),
    GoldLegGuard("黄金护腿", ThingCategory.Gold, ThingCategory.LegGuard),

    // 白龙
    BaiLongHelmet("白龙头盔", ThingCategory.BaiLong, ThingCategory.Helmet),
    /**
     * BaiLong armour has enchantPrice 300 and enchant points of 30, 50 and 80 for levels 1 to 3.
     * It is the first armour set that has piece constants.
     */
    BaiLongArmour("白龙铠甲", ThingCategory.BaiLong, ThingCategory.Armour),
    BaiLongWaistSupport("白龙护腰", ThingCategory.BaiLong, ThingCategory.WaistSupport),
    BaiLongArmGuard("白龙护手", ThingCategory.BaiLong, ThingCategory.ArmGuard),
    BaiLongLegGuard("白龙护腿", ThingCategory.BaiLong, ThingCategory.LegGuard),

    // 奔雷
    BenLeiHelmet("奔雷头盔", ThingCategory.BenLei, ThingCategory.Helmet),
    /**
     * BenLei armour has enchantPrice 400, with enchant points for levels 1 to 5 of 60, 100, 160,
     * 300 and 500.
     */
    BenLeiArmour("奔雷铠甲", ThingCategory.BenLei, ThingCategory.Armour),
    BenLeiWaistSupport("奔雷护腰", ThingCategory.BenLei, ThingCategory.WaistSupport),
    BenLeiArmGuard("奔雷护手", ThingCategory.BenLei, ThingCategory.ArmGuard),
    BenLeiLegGuard("奔雷护腿", ThingCategory.BenLei, ThingCategory.LegGuard),

    // 破军
    PoJunHelmet("破军头盔", ThingCategory.PoJun, ThingCategory.Helmet),
    /**
     * PoJun armour has enchantPrice 500. ThingCategory.PoJun is a different value from the Star
     * constant ThingType.PoJun declared later; the two share only the identifier.
     */
    PoJunArmour("破军铠甲", ThingCategory.PoJun, ThingCategory.Armour),
    PoJunWaistSupport("破军护腰", ThingCategory.PoJun, ThingCategory.WaistSupport),
    PoJunArmGuard("破军护手", ThingCategory.PoJun, ThingCategory.ArmGuard),
    PoJunLegGuard("破军护腿", ThingCategory.PoJun, ThingCategory.LegGuard),

    // 辉煌
    HuiHuangHelmet("辉煌头盔", ThingCategory.HuiHuang, ThingCategory.Helmet),
    /**
     * HuiHuang armour has enchantPrice 800, with enchant points of 160, 300, 450, 800 and 1500 for
     * levels 1 to 5.
     */
    HuiHuangArmour("辉煌铠甲", ThingCategory.HuiHuang, ThingCategory.Armour),
    HuiHuangWaistSupport("辉煌护腰", ThingCategory.HuiHuang, ThingCategory.WaistSupport),
    HuiHuangArmGuard("辉煌护手", ThingCategory.HuiHuang, ThingCategory.ArmGuard),
    HuiHuangLegGuard("辉煌护腿", ThingCategory.HuiHuang, ThingCategory.LegGuard),

    // 装备碎片
    // 白龙
    BaiLongHelmetPiece("白龙头盔碎片", ThingCategory.BaiLongPiece, ThingCategory.Helmet, BaiLongHelmet),
    /**
     * Armour pieces use the constructor that stores both the slot in guardPosition and the whole
     * item in singleThingType, so a piece reports its slot without going through
     * getComplexedThingType. Only BaiLong, BenLei, PoJun and HuiHuang armour have pieces. Bronze,
     * Gold and every set declared after HuiHuang have none, so getPieceType returns null for those
     * items.
     */
    BaiLongArmourPiece("白龙铠甲碎片", ThingCategory.BaiLongPiece, ThingCategory.Armour, BaiLongArmour),
    BaiLongWaistSupportPiece("白龙护腰碎片", ThingCategory.BaiLongPiece, ThingCategory.WaistSupport, BaiLongWaistSupport),
    BaiLongArmGuardPiece("白龙护手碎片", ThingCategory.BaiLongPiece, ThingCategory.ArmGuard, BaiLongArmGuard),
    BaiLongLegGuardPiece("白龙护腿碎片", ThingCategory.BaiLongPiece, ThingCategory.LegGuard, BaiLongLegGuard),

    // 奔雷
    BenLeiHelmetPiece("奔雷头盔碎片", ThingCategory.BenLeiPiece, ThingCategory.Helmet, BenLeiHelmet),
    /**
     * Each piece's category is its set's piece category (BenLeiPiece here). That is the value
     * PriceTable.getFuseCount receives when isAllowAssembleFromPiece checks whether enough pieces
     * are held.
     */
    BenLeiArmourPiece("奔雷铠甲碎片", ThingCategory.BenLeiPiece, ThingCategory.Armour, BenLeiArmour),
    BenLeiWaistSupportPiece("奔雷护腰碎片", ThingCategory.BenLeiPiece, ThingCategory.WaistSupport, BenLeiWaistSupport),
    BenLeiArmGuardPiece("奔雷护手碎片", ThingCategory.BenLeiPiece, ThingCategory.ArmGuard, BenLeiArmGuard),
    BenLeiLegGuardPiece("奔雷护腿碎片", ThingCategory.BenLeiPiece, ThingCategory.LegGuard, BenLeiLegGuard),

    // 破军
    PoJunHelmetPiece("破军头盔碎片", ThingCategory.PoJunPiece, ThingCategory.Helmet, PoJunHelmet),
    PoJunArmourPiece("破军铠甲碎片", ThingCategory.PoJunPiece, ThingCategory.Armour, PoJunArmour),
    PoJunWaistSupportPiece("破军护腰碎片", ThingCategory.PoJunPiece, ThingCategory.WaistSupport, PoJunWaistSupport),
    PoJunArmGuardPiece("破军护手碎片", ThingCategory.PoJunPiece, ThingCategory.ArmGuard, PoJunArmGuard),
    PoJunLegGuardPiece("破军护腿碎片", ThingCategory.PoJunPiece, ThingCategory.LegGuard, PoJunLegGuard),

    // 辉煌
    HuiHuangHelmetPiece("辉煌头盔碎片", ThingCategory.HuiHuangPiece, ThingCategory.Helmet, HuiHuangHelmet),
    HuiHuangArmourPiece("辉煌铠甲碎片", ThingCategory.HuiHuangPiece, ThingCategory.Armour, HuiHuangArmour),
    HuiHuangWaistSupportPiece("辉煌护腰碎片", ThingCategory.HuiHuangPiece, ThingCategory.WaistSupport, HuiHuangWaistSupport),
    HuiHuangArmGuardPiece("辉煌护手碎片", ThingCategory.HuiHuangPiece, ThingCategory.ArmGuard, HuiHuangArmGuard),
    HuiHuangLegGuardPiece("辉煌护腿碎片", ThingCategory.HuiHuangPiece, ThingCategory.LegGuard, HuiHuangLegGuard),

    // 货币类
    CopperBlock("铜块", ThingCategory.Sellable),
    /**
     * CopperBlock through SunTear share ThingCategory.Sellable with SeaHeart, which is declared
     * much later.
     */
    SilverBlock("银块", ThingCategory.Sellable),
    GoldBlock("金块", ThingCategory.Sellable),
    SunTear("太阳之泪", ThingCategory.Sellable),

    /**
     * ArenaCoin, ConquestCoin, PeakArenaCoin and GuildCoin fall into ThingCategory.Others
     * alongside TongQian and YuanBao.
     */
    ArenaCoin("角斗士币", ThingCategory.Others),
    ConquestCoin("征服币", ThingCategory.Others),
    PeakArenaCoin("巅峰币", ThingCategory.Others),
    GuildCoin("公会币", ThingCategory.Others),

    /**
     * From here on, heroes are added in batches that declare the hero, its card, six weapon grades
     * and four piece grades together. The order of batches does not matter to the compiler, as
     * long as each piece follows its weapon.
     */
    SunCe("孙策", ThingCategory.Hero, HeroType.SunCe),
    ZhouYu("周瑜", ThingCategory.Hero, HeroType.ZhouYu),
    JiaXu("贾诩", ThingCategory.Hero, HeroType.JiaXu),
    ZhenJi("甄姬", ThingCategory.Hero, HeroType.ZhenJi),

    /**
     * These cards reuse the HeroType of the heroes just above, matching the card-and-hero pairing
     * of the first roster.
     */
    SunCeCard("孙策卡牌", ThingCategory.HeroCard, HeroType.SunCe),
    ZhouYuCard("周瑜卡牌", ThingCategory.HeroCard, HeroType.ZhouYu),
    JiaXuCard("贾诩卡牌", ThingCategory.HeroCard, HeroType.JiaXu),
    ZhenJiCard("甄姬卡牌", ThingCategory.HeroCard, HeroType.ZhenJi),

    /**
     * Weapons for the new heroes keep the same constructor layout: guardPosition is
     * ThingCategory.Weapon and the owning hero is in heroType.
     */
    PtBWQ("霸王枪", ThingCategory.PtWeapon, HeroType.SunCe, ThingCategory.Weapon),
    PtZYSFJ("紫燕霜锋剑", ThingCategory.PtWeapon, HeroType.ZhouYu, ThingCategory.Weapon),
    PtJDZYTR("剧毒之咏叹刃", ThingCategory.PtWeapon, HeroType.JiaXu, ThingCategory.Weapon),
    PtXCZY("星辰之玉", ThingCategory.PtWeapon, HeroType.ZhenJi, ThingCategory.Weapon),

    XyBWQ("霸王枪", ThingCategory.XyWeapon, HeroType.SunCe, ThingCategory.Weapon),
    XyZYSFJ("紫燕霜锋剑", ThingCategory.XyWeapon, HeroType.ZhouYu, ThingCategory.Weapon),
    XyJDZYTR("剧毒之咏叹刃", ThingCategory.XyWeapon, HeroType.JiaXu, ThingCategory.Weapon),
    XyXCZY("星辰之玉", ThingCategory.XyWeapon, HeroType.ZhenJi, ThingCategory.Weapon),

    WmBWQ("霸王枪", ThingCategory.WmWeapon, HeroType.SunCe, ThingCategory.Weapon),
    WmZYSFJ("紫燕霜锋剑", ThingCategory.WmWeapon, HeroType.ZhouYu, ThingCategory.Weapon),
    WmJDZYTR("剧毒之咏叹刃", ThingCategory.WmWeapon, HeroType.JiaXu, ThingCategory.Weapon),
    WmXCZY("星辰之玉", ThingCategory.WmWeapon, HeroType.ZhenJi, ThingCategory.Weapon),

    WxBWQ("霸王枪", ThingCategory.WxWeapon, HeroType.SunCe, ThingCategory.Weapon),
    WxZYSFJ("紫燕霜锋剑", ThingCategory.WxWeapon, HeroType.ZhouYu, ThingCategory.Weapon),
    WxJDZYTR("剧毒之咏叹刃", ThingCategory.WxWeapon, HeroType.JiaXu, ThingCategory.Weapon),
    WxXCZY("星辰之玉", ThingCategory.WxWeapon, HeroType.ZhenJi, ThingCategory.Weapon),

    JpBWQ("霸王枪", ThingCategory.JpWeapon, HeroType.SunCe, ThingCategory.Weapon),
    JpZYSFJ("紫燕霜锋剑", ThingCategory.JpWeapon, HeroType.ZhouYu, ThingCategory.Weapon),
    JpJDZYTR("剧毒之咏叹刃", ThingCategory.JpWeapon, HeroType.JiaXu, ThingCategory.Weapon),
    JpXCZY("星辰之玉", ThingCategory.JpWeapon, HeroType.ZhenJi, ThingCategory.Weapon),

    ShBWQ("霸王枪", ThingCategory.ShWeapon, HeroType.SunCe, ThingCategory.Weapon),
    ShZYSFJ("紫燕霜锋剑", ThingCategory.ShWeapon, HeroType.ZhouYu, ThingCategory.Weapon),
    ShJDZYTR("剧毒之咏叹刃", ThingCategory.ShWeapon, HeroType.JiaXu, ThingCategory.Weapon),
    ShXCZY("星辰之玉", ThingCategory.ShWeapon, HeroType.ZhenJi, ThingCategory.Weapon),

    /**
     * Pieces for the SunCe, ZhouYu, JiaXu and ZhenJi weapons exist only for the Wm, Wx, Jp and Sh
     * grades, following the same rule as the first roster.
     */
    WmBWQPiece("霸王枪碎片", ThingCategory.WmWeaponPiece, WmBWQ),
    WmZYSFJPiece("紫燕霜锋剑碎片", ThingCategory.WmWeaponPiece, WmZYSFJ),
    WmJDZYTRPiece("剧毒之咏叹刃碎片", ThingCategory.WmWeaponPiece, WmJDZYTR),
    WmXCZYPiece("星辰之玉碎片", ThingCategory.WmWeaponPiece, WmXCZY),

    WxBWQPiece("霸王枪碎片", ThingCategory.WxWeaponPiece, WxBWQ),
    WxZYSFJPiece("紫燕霜锋剑碎片", ThingCategory.WxWeaponPiece, WxZYSFJ),
    WxJDZYTRPiece("剧毒之咏叹刃碎片", ThingCategory.WxWeaponPiece, WxJDZYTR),
    WxXCZYPiece("星辰之玉碎片", ThingCategory.WxWeaponPiece, WxXCZY),

    JpBWQPiece("霸王枪碎片", ThingCategory.JpWeaponPiece, JpBWQ),
    JpZYSFJPiece("紫燕霜锋剑碎片", ThingCategory.JpWeaponPiece, JpZYSFJ),
    JpJDZYTRPiece("剧毒之咏叹刃碎片", ThingCategory.JpWeaponPiece, JpJDZYTR),
    JpXCZYPiece("星辰之玉碎片", ThingCategory.JpWeaponPiece, JpXCZY),

    ShBWQPiece("霸王枪碎片", ThingCategory.ShWeaponPiece, ShBWQ),
    ShZYSFJPiece("紫燕霜锋剑碎片", ThingCategory.ShWeaponPiece, ShZYSFJ),
    ShJDZYTRPiece("剧毒之咏叹刃碎片", ThingCategory.ShWeaponPiece, ShJDZYTR),
    ShXCZYPiece("星辰之玉碎片", ThingCategory.ShWeaponPiece, ShXCZY),

    /**
     * XiaoQiao, LvMeng, LuXun and JuShou follow the batch pattern: hero, card, six weapon grades,
     * then pieces.
     */
    XiaoQiao("小乔", ThingCategory.Hero, HeroType.XiaoQiao),
    LvMeng("吕蒙", ThingCategory.Hero, HeroType.LvMeng),
    LuXun("陆逊", ThingCategory.Hero, HeroType.LuXun),
    JuShou("沮授", ThingCategory.Hero, HeroType.JuShou),

    XiaoQiaoCard("小乔卡牌", ThingCategory.HeroCard, HeroType.XiaoQiao),
    LvMengCard("吕蒙卡牌", ThingCategory.HeroCard, HeroType.LvMeng),
    LuXunCard("陆逊卡牌", ThingCategory.HeroCard, HeroType.LuXun),
    JuShouCard("沮授卡牌", ThingCategory.HeroCard, HeroType.JuShou),


    PtTJS("天玑扇", ThingCategory.PtWeapon, HeroType.XiaoQiao, ThingCategory.Weapon),
    PtCYJ("承影剑", ThingCategory.PtWeapon, HeroType.LvMeng, ThingCategory.Weapon),
    PtLYZR("龙牙之刃", ThingCategory.PtWeapon, HeroType.LuXun, ThingCategory.Weapon),
    PtXYZR("新月之刃", ThingCategory.PtWeapon, HeroType.JuShou, ThingCategory.Weapon),

    XyTJS("天玑扇", ThingCategory.XyWeapon, HeroType.XiaoQiao, ThingCategory.Weapon),
    XyCYJ("承影剑", ThingCategory.XyWeapon, HeroType.LvMeng, ThingCategory.Weapon),
    XyLYZR("龙牙之刃", ThingCategory.XyWeapon, HeroType.LuXun, ThingCategory.Weapon),
    XyXYZR("新月之刃", ThingCategory.XyWeapon, HeroType.JuShou, ThingCategory.Weapon),

    WmTJS("天玑扇", ThingCategory.WmWeapon, HeroType.XiaoQiao, ThingCategory.Weapon),
    WmCYJ("承影剑", ThingCategory.WmWeapon, HeroType.LvMeng, ThingCategory.Weapon),
    WmLYZR("龙牙之刃", ThingCategory.WmWeapon, HeroType.LuXun, ThingCategory.Weapon),
    WmXYZR("新月之刃", ThingCategory.WmWeapon, HeroType.JuShou, ThingCategory.Weapon),

    WxTJS("天玑扇", ThingCategory.WxWeapon, HeroType.XiaoQiao, ThingCategory.Weapon),
    WxCYJ("承影剑", ThingCategory.WxWeapon, HeroType.LvMeng, ThingCategory.Weapon),
    WxLYZR("龙牙之刃", ThingCategory.WxWeapon, HeroType.LuXun, ThingCategory.Weapon),
    WxXYZR("新月之刃", ThingCategory.WxWeapon, HeroType.JuShou, ThingCategory.Weapon),

    JpTJS("天玑扇", ThingCategory.JpWeapon, HeroType.XiaoQiao, ThingCategory.Weapon),
    JpCYJ("承影剑", ThingCategory.JpWeapon, HeroType.LvMeng, ThingCategory.Weapon),
    JpLYZR("龙牙之刃", ThingCategory.JpWeapon, HeroType.LuXun, ThingCategory.Weapon),
    JpXYZR("新月之刃", ThingCategory.JpWeapon, HeroType.JuShou, ThingCategory.Weapon),

    ShTJS("天玑扇", ThingCategory.ShWeapon, HeroType.XiaoQiao, ThingCategory.Weapon),
    ShCYJ("承影剑", ThingCategory.ShWeapon, HeroType.LvMeng, ThingCategory.Weapon),
    ShLYZR("龙牙之刃", ThingCategory.ShWeapon, HeroType.LuXun, ThingCategory.Weapon),
    ShXYZR("新月之刃", ThingCategory.ShWeapon, HeroType.JuShou, ThingCategory.Weapon),

    WmTJSPiece("天玑扇碎片", ThingCategory.WmWeaponPiece, WmTJS),
    WmCYJPiece("承影剑碎片", ThingCategory.WmWeaponPiece, WmCYJ),
    WmLYZRPiece("龙牙之刃碎片", ThingCategory.WmWeaponPiece, WmLYZR),
    WmXYZRPiece("新月之刃碎片", ThingCategory.WmWeaponPiece, WmXYZR),

    WxTJSPiece("天玑扇碎片", ThingCategory.WxWeaponPiece, WxTJS),
    WxCYJPiece("承影剑碎片", ThingCategory.WxWeaponPiece, WxCYJ),
    WxLYZRPiece("龙牙之刃碎片", ThingCategory.WxWeaponPiece, WxLYZR),
    WxXYZRPiece("新月之刃碎片", ThingCategory.WxWeaponPiece, WxXYZR),

    JpTJSPiece("天玑扇碎片", ThingCategory.JpWeaponPiece, JpTJS),
    JpCYJPiece("承影剑碎片", ThingCategory.JpWeaponPiece, JpCYJ),
    JpLYZRPiece("龙牙之刃碎片", ThingCategory.JpWeaponPiece, JpLYZR),
    JpXYZRPiece("新月之刃碎片", ThingCategory.JpWeaponPiece, JpXYZR),

    ShTJSPiece("天玑扇碎片", ThingCategory.ShWeaponPiece, ShTJS),
    ShCYJPiece("承影剑碎片", ThingCategory.ShWeaponPiece, ShCYJ),
    ShLYZRPiece("龙牙之刃碎片", ThingCategory.ShWeaponPiece, ShLYZR),
    ShXYZRPiece("新月之刃碎片", ThingCategory.ShWeaponPiece, ShXYZR),

    /**
     * XukongChenAi, WeiGuangFenChen, YuanLiJueXing and MiNengJingSui each have a category of their
     * own. All four are in enchantSet, so isEnhanceOnly returns true for them.
     */
    XukongChenAi("虚空尘埃", ThingCategory.XukongChenAi),
    WeiGuangFenChen("微光粉尘", ThingCategory.WeiGuangFenChen),
    YuanLiJueXing("原力精华", ThingCategory.YuanLiJueXing),
    MiNengJingSui("秘能精髓", ThingCategory.MiNengJingSui),

    /**
     * CaoRen through MaYunLu repeat the batch layout. Their HeroType values are used again later
     * by hero-bound items such as HeiAnZhongDun and HeiYaoShi.
     */
    CaoRen("曹仁", ThingCategory.Hero, HeroType.CaoRen),
    GanNing("甘宁", ThingCategory.Hero, HeroType.GanNing),
    ZhangHe("张郃", ThingCategory.Hero, HeroType.ZhangHe),
    MaYunLu("马云禄", ThingCategory.Hero, HeroType.MaYunLu),

    CaoRenCard("曹仁卡牌", ThingCategory.HeroCard, HeroType.CaoRen),
    GanNingCard("甘宁卡牌", ThingCategory.HeroCard, HeroType.GanNing),
    ZhangHeCard("张郃卡牌", ThingCategory.HeroCard, HeroType.ZhangHe),
    MaYunLuCard("马云禄卡牌", ThingCategory.HeroCard, HeroType.MaYunLu),

    PtFZHY("凤嘴凰翼", ThingCategory.PtWeapon, HeroType.CaoRen, ThingCategory.Weapon),
    PtBJDGM("霸江点钢矛", ThingCategory.PtWeapon, HeroType.GanNing, ThingCategory.Weapon),
    PtLLQ("玲珑枪", ThingCategory.PtWeapon, HeroType.ZhangHe, ThingCategory.Weapon),
    PtQKX("乾坤匣", ThingCategory.PtWeapon, HeroType.MaYunLu, ThingCategory.Weapon),

    XyFZHY("凤嘴凰翼", ThingCategory.XyWeapon, HeroType.CaoRen, ThingCategory.Weapon),
    XyBJDGM("霸江点钢矛", ThingCategory.XyWeapon, HeroType.GanNing, ThingCategory.Weapon),
    XyLLQ("玲珑枪", ThingCategory.XyWeapon, HeroType.ZhangHe, ThingCategory.Weapon),
    XyQKX("乾坤匣", ThingCategory.XyWeapon, HeroType.MaYunLu, ThingCategory.Weapon),

    WmFZHY("凤嘴凰翼", ThingCategory.WmWeapon, HeroType.CaoRen, ThingCategory.Weapon),
    WmBJDGM("霸江点钢矛", ThingCategory.WmWeapon, HeroType.GanNing, ThingCategory.Weapon),
    WmLLQ("玲珑枪", ThingCategory.WmWeapon, HeroType.ZhangHe, ThingCategory.Weapon),
    WmQKX("乾坤匣", ThingCategory.WmWeapon, HeroType.MaYunLu, ThingCategory.Weapon),

    WxFZHY("凤嘴凰翼", ThingCategory.WxWeapon, HeroType.CaoRen, ThingCategory.Weapon),
    WxBJDGM("霸江点钢矛", ThingCategory.WxWeapon, HeroType.GanNing, ThingCategory.Weapon),
    WxLLQ("玲珑枪", ThingCategory.WxWeapon, HeroType.ZhangHe, ThingCategory.Weapon),
    WxQKX("乾坤匣", ThingCategory.WxWeapon, HeroType.MaYunLu, ThingCategory.Weapon),

    JpFZHY("凤嘴凰翼", ThingCategory.JpWeapon, HeroType.CaoRen, ThingCategory.Weapon),
    JpBJDGM("霸江点钢矛", ThingCategory.JpWeapon, HeroType.GanNing, ThingCategory.Weapon),
    JpLLQ("玲珑枪", ThingCategory.JpWeapon, HeroType.ZhangHe, ThingCategory.Weapon),
    JpQKX("乾坤匣", ThingCategory.JpWeapon, HeroType.MaYunLu, ThingCategory.Weapon),

    ShFZHY("凤嘴凰翼", ThingCategory.ShWeapon, HeroType.CaoRen, ThingCategory.Weapon),
    ShBJDGM("霸江点钢矛", ThingCategory.ShWeapon, HeroType.GanNing, ThingCategory.Weapon),
    ShLLQ("玲珑枪", ThingCategory.ShWeapon, HeroType.ZhangHe, ThingCategory.Weapon),
    ShQKX("乾坤匣", ThingCategory.ShWeapon, HeroType.MaYunLu, ThingCategory.Weapon),

    WmFZHYPiece("凤嘴凰翼碎片", ThingCategory.WmWeaponPiece, WmFZHY),
    WmBJDGMPiece("霸江点钢矛碎片", ThingCategory.WmWeaponPiece, WmBJDGM),
    WmLLQPiece("玲珑枪碎片", ThingCategory.WmWeaponPiece, WmLLQ),
    WmQKXPiece("乾坤匣碎片", ThingCategory.WmWeaponPiece, WmQKX),

    WxFZHYPiece("凤嘴凰翼碎片", ThingCategory.WxWeaponPiece, WxFZHY),
    WxBJDGMPiece("霸江点钢矛碎片", ThingCategory.WxWeaponPiece, WxBJDGM),
    WxLLQPiece("玲珑枪碎片", ThingCategory.WxWeaponPiece, WxLLQ),
    WxQKXPiece("乾坤匣碎片", ThingCategory.WxWeaponPiece, WxQKX),

    JpFZHYPiece("凤嘴凰翼碎片", ThingCategory.JpWeaponPiece, JpFZHY),
    JpBJDGMPiece("霸江点钢矛碎片", ThingCategory.JpWeaponPiece, JpBJDGM),
    JpLLQPiece("玲珑枪碎片", ThingCategory.JpWeaponPiece, JpLLQ),
    JpQKXPiece("乾坤匣碎片", ThingCategory.JpWeaponPiece, JpQKX),

    ShFZHYPiece("凤嘴凰翼碎片", ThingCategory.ShWeaponPiece, ShFZHY),
    ShBJDGMPiece("霸江点钢矛碎片", ThingCategory.ShWeaponPiece, ShBJDGM),
    ShLLQPiece("玲珑枪碎片", ThingCategory.ShWeaponPiece, ShLLQ),
    ShQKXPiece("乾坤匣碎片", ThingCategory.ShWeaponPiece, ShQKX),

    /**
     * These six items use the two-argument constructor, so heroType is null, and each has its own
     * category. Their pieces below use matching piece categories such as QXJZPiece.
     */
    QiangXiJiaZhou("强袭甲胄", ThingCategory.QiangXiJiaZhou),
    TongShuaiZhiFeng("统帅之锋", ThingCategory.TongShuaiZhiFeng),
    CiKeHuFu("刺客护符", ThingCategory.CiKeHuFu),
    HuanYingShouRen("幻影手刃", ThingCategory.HuanYingShouRen),
    JingXiXiangLian("静息项链", ThingCategory.JingXiXiangLian),
    TianShiYuShan("天使羽扇", ThingCategory.TianShiYuShan),

    /**
     * Whether isPiece treats these as pieces depends only on each piece category's group being
     * CATE_PIECE. None of these categories is in wuXingPropPieceSet, and none is
     * DivineWeaponBlueprintFragment.
     */
    QXJZPiece("强袭甲胄碎片", ThingCategory.QXJZPiece, QiangXiJiaZhou),
    TSZFPiece("统帅之锋碎片", ThingCategory.TSZFPiece, TongShuaiZhiFeng),
    CKHFPiece("刺客护符碎片", ThingCategory.CKHFPiece, CiKeHuFu),
    HYSRPiece("幻影手刃碎片", ThingCategory.HYSRPiece, HuanYingShouRen),
    JXXLPiece("静息项链碎片", ThingCategory.JXXLPiece, JingXiXiangLian),
    TSYSPiece("天使羽扇碎片", ThingCategory.TSYSPiece, TianShiYuShan),

    /**
     * LongJi armour has enchantPrice 700 and enchant points of 140, 280, 420, 700 and 1400.
     * YingLing and DiLing use the same numbers. No piece constant exists for any of these sets.
     */
    LongJiHelmet("龙脊头盔", ThingCategory.LongJi, ThingCategory.Helmet),
    LongJiArmour("龙脊铠甲", ThingCategory.LongJi, ThingCategory.Armour),
    LongJiWaistSupport("龙脊护腰", ThingCategory.LongJi, ThingCategory.WaistSupport),
    LongJiArmGuard("龙脊护手", ThingCategory.LongJi, ThingCategory.ArmGuard),
    LongJiLegGuard("龙脊护腿", ThingCategory.LongJi, ThingCategory.LegGuard),

    /**
     * ZhengFu armour has enchantPrice 1000 and enchant points from 200 up to 2000; WangZhe and
     * TianShi share these values.
     */
    ZhengFuHelmet("征服者头盔", ThingCategory.ZhengFu, ThingCategory.Helmet),
    ZhengFuArmour("征服者铠甲", ThingCategory.ZhengFu, ThingCategory.Armour),
    ZhengFuWaistSupport("征服者护腰", ThingCategory.ZhengFu, ThingCategory.WaistSupport),
    ZhengFuArmGuard("征服者护手", ThingCategory.ZhengFu, ThingCategory.ArmGuard),
    ZhengFuLegGuard("征服者护腿", ThingCategory.ZhengFu, ThingCategory.LegGuard),

    /**
     * YingLing shares LongJi's price of 700 and its point row, and likewise has no piece
     * constants.
     */
    YingLingHelmet("银灵头盔", ThingCategory.YingLing, ThingCategory.Helmet),
    YingLingArmour("银灵铠甲", ThingCategory.YingLing, ThingCategory.Armour),
    YingLingWaistSupport("银灵护腰", ThingCategory.YingLing, ThingCategory.WaistSupport),
    YingLingArmGuard("银灵护手", ThingCategory.YingLing, ThingCategory.ArmGuard),
    YingLingLegGuard("银灵护腿", ThingCategory.YingLing, ThingCategory.LegGuard),

    /**
     * WangZhe mirrors ZhengFu in both tables: price 1000, points 200 to 2000.
     */
    WangZheHelmet("王者头盔", ThingCategory.WangZhe, ThingCategory.Helmet),
    WangZheArmour("王者铠甲", ThingCategory.WangZhe, ThingCategory.Armour),
    WangZheWaistSupport("王者护腰", ThingCategory.WangZhe, ThingCategory.WaistSupport),
    WangZheArmGuard("王者护手", ThingCategory.WangZhe, ThingCategory.ArmGuard),
    WangZheLegGuard("王者护腿", ThingCategory.WangZhe, ThingCategory.LegGuard),

    /**
     * DiLing mirrors LongJi: price 700, points 140 to 1400.
     */
    DiLingHelmet("地灵头盔", ThingCategory.DiLing, ThingCategory.Helmet),
    DiLingArmour("地灵铠甲", ThingCategory.DiLing, ThingCategory.Armour),
    DiLingWaistSupport("地灵护腰", ThingCategory.DiLing, ThingCategory.WaistSupport),
    DiLingArmGuard("地灵护手", ThingCategory.DiLing, ThingCategory.ArmGuard),
    DiLingLegGuard("地灵护腿", ThingCategory.DiLing, ThingCategory.LegGuard),

    /**
     * TianShi mirrors ZhengFu: price 1000, points 200 to 2000.
     */
    TianShiHelmet("天使头盔", ThingCategory.TianShi, ThingCategory.Helmet),
    TianShiArmour("天使铠甲", ThingCategory.TianShi, ThingCategory.Armour),
    TianShiWaistSupport("天使护腰", ThingCategory.TianShi, ThingCategory.WaistSupport),
    TianShiArmGuard("天使护手", ThingCategory.TianShi, ThingCategory.ArmGuard),
    TianShiLegGuard("天使护腿", ThingCategory.TianShi, ThingCategory.LegGuard),

    /**
     * WuTuGu through ZuoCi follow the batch pattern of hero, card, weapons and pieces.
     */
    WuTuGu("兀突骨", ThingCategory.Hero, HeroType.WuTuGu),
    YanLiang("颜良", ThingCategory.Hero, HeroType.YanLiang),
    MiZhen("糜贞", ThingCategory.Hero, HeroType.MiZhen),
    ZuoCi("左慈", ThingCategory.Hero, HeroType.ZuoCi),

    WuTuGuCard("兀突骨卡牌", ThingCategory.HeroCard, HeroType.WuTuGu),
    YanLiangCard("颜良卡牌", ThingCategory.HeroCard, HeroType.YanLiang),
    MiZhenCard("糜贞卡牌", ThingCategory.HeroCard, HeroType.MiZhen),
    ZuoCiCard("左慈卡牌", ThingCategory.HeroCard, HeroType.ZuoCi),

    PtTJJGD("铁脊蹶骨朵", ThingCategory.PtWeapon, HeroType.WuTuGu, ThingCategory.Weapon),
    PtJCGHD("九齿钢环刀", ThingCategory.PtWeapon, HeroType.YanLiang, ThingCategory.Weapon),
    PtCYG("穿云弓", ThingCategory.PtWeapon, HeroType.MiZhen, ThingCategory.Weapon),
    PtZQYS("朱雀羽扇", ThingCategory.PtWeapon, HeroType.ZuoCi, ThingCategory.Weapon),

    XyTJJGD("铁脊蹶骨朵", ThingCategory.XyWeapon, HeroType.WuTuGu, ThingCategory.Weapon),
    XyJCGHD("九齿钢环刀", ThingCategory.XyWeapon, HeroType.YanLiang, ThingCategory.Weapon),
    XyCYG("穿云弓", ThingCategory.XyWeapon, HeroType.MiZhen, ThingCategory.Weapon),
    XyZQYS("朱雀羽扇", ThingCategory.XyWeapon, HeroType.ZuoCi, ThingCategory.Weapon),

    WmTJJGD("铁脊蹶骨朵", ThingCategory.WmWeapon, HeroType.WuTuGu, ThingCategory.Weapon),
    WmJCGHD("九齿钢环刀", ThingCategory.WmWeapon, HeroType.YanLiang, ThingCategory.Weapon),
    WmCYG("穿云弓", ThingCategory.WmWeapon, HeroType.MiZhen, ThingCategory.Weapon),
    WmZQYS("朱雀羽扇", ThingCategory.WmWeapon, HeroType.ZuoCi, ThingCategory.Weapon),

    WxTJJGD("铁脊蹶骨朵", ThingCategory.WxWeapon, HeroType.WuTuGu, ThingCategory.Weapon),
    WxJCGHD("九齿钢环刀", ThingCategory.WxWeapon, HeroType.YanLiang, ThingCategory.Weapon),
    WxCYG("穿云弓", ThingCategory.WxWeapon, HeroType.MiZhen, ThingCategory.Weapon),
    WxZQYS("朱雀羽扇", ThingCategory.WxWeapon, HeroType.ZuoCi, ThingCategory.Weapon),

    JpTJJGD("铁脊蹶骨朵", ThingCategory.JpWeapon, HeroType.WuTuGu, ThingCategory.Weapon),
    JpJCGHD("九齿钢环刀", ThingCategory.JpWeapon, HeroType.YanLiang, ThingCategory.Weapon),
    JpCYG("穿云弓", ThingCategory.JpWeapon, HeroType.MiZhen, ThingCategory.Weapon),
    JpZQYS("朱雀羽扇", ThingCategory.JpWeapon, HeroType.ZuoCi, ThingCategory.Weapon),

    ShTJJGD("铁脊蹶骨朵", ThingCategory.ShWeapon, HeroType.WuTuGu, ThingCategory.Weapon),
    ShJCGHD("九齿钢环刀", ThingCategory.ShWeapon, HeroType.YanLiang, ThingCategory.Weapon),
    ShCYG("穿云弓", ThingCategory.ShWeapon, HeroType.MiZhen, ThingCategory.Weapon),
    ShZQYS("朱雀羽扇", ThingCategory.ShWeapon, HeroType.ZuoCi, ThingCategory.Weapon),

    WmTJJGDPiece("铁脊蹶骨朵碎片", ThingCategory.WmWeaponPiece, WmTJJGD),
    WmJCGHDPiece("九齿钢环刀碎片", ThingCategory.WmWeaponPiece, WmJCGHD),
    WmCYGPiece("穿云弓碎片", ThingCategory.WmWeaponPiece, WmCYG),
    WmZQYSPiece("朱雀羽扇碎片", ThingCategory.WmWeaponPiece, WmZQYS),

    WxTJJGDPiece("铁脊蹶骨朵碎片", ThingCategory.WxWeaponPiece, WxTJJGD),
    WxJCGHDPiece("九齿钢环刀碎片", ThingCategory.WxWeaponPiece, WxJCGHD),
    WxCYGPiece("穿云弓碎片", ThingCategory.WxWeaponPiece, WxCYG),
    WxZQYSPiece("朱雀羽扇碎片", ThingCategory.WxWeaponPiece, WxZQYS),

    JpTJJGDPiece("铁脊蹶骨朵碎片", ThingCategory.JpWeaponPiece, JpTJJGD),
    JpJCGHDPiece("九齿钢环刀碎片", ThingCategory.JpWeaponPiece, JpJCGHD),
    JpCYGPiece("穿云弓碎片", ThingCategory.JpWeaponPiece, JpCYG),
    JpZQYSPiece("朱雀羽扇碎片", ThingCategory.JpWeaponPiece, JpZQYS),

    ShTJJGDPiece("铁脊蹶骨朵碎片", ThingCategory.ShWeaponPiece, ShTJJGD),
    ShJCGHDPiece("九齿钢环刀碎片", ThingCategory.ShWeaponPiece, ShJCGHD),
    ShCYGPiece("穿云弓碎片", ThingCategory.ShWeaponPiece, ShCYG),
    ShZQYSPiece("朱雀羽扇碎片", ThingCategory.ShWeaponPiece, ShZQYS),


    /**
     * These weapons name HeroType values (YuanNianShiHou, MoXingHouQing, HeiAnXiaoChou) that have
     * no hero or card constant in this enum, so getHeroType is the only link to their owner.
     */
    PtQMG("齐眉棍", ThingCategory.PtWeapon, HeroType.YuanNianShiHou, ThingCategory.Weapon),
    PtMWZ("魔王杖", ThingCategory.PtWeapon, HeroType.MoXingHouQing, ThingCategory.Weapon),
    PtMH("魔盒", ThingCategory.PtWeapon, HeroType.HeiAnXiaoChou, ThingCategory.Weapon),

    XyQMG("齐眉棍", ThingCategory.XyWeapon, HeroType.YuanNianShiHou, ThingCategory.Weapon),
    XyMWZ("魔王杖", ThingCategory.XyWeapon, HeroType.MoXingHouQing, ThingCategory.Weapon),
    XyMH("魔盒", ThingCategory.XyWeapon, HeroType.HeiAnXiaoChou, ThingCategory.Weapon),

    WmQMG("齐眉棍", ThingCategory.WmWeapon, HeroType.YuanNianShiHou, ThingCategory.Weapon),
    WmMWZ("魔王杖", ThingCategory.WmWeapon, HeroType.MoXingHouQing, ThingCategory.Weapon),
    WmMH("魔盒", ThingCategory.WmWeapon, HeroType.HeiAnXiaoChou, ThingCategory.Weapon),

    WxQMG("齐眉棍", ThingCategory.WxWeapon, HeroType.YuanNianShiHou, ThingCategory.Weapon),
    WxMWZ("魔王杖", ThingCategory.WxWeapon, HeroType.MoXingHouQing, ThingCategory.Weapon),
    WxMH("魔盒", ThingCategory.WxWeapon, HeroType.HeiAnXiaoChou, ThingCategory.Weapon),

    JpQMG("齐眉棍", ThingCategory.JpWeapon, HeroType.YuanNianShiHou, ThingCategory.Weapon),
    JpMWZ("魔王杖", ThingCategory.JpWeapon, HeroType.MoXingHouQing, ThingCategory.Weapon),
    JpMH("魔盒", ThingCategory.JpWeapon, HeroType.HeiAnXiaoChou, ThingCategory.Weapon),

    ShQMG("齐眉棍", ThingCategory.ShWeapon, HeroType.YuanNianShiHou, ThingCategory.Weapon),
    ShMWZ("魔王杖", ThingCategory.ShWeapon, HeroType.MoXingHouQing, ThingCategory.Weapon),
    ShMH("魔盒", ThingCategory.ShWeapon, HeroType.HeiAnXiaoChou, ThingCategory.Weapon),


    /**
     * Pieces for these three weapons follow the usual four grades, each naming the weapon of its
     * own grade.
     */
    WmQMGPiece("齐眉棍碎片", ThingCategory.WmWeaponPiece, WmQMG),
    WmMWZPiece("魔王杖碎片", ThingCategory.WmWeaponPiece, WmMWZ),
    WmMHPiece("魔盒碎片", ThingCategory.WmWeaponPiece, WmMH),

    WxQMGPiece("齐眉棍碎片", ThingCategory.WxWeaponPiece, WxQMG),
    WxMWZPiece("魔王杖碎片", ThingCategory.WxWeaponPiece, WxMWZ),
    WxMHPiece("魔盒碎片", ThingCategory.WxWeaponPiece, WxMH),

    JpQMGPiece("齐眉棍碎片", ThingCategory.JpWeaponPiece, JpQMG),
    JpMWZPiece("魔王杖碎片", ThingCategory.JpWeaponPiece, JpMWZ),
    JpMHPiece("魔盒碎片", ThingCategory.JpWeaponPiece, JpMH),

    ShQMGPiece("齐眉棍碎片", ThingCategory.ShWeaponPiece, ShQMG),
    ShMWZPiece("魔王杖碎片", ThingCategory.ShWeaponPiece, ShMWZ),
    ShMHPiece("魔盒碎片", ThingCategory.ShWeaponPiece, ShMH),

    // 系统货币
    BlackLeaf("黑暗之叶", ThingCategory.Others),
    /**
     * BlackLeaf, GuildMedal and GuildsBattleCoin are also ThingCategory.Others. None of them
     * appears in enchantPrice, so getEnchantPrice returns 0.
     */
    GuildMedal("公会勋章", ThingCategory.Others),
    GuildsBattleCoin("公会战硬币", ThingCategory.Others),

    // 星魂
    LingYuanZhiChen("灵元之尘", ThingCategory.Star),
    /**
     * Star constants use the two-argument constructor with ThingCategory.Star. RiYueZhiJing and
     * the Shen-prefixed constants declared later join the same category.
     */
    TianShou("天寿", ThingCategory.Star),
    JuMen("巨门", ThingCategory.Star),
    GuXu("孤虚", ThingCategory.Star),
    TaiYi("太乙", ThingCategory.Star),
    DunJia("遁甲", ThingCategory.Star),
    LuCun("禄存", ThingCategory.Star),

    HuiXin("慧心", ThingCategory.Star),
    /**
     * ThingType.PoJun, and BenLei just below it, are Star items. They are unrelated to
     * ThingCategory.PoJun and ThingCategory.BenLei used by the armour sets, and getCategory()
     * returns Star for both.
     */
    PoJun("破军", ThingCategory.Star),
    LianZhen("廉贞", ThingCategory.Star),
    ZuoFu("左辅", ThingCategory.Star),
    BenLei("奔雷", ThingCategory.Star),
    KaiYang("开阳", ThingCategory.Star),
    WuQu("武曲", ThingCategory.Star),
    DiLao("地牢", ThingCategory.Star),
    YaoGuang("摇光", ThingCategory.Star),
    XuanJian("玄健", ThingCategory.Star),
    LouJin("娄金", ThingCategory.Star),
    YouMing("幽冥", ThingCategory.Star),
    GuiJin("鬼金", ThingCategory.Star),
    TanLang("贪狼", ThingCategory.Star),
    XingYue("星日", ThingCategory.Star),
    BiYue("毕月", ThingCategory.Star),
    JiaoMuJiao("角木蛟", ThingCategory.Star),
    YiHuoShe("翼火蛇", ThingCategory.Star),
    LiuTu("柳土", ThingCategory.Star),
    JiShuiBao("箕水豹", ThingCategory.Star),
    BiShui("壁水", ThingCategory.Star),
    QiSha("七杀", ThingCategory.Star),
    TianYou("天佑", ThingCategory.Star),
    XingYueHu("星月狐", ThingCategory.Star),
    QuWei("屈威", ThingCategory.Star),
    KuiMuLang("奎木狼", ThingCategory.Star),
    KangJinLong("亢金龙", ThingCategory.Star),
    ZiFuTongGong("紫府同宫", ThingCategory.Star),
    QiZhaoShaDou("七朝杀斗", ThingCategory.Star),
    MuHuoTongMing("木火通明", ThingCategory.Star),
    RiZhaoLeiMen("日照雷门", ThingCategory.Star),
    ShiZhongYingYu("石中隐玉", ThingCategory.Star),
    JiXiangLiMing("极向黎明", ThingCategory.Star),
    YueLangTianMen("月朗天门", ThingCategory.Star),
    SanQiJiaHui("三奇加会", ThingCategory.Star),
    ZiFuChaoYuan("紫府朝垣", ThingCategory.Star),
    QuanLuXunFeng("权禄巡逢", ThingCategory.Star),
    JiYueTongL("机月同梁", ThingCategory.Star),

    // 各场武器碎片盒子
    WxWeaponPieceBox("无暇武器碎片礼盒"),
    /**
     * Boxes use the name-only constructor, which assigns ThingCategory.Gift and sets gift, so
     * isGift is true. heroType, guardPosition and singleThingType stay null.
     */
    JpWeaponPieceBox("极品武器碎片礼盒"),
    ShWeaponPieceBox("神话武器碎片礼盒"),

    // 装备碎片盒子
    BenLeiPieceBox("奔雷装备碎片礼盒"),
    /**
     * BenLeiPieceBox and PoJunPieceBox are gifts like the weapon boxes. Nothing in this enum links
     * a box to the pieces it holds.
     */
    PoJunPieceBox("破军装备碎片礼盒"),

    /**
     * The TongQian, LingZhi and LiangCao boxes are gifts too. Together with the boxes above,
     * RedPacket and the four choice boxes, they make seventeen gift constants in all.
     */
    SmallTongQianBox("小型铜钱礼盒"),
    MiddleTongQianBox("中型铜钱礼盒"),
    LargeTongQianBox("大型铜钱礼盒"),
    SmallLingZhiBox("小灵芝礼盒"),
    MiddleLingZhiBox("中灵芝礼盒"),
    BigLingZhiBox("大灵芝礼盒"),
    LiangCaoBox("粮草礼盒"),

    // 天罡战服
    TianGangZhanFu("天罡战服", ThingCategory.TianGangZhanFu, HeroType.SiMaYi),
    /**
     * TGZFPiece points at TianGangZhanFu, so getPieceType on TianGangZhanFu returns it. The
     * required count comes from PriceTable.getFuseCount(ThingCategory.TGZFPiece).
     */
    TGZFPiece("天罡战服碎片", ThingCategory.TGZFPiece, TianGangZhanFu),

    /**
     * LiuBei, SunQuan and CaoCao follow the batch layout. Their hero-bound items (LinHunZhiJian,
     * XiNengBingJia, XueYinLongWen) appear much later.
     */
    LiuBei("刘备", ThingCategory.Hero, HeroType.LiuBei),
    SunQuan("孙权", ThingCategory.Hero, HeroType.SunQuan),
    CaoCao("曹操", ThingCategory.Hero, HeroType.CaoCao),

    LiuBeiCard("刘备卡牌", ThingCategory.HeroCard, HeroType.LiuBei),
    SunQuanCard("孙权卡牌", ThingCategory.HeroCard, HeroType.SunQuan),
    CaoCaoCard("曹操卡牌", ThingCategory.HeroCard, HeroType.CaoCao),


    PtCXSGJ("雌雄双股剑", ThingCategory.PtWeapon, HeroType.LiuBei, ThingCategory.Weapon),
    PtLJQT("龙击拳套", ThingCategory.PtWeapon, HeroType.SunQuan, ThingCategory.Weapon),
    PtQGJ("青釭剑", ThingCategory.PtWeapon, HeroType.CaoCao, ThingCategory.Weapon),

    XyCXSGJ("雌雄双股剑", ThingCategory.XyWeapon, HeroType.LiuBei, ThingCategory.Weapon),
    XyLJQT("龙击拳套", ThingCategory.XyWeapon, HeroType.SunQuan, ThingCategory.Weapon),
    XyQGJ("青釭剑", ThingCategory.XyWeapon, HeroType.CaoCao, ThingCategory.Weapon),

    WmCXSGJ("雌雄双股剑", ThingCategory.WmWeapon, HeroType.LiuBei, ThingCategory.Weapon),
    WmLJQT("龙击拳套", ThingCategory.WmWeapon, HeroType.SunQuan, ThingCategory.Weapon),
    WmQGJ("青釭剑", ThingCategory.WmWeapon, HeroType.CaoCao, ThingCategory.Weapon),

    WxCXSGJ("雌雄双股剑", ThingCategory.WxWeapon, HeroType.LiuBei, ThingCategory.Weapon),
    WxLJQT("龙击拳套", ThingCategory.WxWeapon, HeroType.SunQuan, ThingCategory.Weapon),
    WxQGJ("青釭剑", ThingCategory.WxWeapon, HeroType.CaoCao, ThingCategory.Weapon),

    JpCXSGJ("雌雄双股剑", ThingCategory.JpWeapon, HeroType.LiuBei, ThingCategory.Weapon),
    JpLJQT("龙击拳套", ThingCategory.JpWeapon, HeroType.SunQuan, ThingCategory.Weapon),
    JpQGJ("青釭剑", ThingCategory.JpWeapon, HeroType.CaoCao, ThingCategory.Weapon),

    ShCXSGJ("雌雄双股剑", ThingCategory.ShWeapon, HeroType.LiuBei, ThingCategory.Weapon),
    ShLJQT("龙击拳套", ThingCategory.ShWeapon, HeroType.SunQuan, ThingCategory.Weapon),
    ShQGJ("青釭剑", ThingCategory.ShWeapon, HeroType.CaoCao, ThingCategory.Weapon),

    WmCXSGJPiece("雌雄双股剑碎片", ThingCategory.WmWeaponPiece, WmCXSGJ),
    WmLJQTPiece("龙击拳套碎片", ThingCategory.WmWeaponPiece, WmLJQT),
    WmQGJPiece("青釭剑碎片", ThingCategory.WmWeaponPiece, WmQGJ),

    WxCXSGJPiece("雌雄双股剑碎片", ThingCategory.WxWeaponPiece, WxCXSGJ),
    WxLJQTPiece("龙击拳套碎片", ThingCategory.WxWeaponPiece, WxLJQT),
    WxQGJPiece("青釭剑碎片", ThingCategory.WxWeaponPiece, WxQGJ),

    JpCXSGJPiece("雌雄双股剑碎片", ThingCategory.JpWeaponPiece, JpCXSGJ),
    JpLJQTPiece("龙击拳套碎片", ThingCategory.JpWeaponPiece, JpLJQT),
    JpQGJPiece("青釭剑碎片", ThingCategory.JpWeaponPiece, JpQGJ),

    ShCXSGJPiece("雌雄双股剑碎片", ThingCategory.ShWeaponPiece, ShCXSGJ),
    ShLJQTPiece("龙击拳套碎片", ThingCategory.ShWeaponPiece, ShLJQT),
    ShQGJPiece("青釭剑碎片", ThingCategory.ShWeaponPiece, ShQGJ),

    /**
     * RedPacket and the four choice boxes also use the gift constructor, so they share
     * ThingCategory.Gift.
     */
    RedPacket("红包"),
    PoJunPieceChoiceBox("破军装备碎片选择箱"),
    HuiHuangPieceChoiceBox("辉煌装备碎片选择箱"),
    OrangePieceChoiceBox("橙色装备碎片选择箱"),
    RedPieceChoiceBox("红色装备碎片选择箱"),

    /**
     * Hero-bound items such as KuangYeHuFu use the HeroType constructor, and each is followed by
     * its piece. The item has no guardPosition, so getGuardPosition returns null for it.
     */
    KuangYeHuFu("狂野护符", ThingCategory.KuangYeHuFu, HeroType.ZhaoYun),
    KYHFPiece("狂野护符碎片", ThingCategory.KYHFPiece, KuangYeHuFu),

    YanYueLiuHua("偃月流华", ThingCategory.YanYueLiuHua, HeroType.GuanYu),
    YYLHPiece("偃月流华碎片", ThingCategory.YYLHPiece, YanYueLiuHua),

    EMoZhiMao("恶魔之矛", ThingCategory.EMoZhiMao, HeroType.ZhangFei),
    EMZMPiece("恶魔之矛碎片", ThingCategory.EMZMPiece, EMoZhiMao),

    ChengYingJianQiao("承影剑鞘", ThingCategory.ChengYingJianQiao, HeroType.LvMeng),
    CYJQPiece("承影剑鞘碎片", ThingCategory.CYJQPiece, ChengYingJianQiao),

    WangZheWangGuan("亡者王冠", ThingCategory.WangZheWangGuan, HeroType.WeiYan),
    WZWGPiece("亡者王冠碎片", ThingCategory.WZWGPiece, WangZheWangGuan),

    /**
     * The Shen-prefixed stars are separate Star constants from the ones declared above, each with
     * ThingCategory.Star.
     */
    ShenZFTG("神紫府同宫", ThingCategory.Star),
    ShenQCDS("神七朝杀斗", ThingCategory.Star),
    ShenMHTM("神木火通明", ThingCategory.Star),
    ShenRZLM("神日照雷门", ThingCategory.Star),
    ShenSZYY("神石中隐玉", ThingCategory.Star),
    ShenJXLM("神极向黎明", ThingCategory.Star),
    ShenYLTM("神月朗天门", ThingCategory.Star),
    ShenSQJH("神三奇加会", ThingCategory.Star),
    ShenZFCY("神紫府朝垣", ThingCategory.Star),
    ShenQLXF("神权禄巡逢", ThingCategory.Star),
    ShenJYTL("神机月同梁", ThingCategory.Star),

    /**
     * CaoPi's weapons reference HeroType.CaoPi, not the ThingType.CaoPi hero declared after them,
     * so placing them ahead of the hero is allowed.
     */
    PtZLJ("湛卢剑", ThingCategory.PtWeapon, HeroType.CaoPi, ThingCategory.Weapon),

    XyZLJ("湛卢剑", ThingCategory.XyWeapon, HeroType.CaoPi, ThingCategory.Weapon),

    WmZLJ("湛卢剑", ThingCategory.WmWeapon, HeroType.CaoPi, ThingCategory.Weapon),

    WxZLJ("湛卢剑", ThingCategory.WxWeapon, HeroType.CaoPi, ThingCategory.Weapon),

    JpZLJ("湛卢剑", ThingCategory.JpWeapon, HeroType.CaoPi, ThingCategory.Weapon),

    ShZLJ("湛卢剑", ThingCategory.ShWeapon, HeroType.CaoPi, ThingCategory.Weapon),

    WmZLJPiece("湛卢剑碎片", ThingCategory.WmWeaponPiece, WmZLJ),

    WxZLJPiece("湛卢剑碎片", ThingCategory.WxWeaponPiece, WxZLJ),

    JpZLJPiece("湛卢剑碎片", ThingCategory.JpWeaponPiece, JpZLJ),

    ShZLJPiece("湛卢剑碎片", ThingCategory.ShWeaponPiece, ShZLJ),

    CaoPi("曹丕", ThingCategory.Hero, HeroType.CaoPi),
    CaoPiCard("曹丕卡牌", ThingCategory.HeroCard, HeroType.CaoPi),

    YongHengBingZhu("永恒冰柱", ThingCategory.YongHengBingZhu, HeroType.GuoJia),
    YHBZPiece("永恒冰柱碎片", ThingCategory.YHBZPiece, YongHengBingZhu),

    ChongFengDun("冲锋盾", ThingCategory.ChongFengDun, HeroType.XuHuang),
    CFDPiece("冲锋盾碎片", ThingCategory.CFDPiece, ChongFengDun),

    HeiYaoShi("黑曜石", ThingCategory.HeiYaoShi, HeroType.MaYunLu),
    HYSPiece("黑曜石碎片", ThingCategory.HYSPiece, HeiYaoShi),

    CangYueMianJia("苍月面甲", ThingCategory.CangYueMianJia, HeroType.HuangYueYing),
    CYMJPiece("苍月面甲碎片", ThingCategory.CYMJPiece, CangYueMianJia),

    /**
     * Pet eggs share ThingCategory.PetEgg, and the horses below share ThingCategory.Pet. No field
     * links an egg to a horse.
     */
    GreenPetEgg("绿色坐骑蛋", ThingCategory.PetEgg),
    BluePetEgg("蓝色坐骑蛋", ThingCategory.PetEgg),
    PuplePetEgg("紫色坐骑蛋", ThingCategory.PetEgg),
    GoldenPetEgg("金色坐骑蛋", ThingCategory.PetEgg),

    HuiZongHorse("灰鬃马", ThingCategory.Pet),
    HeiZongHorse("黑鬃马", ThingCategory.Pet),
    HuangZongHorse("黄鬃马", ThingCategory.Pet),
    ZiXing("紫骍", ThingCategory.Pet),
    Hanxue("汗血", ThingCategory.Pet),
    HeiYun("黑云", ThingCategory.Pet),
    BaiXue("白雪", ThingCategory.Pet),
    KuaiHang("快航", ThingCategory.Pet),
    JingFan("惊帆", ThingCategory.Pet),
    WangZhui("王追", ThingCategory.Pet),
    WuSun("乌孙", ThingCategory.Pet),
    YeZhaoYuShiZi("夜照玉狮子", ThingCategory.Pet),
    ZhaoHuangFeiDian("爪黄飞电", ThingCategory.Pet),
    ChiTu("赤兔", ThingCategory.Pet),
    DiLu("的卢", ThingCategory.Pet),
    JueYing("绝影", ThingCategory.Pet),

    /**
     * LingTong's batch declares the hero and card first, then one weapon per grade and four
     * pieces.
     */
    LingTong("凌统", ThingCategory.Hero, HeroType.LingTong),
    LingTongCard("凌统卡牌", ThingCategory.HeroCard, HeroType.LingTong),

    PtYCJ("鱼肠剑", ThingCategory.PtWeapon, HeroType.LingTong, ThingCategory.Weapon),

    XyYCJ("鱼肠剑", ThingCategory.XyWeapon, HeroType.LingTong, ThingCategory.Weapon),

    WmYCJ("鱼肠剑", ThingCategory.WmWeapon, HeroType.LingTong, ThingCategory.Weapon),

    WxYCJ("鱼肠剑", ThingCategory.WxWeapon, HeroType.LingTong, ThingCategory.Weapon),

    JpYCJ("鱼肠剑", ThingCategory.JpWeapon, HeroType.LingTong, ThingCategory.Weapon),

    ShYCJ("鱼肠剑", ThingCategory.ShWeapon, HeroType.LingTong, ThingCategory.Weapon),

    WmYCJPiece("鱼肠剑碎片", ThingCategory.WmWeaponPiece, WmYCJ),

    WxYCJPiece("鱼肠剑碎片", ThingCategory.WxWeaponPiece, WxYCJ),

    JpYCJPiece("鱼肠剑碎片", ThingCategory.JpWeaponPiece, JpYCJ),

    ShYCJPiece("鱼肠剑碎片", ThingCategory.ShWeaponPiece, ShYCJ),

    /**
     * The three GoldenPill entries share a category and have no entry in either enchant table.
     */
    SmallGoldenPill("小金丹", ThingCategory.GoldenPill),
    MiddleGoldenPill("中金丹", ThingCategory.GoldenPill),
    BigGoldenPill("大金丹", ThingCategory.GoldenPill),

    YueYingHuKui("月影护盔", ThingCategory.YueYingHuKui, HeroType.MaChao),
    YYHKPiece("月影护盔碎片", ThingCategory.YYHKPiece, YueYingHuKui),

    YuYiQingKui("羽翼轻盔", ThingCategory.YuYiQingKui, HeroType.SunShangXiang),
    YSQKPiece("羽翼轻盔碎片", ThingCategory.YSQKPiece, YuYiQingKui),

    YingYueChangMao("银月长矛", ThingCategory.YingYueChangMao, HeroType.LvBu),
    YYCMPiece("银月长矛碎片", ThingCategory.YYCMPiece, YingYueChangMao),

    ChuanShuoZhiGong("传说之弓", ThingCategory.ChuanShuoZhiGong, HeroType.HuangZhong),
    CSZGPiece("传说之弓碎片", ThingCategory.CSZGPiece, ChuanShuoZhiGong),

    CiKeShuiJing("刺客水晶", ThingCategory.CiKeShuiJing, HeroType.DiaoChan),
    CKSJPiece("刺客水晶碎片", ThingCategory.CKSJPiece, CiKeShuiJing),

    CuiDuBingJia("淬毒兵甲", ThingCategory.CuiDuBingJia, HeroType.JiaXu),
    CDBJPiece("淬毒兵甲碎片", ThingCategory.CDBJPiece, CuiDuBingJia),

    BaWangQiangTao("霸王枪套", ThingCategory.BaWangQiangTao, HeroType.SunCe),
    BWQTPiece("霸王枪套碎片", ThingCategory.BWQTPiece, BaWangQiangTao),

    LeiShenXiangLian("雷神项链", ThingCategory.LeiShenXiangLian, HeroType.FaZheng),
    LSXLPiece("雷神项链碎片", ThingCategory.LSXLPiece, LeiShenXiangLian),

    /**
     * SunXiu's weapons also come before the SunXiu hero; as with CaoPi, they reference only the
     * HeroType.
     */
    PtSSQ("弑神枪", ThingCategory.PtWeapon, HeroType.SunXiu, ThingCategory.Weapon),

    XySSQ("弑神枪", ThingCategory.XyWeapon, HeroType.SunXiu, ThingCategory.Weapon),

    WmSSQ("弑神枪", ThingCategory.WmWeapon, HeroType.SunXiu, ThingCategory.Weapon),

    WxSSQ("弑神枪", ThingCategory.WxWeapon, HeroType.SunXiu, ThingCategory.Weapon),

    JpSSQ("弑神枪", ThingCategory.JpWeapon, HeroType.SunXiu, ThingCategory.Weapon),

    ShSSQ("弑神枪", ThingCategory.ShWeapon, HeroType.SunXiu, ThingCategory.Weapon),

    WmSSQPiece("弑神枪碎片", ThingCategory.WmWeaponPiece, WmSSQ),

    WxSSQPiece("弑神枪碎片", ThingCategory.WxWeaponPiece, WxSSQ),

    JpSSQPiece("弑神枪碎片", ThingCategory.JpWeaponPiece, JpSSQ),

    ShSSQPiece("弑神枪碎片", ThingCategory.ShWeaponPiece, ShSSQ),

    SunXiu("孙休", ThingCategory.Hero, HeroType.SunXiu),
    SunXiuCard("孙休卡牌", ThingCategory.HeroCard, HeroType.SunXiu),

    /**
     * BaoFengBingLian through LieYanZhiJiao each bind a HeroType and are directly followed by a
     * piece of a matching piece category.
     */
    BaoFengBingLian("暴风冰链", ThingCategory.BaoFengBingLian, HeroType.DaQiao),
    BFBLPiece("暴风冰链碎片", ThingCategory.BFBLPiece, BaoFengBingLian),

    ChuanYunSuoLian("穿云锁链", ThingCategory.ChuanYunSuoLian, HeroType.MiZhen),
    CYSLPiece("穿云锁链碎片", ThingCategory.CYSLPiece, ChuanYunSuoLian),

    HongYanZhanKui("红颜战盔", ThingCategory.HongYanZhanKui, HeroType.XiaoQiao),
    HYZKPiece("红颜战盔碎片", ThingCategory.HYZKPiece, HongYanZhanKui),

    LieYanZhiJiao("烈焰之角", ThingCategory.LieYanZhiJiao, HeroType.ZuoCi),
    LYZJPiece("烈焰之角碎片", ThingCategory.LYZJPiece, LieYanZhiJiao),

    /**
     * JiangWei's batch declares the hero and card before the weapons, the reverse of the CaoPi and
     * SunXiu batches.
     */
    JiangWei("姜维", ThingCategory.Hero, HeroType.JiangWei),
    JiangWeiCard("姜维卡牌", ThingCategory.HeroCard, HeroType.JiangWei),

    PtLCQ("绿沉枪", ThingCategory.PtWeapon, HeroType.JiangWei, ThingCategory.Weapon),

    XyLCQ("绿沉枪", ThingCategory.XyWeapon, HeroType.JiangWei, ThingCategory.Weapon),

    WmLCQ("绿沉枪", ThingCategory.WmWeapon, HeroType.JiangWei, ThingCategory.Weapon),

    WxLCQ("绿沉枪", ThingCategory.WxWeapon, HeroType.JiangWei, ThingCategory.Weapon),

    JpLCQ("绿沉枪", ThingCategory.JpWeapon, HeroType.JiangWei, ThingCategory.Weapon),

    ShLCQ("绿沉枪", ThingCategory.ShWeapon, HeroType.JiangWei, ThingCategory.Weapon),

    WmLCQPiece("绿沉枪碎片", ThingCategory.WmWeaponPiece, WmLCQ),

    WxLCQPiece("绿沉枪碎片", ThingCategory.WxWeaponPiece, WxLCQ),

    JpLCQPiece("绿沉枪碎片", ThingCategory.JpWeaponPiece, JpLCQ),

    ShLCQPiece("绿沉枪碎片", ThingCategory.ShWeaponPiece, ShLCQ),

    /**
     * QianKunZhanFu through MeiHuoMianJia repeat the item-then-piece pairing, each bound to one
     * hero.
     */
    QianKunZhanFu("乾坤战服", ThingCategory.QianKunZhanFu, HeroType.YuanShao),
    QKZFPiece("乾坤战服碎片", ThingCategory.QKZFPiece, QianKunZhanFu),

    XiNengBingJia("吸能兵甲", ThingCategory.XiNengBingJia, HeroType.SunQuan),
    XNBJPiece("吸能兵甲碎片", ThingCategory.XNBJPiece, XiNengBingJia),

    HuoYanJiaoKui("火焰角盔", ThingCategory.HuoYanJiaoKui, HeroType.ZhouYu),
    HYJKPiece("火焰角盔碎片", ThingCategory.HYJKPiece, HuoYanJiaoKui),

    ChiHongZhiJiao("赤红之角", ThingCategory.ChiHongZhiJiao, HeroType.ZhuGeLiang),
    CHZJPiece("赤红之角碎片", ThingCategory.CHZJPiece, ChiHongZhiJiao),

    HanDongZhiXin("寒冬之心", ThingCategory.HanDongZhiXin, HeroType.CaoPi),
    HDZXPiece("寒冬之心碎片", ThingCategory.HDZXPiece, HanDongZhiXin),

    LinHunZhiJian("灵魂之剑", ThingCategory.LinHunZhiJian, HeroType.LiuBei),
    LHZJPiece("灵魂之剑碎片", ThingCategory.LHZJPiece, LinHunZhiJian),

    JuDuZhiQiang("剧毒之枪", ThingCategory.JuDuZhiQiang, HeroType.XiaHouYuan),
    JDZQPiece("剧毒之枪碎片", ThingCategory.JDZQPiece, JuDuZhiQiang),

    MeiHuoMianJia("魅惑面甲", ThingCategory.MeiHuoMianJia, HeroType.ZhenJi),
    MHMJPiece("魅惑面甲碎片", ThingCategory.MHMJPiece, MeiHuoMianJia),

    RiYueZhiJing("日月之精", ThingCategory.Star),

    /**
     * FeiYi's batch follows the standard layout; WuXiangGuiXuJia, declared much later, is also
     * bound to HeroType.FeiYi.
     */
    FeiYi("费祎", ThingCategory.Hero, HeroType.FeiYi),
    FeiYiCard("费祎卡牌", ThingCategory.HeroCard, HeroType.FeiYi),

    PtZSJ("镇山剑", ThingCategory.PtWeapon, HeroType.FeiYi, ThingCategory.Weapon),

    XyZSJ("镇山剑", ThingCategory.XyWeapon, HeroType.FeiYi, ThingCategory.Weapon),

    WmZSJ("镇山剑", ThingCategory.WmWeapon, HeroType.FeiYi, ThingCategory.Weapon),

    WxZSJ("镇山剑", ThingCategory.WxWeapon, HeroType.FeiYi, ThingCategory.Weapon),

    JpZSJ("镇山剑", ThingCategory.JpWeapon, HeroType.FeiYi, ThingCategory.Weapon),

    ShZSJ("镇山剑", ThingCategory.ShWeapon, HeroType.FeiYi, ThingCategory.Weapon),

    WmZSJPiece("镇山剑碎片", ThingCategory.WmWeaponPiece, WmZSJ),

    WxZSJPiece("镇山剑碎片", ThingCategory.WxWeaponPiece, WxZSJ),

    JpZSJPiece("镇山剑碎片", ThingCategory.JpWeaponPiece, JpZSJ),

    ShZSJPiece("镇山剑碎片", ThingCategory.ShWeaponPiece, ShZSJ),

    PtYTJ("倚天剑", ThingCategory.PtWeapon, HeroType.WuQingJianKe, ThingCategory.Weapon),
    PtMoDi("魔笛", ThingCategory.PtWeapon, HeroType.ShiWangNvBa, ThingCategory.Weapon),
    PtJGC("金刚杵", ThingCategory.PtWeapon, HeroType.HuDianJinGang, ThingCategory.Weapon),

    XyYTJ("倚天剑", ThingCategory.XyWeapon, HeroType.WuQingJianKe, ThingCategory.Weapon),
    XyMoDi("魔笛", ThingCategory.XyWeapon, HeroType.ShiWangNvBa, ThingCategory.Weapon),
    XyJGC("金刚杵", ThingCategory.XyWeapon, HeroType.HuDianJinGang, ThingCategory.Weapon),

    WmYTJ("倚天剑", ThingCategory.WmWeapon, HeroType.WuQingJianKe, ThingCategory.Weapon),
    WmMoDi("魔笛", ThingCategory.WmWeapon, HeroType.ShiWangNvBa, ThingCategory.Weapon),
    WmJGC("金刚杵", ThingCategory.WmWeapon, HeroType.HuDianJinGang, ThingCategory.Weapon),

    WxYTJ("倚天剑", ThingCategory.WxWeapon, HeroType.WuQingJianKe, ThingCategory.Weapon),
    WxMoDi("魔笛", ThingCategory.WxWeapon, HeroType.ShiWangNvBa, ThingCategory.Weapon),
    WxJGC("金刚杵", ThingCategory.WxWeapon, HeroType.HuDianJinGang, ThingCategory.Weapon),

    JpYTJ("倚天剑", ThingCategory.JpWeapon, HeroType.WuQingJianKe, ThingCategory.Weapon),
    JpMoDi("魔笛", ThingCategory.JpWeapon, HeroType.ShiWangNvBa, ThingCategory.Weapon),
    JpJGC("金刚杵", ThingCategory.JpWeapon, HeroType.HuDianJinGang, ThingCategory.Weapon),

    ShYTJ("倚天剑", ThingCategory.ShWeapon, HeroType.WuQingJianKe, ThingCategory.Weapon),
    ShMoDi("魔笛", ThingCategory.ShWeapon, HeroType.ShiWangNvBa, ThingCategory.Weapon),
    ShJGC("金刚杵", ThingCategory.ShWeapon, HeroType.HuDianJinGang, ThingCategory.Weapon),

    WmYTJPiece("倚天剑碎片", ThingCategory.WmWeaponPiece, WmYTJ),
    WmMoDiPiece("魔笛碎片", ThingCategory.WmWeaponPiece, WmMoDi),
    WmJGCPiece("金刚杵碎片", ThingCategory.WmWeaponPiece, WmJGC),

    WxYTJPiece("倚天剑碎片", ThingCategory.WxWeaponPiece, WxYTJ),
    WxMoDiPiece("魔笛碎片", ThingCategory.WxWeaponPiece, WxMoDi),
    WxJGCPiece("金刚杵碎片", ThingCategory.WxWeaponPiece, WxJGC),

    JpYTJPiece("倚天剑碎片", ThingCategory.JpWeaponPiece, JpYTJ),
    JpMoDiPiece("魔笛碎片", ThingCategory.JpWeaponPiece, JpMoDi),
    JpJGCPiece("金刚杵碎片", ThingCategory.JpWeaponPiece, JpJGC),

    ShYTJPiece("倚天剑碎片", ThingCategory.ShWeaponPiece, ShYTJ),
    ShMoDiPiece("魔笛碎片", ThingCategory.ShWeaponPiece, ShMoDi),
    ShJGCPiece("金刚杵碎片", ThingCategory.ShWeaponPiece, ShJGC),

    /**
     * MoFaZhiYao and WanMeiZhiShi are in enchantSet; LongHouZhanFu, MengJingZhiJie and
     * ShengXianZhiJian are not, although those three have pieces below.
     */
    MoFaZhiYao("魔法之钥", ThingCategory.MoFaZhiYao),
    WanMeiZhiShi("完美之匙", ThingCategory.WanMeiZhiShi),
    LongHouZhanFu("龙吼战斧", ThingCategory.LongHouZhanFu),
    MengJingZhiJie("梦境之戒", ThingCategory.MengJingZhiJie),
    ShengXianZhiJian("圣贤之剑", ThingCategory.ShengXianZhiJian),

    LHZFPiece("龙吼战斧碎片", ThingCategory.LHZFPiece, LongHouZhanFu),
    MJZJPiece("梦境之戒碎片", ThingCategory.MJZJPiece, MengJingZhiJie),
    SXZJPiece("圣贤之剑碎片", ThingCategory.SXZJPiece, ShengXianZhiJian),

    /**
     * LongHun, BingPo and ShenSheng armour share enchantPrice 2000 and enchant points of 500,
     * 1000, 1500, 3000 and 6000. These are the highest values in both tables.
     */
    LongHunHelmet("龙魂头盔", ThingCategory.LongHun, ThingCategory.Helmet),
    LongHunArmour("龙魂铠甲", ThingCategory.LongHun, ThingCategory.Armour),
    LongHunWaistSupport("龙魂护腰", ThingCategory.LongHun, ThingCategory.WaistSupport),
    LongHunArmGuard("龙魂护手", ThingCategory.LongHun, ThingCategory.ArmGuard),
    LongHunLegGuard("龙魂护腿", ThingCategory.LongHun, ThingCategory.LegGuard),

    BingPoHelmet("冰魄头盔", ThingCategory.BingPo, ThingCategory.Helmet),
    BingPoArmour("冰魄铠甲", ThingCategory.BingPo, ThingCategory.Armour),
    BingPoWaistSupport("冰魄护腰", ThingCategory.BingPo, ThingCategory.WaistSupport),
    BingPoArmGuard("冰魄护手", ThingCategory.BingPo, ThingCategory.ArmGuard),
    BingPoLegGuard("冰魄护腿", ThingCategory.BingPo, ThingCategory.LegGuard),

    ShenShengHelmet("神圣头盔", ThingCategory.ShenSheng, ThingCategory.Helmet),
    ShenShengArmour("神圣铠甲", ThingCategory.ShenSheng, ThingCategory.Armour),
    ShenShengWaistSupport("神圣护腰", ThingCategory.ShenSheng, ThingCategory.WaistSupport),
    ShenShengArmGuard("神圣护手", ThingCategory.ShenSheng, ThingCategory.ArmGuard),
    ShenShengLegGuard("神圣护腿", ThingCategory.ShenSheng, ThingCategory.LegGuard),

    /**
     * ShenGuangHuDun and the items after it each bind a HeroType and get a matching piece
     * category, for example SGHDPiece.
     */
    ShenGuangHuDun("圣光护盾", ThingCategory.ShenGuangHuDun, HeroType.HuangGai),

    SGHDPiece("圣光护盾碎片", ThingCategory.SGHDPiece, ShenGuangHuDun),
    MuGuangJingShu("暮光经书", ThingCategory.MuGuangJingShu, HeroType.TaiShiCi),

    MGJSPiece("暮光经书碎片", ThingCategory.MGJSPiece, MuGuangJingShu),
    ShouHuFengYi("守护风衣", ThingCategory.ShouHuFengYi, HeroType.DongZhuo),

    SHFYPiece("守护风衣碎片", ThingCategory.SHFYPiece, ShouHuFengYi),
    KuangFengFaZhang("狂风法杖", ThingCategory.KuangFengFaZhang, HeroType.XunYu),

    KFFZPiece("狂风法杖碎片", ThingCategory.KFFZPiece, KuangFengFaZhang),
    GuiFu("鬼斧", ThingCategory.GuiFu, HeroType.DianWei),

    GFPiece("鬼斧碎片", ThingCategory.GFPiece, GuiFu),
    XueYinLongWen("血饮龙纹", ThingCategory.XueYinLongWen, HeroType.CaoCao),

    XYLWPiece("血饮龙纹碎片", ThingCategory.XYLWPiece, XueYinLongWen),
    AnYingZhiRen("暗影之刃", ThingCategory.AnYingZhiRen, HeroType.LingTong),

    AYZRPiece("暗影之刃碎片", ThingCategory.AYZRPiece, AnYingZhiRen),
    ZiRanFaZhang("自然法杖", ThingCategory.ZiRanFaZhang, HeroType.HuaTuo),

    ZRFZPiece("自然法杖碎片", ThingCategory.ZRFZPiece, ZiRanFaZhang),

    /**
     * DuoLuoTianShi has weapons here but no hero or card constant.
     */
    PtDLZJ("堕落之剑", ThingCategory.PtWeapon, HeroType.DuoLuoTianShi, ThingCategory.Weapon),

    XyDLZJ("堕落之剑", ThingCategory.XyWeapon, HeroType.DuoLuoTianShi, ThingCategory.Weapon),

    WmDLZJ("堕落之剑", ThingCategory.WmWeapon, HeroType.DuoLuoTianShi, ThingCategory.Weapon),

    WxDLZJ("堕落之剑", ThingCategory.WxWeapon, HeroType.DuoLuoTianShi, ThingCategory.Weapon),

    JpDLZJ("堕落之剑", ThingCategory.JpWeapon, HeroType.DuoLuoTianShi, ThingCategory.Weapon),

    ShDLZJ("堕落之剑", ThingCategory.ShWeapon, HeroType.DuoLuoTianShi, ThingCategory.Weapon),

    WmDLZJPiece("堕落之剑碎片", ThingCategory.WmWeaponPiece, WmDLZJ),

    WxDLZJPiece("堕落之剑碎片", ThingCategory.WxWeaponPiece, WxDLZJ),

    JpDLZJPiece("堕落之剑碎片", ThingCategory.JpWeaponPiece, JpDLZJ),

    ShDLZJPiece("堕落之剑碎片", ThingCategory.ShWeaponPiece, ShDLZJ),

    /**
     * LieShouYuMao through LvYingZhiFeng follow the same item-then-piece pairing.
     */
    LieShouYuMao("猎手羽帽", ThingCategory.LieShouYuMao, HeroType.CaiWenJi),
    LSYMPiece("猎手羽帽碎片", ThingCategory.LSYMPiece, LieShouYuMao),

    FangZhuZhiMao("放逐之帽", ThingCategory.FangZhuZhiMao, HeroType.ZhuRongFuRen),
    FZZMPiece("放逐之帽碎片", ThingCategory.FZZMPiece, FangZhuZhiMao),

    ZhenLongZhiKui("真龙之盔", ThingCategory.ZhenLongZhiKui, HeroType.ZhangLiao),
    ZLZKPiece("真龙之盔碎片", ThingCategory.ZLZKPiece, ZhenLongZhiKui),

    LvYingZhiFeng("绿影之锋", ThingCategory.LvYingZhiFeng, HeroType.JiangWei),
    LYZFPiece("绿影之锋碎片", ThingCategory.LYZFPiece, LvYingZhiFeng),

    XiangYu("项羽", ThingCategory.Hero, HeroType.XiangYu),
    XiangYuCard("项羽卡牌", ThingCategory.HeroCard, HeroType.XiangYu),

    PtBWD("霸王刀", ThingCategory.PtWeapon, HeroType.XiangYu, ThingCategory.Weapon),

    XyBWD("霸王刀", ThingCategory.XyWeapon, HeroType.XiangYu, ThingCategory.Weapon),

    WmBWD("霸王刀", ThingCategory.WmWeapon, HeroType.XiangYu, ThingCategory.Weapon),

    WxBWD("霸王刀", ThingCategory.WxWeapon, HeroType.XiangYu, ThingCategory.Weapon),

    JpBWD("霸王刀", ThingCategory.JpWeapon, HeroType.XiangYu, ThingCategory.Weapon),

    ShBWD("霸王刀", ThingCategory.ShWeapon, HeroType.XiangYu, ThingCategory.Weapon),

    WmBWDPiece("霸王刀碎片", ThingCategory.WmWeaponPiece, WmBWD),

    WxBWDPiece("霸王刀碎片", ThingCategory.WxWeaponPiece, WxBWD),

    JpBWDPiece("霸王刀碎片", ThingCategory.JpWeaponPiece, JpBWD),

    ShBWDPiece("霸王刀碎片", ThingCategory.ShWeaponPiece, ShBWD),

    /**
     * ConquestResurrectionOrder has its own category; SeaHeart after it joins Sellable, and
     * LongTimeShouWu joins LingZhi.
     */
    ConquestResurrectionOrder("征服复活令", ThingCategory.ConquestResurrectionOrder),
    SeaHeart("海洋之心", ThingCategory.Sellable),

    LongTimeShouWu("千年首乌", ThingCategory.LingZhi),

    TianShenZhiDun("天神之盾", ThingCategory.TianShenZhiDun, HeroType.XuChu),
    TSZDPiece("天神之盾碎片", ThingCategory.TSZDPiece, TianShenZhiDun),

    FeiYanZhiJian("飞燕之剑", ThingCategory.FeiYanZhiJian, HeroType.LuXun),
    FYZJPiece("飞燕之剑碎片", ThingCategory.FYZJPiece, FeiYanZhiJian),

    HeiAnZhongDun("黑暗重盾", ThingCategory.HeiAnZhongDun, HeroType.CaoRen),
    HAZDPiece("黑暗重盾碎片", ThingCategory.HAZDPiece, HeiAnZhongDun),

    PoFaZhiDun("破法之盾", ThingCategory.PoFaZhiDun, HeroType.ZhangHe),
    PFZDPiece("破法之盾碎片", ThingCategory.PFZDPiece, PoFaZhiDun),

    /**
     * YuJi's batch follows the standard hero, card, weapons and pieces layout.
     */
    YuJi("虞姬", ThingCategory.Hero, HeroType.YuJi),
    YuJiCard("虞姬卡牌", ThingCategory.HeroCard, HeroType.YuJi),

    PtSYZJ("神佑之剑", ThingCategory.PtWeapon, HeroType.YuJi, ThingCategory.Weapon),

    XySYZJ("神佑之剑", ThingCategory.XyWeapon, HeroType.YuJi, ThingCategory.Weapon),

    WmSYZJ("神佑之剑", ThingCategory.WmWeapon, HeroType.YuJi, ThingCategory.Weapon),

    WxSYZJ("神佑之剑", ThingCategory.WxWeapon, HeroType.YuJi, ThingCategory.Weapon),

    JpSYZJ("神佑之剑", ThingCategory.JpWeapon, HeroType.YuJi, ThingCategory.Weapon),

    ShSYZJ("神佑之剑", ThingCategory.ShWeapon, HeroType.YuJi, ThingCategory.Weapon),

    WmSYZJPiece("神佑之剑碎片", ThingCategory.WmWeaponPiece, WmSYZJ),

    WxSYZJPiece("神佑之剑碎片", ThingCategory.WxWeaponPiece, WxSYZJ),

    JpSYZJPiece("神佑之剑碎片", ThingCategory.JpWeaponPiece, JpSYZJ),

    ShSYZJPiece("神佑之剑碎片", ThingCategory.ShWeaponPiece, ShSYZJ),

    PtSLZJ("圣灵之剑", ThingCategory.PtWeapon, HeroType.HeiAnShengLing, ThingCategory.Weapon),

    XySLZJ("圣灵之剑", ThingCategory.XyWeapon, HeroType.HeiAnShengLing, ThingCategory.Weapon),

    WmSLZJ("圣灵之剑", ThingCategory.WmWeapon, HeroType.HeiAnShengLing, ThingCategory.Weapon),

    WxSLZJ("圣灵之剑", ThingCategory.WxWeapon, HeroType.HeiAnShengLing, ThingCategory.Weapon),

    JpSLZJ("圣灵之剑", ThingCategory.JpWeapon, HeroType.HeiAnShengLing, ThingCategory.Weapon),

    ShSLZJ("圣灵之剑", ThingCategory.ShWeapon, HeroType.HeiAnShengLing, ThingCategory.Weapon),

    WmSLZJPiece("圣灵之剑碎片", ThingCategory.WmWeaponPiece, WmSLZJ),

    WxSLZJPiece("圣灵之剑碎片", ThingCategory.WxWeaponPiece, WxSLZJ),

    JpSLZJPiece("圣灵之剑碎片", ThingCategory.JpWeaponPiece, JpSLZJ),

    ShSLZJPiece("圣灵之剑碎片", ThingCategory.ShWeaponPiece, ShSLZJ),

    PtShiYueZJ("誓约之剑", ThingCategory.PtWeapon, HeroType.YiNuoJiBu, ThingCategory.Weapon),

    XyShiYueZJ("誓约之剑", ThingCategory.XyWeapon, HeroType.YiNuoJiBu, ThingCategory.Weapon),

    WmShiYueZJ("誓约之剑", ThingCategory.WmWeapon, HeroType.YiNuoJiBu, ThingCategory.Weapon),

    WxShiYueZJ("誓约之剑", ThingCategory.WxWeapon, HeroType.YiNuoJiBu, ThingCategory.Weapon),

    JpShiYueZJ("誓约之剑", ThingCategory.JpWeapon, HeroType.YiNuoJiBu, ThingCategory.Weapon),

    ShShiYueZJ("誓约之剑", ThingCategory.ShWeapon, HeroType.YiNuoJiBu, ThingCategory.Weapon),

    WmShiYueZJPiece("誓约之剑碎片", ThingCategory.WmWeaponPiece, WmShiYueZJ),

    WxShiYueZJPiece("誓约之剑碎片", ThingCategory.WxWeaponPiece, WxShiYueZJ),

    JpShiYueZJPiece("誓约之剑碎片", ThingCategory.JpWeaponPiece, JpShiYueZJ),

    ShShiYueZJPiece("誓约之剑碎片", ThingCategory.ShWeaponPiece, ShShiYueZJ),

    PtLeiTingHuaJi("雷霆画戟", ThingCategory.PtWeapon, HeroType.ZhanShenLiJing, ThingCategory.Weapon),

    XyLeiTingHuaJi("雷霆画戟", ThingCategory.XyWeapon, HeroType.ZhanShenLiJing, ThingCategory.Weapon),

    WmLeiTingHuaJi("雷霆画戟", ThingCategory.WmWeapon, HeroType.ZhanShenLiJing, ThingCategory.Weapon),

    WxLeiTingHuaJi("雷霆画戟", ThingCategory.WxWeapon, HeroType.ZhanShenLiJing, ThingCategory.Weapon),

    JpLeiTingHuaJi("雷霆画戟", ThingCategory.JpWeapon, HeroType.ZhanShenLiJing, ThingCategory.Weapon),

    ShLeiTingHuaJi("雷霆画戟", ThingCategory.ShWeapon, HeroType.ZhanShenLiJing, ThingCategory.Weapon),

    WmLeiTingHuaJiPiece("雷霆画戟碎片", ThingCategory.WmWeaponPiece, WmLeiTingHuaJi),

    WxLeiTingHuaJiPiece("雷霆画戟碎片", ThingCategory.WxWeaponPiece, WxLeiTingHuaJi),

    JpLeiTingHuaJiPiece("雷霆画戟碎片", ThingCategory.JpWeaponPiece, JpLeiTingHuaJi),

    ShLeiTingHuaJiPiece("雷霆画戟碎片", ThingCategory.ShWeaponPiece, ShLeiTingHuaJi),

    /**
     * ZhangLiang's batch follows the standard layout; his hero-bound item TongKuMianJu comes
     * later.
     */
    ZhangLiang("张良", ThingCategory.Hero, HeroType.ZhangLiang),
    ZhangLiangCard("张良卡牌", ThingCategory.HeroCard, HeroType.ZhangLiang),

    PtMTB("谋天笔", ThingCategory.PtWeapon, HeroType.ZhangLiang, ThingCategory.Weapon),

    XyMTB("谋天笔", ThingCategory.XyWeapon, HeroType.ZhangLiang, ThingCategory.Weapon),

    WmMTB("谋天笔", ThingCategory.WmWeapon, HeroType.ZhangLiang, ThingCategory.Weapon),

    WxMTB("谋天笔", ThingCategory.WxWeapon, HeroType.ZhangLiang, ThingCategory.Weapon),

    JpMTB("谋天笔", ThingCategory.JpWeapon, HeroType.ZhangLiang, ThingCategory.Weapon),

    ShMTB("谋天笔", ThingCategory.ShWeapon, HeroType.ZhangLiang, ThingCategory.Weapon),

    WmMTBPiece("谋天笔碎片", ThingCategory.WmWeaponPiece, WmMTB),

    WxMTBPiece("谋天笔碎片", ThingCategory.WxWeaponPiece, WxMTB),

    JpMTBPiece("谋天笔碎片", ThingCategory.JpWeaponPiece, JpMTB),

    ShMTBPiece("谋天笔碎片", ThingCategory.ShWeaponPiece, ShMTB),

    SiShenMiDian("死神秘典", ThingCategory.SiShenMiDian, HeroType.PangTong),

    SSMDPiece("死神秘典碎片", ThingCategory.SSMDPiece, SiShenMiDian),
    ZhanYiZhiMao("战意之矛", ThingCategory.ZhanYiZhiMao, HeroType.GanNing),

    ZYZMPiece("战意之矛碎片", ThingCategory.ZYZMPiece, ZhanYiZhiMao),
    ShenShengHuJia("神圣护甲", ThingCategory.ShenShengHuJia, HeroType.SunXiu),

    SSHJPiece("神圣护甲碎片", ThingCategory.SSHJPiece, ShenShengHuJia),
    ZuZhouZhanFu("诅咒战斧", ThingCategory.ZuZhouZhanFu, HeroType.WuTuGu),

    ZZZFPiece("诅咒战斧碎片", ThingCategory.ZZZFPiece, ZuZhouZhanFu),

    /**
     * ZongZi, PermitExp, GuildLeagueStar and WishCount share ThingCategory.LimitTime.
     */
    ZongZi("海贝币", ThingCategory.LimitTime),
    PermitExp("通行证经验", ThingCategory.LimitTime),
    XiaoHe("萧何", ThingCategory.Hero, HeroType.XiaoHe),
    XiaoHeCard("萧何卡牌", ThingCategory.HeroCard, HeroType.XiaoHe),

    PtRLL("如律令", ThingCategory.PtWeapon, HeroType.XiaoHe, ThingCategory.Weapon),

    XyRLL("如律令", ThingCategory.XyWeapon, HeroType.XiaoHe, ThingCategory.Weapon),

    WmRLL("如律令", ThingCategory.WmWeapon, HeroType.XiaoHe, ThingCategory.Weapon),

    WxRLL("如律令", ThingCategory.WxWeapon, HeroType.XiaoHe, ThingCategory.Weapon),

    JpRLL("如律令", ThingCategory.JpWeapon, HeroType.XiaoHe, ThingCategory.Weapon),

    ShRLL("如律令", ThingCategory.ShWeapon, HeroType.XiaoHe, ThingCategory.Weapon),

    WmRLLPiece("如律令碎片", ThingCategory.WmWeaponPiece, WmRLL),

    WxRLLPiece("如律令碎片", ThingCategory.WxWeaponPiece, WxRLL),

    JpRLLPiece("如律令碎片", ThingCategory.JpWeaponPiece, JpRLL),

    ShRLLPiece("如律令碎片", ThingCategory.ShWeaponPiece, ShRLL),

    GuildLeagueStar("星星", ThingCategory.LimitTime),
    WishCount("祈愿令", ThingCategory.LimitTime),

    /**
     * CrossCoin and LeagueCoin are further ThingCategory.Others currencies.
     */
    CrossCoin("界域币", ThingCategory.Others),
    LeagueCoin("战盟币", ThingCategory.Others),

    /**
     * GengJinLingZhu through WuXingLuoPan and their pieces form seven item-piece pairs. The piece
     * categories are exactly the contents of wuXingPropPieceSet, so isPiece is true for these
     * pieces whatever group their category has. All fourteen constants are in enchantSet.
     */
    GengJinLingZhu("庚金灵珠", ThingCategory.GengJinLingZhu),

    GJLZPiece("庚金灵珠碎片", ThingCategory.GJLZPiece, GengJinLingZhu),

    QingMuLingZhong("青木灵种", ThingCategory.QingMuLingZhong),

    QMLZPiece("青木灵种碎片", ThingCategory.QMLZPiece, QingMuLingZhong),

    XuanShuiYUSUi("玄水玉髓", ThingCategory.XuanShuiYUSUi),

    XSYSPiece("玄水玉髓碎片", ThingCategory.XSYSPiece, XuanShuiYUSUi),

    LiHuoJingPo("离火精魄", ThingCategory.LiHuoJingPo),
    LHJPPiece("离火精魄碎片", ThingCategory.LHJPPiece, LiHuoJingPo),
    HouTuJieJing("厚土结晶", ThingCategory.HouTuJieJing),
    HTJJPiece("厚土结晶碎片", ThingCategory.HTJJPiece, HouTuJieJing),
    HunDunWuXingZhu("混沌五行珠", ThingCategory.HunDunWuXingZhu),
    HDWXZPiece("混沌五行珠碎片", ThingCategory.HDWXZPiece, HunDunWuXingZhu),
    WuXingLuoPan("五行罗盘", ThingCategory.WuXingLuoPan),
    WXLPPiece("五行罗盘碎片", ThingCategory.WXLPPiece, WuXingLuoPan),

    /**
     * XinHouWanXiu, like LiuErMiHou below, owns weapons without any hero constant in this enum.
     */
    PtZhaoXinShuangJi("昭信双戟", ThingCategory.PtWeapon, HeroType.XinHouWanXiu, ThingCategory.Weapon),

    XyZhaoXinShuangJi("昭信双戟", ThingCategory.XyWeapon, HeroType.XinHouWanXiu, ThingCategory.Weapon),

    WmZhaoXinShuangJi("昭信双戟", ThingCategory.WmWeapon, HeroType.XinHouWanXiu, ThingCategory.Weapon),

    WxZhaoXinShuangJi("昭信双戟", ThingCategory.WxWeapon, HeroType.XinHouWanXiu, ThingCategory.Weapon),

    JpZhaoXinShuangJi("昭信双戟", ThingCategory.JpWeapon, HeroType.XinHouWanXiu, ThingCategory.Weapon),

    ShZhaoXinShuangJi("昭信双戟", ThingCategory.ShWeapon, HeroType.XinHouWanXiu, ThingCategory.Weapon),

    WmZhaoXinShuangJiPiece("昭信双戟碎片", ThingCategory.WmWeaponPiece, WmZhaoXinShuangJi),

    WxZhaoXinShuangJiPiece("昭信双戟碎片", ThingCategory.WxWeaponPiece, WxZhaoXinShuangJi),

    JpZhaoXinShuangJiPiece("昭信双戟碎片", ThingCategory.JpWeaponPiece, JpZhaoXinShuangJi),

    ShZhaoXinShuangJiPiece("昭信双戟碎片", ThingCategory.ShWeaponPiece, ShZhaoXinShuangJi),

    JingHongDaoFeng("惊鸿刀锋", ThingCategory.JingHongDaoFeng, HeroType.YanLiang),

    JHDFPiece("惊鸿刀锋碎片", ThingCategory.JHDFPiece, JingHongDaoFeng),
    XinYueYinJi("新月印记", ThingCategory.XinYueYinJi, HeroType.JuShou),

    XYYJPiece("新月印记碎片", ThingCategory.XYYJPiece, XinYueYinJi),

    YanGuangZhang("焰光杖", ThingCategory.YanGuangZhang, HeroType.MiZhu),

    YGZPiece("焰光杖碎片", ThingCategory.YGZPiece, YanGuangZhang),

    WuXiangGuiXuJia("无相归墟甲", ThingCategory.WuXiangGuiXuJia, HeroType.FeiYi),

    WXGXJPiece("无相归墟甲碎片", ThingCategory.WXGXJPiece, WuXiangGuiXuJia),

    /**
     * HanXin's batch follows the standard layout.
     */
    HanXin("韩信", ThingCategory.Hero, HeroType.HanXin),
    HanXinCard("韩信卡牌", ThingCategory.HeroCard, HeroType.HanXin),

    PtWGSFQ("五钩神飞枪", ThingCategory.PtWeapon, HeroType.HanXin, ThingCategory.Weapon),

    XyWGSFQ("五钩神飞枪", ThingCategory.XyWeapon, HeroType.HanXin, ThingCategory.Weapon),

    WmWGSFQ("五钩神飞枪", ThingCategory.WmWeapon, HeroType.HanXin, ThingCategory.Weapon),

    WxWGSFQ("五钩神飞枪", ThingCategory.WxWeapon, HeroType.HanXin, ThingCategory.Weapon),

    JpWGSFQ("五钩神飞枪", ThingCategory.JpWeapon, HeroType.HanXin, ThingCategory.Weapon),

    ShWGSFQ("五钩神飞枪", ThingCategory.ShWeapon, HeroType.HanXin, ThingCategory.Weapon),

    WmWGSFQPiece("五钩神飞枪碎片", ThingCategory.WmWeaponPiece, WmWGSFQ),

    WxWGSFQPiece("五钩神飞枪碎片", ThingCategory.WxWeaponPiece, WxWGSFQ),

    JpWGSFQPiece("五钩神飞枪碎片", ThingCategory.JpWeaponPiece, JpWGSFQ),

    ShWGSFQPiece("五钩神飞枪碎片", ThingCategory.ShWeaponPiece, ShWGSFQ),

    PtSXTG("随心铁棍", ThingCategory.PtWeapon, HeroType.LiuErMiHou, ThingCategory.Weapon),

    XySXTG("随心铁棍", ThingCategory.XyWeapon, HeroType.LiuErMiHou, ThingCategory.Weapon),

    WmSXTG("随心铁棍", ThingCategory.WmWeapon, HeroType.LiuErMiHou, ThingCategory.Weapon),

    WxSXTG("随心铁棍", ThingCategory.WxWeapon, HeroType.LiuErMiHou, ThingCategory.Weapon),

    JpSXTG("随心铁棍", ThingCategory.JpWeapon, HeroType.LiuErMiHou, ThingCategory.Weapon),

    ShSXTG("随心铁棍", ThingCategory.ShWeapon, HeroType.LiuErMiHou, ThingCategory.Weapon),

    WmSXTGPiece("随心铁棍碎片", ThingCategory.WmWeaponPiece, WmSXTG),

    WxSXTGPiece("随心铁棍碎片", ThingCategory.WxWeaponPiece, WxSXTG),

    JpSXTGPiece("随心铁棍碎片", ThingCategory.JpWeaponPiece, JpSXTG),

    ShSXTGPiece("随心铁棍碎片", ThingCategory.ShWeaponPiece, ShSXTG),
    BaoLieZhiJia("暴烈之甲", ThingCategory.BaoLieZhiJia, HeroType.XiangYu),
    BLZJPiece("暴烈之甲碎片", ThingCategory.BLZJPiece, BaoLieZhiJia),

    LengJingZhiXue("冷静之靴", ThingCategory.LengJingZhiXue, HeroType.YuJi),

    LJZXPiece("冷静之靴碎片", ThingCategory.LJZXPiece, LengJingZhiXue),
    TongKuMianJu("痛苦面具", ThingCategory.TongKuMianJu, HeroType.ZhangLiang),

    TKMJPiece("痛苦面具碎片", ThingCategory.TKMJPiece, TongKuMianJu),
    ZhiLiJingNang("智力锦囊", ThingCategory.ZhiLiJingNang, HeroType.XiaoHe),
    ZLJNPiece("智力锦囊碎片", ThingCategory.ZLJNPiece, ZhiLiJingNang),

    /**
     * ZhongWuYan and SunBin follow the standard batch layout.
     */
    ZhongWuYan("钟无艳", ThingCategory.Hero, HeroType.ZhongWuYan),
    ZhongWuYanCard("钟无艳卡牌", ThingCategory.HeroCard, HeroType.ZhongWuYan),

    PtTSG("铁桑钩", ThingCategory.PtWeapon, HeroType.ZhongWuYan, ThingCategory.Weapon),

    XyTSG("铁桑钩", ThingCategory.XyWeapon, HeroType.ZhongWuYan, ThingCategory.Weapon),

    WmTSG("铁桑钩", ThingCategory.WmWeapon, HeroType.ZhongWuYan, ThingCategory.Weapon),

    WxTSG("铁桑钩", ThingCategory.WxWeapon, HeroType.ZhongWuYan, ThingCategory.Weapon),

    JpTSG("铁桑钩", ThingCategory.JpWeapon, HeroType.ZhongWuYan, ThingCategory.Weapon),

    ShTSG("铁桑钩", ThingCategory.ShWeapon, HeroType.ZhongWuYan, ThingCategory.Weapon),

    WmTSGPiece("铁桑钩碎片", ThingCategory.WmWeaponPiece, WmTSG),

    WxTSGPiece("铁桑钩碎片", ThingCategory.WxWeaponPiece, WxTSG),

    JpTSGPiece("铁桑钩碎片", ThingCategory.JpWeaponPiece, JpTSG),

    ShTSGPiece("铁桑钩碎片", ThingCategory.ShWeaponPiece, ShTSG),
    SunBin("孙膑", ThingCategory.Hero, HeroType.SunBin),
    SunBinCard("孙膑卡牌", ThingCategory.HeroCard, HeroType.SunBin),

    PtCHJ("策回简", ThingCategory.PtWeapon, HeroType.SunBin, ThingCategory.Weapon),

    XyCHJ("策回简", ThingCategory.XyWeapon, HeroType.SunBin, ThingCategory.Weapon),

    WmCHJ("策回简", ThingCategory.WmWeapon, HeroType.SunBin, ThingCategory.Weapon),

    WxCHJ("策回简", ThingCategory.WxWeapon, HeroType.SunBin, ThingCategory.Weapon),

    JpCHJ("策回简", ThingCategory.JpWeapon, HeroType.SunBin, ThingCategory.Weapon),

    ShCHJ("策回简", ThingCategory.ShWeapon, HeroType.SunBin, ThingCategory.Weapon),

    WmCHJPiece("策回简碎片", ThingCategory.WmWeaponPiece, WmCHJ),

    WxCHJPiece("策回简碎片", ThingCategory.WxWeaponPiece, WxCHJ),

    JpCHJPiece("策回简碎片", ThingCategory.JpWeaponPiece, JpCHJ),

    ShCHJPiece("策回简碎片", ThingCategory.ShWeaponPiece, ShCHJ),

    // 神器相关
    DivineIron("神铁", ThingCategory.DivineWeaponMaterial),
    /**
     * The divine weapon materials share ThingCategory.DivineWeaponMaterial and have no piece, hero
     * or slot data.
     */
    RefiningStone("洗炼石", ThingCategory.DivineWeaponMaterial),
    AttributeStone("定星石", ThingCategory.DivineWeaponMaterial),
    WishStone("许愿石", ThingCategory.DivineWeaponMaterial),

    /**
     * DivineWeaponFinished has ThingCategory.DivineWeapon and no heroType, unlike the blueprints
     * after it.
     */
    DivineWeaponFinished("神兵", ThingCategory.DivineWeapon),
    /**
     * Blueprint fragments use the HeroType constructor, so singleThingType is null. isPiece still
     * returns true for them through the DivineWeaponBlueprintFragment test, but
     * getComplexedThingType returns null and getPieceType never returns a fragment.
     */
    ShenQiXingBaoDaoBlueprintFragment("神七星宝刀图纸残页", ThingCategory.DivineWeaponBlueprintFragment, HeroType.DongZhuo),
    /**
     * Each blueprint level is a separate constant with ThingCategory.DivineWeaponBlueprint. The
     * level appears only in the display name and is not stored in any field.
     */
    ShenQiXingBaoDaoBlueprint1("神七星宝刀图纸1级", ThingCategory.DivineWeaponBlueprint, HeroType.DongZhuo),
    ShenQiXingBaoDaoBlueprint2("神七星宝刀图纸2级", ThingCategory.DivineWeaponBlueprint, HeroType.DongZhuo),
    ShenQiXingBaoDaoBlueprint3("神七星宝刀图纸3级", ThingCategory.DivineWeaponBlueprint, HeroType.DongZhuo),
    ShenQiXingBaoDaoBlueprint4("神七星宝刀图纸4级", ThingCategory.DivineWeaponBlueprint, HeroType.DongZhuo),
    ShenQiXingBaoDaoBlueprint5("神七星宝刀图纸5级", ThingCategory.DivineWeaponBlueprint, HeroType.DongZhuo),

    ShenQingLongYanYueDaoBlueprintFragment("神青龙偃月刀图纸残页", ThingCategory.DivineWeaponBlueprintFragment, HeroType.GuanYu),
    ShenQingLongYanYueDaoBlueprint1("神青龙偃月刀图纸1级", ThingCategory.DivineWeaponBlueprint, HeroType.GuanYu),
    ShenQingLongYanYueDaoBlueprint2("神青龙偃月刀图纸2级", ThingCategory.DivineWeaponBlueprint, HeroType.GuanYu),
    ShenQingLongYanYueDaoBlueprint3("神青龙偃月刀图纸3级", ThingCategory.DivineWeaponBlueprint, HeroType.GuanYu),
    ShenQingLongYanYueDaoBlueprint4("神青龙偃月刀图纸4级", ThingCategory.DivineWeaponBlueprint, HeroType.GuanYu),
    ShenQingLongYanYueDaoBlueprint5("神青龙偃月刀图纸5级", ThingCategory.DivineWeaponBlueprint, HeroType.GuanYu),

    ShenHuTouZanJinQiangBlueprintFragment("神虎头錾金枪图纸残页", ThingCategory.DivineWeaponBlueprintFragment, HeroType.SiMaYi),
    ShenHuTouZanJinQiangBlueprint1("神虎头錾金枪图纸1级", ThingCategory.DivineWeaponBlueprint, HeroType.SiMaYi),
    ShenHuTouZanJinQiangBlueprint2("神虎头錾金枪图纸2级", ThingCategory.DivineWeaponBlueprint, HeroType.SiMaYi),
    ShenHuTouZanJinQiangBlueprint3("神虎头錾金枪图纸3级", ThingCategory.DivineWeaponBlueprint, HeroType.SiMaYi),
    ShenHuTouZanJinQiangBlueprint4("神虎头錾金枪图纸4级", ThingCategory.DivineWeaponBlueprint, HeroType.SiMaYi),
    /**
     * The last constant ends with the semicolon that closes the constant list. New constants go
     * before it, because the static fields and methods follow.
     */
    ShenHuTouZanJinQiangBlueprint5("神虎头錾金枪图纸5级", ThingCategory.DivineWeaponBlueprint, HeroType.SiMaYi);

    /**
     * Read by isPiece. An enum's static fields initialize only after every constant has been
     * constructed, so a constructor that called isPiece would find this field still null.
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
        // Seven piece categories are added in total, matching the seven item-piece pairs declared
        // from GengJinLingZhu to WuXingLuoPan.
        wuXingPropPieceSet.add(ThingCategory.WXLPPiece);
    }


    /**
     * Keys are a ThingCategory name followed by a level digit; for example, ThingCategory.PoJun at
     * level 3 gives the key PoJun3 and 300 points. Levels run 1 to 5 for most categories, 1 to 3
     * for BaiLong and WmWeapon, and only 1 for Gold and XyWeapon. Any other key, including Bronze
     * or PtWeapon, makes get return null. The double-brace form builds an anonymous HashMap
     * subclass whose instance initializer runs the puts.
     */
    public static HashMap<String, Integer> enchantPointMap = new HashMap<String, Integer>() {
        {
            put(ThingCategory.Gold.name() + "1", 20);
            put(ThingCategory.BaiLong.name() + "1", 30);
            put(ThingCategory.BaiLong.name() + "2", 50);
            put(ThingCategory.BaiLong.name() + "3", 80);
            // BenLei and every set after it define levels 1 to 5; a level outside 1 to 5 produces
            // a key that is not in the map.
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

            // Weapon entries mirror the armour rows level for level: XyWeapon matches Gold,
            // WmWeapon matches BaiLong, WxWeapon matches BenLei, JpWeapon matches PoJun and
            // ShWeapon matches HuiHuang.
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

            // From LongJi on, level 5 is exactly double level 4 (700 to 1400, 1000 to 2000, 3000
            // to 6000). Sets that share an enchantPrice also share these point rows.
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
     * Holds twenty ThingType constants and backs isEnhanceOnly. Unlike wuXingPropPieceSet it holds
     * item constants, not categories, so each item has to be added individually.
     */
    public static Set<ThingType> enchantSet = new HashSet<>();

    static {
        // Each item is added together with its piece, so both the whole item and its piece report
        // isEnhanceOnly.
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

        // These two items have no piece constants, so only the item itself is added.
        enchantSet.add(ThingType.WanMeiZhiShi);
        enchantSet.add(ThingType.MoFaZhiYao);

        enchantSet.add(ThingType.XukongChenAi);
        enchantSet.add(ThingType.WeiGuangFenChen);
        enchantSet.add(ThingType.YuanLiJueXing);
        enchantSet.add(ThingType.MiNengJingSui);
    }

    /**
     * Returns the display name passed to the constructor, not the constant identifier. Enum's
     * name() still gives the identifier, so ZhangFei.name() and ZhangFei.getName() differ
     * (ZhangFei versus 张飞).
     */
    public String getName() {
        return name;
    }

    /**
     * Never null for the declared constants, because every constructor sets category, and the
     * name-only one sets it to Gift.
     */
    public ThingCategory getCategory() {
        return category;
    }

    /**
     * Returns ThingCategory.Weapon for weapons and the slot category for armour and armour pieces.
     * It is null for every constant built without a guardPosition argument, including weapon
     * pieces and heroes.
     */
    public ThingCategory getGuardPosition() {
        return guardPosition;
    }

    /**
     * Null for constants built without a HeroType, which includes every armour item, every gift
     * and every constant built with a target ThingType.
     */
    public HeroType getHeroType() {
        return heroType;
    }

    /**
     * Returns the same field as getComplexedThingType; it is non-null only for constants built
     * with a ThingType argument.
     */
    public ThingType getSingleThingType() {
        return singleThingType;
    }

    /**
     * True only for the constants declared with the name-only constructor.
     */
    public boolean isGift() {
        return gift;
    }

    private String name;
    private ThingCategory category;
    private ThingCategory guardPosition;
    private HeroType heroType;
    /**
     * Set only by the two constructors that take a ThingType; it stays null otherwise.
     */
    private ThingType singleThingType; //针对碎片

    /**
     * Defaults to false; only the name-only constructor sets it to true.
     */
    private boolean gift;

    /**
     * Used for items with no hero, slot or target item, such as currencies, stars and materials.
     */
    ThingType(String name, ThingCategory category) {
        this.name = name;
        this.category = category;
    }

    /**
     * Gift constructor: the category is fixed to Gift, so declarations never pass one.
     */
    ThingType(String name) {
        this.name = name;
        this.category = ThingCategory.Gift;
        this.gift = true;
    }

    /**
     * Used by heroes, cards, hero-bound items and blueprint constants.
     */
    ThingType(String name, ThingCategory category, HeroType heroType) {
        this.name = name;
        this.category = category;
        this.heroType = heroType;
    }

    /**
     * Used by armour. The second category is stored as guardPosition, so argument order decides
     * which category is the set and which is the slot.
     */
    ThingType(String name, ThingCategory category, ThingCategory guardPosition) {
        this.name = name;
        this.category = category;
        this.guardPosition = guardPosition;
    }

    /**
     * Used by weapon pieces and item pieces; the ThingType argument must be a constant declared
     * earlier.
     */
    ThingType(String name, ThingCategory category, ThingType singleThingType) {
        this.name = name;
        this.category = category;
        this.singleThingType = singleThingType;
    }

    /**
     * Used by weapons; every declaration passes ThingCategory.Weapon as guardPosition.
     */
    ThingType(String name, ThingCategory category, HeroType heroType, ThingCategory guardPosition) {
        this.name = name;
        this.category = category;
        this.heroType = heroType;
        this.guardPosition = guardPosition;
    }

    /**
     * Used by armour pieces, combining the slot with the whole item.
     */
    ThingType(String name, ThingCategory category, ThingCategory guardPosition, ThingType singleThingType) {
        this.name = name;
        this.category = category;
        this.guardPosition = guardPosition;
        this.singleThingType = singleThingType;
    }

    @NonNull
    public String getTitleWithDescribe() {
        // String concatenation never yields null, which is what the NonNull annotation relies on;
        // a null prefix would appear as the text null in the result.
        return getCategory().getPrefix() + getName();
    }

    /**
     * 获得没有后缀的名称,比如 "灵魂碎片"中的 "碎片"
     */
    public String getTitleWithoutSuffix() {

        // String.replace removes every occurrence, so 白龙头盔碎片 becomes 白龙头盔 and 关羽卡牌 becomes 关羽. A
        // name containing neither suffix comes back unchanged.
        return name.replace("碎片", "").replace("卡牌", "");
    }

    /**
     * 是否可以从碎片中组合
     */
    public boolean isSupportAssembleFromPiece() {

        // Delegates to getPieceType, so each call scans all constants.
        return getPieceType() != null;
    }

    public ThingType getPieceType() {

        // Linear scan in declaration order: the first piece whose complexed type is this constant
        // wins. The == comparison is exact because each enum constant is a single instance.
        for (ThingType thingType : ThingType.values()) {
            if (thingType.isPiece() && thingType.getComplexedThingType() == this) {
                return thingType;
            }
        }

        // Reached for heroes, cards, currencies, Pt and Xy weapons, armour sets without pieces,
        // and pieces themselves.
        return null;
    }


    /**
     * 是否可以从碎片中合成
     */
    public boolean isAllowAssembleFromPiece() {

        ThingType thingType = getPieceType();
        if (thingType != null) {
            // The fuse count is looked up by the piece's category, not by this constant, so all
            // pieces of one category share one requirement.
            int fuseCount = PriceTable.getFuseCount(thingType.getCategory());
            // The Things record for the piece type comes from App.resourceManager; a null result
            // makes the method return false.
            Things things = App.resourceManager.findThing(thingType);

            // Uses <=, so holding exactly the fuse count is enough. With a fuse count of 30,
            // holding 29 pieces gives false and holding 30 gives true.
            return things != null && fuseCount <= things.getCount();
        }

        // Constants without a piece type cannot be assembled from pieces.
        return false;
    }


    /**
     * 是否可以从其他物品合成
     */
    public boolean isSupportAssembleFromOther() {

        // Returns false when Fusion.isEmpty reports the fuse option map as empty, before any
        // lookup is attempted.
        if (Fusion.isEmpty(App.sessionManager.getFuseOptionsMap1())) {
            return false;
        }

        // The option is looked up with this constant; a missing entry, or one whose isValid is
        // false, means no assembly from other items.
        ThingFuseOption1 option1 = App.sessionManager.getFuseOptionsMap1().get(this);
        return option1 != null && option1.isValid();
    }


    /**
     * 是否可以从其他物品进行合成
     */
    public boolean isAllowAssembleFromOther() {

        // This check guarantees the option below was found and valid; without it, a missing entry
        // would make option.isSatify() throw NullPointerException.
        if (!isSupportAssembleFromOther()) {
            return false;
        }

        ThingFuseOption1 option = App.sessionManager.getFuseOptionsMap1().get(this);

        // Returns whatever isSatify reports for the option that isSupportAssembleFromOther already
        // found and validated.
        return option.isSatify();
    }

    /**
     * 是否需要打造
     */
    public boolean isNeedForging() {

        // Same empty-map guard as isSupportAssembleFromOther, but this method does not require
        // isValid.
        if (Fusion.isEmpty(App.sessionManager.getFuseOptionsMap1())) {
            return false;
        }

        ThingFuseOption1 option1 = App.sessionManager.getFuseOptionsMap1().get(this);
        // A constant without a fuse option never needs forging.
        return option1 != null && option1.isNeedForging();
    }


    /**
     * 获取组合后的类型 即碎片合成
     */
    public ThingType getComplexedThingType() {

        // Null for every constant not built with a ThingType argument. That includes blueprint
        // fragments, which isPiece nonetheless counts as pieces.
        return singleThingType;
    }

    public boolean isPiece() {

        // Three independent tests: the category's group is CATE_PIECE, the category is one of the
        // seven in wuXingPropPieceSet, or the category is DivineWeaponBlueprintFragment.
        // getPieceType requires this to be true before comparing complexed types.
        return getCategory().getCategory() == ThingCategory.CATE_PIECE
                || wuXingPropPieceSet.contains(getCategory())
                || getCategory() == ThingCategory.DivineWeaponBlueprintFragment;
    }

    /**
     * 是否是武将卡
     */
    public boolean isHeroCard() {
        // Tests the group reported by ThingCategory.getCategory(), so the result depends on which
        // categories ThingCategory assigns to CATE_HERO, not on the HeroCard category alone.
        return getCategory().getCategory() == ThingCategory.CATE_HERO;
    }

    /**
     * 是否是装备
     */
    public boolean isEquip() {
        // Same group test as isHeroCard, using CATE_EQUIP; isWeapon depends on it.
        return getCategory().getCategory() == ThingCategory.CATE_EQUIP;
    }

    /**
     * 是否是武器
     */
    public boolean isWeapon() {

        // A weapon category outside the CATE_EQUIP group fails here, before the category list is
        // checked.
        if (!isEquip()) {
            return false;
        }

        ThingCategory category = getCategory();

        if (category != null) {
            // Only the six whole-weapon categories qualify. Weapon pieces have categories such as
            // WmWeaponPiece and return false, as do hero-bound items even though they are tied to
            // a hero.
            return category.equals(ThingCategory.PtWeapon) || category.equals(ThingCategory.XyWeapon)
                    || category.equals(ThingCategory.WmWeapon) || category.equals(ThingCategory.WxWeapon)
                    || category.equals(ThingCategory.JpWeapon) || category.equals(ThingCategory.ShWeapon);
        }

        return false;
    }

    /**
     * An instance field, so each constant gets its own map built during construction; lookups use
     * the constant's category, so ShWeapon gives 800. Categories missing here, such as PtWeapon,
     * Bronze or Hero, fall back to 0 in getEnchantPrice.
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
        // HashMap.get returns null for absent categories; the null check keeps the unboxing to int
        // from throwing.
        Integer price = enchantPrice.get(getCategory());
        if (price != null) {
        //基础价格
            return price;
        }
        // Zero means no base price, for example for a hero, a card or a Pt weapon.
        return 0;
    }


    /**
     * 是否可以强化
     */
    public boolean isEnhanceOnly() {
        // Membership test on the twenty constants in enchantSet. It returns true for the seven
        // wuXing item-piece pairs, for MoFaZhiYao and WanMeiZhiShi, and for XukongChenAi,
        // WeiGuangFenChen, YuanLiJueXing and MiNengJingSui.
        return enchantSet.contains(this);
    }
}
