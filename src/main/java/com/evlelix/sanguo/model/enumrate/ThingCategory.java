/*
 * Defines the fixed catalogue of item kinds. Each constant carries a numeric category code from
 * the CATE_ constants, a display name, a display prefix, a points value and a sell-prompt flag.
 * Three constructors fill these fields, and the shorter two default points to 0 and the flag to
 * false. After every constant exists, a static block fills forgeSet with three piece kinds.
 * Callers read the fields through the getters and can test membership in forgeSet.
 */
package com.evlelix.sanguo.model.enumrate;

import java.util.HashSet;
import java.util.Set;

/**
 * 物品种类
 *
 */
public enum ThingCategory {

    /**
     * HeroCard is built with the five-argument constructor to get points 0 with sellPrompt true,
     * since the shorter constructors always set the flag to false.
     */
    HeroCard(ThingCategory.CATE_HERO, "武将卡牌","",0,true),
    /**
     * Category -1 equals none of the CATE_ constants, including CATE_ALL (0), so comparing
     * getCategory() with any of them never selects Hero; unlike most entries, its prefix is not
     * empty.
     */
    Hero(-1, "武将", "武将"),
    /**
     * Weapon grades rise in points as 2, 3, 20, 100, 300, 420; the first three use the
     * four-argument constructor, so sellPrompt is false for them and true from WxWeapon onward.
     */
    PtWeapon(ThingCategory.CATE_EQUIP, "普通武器", "普通的",2),
    XyWeapon(ThingCategory.CATE_EQUIP, "稀有武器", "稀有的",3),
    WmWeapon(ThingCategory.CATE_EQUIP, "完美武器", "完美的",20),
    WxWeapon(ThingCategory.CATE_EQUIP, "无瑕武器", "无瑕的",100,true),
    JpWeapon(ThingCategory.CATE_EQUIP, "极品武器", "极品的",300,true),
    ShWeapon(ThingCategory.CATE_EQUIP, "神话武器","神话的",420,true),
    /**
     * Each weapon piece repeats the prefix of its grade, for example WmWeaponPiece and WmWeapon
     * both carry "完美的", so the prefix alone does not tell a piece from a whole weapon.
     */
    WmWeaponPiece(ThingCategory.CATE_PIECE, "完美武器碎片", "完美的",4),
    WxWeaponPiece(ThingCategory.CATE_PIECE, "无瑕武器碎片", "无瑕的",5,true),
    JpWeaponPiece(ThingCategory.CATE_PIECE, "极品武器碎片", "极品的",6,true),
    ShWeaponPiece(ThingCategory.CATE_PIECE, "神话武器碎片", "神话的",7,true),
    /**
     * The slot kinds use the three-argument constructor, which gives points 0 and sellPrompt
     * false.
     */
    Weapon(ThingCategory.CATE_EQUIP, "武器", ""),
    Helmet(ThingCategory.CATE_EQUIP, "头盔", ""),
    Armour(ThingCategory.CATE_EQUIP, "铠甲", ""),
    WaistSupport(ThingCategory.CATE_EQUIP, "护腰", ""),
    ArmGuard(ThingCategory.CATE_EQUIP, "护手", ""),
    LegGuard(ThingCategory.CATE_EQUIP, "护腿", ""),
    /**
     * Quality tiers follow the same split as weapons: Bronze 1, Gold 2 and BaiLong 15 have
     * sellPrompt false, and BenLei onward have it true.
     */
    Bronze(ThingCategory.CATE_EQUIP, "青铜品质", "",1),
    Gold(ThingCategory.CATE_EQUIP, "黄金品质", "",2),
    BaiLong(ThingCategory.CATE_EQUIP, "白龙品质", "",15),
    BenLei(ThingCategory.CATE_EQUIP, "奔雷品质", "",80,true),
    PoJun(ThingCategory.CATE_EQUIP, "破军品质", "",250,true),
    HuiHuang(ThingCategory.CATE_EQUIP, "辉煌品质", "",360,true),
    BaiLongPiece(ThingCategory.CATE_PIECE, "白龙碎片", "",3),
    BenLeiPiece(ThingCategory.CATE_PIECE, "奔雷碎片", "",4,true),
    PoJunPiece(ThingCategory.CATE_PIECE, "破军碎片", "",5,true),
    HuiHuangPiece(ThingCategory.CATE_PIECE, "辉煌碎片", "",6,true),
    /**
     * LingZhi, SweepTicket and GoldenPill all use the name "消耗品", so getName() cannot be used to
     * find a single constant.
     */
    LingZhi(ThingCategory.CATE_CONSUME, "消耗品", ""),
    SweepTicket(ThingCategory.CATE_CONSUME, "消耗品", ""),
    /**
     * Others shares category -1 with Hero and LimitTime, outside every CATE_ code.
     */
    Others(-1, "其他", ""),
    /**
     * These four consumables use the four-argument constructor, so they carry points 10, 60, 200
     * and 2000 with sellPrompt false.
     */
    XukongChenAi(ThingCategory.CATE_CONSUME, "虚空尘埃", "",10),
    WeiGuangFenChen(ThingCategory.CATE_CONSUME, "微光粉尘", "",60),
    YuanLiJueXing(ThingCategory.CATE_CONSUME, "原力精华", "",200),
    MiNengJingSui(ThingCategory.CATE_CONSUME, "秘能精髓", "",2000),
    Sellable(ThingCategory.CATE_CONSUME, "商品", ""),
    LongJi(ThingCategory.CATE_EQUIP, "龙脊品质", "",320,true),
    ZhengFu(ThingCategory.CATE_EQUIP,"征服品质","",450,true),
    YingLing(ThingCategory.CATE_EQUIP,"银灵品质","",320,true),
    WangZhe(ThingCategory.CATE_EQUIP,"王者品质","",450,true),
    DiLing(ThingCategory.CATE_EQUIP,"地灵品质","",320,true),
    TianShi(ThingCategory.CATE_EQUIP,"天使品质","",450,true),
    QiangXiJiaZhou(ThingCategory.CATE_EQUIP,"强袭甲胄","",260,true),
    TongShuaiZhiFeng(ThingCategory.CATE_EQUIP,"统帅之锋","",380,true),
    CiKeHuFu(ThingCategory.CATE_EQUIP, "刺客护符","",260,true),
    HuanYingShouRen(ThingCategory.CATE_EQUIP, "幻影手刃","",380,true),
    JingXiXiangLian(ThingCategory.CATE_EQUIP, "静息项链","",260,true),
    TianShiYuShan(ThingCategory.CATE_EQUIP, "天使羽扇","",380,true),
    /**
     * Each named equipment piece carries points 7 or 8, while the matching whole item carries 260
     * or 380.
     */
    QXJZPiece(ThingCategory.CATE_PIECE, "强袭甲胄碎片", "",7,true),
    TSZFPiece(ThingCategory.CATE_PIECE, "统帅之锋碎片", "",8,true),
    CKHFPiece(ThingCategory.CATE_PIECE, "刺客护符碎片", "",7,true),
    HYSRPiece(ThingCategory.CATE_PIECE, "幻影手刃碎片", "",8,true),
    JXXLPiece(ThingCategory.CATE_PIECE, "静息项链碎片","",7,true),
    TSYSPiece(ThingCategory.CATE_PIECE, "天使羽扇碎片","",8,true),
    /**
     * Star, Gift, PetEgg and Pet are consumables with 0 points and sellPrompt true, so a zero
     * points value does not imply the flag is off.
     */
    Star(ThingCategory.CATE_CONSUME, "星宿", "",0,true),
    Gift(ThingCategory.CATE_CONSUME, "礼盒", "",0,true),
    TianGangZhanFu(ThingCategory.CATE_EQUIP,"天罡战服","",380,true),
    TGZFPiece(ThingCategory.CATE_PIECE,"天罡战服碎片","",8,true),
    KuangYeHuFu(ThingCategory.CATE_EQUIP,"狂野护符","",380,true),
    KYHFPiece(ThingCategory.CATE_PIECE,"狂野护符碎片","",8,true),
    YanYueLiuHua(ThingCategory.CATE_EQUIP,"偃月流华","",380,true),
    EMoZhiMao(ThingCategory.CATE_EQUIP,"恶魔之矛","",380,true),
    ChengYingJianQiao(ThingCategory.CATE_EQUIP,"承影剑鞘","",380,true),
    WangZheWangGuan(ThingCategory.CATE_EQUIP,"亡者王冠","",380,true),
    YYLHPiece(ThingCategory.CATE_PIECE,"偃月流华碎片","",8,true),
    EMZMPiece(ThingCategory.CATE_PIECE,"恶魔之矛碎片","",8,true),
    CYJQPiece(ThingCategory.CATE_PIECE,"承影剑鞘碎片","",8,true),
    WZWGPiece(ThingCategory.CATE_PIECE,"亡者王冠碎片","",8,true),
    YongHengBingZhu(ThingCategory.CATE_EQUIP,"永恒冰柱","",380,true),
    ChongFengDun(ThingCategory.CATE_EQUIP,"冲锋盾","",380,true),
    HeiYaoShi(ThingCategory.CATE_EQUIP,"黑曜石","",380,true),
    CangYueMianJia(ThingCategory.CATE_EQUIP,"苍月面甲","",380,true),
    YHBZPiece(ThingCategory.CATE_PIECE,"永恒冰柱碎片","",8,true),
    CFDPiece(ThingCategory.CATE_PIECE,"冲锋盾碎片","",8,true),
    HYSPiece(ThingCategory.CATE_PIECE, "黑曜石碎片","",8,true),
    CYMJPiece(ThingCategory.CATE_PIECE, "苍月面甲碎片","",8,true),
    PetEgg(ThingCategory.CATE_CONSUME, "坐骑蛋", "",0,true),
    Pet(ThingCategory.CATE_CONSUME, "坐骑", "",0,true),
    GoldenPill(ThingCategory.CATE_CONSUME, "消耗品", ""),
    YueYingHuKui(ThingCategory.CATE_EQUIP,"月影护盔","",380,true),
    YuYiQingKui(ThingCategory.CATE_EQUIP,"羽翼轻盔","",380,true),
    YingYueChangMao(ThingCategory.CATE_EQUIP,"银月长矛","",380,true),
    ChuanShuoZhiGong(ThingCategory.CATE_EQUIP,"传说之弓","",380,true),
    YYHKPiece(ThingCategory.CATE_PIECE,"月影护盔碎片","",8,true),
    YSQKPiece(ThingCategory.CATE_PIECE,"羽翼轻盔碎片","",8,true),
    YYCMPiece(ThingCategory.CATE_PIECE,"银月长矛碎片","",8,true),
    CSZGPiece(ThingCategory.CATE_PIECE,"传说之弓碎片","",8,true),
    CiKeShuiJing(ThingCategory.CATE_EQUIP,"刺客水晶","",380,true),
    CKSJPiece(ThingCategory.CATE_PIECE,"刺客水晶碎片","",8,true),
    CuiDuBingJia(ThingCategory.CATE_EQUIP,"淬毒兵甲","",380,true),
    CDBJPiece(ThingCategory.CATE_PIECE,"淬毒兵甲碎片","",8,true),
    BaWangQiangTao(ThingCategory.CATE_EQUIP,"霸王枪套","",380,true),
    BWQTPiece(ThingCategory.CATE_PIECE,"霸王枪套碎片","",8,true),
    LeiShenXiangLian(ThingCategory.CATE_EQUIP,"雷神项链","",380,true),
    LSXLPiece(ThingCategory.CATE_PIECE,"雷神项链碎片","",8,true),
    BaoFengBingLian(ThingCategory.CATE_EQUIP,"暴风冰链","",380,true),
    BFBLPiece(ThingCategory.CATE_PIECE,"暴风冰链碎片","",8,true),
    ChuanYunSuoLian(ThingCategory.CATE_EQUIP,"穿云锁链","",380,true),
    CYSLPiece(ThingCategory.CATE_PIECE,"穿云锁链碎片","",8,true),
    HongYanZhanKui(ThingCategory.CATE_EQUIP,"红颜战盔","",380,true),
    HYZKPiece(ThingCategory.CATE_PIECE,"红颜战盔碎片","",8,true),
    LieYanZhiJiao(ThingCategory.CATE_EQUIP,"烈焰之角","",380,true),
    LYZJPiece(ThingCategory.CATE_PIECE,"烈焰之角碎片","",8,true),
    QianKunZhanFu(ThingCategory.CATE_EQUIP,"乾坤战服","",380,true),
    QKZFPiece(ThingCategory.CATE_PIECE,"乾坤战服碎片","",8,true),
    XiNengBingJia(ThingCategory.CATE_EQUIP,"吸能兵甲","",380,true),
    XNBJPiece(ThingCategory.CATE_PIECE,"吸能兵甲碎片","",8,true),
    HuoYanJiaoKui(ThingCategory.CATE_EQUIP,"火焰角盔","",380,true),
    HYJKPiece(ThingCategory.CATE_PIECE,"火焰角盔碎片","",8,true),
    ChiHongZhiJiao(ThingCategory.CATE_EQUIP,"赤红之角","",380,true),
    CHZJPiece(ThingCategory.CATE_PIECE,"赤红之角碎片","",8,true),
    HanDongZhiXin(ThingCategory.CATE_EQUIP,"寒冬之心","",380,true),
    HDZXPiece(ThingCategory.CATE_PIECE,"寒冬之心碎片","",8,true),
    LinHunZhiJian(ThingCategory.CATE_EQUIP,"灵魂之剑","",380,true),
    LHZJPiece(ThingCategory.CATE_PIECE,"灵魂之剑碎片","",8,true),
    JuDuZhiQiang(ThingCategory.CATE_EQUIP,"剧毒之枪","",380,true),
    JDZQPiece(ThingCategory.CATE_PIECE,"剧毒之枪碎片","",8,true),
    MeiHuoMianJia(ThingCategory.CATE_EQUIP,"魅惑面甲","",380,true),
    MHMJPiece(ThingCategory.CATE_PIECE,"魅惑面甲碎片","",8,true),
    /**
     * Unlike most consumables, these two keys carry points of 10 and 20 with sellPrompt true.
     */
    MoFaZhiYao(ThingCategory.CATE_CONSUME,"魔法之钥","",10,true),
    WanMeiZhiShi(ThingCategory.CATE_CONSUME,"完美之匙","",20,true),
    /**
     * These three pieces are the only entries with points 9 and are listed before their 750-point
     * equipment; they are exactly the members placed in forgeSet.
     */
    LHZFPiece(ThingCategory.CATE_PIECE,"龙吼战斧碎片","",9,true),
    MJZJPiece(ThingCategory.CATE_PIECE,"梦境之戒碎片","",9,true),
    SXZJPiece(ThingCategory.CATE_PIECE,"圣贤之剑碎片","",9,true),
    LongHouZhanFu(ThingCategory.CATE_EQUIP,"龙吼战斧","",750,true),
    MengJingZhiJie(ThingCategory.CATE_EQUIP,"梦境之戒","",750,true),
    ShengXianZhiJian(ThingCategory.CATE_EQUIP,"圣贤之剑","",750,true),
    /**
     * These three quality tiers carry 1000 points, the highest value among the equipment entries.
     */
    LongHun(ThingCategory.CATE_EQUIP,"龙魂品质","",1000,true),
    BingPo(ThingCategory.CATE_EQUIP,"冰魄品质","",1000,true),
    ShenSheng(ThingCategory.CATE_EQUIP,"神圣品质","",1000,true),
    ShenGuangHuDun(ThingCategory.CATE_EQUIP,"圣光护盾","",380,true),
    SGHDPiece(ThingCategory.CATE_PIECE,"圣光护盾碎片","",8,true),
    MuGuangJingShu(ThingCategory.CATE_EQUIP,"暮光经书","",380,true),
    MGJSPiece(ThingCategory.CATE_PIECE,"暮光经书碎片","",8,true),
    ShouHuFengYi(ThingCategory.CATE_EQUIP,"守护风衣","",380,true),
    SHFYPiece(ThingCategory.CATE_PIECE,"守护风衣碎片","",8,true),
    KuangFengFaZhang(ThingCategory.CATE_EQUIP,"狂风法杖","",380,true),
    KFFZPiece(ThingCategory.CATE_PIECE,"狂风法杖碎片","",8,true),
    GuiFu(ThingCategory.CATE_EQUIP,"鬼斧","",380,true),
    GFPiece(ThingCategory.CATE_PIECE,"鬼斧碎片","",8,true),
    XueYinLongWen(ThingCategory.CATE_EQUIP,"血饮龙纹","",380,true),
    XYLWPiece(ThingCategory.CATE_PIECE,"血饮龙纹碎片","",8,true),
    AnYingZhiRen(ThingCategory.CATE_EQUIP,"暗影之刃","",380,true),
    AYZRPiece(ThingCategory.CATE_PIECE,"暗影之刃碎片","",8,true),
    ZiRanFaZhang(ThingCategory.CATE_EQUIP,"自然法杖","",380,true),
    ZRFZPiece(ThingCategory.CATE_PIECE,"自然法杖碎片","",8,true),
    LieShouYuMao(ThingCategory.CATE_EQUIP,"猎手羽帽","",380,true),
    LSYMPiece(ThingCategory.CATE_PIECE,"猎手羽帽碎片","",8,true),
    FangZhuZhiMao(ThingCategory.CATE_EQUIP,"放逐之帽","",380,true),
    FZZMPiece(ThingCategory.CATE_PIECE, "放逐之帽碎片","",8,true),
    ZhenLongZhiKui(ThingCategory.CATE_EQUIP,"真龙之盔","",380,true),
    ZLZKPiece(ThingCategory.CATE_PIECE,"真龙之盔碎片","",8,true),
    LvYingZhiFeng(ThingCategory.CATE_EQUIP,"绿影之锋","",380,true),
    LYZFPiece(ThingCategory.CATE_PIECE,"绿影之锋碎片","",8,true),
    /**
     * Built with the three-argument constructor, so points is 0 and sellPrompt is false.
     */
    ConquestResurrectionOrder(ThingCategory.CATE_CONSUME, "征服复活令", ""),
    TianShenZhiDun(ThingCategory.CATE_EQUIP,"天神之盾","",380,true),
    TSZDPiece(ThingCategory.CATE_PIECE,"天神之盾碎片","",8,true),
    FeiYanZhiJian(ThingCategory.CATE_EQUIP,"飞燕之剑","",380,true),
    FYZJPiece(ThingCategory.CATE_PIECE,"飞燕之剑碎片","",8,true),
    HeiAnZhongDun(ThingCategory.CATE_EQUIP,"黑暗重盾","",380,true),
    HAZDPiece(ThingCategory.CATE_PIECE,"黑暗重盾碎片","",8,true),
    PoFaZhiDun(ThingCategory.CATE_EQUIP,"破法之盾","",380,true),
    PFZDPiece(ThingCategory.CATE_PIECE,"破法之盾碎片","",8,true),
    SiShenMiDian(ThingCategory.CATE_EQUIP,"死神秘典","",380,true),
    SSMDPiece(ThingCategory.CATE_PIECE,"死神秘典碎片","",8,true),
    ZhanYiZhiMao(ThingCategory.CATE_EQUIP,"战意之矛","",380,true),
    ZYZMPiece(ThingCategory.CATE_PIECE,"战意之矛碎片","",8,true),
    ShenShengHuJia(ThingCategory.CATE_EQUIP,"神圣护甲","",380,true),
    SSHJPiece(ThingCategory.CATE_PIECE,"神圣护甲碎片","",8,true),
    ZuZhouZhanFu(ThingCategory.CATE_EQUIP,"诅咒战斧","",380,true),
    ZZZFPiece(ThingCategory.CATE_PIECE,"诅咒战斧碎片","",8,true),
    /**
     * LimitTime uses category -1, like Hero and Others.
     */
    LimitTime(-1,"限时活动",""),
    /**
     * Both the whole items and their pieces in this group use CATE_WUXING, so a test for
     * CATE_PIECE misses GJLZPiece and the other pieces here; whole items carry 800 or 900 points
     * and pieces carry 10.
     */
    GengJinLingZhu(ThingCategory.CATE_WUXING,"庚金灵珠","",800,true),
    GJLZPiece(ThingCategory.CATE_WUXING,"庚金灵珠碎片","",10,true),
    QingMuLingZhong(ThingCategory.CATE_WUXING,"青木灵种","",800,true),
    QMLZPiece(ThingCategory.CATE_WUXING,"青木灵种碎片","",10,true),
    XuanShuiYUSUi(ThingCategory.CATE_WUXING,"玄水玉髓","",800,true),
    XSYSPiece(ThingCategory.CATE_WUXING,"玄水玉髓碎片","",10,true),
    LiHuoJingPo(ThingCategory.CATE_WUXING,"离火精魄","",800,true),
    LHJPPiece(ThingCategory.CATE_WUXING,"离火精魄碎片","",10,true),
    HouTuJieJing(ThingCategory.CATE_WUXING,"厚土结晶","",800,true),
    HTJJPiece(ThingCategory.CATE_WUXING,"厚土结晶碎片","",10,true),
    HunDunWuXingZhu(ThingCategory.CATE_WUXING,"混沌五行珠","",900,true),
    HDWXZPiece(ThingCategory.CATE_WUXING,"混沌五行珠碎片","",10,true),
    WuXingLuoPan(ThingCategory.CATE_WUXING,"五行罗盘","",900,true),
    WXLPPiece(ThingCategory.CATE_WUXING,"五行罗盘碎片","",10,true),
    JingHongDaoFeng(ThingCategory.CATE_EQUIP,"惊鸿刀锋","",380,true),
    JHDFPiece(ThingCategory.CATE_PIECE,"惊鸿刀锋碎片","",8,true),
    XinYueYinJi(ThingCategory.CATE_EQUIP,"新月印记","",380,true),
    XYYJPiece(ThingCategory.CATE_PIECE,"新月印记碎片","",8,true),
    YanGuangZhang(ThingCategory.CATE_EQUIP,"焰光杖","",380,true),
    YGZPiece(ThingCategory.CATE_PIECE,"焰光杖碎片","",8,true),
    WuXiangGuiXuJia(ThingCategory.CATE_EQUIP,"无相归墟甲","",380,true),
    WXGXJPiece(ThingCategory.CATE_PIECE,"无相归墟甲碎片","",8,true),
    BaoLieZhiJia(ThingCategory.CATE_EQUIP,"暴烈之甲","",380,true),
    BLZJPiece(ThingCategory.CATE_PIECE,"暴烈之甲碎片","",8,true),
    LengJingZhiXue(ThingCategory.CATE_EQUIP,"冷静之靴","",380,true),
    LJZXPiece(ThingCategory.CATE_PIECE,"冷静之靴碎片","",8,true),
    TongKuMianJu(ThingCategory.CATE_EQUIP,"痛苦面具","",380,true),
    TKMJPiece(ThingCategory.CATE_PIECE,"痛苦面具碎片","",8,true),
    ZhiLiJingNang(ThingCategory.CATE_EQUIP,"智力锦囊","",380,true),
    ZLJNPiece(ThingCategory.CATE_PIECE,"智力锦囊碎片","",8,true),
    /**
     * All four divine-weapon kinds share CATE_DIVINE_WEAPON with 0 points and sellPrompt true.
     */
    DivineWeapon(ThingCategory.CATE_DIVINE_WEAPON,"神兵","",0,true),
    DivineWeaponBlueprint(ThingCategory.CATE_DIVINE_WEAPON,"神兵图纸","",0,true),
    DivineWeaponBlueprintFragment(ThingCategory.CATE_DIVINE_WEAPON,"神兵图纸残页","",0,true),
    DivineWeaponMaterial(ThingCategory.CATE_DIVINE_WEAPON,"神兵材料","",0,true);


