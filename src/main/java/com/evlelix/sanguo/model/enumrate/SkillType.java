/*
 * Lists skills, mostly in runs of consecutive slots 0 to 4 per hero, followed by combined skills
 * and one side effect with index -1. Each constant carries a display name and a slot index;
 * getDescriptionByLevel turns a level into display text, and getCombinedSkillTypes returns the
 * fixed set of bond skills. Not every hero has five constants, so code that walks a hero's slots
 * must not expect a constant for each index. The display name is separate from the enum's own
 * name(), which returns the identifier.
 */
package com.evlelix.sanguo.model.enumrate;

import java.util.Arrays;
import java.util.List;

/**
 * 技能类型。index 为技能在武将技能等级数组中的位置，合体技为 -1。
 * 名称取自代码中的文字（MixSkill、SkillImpactType 等）；常量名为全拼的按拼音写成汉字；
 * 其余缩写按武将和技能位命名。
 */
public enum SkillType {
    // 张飞
    SGLW("张飞技能一", 0), SZH("张飞技能二", 1), RYZ("张飞技能三", 2), JGTJ("张飞技能四", 3),
    /**
     * The run for each hero ends at slot 4, the highest index any constant uses.
     */
    ZHANMAOZHIWANG("战矛之王", 4),
    // 典韦
    PSDH("典韦技能一", 0), GJ("典韦技能二", 1), QS("侵蚀", 2), SGGL("典韦技能四", 3),
    GUIFUSHENGONG("鬼斧神工", 4),
    // 徐晃
    KTPD("徐晃技能一", 0), DLZ("徐晃技能二", 1), SHZD("徐晃技能三", 2), GYZQ("徐晃技能四", 3),
    GURUOJINTANG("固若金汤", 4),
    // 许褚
    TSXF("许褚技能一", 0), LRG("许褚技能二", 1), DQZH("许褚技能三", 2), SHZG("许褚技能四", 3),
    TIANSHENZHILI("天神之力", 4),
    // 张辽
    FLZT("张辽技能一", 0), KLYH("张辽技能二", 1), SLBW("张辽技能三", 2), ZLHS("张辽技能四", 3),
    LONGLINJIANSHE("龙鳞溅射", 4),
    // 魏延
    BFZC("魏延技能一", 0), SMZ("魏延技能二", 1), YJS("魏延技能三", 2), QSHS("魏延技能四", 3),
    JIANGUFANGYU("坚固防御", 4),
    // 董卓
    SBDL("董卓技能一", 0), YFD("董卓技能二", 1), FSZ("董卓技能三", 2), TSSL("董卓技能四", 3),
    SHOUHU("守护", 4),
    // 吕布
    HSQJ("吕布技能一", 0), HDJ("吕布技能二", 1), GMJ("吕布技能三", 2), ZWBS("吕布技能四", 3),
    TUTENGZHILI("图腾之力", 4),
    // 黄盖
    QMFJ("黄盖技能一", 0), HXS("黄盖技能二", 1), XXMJ("黄盖技能三", 2), SGZJ("黄盖技能四", 3),
    CHAOFENG("嘲讽", 4),
    // 袁绍
    RWJ("袁绍技能一", 0), GX("袁绍技能二", 1), DZXY("袁绍技能三", 2), JZHS("袁绍技能四", 3),
    DANUOYI("大挪移", 4),
    // 孙尚香
    FXL("孙尚香技能一", 0), HY("孙尚香技能二", 1), YSZJ("孙尚香技能三", 2), GB("孙尚香技能四", 3),
    BOZANG("薄葬", 4),
    // 关羽
    YFYDZ("关羽技能一", 0), XFZ("关羽技能二", 1), SMTT("关羽技能三", 2), DW("关羽技能四", 3),
    DAOZHISHENGZHE("刀之圣者", 4),
    // 马超
    CHGR("马超技能一", 0), LYZ("马超技能二", 1), XZFR("马超技能三", 2), ZZGH("马超技能四", 3),
    QISHIRUHONG("气势如虹", 4),
    // 赵云
    BNCF("赵云技能一", 0), QTSPQ("赵云技能二", 1), HMQ("赵云技能三", 2), JFB("赵云技能四", 3),
    BATI("霸体", 4),
    // 大乔
    BFJY("大乔技能一", 0), KFJ("大乔技能二", 1), CM("大乔技能三", 2), ZSZL("大乔技能四", 3),
    BAOLIEJIAN("爆裂箭", 4),
    // 太史慈
    XMFH("太史慈技能一", 0), XLJ("太史慈技能二", 1), LHCQ("太史慈技能三", 2), EMZX("太史慈技能四", 3),
    JIUZHUANHUANHUN("九转还魂", 4),
    // 黄忠
    BBCY("黄忠技能一", 0), JTG("黄忠技能二", 1), LHJ("黄忠技能三", 2), TJB("黄忠技能四", 3),
    YIMINGJINGREN("一鸣惊人", 4),
    // 黄月英
    GYCC("黄月英技能一", 0), CYJ("黄月英技能二", 1), ZSJ("黄月英技能三", 2), TWFX("黄月英技能四", 3),
    POFAZHIREN("破法之刃", 4),
    // 夏侯渊
    FHYL("夏侯渊技能一", 0), ZLQ("夏侯渊技能二", 1), KB("夏侯渊技能三", 2), LTZN("夏侯渊技能四", 3),
    JUEQINGGU("绝情蛊", 4),
    // 貂蝉
    HSSL("貂蝉技能一", 0), YXZR("貂蝉技能二", 1), XY("貂蝉技能三", 2), ZX("貂蝉技能四", 3), POYIN("破隐", 4),
    // 诸葛亮
    TDWY("诸葛亮技能一", 0), LNKT("诸葛亮技能二", 1), DDKX("诸葛亮技能三", 2), CT("诸葛亮技能四", 3),
    CHIHONGZHIMO("赤红之魔", 4),
    // 司马懿
    LTYJ("司马懿技能一", 0), HLTX("司马懿技能二", 1), GJZ("司马懿技能三", 2), JH("司马懿技能四", 3),
    TULONGSHA("屠龙杀", 4),
    // 郭嘉
    JDLD("郭嘉技能一", 0), BSZR("郭嘉技能二", 1), LHZR("郭嘉技能三", 2), HH("郭嘉技能四", 3),
    JINGXIU("静修", 4),
    // 荀彧
    GKSH("荀彧技能一", 0), WYB("荀彧技能二", 1), PKJ("荀彧技能三", 2), SS("荀彧技能四", 3),
    KUANGFENG("狂风", 4),
    // 糜竺
    DYZG("糜竺技能一", 0), CYRM("糜竺技能二", 1), SGB("糜竺技能三", 2), GH("糜竺技能四", 3),
    POSUIBINGHUA("破碎冰花", 4),
    // 法正
    DDJL("法正技能一", 0), TLS("法正技能二", 1), LDJ("法正技能三", 2), YL("法正技能四", 3),
    LEISHENZHILI("雷神之力", 4),
    // 华佗
    MSHC("华佗技能一", 0), BPYZ("华佗技能二", 1), MHFZ("华佗技能三", 2), BKQF("华佗技能四", 3),
    ZIRANZHIDUN("自然之盾", 4),
    // 蔡文姬
    TMBY("蔡文姬技能一", 0), SFJ("蔡文姬技能二", 1), JHS("蔡文姬技能三", 2), FXS("蔡文姬技能四", 3),
    FENGZHILIESHOU("风之猎手", 4),
    // 祝融夫人
    SXKX("祝融夫人技能一", 0), YMGZ("祝融夫人技能二", 1), GQ("鬼泣", 2), YMSW("祝融夫人技能四", 3),
    FANGZHUZHIHUN("放逐之魂", 4),
    // 庞统
    SDYLL("庞统技能一", 0), LXBNG("庞统技能二", 1), SMQY("庞统技能三", 2), SSQY("庞统技能四", 3),
    FENGCHUMISHU("凤雏秘术", 4),
    // 精锐蛮族兵
    XUANYUN("眩晕", 1),
    // 孙策
    LYBJ("孙策技能一", 0), JW("孙策技能二", 1), LMQ("孙策技能三", 2), JSZL("孙策技能四", 3),
    /**
     * A run may start at any slot: the soldier group just above has only slot 1, and other runs
     * further down start at 1 or stop at 3.
     */
    BAWANGZHILI("霸王之力", 4),
    // 周瑜
    YSJF("玉石俱焚", 0), LHFSJ("周瑜技能二", 1), LHFSY("周瑜技能三", 2), WBZQ("周瑜技能四", 3),
    QIANHUNYUAN("千魂怨", 4),
    // 贾诩
    QJWDS("贾诩技能一", 0), CYDZ("贾诩技能二", 1), BDBQ("贾诩技能三", 2), CD("贾诩技能四", 3),
    RUGURUSUI("入骨入髓", 4),
    // 甄姬
    LHSXB("甄姬技能一", 0), XCZSX("甄姬技能二", 1), XCZBJ("甄姬技能三", 2), XCZDL("甄姬技能四", 3),
    XCZMEIHUO("甄姬技能五", 4),
    // 小乔
    TJJS("小乔技能一", 0), TJHXS("小乔技能二", 1), BHCS("小乔技能三", 2), YQCF("小乔技能四", 3),
    HONGYANYINU("红颜一怒", 4),
    // 吕蒙
    RJHY("吕蒙技能一", 0), YJJ("吕蒙技能二", 1), MSKK("吕蒙技能三", 2), XTJQ("吕蒙技能四", 3),
    NENGLIANGXUANWO("能量漩涡", 4),
    // 陆逊
    SWYZ("陆逊技能一", 0), LYCC("陆逊技能二", 1), LYYS("陆逊技能三", 2), LYBAOJI("陆逊技能四", 3),
    SHANFEIYAN("闪飞焰", 4),
    // 沮授
    JMLY("沮授技能一", 0), XYZJM("沮授技能二", 1), XYZZZ("沮授技能三", 2), XYZLW("沮授技能四", 3),
    XINYUERUSHUANG("新月如霜", 4),
    // 曹仁
    LDLH("曹仁技能一", 0), SWCR("曹仁技能二", 1), HAGD("曹仁技能三", 2), BSJJ("曹仁技能四", 3),
    HEIANJIEJIE("黑暗结界", 4),
    // 甘宁
    QSZM("甘宁技能一", 0), FXZM("甘宁技能二", 1), HuoXS("甘宁技能三", 2), KZSZX("甘宁技能四", 3),
    ZHANYIJIFA("战意激发", 4),
    // 张郃
    PSXK("张郃技能一", 0), NLRS("张郃技能二", 1), LLQW("张郃技能三", 2), LLQD("张郃技能四", 3),
    MIFAZHISHU("秘法之术", 4),
    // 马云禄
    SSFT("马云禄技能一", 0), ASFD("马云禄技能二", 1), JGZR("马云禄技能三", 2), TL("马云禄技能四", 3),
    MONENGXIANJI("魔能献祭", 4),
    // 兀突骨
    MRRS("兀突骨技能一", 0), CYJT("兀突骨技能二", 1), HYQX("兀突骨技能三", 2), HYJQ("兀突骨技能四", 3),
    ZUZHOUYINJI("诅咒印记", 4),
    // 颜良
    YXHW("移形换位", 0), HDYJ("颜良技能二", 1), JFYD("颜良技能三", 2), DMHT("颜良技能四", 3),
    DAOFENGDIEYING("刀锋叠影", 4),
    // 糜贞
    CYDPJ("糜贞技能一", 0), YJCY("糜贞技能二", 1), XXS("糜贞技能三", 2), MFJD("糜贞技能四", 3),
    HUAGONGSHU("化功术", 4),
    // 左慈
    BDXJ("左慈技能一", 0), BHLCT("左慈技能二", 1), JXHQ("左慈技能三", 2), HBZQ("左慈技能四", 3),
    ZHUQUELIEYAN("朱雀烈焰", 4),
    // 怨念石猴
    JYFSC("怨念石猴技能一", 0), YNFS("怨念石猴技能二", 1), QSEB("怨念石猴技能三", 2),
    /**
     * Here slot 4 carries the name "技能五", the fifth skill, because slots count from 0.
     */
    HWZN("怨念石猴技能四", 3), HX("怨念石猴技能五", 4),
    // 魔星后卿
    SWXJ("魔星后卿技能一", 0), XCL("魔星后卿技能二", 1), MWY("魔星后卿技能三", 2), XEZZ("魔星后卿技能四", 3),
    MXZN("魔星后卿技能五", 4),
    // 黑暗小丑
    CJB("黑暗小丑技能一", 0), XCJX("黑暗小丑技能二", 1), JHZG("黑暗小丑技能三", 2),
    /**
     * This hero stops at slot 3; there is no slot-4 constant.
     */
    XCDFN("黑暗小丑技能四", 3),
    // 刘备
    JDBH("刘备技能一", 0), WMHX("刘备技能二", 1), HDYIJI("刘备技能三", 2), HLBD("刘备技能四", 3),
    TIANJIAN("天剑", 4),
    // 孙权
    LHLW("孙权技能一", 0), SLQ("孙权技能二", 1), LJHD("孙权技能三", 2), NLHD("孙权技能四", 3),
    NENGLIANGCHANG("能量场", 4),
    // 曹操
    XXCJ("曹操技能一", 0), XMGL("曹操技能二", 1), XYJ("曹操技能三", 2), SXLS("曹操技能四", 3),
    /**
     * The next group below starts at slot 1 and has no slot-0 or slot-4 constant.
     */
    MOXUE("魔血", 4),
    // 无情剑客
    YTWXL("无情剑客技能二", 1), PJS("无情剑客技能三", 2), JJFJ("无情剑客技能四", 3),
    // 曹丕
    MHZ("曹丕技能一", 0), RFSB("曹丕技能二", 1), CHPD("曹丕技能三", 2), YJDL("曹丕技能四", 3),
    JINSHEN("金身", 4),
    // 凌统
    BISHA("必杀", 0), SHUNSHA("瞬杀", 1), YINSHEN("隐身", 2), BIZHONG("必中", 3), ANYING("暗影", 4),
    // 尸王女魃
    HUNYUANMIESHI("混元灭世", 0), NENGLIANGZHIQUAN("能量之泉", 1), JIGUCHUANHUA("肌骨穿花", 2),
    /**
     * This hero also stops at slot 3.
     */
    HUNYUANYIJI("混元一击", 3),
    // 孙休
    BAOYULIHUA("暴雨梨花", 0), YIXIANCHUAN("一线穿", 1), ZHUIXINCI("追心刺", 2), SHENYOU("神佑", 3),
    SHENSHENGSHOUHU("神圣守护", 4),
    // 姜维
    YIQIANGFENGHOU("一枪封喉", 0), JINGMOSHU("净魔术", 1), BAONENGQIANG("爆能枪", 2),
    DUOCHONGSHIFA("多重施法", 3), QIANGYINGDIANDIAN("枪影点点", 4),
    // 费祎
    SHENGMINGJIQU("生命汲取", 0), NENGLIANGJINGU("能量禁锢", 1), YIHUAJIEMU("移花接木", 2),
    JIANRUPANSHI("坚如磐石", 3), MANTIANGUOHAI("瞒天过海", 4),
    // 护殿金刚
    YIPAILIANGSAN("一拍两散", 0), XIANGLONGZHANG("降龙掌", 1), FUHUQUAN("伏虎拳", 2),
    JINZHONGZHAO("金钟罩", 3), JINGANGZHINU("金刚之怒", 4),
    // 堕落天使
    DUOLUOZHISHANG("堕落之殇", 0), TIANSHICHONGFENG("天使冲锋", 1), TIANSHIJIANGLIN("天使降临", 2),
    TIANSHIZHIYI("天使之翼", 3), TIANSHIZHINU("天使之怒", 4),
    // 项羽
    MOLUKUANGZHAN("末路狂战", 0), BAWANGZHAN("霸王斩", 1), POFUCHENZHOU("破釜沉舟", 2),
    BAWANGBIEJI("霸王别姬", 3), BAWANGYAZHI("霸王压制", 4),
    // 虎豹骑
    HUBAOSHUANGXING("虎豹双行", 0),
    // 铁甲骑
    TIEJIATUJI("铁甲突击", 0),
    // 虞姬
    DAFENGJIANWU("大风剑舞", 0), SHENYOUCAIJUE("神佑裁决", 1), CHUGESIQI("楚歌四起", 2),
    ZHENQIANWU("阵前舞", 3), PIANRANHUZHEN("翩然护阵", 4),
    // 黑暗圣灵
    SHENGFATIANJIANG("圣法天降", 0), GUANGHUISHENGZHAN("光辉圣战", 1), SHENGGUANGCAIJUE("圣光裁决", 2),
    SHENGLINGZHIDUN("圣灵之盾", 3), SHENGLINGZHINU("圣灵之怒", 4),
    // 一诺季布
    YINUOQIANJIN("一诺千金", 0), POSHIZHIREN("破势之刃", 1), BEISHIZHIREN("背誓之刃", 2),
    /**
     * Another run with slots 0 to 3 only, as are the next one and the runs for 韩信 and 孙膑.
     */
    SHIYUESHOUHU("誓约守护", 3),
    // 战神李靖
    LEITINGTIANFA("雷霆天罚", 0), LEITINGFENGYIN("雷霆封印", 1), POZHENGZHAN("破阵斩", 2),
    LEITINGFANJI("雷霆反击", 3),
    // 张良
    TIANMINGCHENGJIE("天命惩戒", 0), TIANFAXUANSHANG("天罚悬赏", 1), TIANMINGCHONGSHENG("天命重生", 2),
    FENGXINGTIANQI("风行天启", 3), TIANMINGSHOUHU("天命守护", 4),
    // 萧何
    LVLINGTIANFA("律令天罚", 0), LVLINGLIURENPAN("律令六壬盘", 1), LVLINGCHAOFENG("律令嘲讽", 2),
    LVLINGYAZHI("律令压制", 3), LVLINGJINGU("律令禁锢", 4),
    // 信侯万修
    XINWEIPOZHEN("信威破阵", 0), SHITAONIXIN("誓讨逆心", 1), XINWEITUCI("信威突刺", 2),
    SHOUXINMINGZHI("守信明志", 3), XINQIWUXING("信启五行", 4),
    // 韩信
    LIEKONGFEIQIANG("裂空飞枪", 0), BEISHUIYIQIANG("背水一枪", 1), ZHUIFENGYIQIANG("追风一枪", 2),
    GONGXINYUQI("攻心驭气", 3),
    // 六耳猕猴
    TINGSHENGBIANWEI("听声辨位", 0), BANGDAZHENJIA("棒打真假", 1), WANXIANGGUIXU("万象归墟", 2),
    DOUZHANSHENGHOU("斗战圣猴", 3), WANXIANGSUIXIN("万象随心", 4),
    // 钟无艳
    RUMENG("入梦", 0), POJIE("破解", 1), FENGYIN("封印", 2), MEIYING("魅影", 3),
    // 孙膑
    JUESHIZHEN("绝世阵", 0), FUKUNZHEN("缚困阵", 1), DIMAIGUIYUAN("地脉归元", 2),
    BINGWEISHEZHEN("兵围蛇阵", 3),
    // 合体技，由羁绊触发，不占武将的技能位
    ZLBH("珠联璧合", -1), LTWJ("雷霆万钧", -1), JHua("净化", -1), LXZ("灵血咒", -1), HXYJ("会心一击", -1),
    /**
     * The last four bond skills; together with the five above they make up getCombinedSkillTypes.
     */
    MJ("魔甲", -1), RJ("韧甲", -1), ZY("真眼", -1), XUEJIA("血甲", -1),
    // 缚困阵发动时的伴随效果，不占武将的技能位
    FUKUNZHENYUZEN("缚困阵余震", -1);

