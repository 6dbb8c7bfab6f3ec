/*
 * Defines the game's task kinds as enum constants, each carrying a display name, an optional
 * description, a target value or a linked hero, and a list of reward options. Three constructors
 * fill these fields for three families of constants: name-only tasks, tasks with a numeric
 * requirement, and tasks tied to a HeroType. After all constants exist, class initialisation scans
 * them to build a set of piece types derived from each hero task's first reward, which
 * isAwakeEquipPiece then queries. getAwakeTaskFor searches the same constants to map a hero to its
 * task.
 */
package com.evlelix.sanguo.model.enumrate;

import com.evlelix.sanguo.model.entity.Things;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Declaration order matters: values() returns constants in this order, so getAwakeTaskFor returns
 * the earliest constant for a hero and the piece set is built by walking them top to bottom.
 */
public enum TaskType {

    /**
     * Built with the name-only constructor, so description, rewardOptions and heroType stay null
     * and requiredValue is -1; callers reading rewards from these three constants must handle
     * null.
     */
    HeroCountReachCertainNumber("召唤武将"),

    CompleteNormalBattle("迎接挑战"),

    CompleteEssenceBattle("强者的试炼"),

    /**
     * Uses the numeric constructor: the number becomes requiredValue and the single Things becomes
     * a one-element rewardOptions list, while heroType stays null.
     */
    PDHJZL1("平定黄巾之乱1", "完成过关斩将第一章第二关卡颍川解围", 10102, new Things(ThingType.FaZhengCard, 5L)),

    PDHJZL2("平定黄巾之乱2", "完成过关斩将第一章第四关卡广宗之战", 10104, new Things(ThingType.FaZhengCard, 5L)),

    ZBMM1("招兵买马1", "完成过关斩将第一章第三关卡南阳破敌", 10103, new Things(ThingType.HuaTuoCard, 1L)),

    ZBMM2("招兵买马2", "完成过关斩将第一章第五关卡下曲阳之战", 10105, new Things(ThingType.HuaTuoCard, 2L)),

    ZBMM3("招兵买马3", "完成过关斩将第一章第六关卡邺城守卫战", 10106, new Things(ThingType.HuaTuoCard, 3L)),

    ZBMM4("招兵买马4", "完成过关斩将第二章第一关卡汜水关", 10201, new Things(ThingType.HuaTuoCard, 4L)),

    /**
     * Three Things here give a three-element rewardOptions list in the order written; because
     * heroType stays null, buildAwakeEquipPieceSet skips this task, so its first reward adds
     * nothing to the piece set.
     */
    ThreePickOneLevel20("指挥官的里程碑二十级", "战队等级升至二十级获得武将三选一礼盒", 20, new Things(ThingType.YuanShao, 1L), new Things(ThingType.SunShangXiang, 1L), new Things(ThingType.MiZhu, 1L)),

    ThreePickOneLevel30("指挥官的里程碑三十级", "战队等级升至三十级获得武将三选一礼盒", 30, new Things(ThingType.HuangGai, 1L), new Things(ThingType.ZhaoYun, 1L), new Things(ThingType.HuangZhong, 1L)),

    /**
     * Uses the HeroType constructor, which never assigns requiredValue, so it keeps the int
     * default 0 rather than -1. The first reward is the one buildAwakeEquipPieceSet inspects, so
     * reordering these arguments changes which piece type counts as an awake equipment piece.
     */
    SiMaYi("司马懿觉醒", "", HeroType.SiMaYi, new Things(ThingType.TianGangZhanFu, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.SiMaYiCard, 100L)),

    ZhaoYun("赵云觉醒", "", HeroType.ZhaoYun, new Things(ThingType.KuangYeHuFu, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.ZhaoYunCard, 100L)),

    GuanYu("关羽觉醒", "", HeroType.GuanYu, new Things(ThingType.YanYueLiuHua, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.GuanYuCard, 100L)),

    ZhangFei("张飞觉醒", "", HeroType.ZhangFei, new Things(ThingType.EMoZhiMao, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.ZhangFeiCard, 100L)),

    LvMeng("吕蒙觉醒", "", HeroType.LvMeng, new Things(ThingType.ChengYingJianQiao, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.LvMengCard, 100L)),

    WeiYan("魏延觉醒", "", HeroType.WeiYan, new Things(ThingType.WangZheWangGuan, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.WeiYanCard, 100L)),

    GuoJia("郭嘉觉醒", "", HeroType.GuoJia, new Things(ThingType.YongHengBingZhu, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.GuoJiaCard, 100L)),