    /**
     * The enum constants above read these codes through the qualified name before they are
     * declared. This works because they are compile-time constants whose values are inlined. If
     * one were given a non-constant initializer, the constants would see its default value of 0.
     * No constant here uses CATE_ALL.
     */
    public static final int CATE_ALL = 0;
    /**
     * Code 6 is declared ahead of codes 1 to 5; the numeric values, not the declaration order, are
     * what getCategory() returns.
     */
    public static final int CATE_DIVINE_WEAPON = 6;
    //装备类型
    public static final int CATE_EQUIP = 1;
    //消耗品
    public static final int CATE_CONSUME = 2;
    //碎片
    public static final int CATE_PIECE = 3;
    //武将卡牌
    public static final int CATE_HERO = 4;
    //五行
    public static final int CATE_WUXING = 5;

    /**
     * Holds one of the CATE_ codes, or -1 for Hero, Others and LimitTime.
     */
    private final int category;
    private final String name;
    private final String prefix;
    /**
     * Not range-checked; values set here run from 0 to 2000.
     */
    private final int points;
    /**
     * Can only become true through the five-argument constructor.
     */
    private final boolean sellPrompt;
    /**
     * All fields are final and set once here; the other two constructors delegate to this one.
     */
    ThingCategory(int category, String name, String prefix, int points, boolean sellPrompt) {
        this.category = category;
        this.name = name;
        this.prefix = prefix;
        this.points = points;
        this.sellPrompt = sellPrompt;
    }
    /**
     * Delegates with points 0 and sellPrompt false.
     */
    ThingCategory(int category, String name, String prefix){
        this(category,name,prefix,0,false);
    }
    /**
     * Delegates with sellPrompt false, keeping the given points.
     */
    ThingCategory(int category, String name, String prefix, int points){
        this(category,name,prefix,points,false);
    }
    /**
     * Returns the fixed points value of the constant, 0 when the shorter constructor was used.
     */
    public int getPoints() {
        return points;
    }

    public String getName() {
        return name;
    }
    public int getCategory() {
        return category;
    }

    /**
     * Empty for most constants; only the weapon grades, their pieces and Hero carry text.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * True only for constants built with the five-argument constructor and an explicit true.
     */
    public boolean isSellPrompt() {
        return sellPrompt;
    }

    /**
     * The field is public, static and not final, so any code can add to, remove from or replace
     * this set shared by the whole program. Iteration order is not defined for HashSet.
     */
    public static Set<ThingCategory> forgeSet = new HashSet<>();
    static {
        // The static block runs after all enum constants are created because it comes after them
        // in the class, so these references are never null here.
        forgeSet.add(LHZFPiece);
        forgeSet.add(MJZJPiece);
        forgeSet.add(SXZJPiece);
    }
}