    /**
     * The display name returned by getName; the enum's name() still returns the identifier, such
     * as "SGLW".
     */
    private final String name;
    /**
     * Slot position from 0 to 4, or -1; -1 is not a valid array index.
     */
    private final int index;

    SkillType(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Use this for display text; use name() for the identifier.
     */
    public String getName() {
        return name;
    }

    /**
     * Check for -1 before indexing a level array with this value.
     */
    public int getIndex() {
        return index;
    }

    /**
     * 等级为 0 时技能尚未激活
     */
    public String getDescriptionByLevel(int level) {
        // Also covers negative levels. For example, SGLW at level 0 gives "张飞技能一尚未激活", and at
        // level 3 gives "张飞技能一当前为3级，等级越高效果越强".
        if (level <= 0) {
            return name + "尚未激活";
        }
        return name + "当前为" + level + "级，等级越高效果越强";
    }

    /**
     * 合体技：MixSkill 的八种（净化在此写作 JHua）和血甲，即羁绊所带的技能
     */
    public static List<SkillType> getCombinedSkillTypes() {
        // A new fixed-size list on each call, so add and remove throw
        // UnsupportedOperationException. Index -1 alone does not mean a constant belongs here:
        // FUKUNZHENYUZEN also has -1 but is not in this list.
        return Arrays.asList(ZLBH, LTWJ, JHua, LXZ, HXYJ, MJ, RJ, ZY, XUEJIA);
    }
}