    XuHuang("徐晃觉醒", "", HeroType.XuHuang, new Things(ThingType.ChongFengDun, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.XuHuangCard, 100L)),

    MaYunLu("马云禄觉醒", "", HeroType.MaYunLu, new Things(ThingType.HeiYaoShi, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.MaYunLuCard, 100L)),

    HuangYueYing("黄月英觉醒", "", HeroType.HuangYueYing, new Things(ThingType.CangYueMianJia, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.HuangYueYingCard, 100L)),

    MaChao("马超觉醒", "", HeroType.MaChao, new Things(ThingType.YueYingHuKui, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.MaChaoCard, 100L)),

    SunShangXiang("孙尚香觉醒", "", HeroType.SunShangXiang, new Things(ThingType.YuYiQingKui, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.SunShangXiangCard, 100L)),

    LvBu("吕布觉醒", "", HeroType.LvBu, new Things(ThingType.YingYueChangMao, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.LvBuCard, 100L)),

    HuangZhong("黄忠觉醒", "", HeroType.HuangZhong, new Things(ThingType.ChuanShuoZhiGong, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.HuangZhongCard, 100L)),

    DiaoChan("貂蝉觉醒", "", HeroType.DiaoChan, new Things(ThingType.CiKeShuiJing, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.DiaoChanCard, 100L)),

    JiaXu("贾诩觉醒", "", HeroType.JiaXu, new Things(ThingType.CuiDuBingJia, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.JiaXuCard, 100L)),

    SunCe("孙策觉醒", "", HeroType.SunCe, new Things(ThingType.BaWangQiangTao, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.SunCeCard, 100L)),

    FaZheng("法正觉醒", "", HeroType.FaZheng, new Things(ThingType.LeiShenXiangLian, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.FaZhengCard, 100L)),

    DaQiao("大乔觉醒", "", HeroType.DaQiao, new Things(ThingType.BaoFengBingLian, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.DaQiaoCard, 100L)),

    XiaoQiao("小乔觉醒", "", HeroType.XiaoQiao, new Things(ThingType.HongYanZhanKui, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.XiaoQiaoCard, 100L)),

    MiZhen("糜贞觉醒", "", HeroType.MiZhen, new Things(ThingType.ChuanYunSuoLian, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.MiZhenCard, 100L)),

    ZuoCi("左慈觉醒", "", HeroType.ZuoCi, new Things(ThingType.LieYanZhiJiao, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.ZuoCiCard, 100L)),

    YuanShao("袁绍觉醒", "", HeroType.YuanShao, new Things(ThingType.QianKunZhanFu, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.YuanShaoCard, 100L)),

    SunQuan("孙权觉醒", "", HeroType.SunQuan, new Things(ThingType.XiNengBingJia, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.SunQuanCard, 100L)),

    ZhouYu("周瑜觉醒", "", HeroType.ZhouYu, new Things(ThingType.HuoYanJiaoKui, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.ZhouYuCard, 100L)),

    ZhuGeLiang("诸葛亮觉醒", "", HeroType.ZhuGeLiang, new Things(ThingType.ChiHongZhiJiao, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.ZhuGeLiangCard, 100L)),

    CaoPi("曹丕觉醒", "", HeroType.CaoPi, new Things(ThingType.HanDongZhiXin, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.CaoPiCard, 100L)),

    LiuBei("刘备觉醒", "", HeroType.LiuBei, new Things(ThingType.LinHunZhiJian, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.LiuBeiCard, 100L)),

    XiaHouYuan("夏侯渊觉醒", "", HeroType.XiaHouYuan, new Things(ThingType.JuDuZhiQiang, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.XiaHouYuanCard, 100L)),

    ZhenJi("甄姬觉醒", "", HeroType.ZhenJi, new Things(ThingType.MeiHuoMianJia, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.ZhenJiCard, 100L)),

    HuangGai("黄盖觉醒", "", HeroType.HuangGai, new Things(ThingType.ShenGuangHuDun, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.HuangGaiCard, 100L)),

    TaiShiCi("太史慈觉醒", "", HeroType.TaiShiCi, new Things(ThingType.MuGuangJingShu, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.TaiShiCiCard, 100L)),

    DongZhuo("董卓觉醒", "", HeroType.DongZhuo, new Things(ThingType.ShouHuFengYi, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.DongZhuoCard, 100L)),

    XunYu("荀彧觉醒", "", HeroType.XunYu, new Things(ThingType.KuangFengFaZhang, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.XunYuCard, 100L)),

    DianWei("典韦觉醒", "", HeroType.DianWei, new Things(ThingType.GuiFu, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.DianWeiCard, 100L)),

    CaoCao("曹操觉醒", "", HeroType.CaoCao, new Things(ThingType.XueYinLongWen, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.CaoCaoCard, 100L)),

    LingTong("凌统觉醒", "", HeroType.LingTong, new Things(ThingType.AnYingZhiRen, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.LingTongCard, 100L)),

    HuaTuo("华佗觉醒", "", HeroType.HuaTuo, new Things(ThingType.ZiRanFaZhang, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.HuaTuoCard, 100L)),

    CaiWenJi("蔡文姬觉醒", "", HeroType.CaiWenJi, new Things(ThingType.LieShouYuMao, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.CaiWenJiCard, 100L)),

    ZhuRongFuRen("祝融夫人觉醒", "", HeroType.ZhuRongFuRen, new Things(ThingType.FangZhuZhiMao, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.ZhuRongFuRenCard, 100L)),

    ZhangLiao("张辽觉醒", "", HeroType.ZhangLiao, new Things(ThingType.ZhenLongZhiKui, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.ZhangLiaoCard, 100L)),

    JiangWei("姜维觉醒", "", HeroType.JiangWei, new Things(ThingType.LvYingZhiFeng, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.JiangWeiCard, 100L)),

    XuChu("许褚觉醒", "", HeroType.XuChu, new Things(ThingType.TianShenZhiDun, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.XuChuCard, 100L)),

    LuXun("陆逊觉醒", "", HeroType.LuXun, new Things(ThingType.FeiYanZhiJian, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.LuXunCard, 100L)),

    CaoRen("曹仁觉醒", "", HeroType.CaoRen, new Things(ThingType.HeiAnZhongDun, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.CaoRenCard, 100L)),

    ZhangHe("张郃觉醒", "", HeroType.ZhangHe, new Things(ThingType.PoFaZhiDun, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.ZhangHeCard, 100L)),

    PangTong("庞统觉醒", "", HeroType.PangTong, new Things(ThingType.SiShenMiDian, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.PangTongCard, 100L)),

    GanNing("甘宁觉醒", "", HeroType.GanNing, new Things(ThingType.ZhanYiZhiMao, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.GanNingCard, 100L)),

    SunXiu("孙休觉醒", "", HeroType.SunXiu, new Things(ThingType.ShenShengHuJia, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.SunXiuCard, 100L)),

    WuTuGu("兀突骨觉醒", "", HeroType.WuTuGu, new Things(ThingType.ZuZhouZhanFu, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.WuTuGuCard, 100L)),

    YanLiang("颜良觉醒", "", HeroType.YanLiang, new Things(ThingType.JingHongDaoFeng, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.YanLiangCard, 100L)),

    JuShou("沮授觉醒", "", HeroType.JuShou, new Things(ThingType.XinYueYinJi, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.JuShouCard, 100L)),

    MiZhu("糜竺觉醒", "", HeroType.MiZhu, new Things(ThingType.YanGuangZhang, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.MiZhuCard, 100L)),

    FeiYi("费祎觉醒", "", HeroType.FeiYi, new Things(ThingType.WuXiangGuiXuJia, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.FeiYiCard, 100L)),

    XiangYu("项羽觉醒", "", HeroType.XiangYu, new Things(ThingType.BaoLieZhiJia, 1L), new Things(ThingType.QiangXiJiaZhou, 1L), new Things(ThingType.XiangYuCard, 100L)),

    YuJi("虞姬觉醒", "", HeroType.YuJi, new Things(ThingType.LengJingZhiXue, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.YuJiCard, 100L)),

    ZhangLiang("张良觉醒", "", HeroType.ZhangLiang, new Things(ThingType.TongKuMianJu, 1L), new Things(ThingType.CiKeHuFu, 1L), new Things(ThingType.ZhangLiangCard, 100L)),

    XiaoHe("萧何觉醒", "", HeroType.XiaoHe, new Things(ThingType.ZhiLiJingNang, 1L), new Things(ThingType.JingXiXiangLian, 1L), new Things(ThingType.XiaoHeCard, 100L));

    /**
     * Static fields of an enum are initialised only after every constant has been constructed, so
     * values() inside buildAwakeEquipPieceSet sees the full list; the constructors must not read
     * this field, since it is still null while constants are being built.
     */
    private static final Set<ThingType> awakeEquipPieceSet = buildAwakeEquipPieceSet();
    private String name;
    private String description;
    /**
     * Holds -1 for name-only tasks, the given number for numeric tasks, and 0 for hero tasks
     * because that constructor leaves it unset.
     */
    private int requiredValue;
    /**
     * Stays null for name-only tasks; otherwise a new ArrayList filled from the varargs in
     * argument order.
     */
    private List<Things> rewardOptions;
    /**
     * Set only by the HeroType constructor and null for every other constant, which is how
     * getAwakeTaskFor and buildAwakeEquipPieceSet tell hero tasks apart.
     */
    private HeroType heroType;

    TaskType(String name) {
        this.name = name;
        this.description = null;
        this.requiredValue = -1;
    }

    /**
     * Used by stage and level tasks; heroType is left null, so these constants never match in
     * getAwakeTaskFor.
     */
    TaskType(String name, String description, int requiredValue, Things... rewards) {
        this.name = name;
        this.description = description;
        this.requiredValue = requiredValue;

        // Varargs arrive as an empty array when no rewards are passed, so this check fails only
        // for an explicit null array; a call with no rewards yields an empty list rather than
        // null.
        if (rewards != null) {
            this.rewardOptions = new ArrayList<>();

            for (Things reward : rewards) {
                this.rewardOptions.add(reward);
            }
        }
    }

    /**
     * Used by hero tasks; it assigns heroType but not requiredValue, and copies rewards the same
     * way as the numeric constructor.
     */
    TaskType(String name, String description, HeroType specifiedHero, Things... rewards) {
        this.name = name;
        this.description = description;
        this.heroType = specifiedHero;

        if (rewards != null) {
            this.rewardOptions = new ArrayList<>();

            for (Things reward : rewards) {
                this.rewardOptions.add(reward);
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getRequiredValue() {
        return requiredValue;
    }

    /**
     * Returns the stored list itself, so a change made by one caller is visible to every other
     * user of this constant; null for the name-only constants.
     */
    public List<Things> getRewardOptions() {
        return rewardOptions;
    }

    public HeroType getHeroType() {
        return heroType;
    }

    /**
     * Linear scan over all constants in declaration order, returning the first whose heroType
     * equals the argument. A null argument throws NullPointerException at the equals call, and a
     * hero with no matching constant yields null. For example, HeroType.ZhaoYun matches the
     * ZhaoYun constant, not ThreePickOneLevel30, because the latter only lists a ZhaoYun ThingType
     * among its rewards and has no heroType.
     */
    public static TaskType getAwakeTaskFor(HeroType heroType) {
        for (TaskType taskType : TaskType.values()) {
            // equals is called on the argument, so constants whose heroType is null simply compare
            // unequal instead of throwing.
            if (heroType.equals(taskType.getHeroType())) {
                return taskType;
            }
        }

        // Reached for any HeroType that has no constant built with the HeroType constructor.
        return null;
    }

    /**
     * Walks every constant once: tasks without a heroType or with an empty or null reward list are
     * skipped, and for the rest only the first reward is examined. The HashSet removes duplicates,
     * so two hero tasks whose first rewards share a piece type contribute a single entry.
     */
    private static Set<ThingType> buildAwakeEquipPieceSet() {
        Set<ThingType> result = new HashSet<ThingType>();
        for (TaskType taskType : values()) {
            if (taskType.getHeroType() != null
                    && taskType.getRewardOptions() != null
                    && !taskType.getRewardOptions().isEmpty()) {
                // 觉醒任务的第一个奖励是觉醒装备，收集其对应的碎片类型
                Things awakeReward = taskType.getRewardOptions().get(0);
                // Only the first reward's type is consulted, so second rewards such as CiKeHuFu or
                // QiangXiJiaZhou, shared across many hero tasks, never enter the set through this
                // path.
                if (awakeReward != null && awakeReward.getType() != null) {
                    // A reward type whose getPieceType returns null is left out rather than stored
                    // as a null element.
                    ThingType pieceType = awakeReward.getType().getPieceType();
                    if (pieceType != null) {
                        result.add(pieceType);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断 ThingType 是否为“觉醒裝备碎片”（即某个觉醒任务的第一个奖励对应的 pieceType）。
     */
    public static boolean isAwakeEquipPiece(ThingType thingType) {
        // A null argument short-circuits to false before the lookup; otherwise this is a
        // constant-time HashSet membership test against the set built once at class
        // initialisation.
        return thingType != null && awakeEquipPieceSet.contains(thingType);
    }
}
