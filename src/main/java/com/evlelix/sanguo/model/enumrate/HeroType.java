/*
 * Catalogue of every playable hero and soldier kind, each holding a display name, a stat category,
 * up to five skill slots, an optional gender, an optional awake label and a minimum star value.
 * Five constructors of different lengths fill different subsets of these fields, and any field a
 * constructor skips keeps its Java default: null for references and 0 for minStar. Because enum
 * constants are single shared instances, the value set through setGender is seen by every
 * reference to that constant. getCardType and getWeapon search the ThingType catalogue for items
 * tied back to this constant, so those links are defined only on the ThingType side.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * 武将类型
 */
public enum HeroType {
    /**
     * Full hero entries use the ten-argument constructor: gender, category, five skills, awake
     * label and minStar. For ZhangFei this stores skill5 = ZHANMAOZHIWANG, awake "恶魔之矛" and
     * minStar 3.
     */
    ZhangFei("张飞", HeroGender.Male, HeroCategory.POWER, SkillType.SGLW, SkillType.SZH, SkillType.RYZ, SkillType.JGTJ, SkillType.ZHANMAOZHIWANG, "恶魔之矛", 3),
    DianWei("典韦", HeroGender.Male, HeroCategory.POWER, SkillType.PSDH, SkillType.GJ, SkillType.QS, SkillType.SGGL, SkillType.GUIFUSHENGONG, "鬼斧", 2),
    XuHuang("徐晃", HeroGender.Male, HeroCategory.POWER, SkillType.KTPD, SkillType.DLZ, SkillType.SHZD, SkillType.GYZQ, SkillType.GURUOJINTANG, "冲锋盾", 2),
    XuChu("许褚", HeroGender.Male, HeroCategory.POWER, SkillType.TSXF, SkillType.LRG, SkillType.DQZH, SkillType.SHZG, SkillType.TIANSHENZHILI, "天神之盾", 3),
    ZhangLiao("张辽", HeroGender.Male, HeroCategory.POWER, SkillType.FLZT, SkillType.KLYH, SkillType.SLBW, SkillType.ZLHS, SkillType.LONGLINJIANSHE, "真龙之盔", 3),
    WeiYan("魏延", HeroGender.Male, HeroCategory.POWER, SkillType.BFZC, SkillType.SMZ, SkillType.YJS, SkillType.QSHS, SkillType.JIANGUFANGYU, "亡者王冠", 2),
    DongZhuo("董卓", HeroGender.Male, HeroCategory.POWER, SkillType.SBDL, SkillType.YFD, SkillType.FSZ, SkillType.TSSL, SkillType.SHOUHU, "守护风衣", 1),
    LvBu("吕布", HeroGender.Male, HeroCategory.POWER, SkillType.HSQJ, SkillType.HDJ, SkillType.GMJ, SkillType.ZWBS, SkillType.TUTENGZHILI, "银月长矛", 3),
    HuangGai("黄盖", HeroGender.Male, HeroCategory.POWER, SkillType.QMFJ, SkillType.HXS, SkillType.XXMJ, SkillType.SGZJ, SkillType.CHAOFENG, "圣光护盾", 1),
    YuanShao("袁绍", HeroGender.Male, HeroCategory.POWER, SkillType.RWJ, SkillType.GX, SkillType.DZXY, SkillType.JZHS, SkillType.DANUOYI, "乾坤战服", 1),

    /**
     * This entry and the others in its block are SWIFTNESS heroes. Category is simply stored and
     * returned by getCategory; nothing in this enum reads it.
     */
    SunShangXiang("孙尚香", HeroGender.Female, HeroCategory.SWIFTNESS, SkillType.FXL, SkillType.HY, SkillType.YSZJ, SkillType.GB, SkillType.BOZANG, "羽翼轻盔", 1),
    GuanYu("关羽", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.YFYDZ, SkillType.XFZ, SkillType.SMTT, SkillType.DW, SkillType.DAOZHISHENGZHE, "偃月流华", 3),
    MaChao("马超", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.CHGR, SkillType.LYZ, SkillType.XZFR, SkillType.ZZGH, SkillType.QISHIRUHONG,"月影护盔",3),
    ZhaoYun("赵云", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.BNCF, SkillType.QTSPQ, SkillType.HMQ, SkillType.JFB, SkillType.BATI, "狂野护符", 1),
    DaQiao("大乔", HeroGender.Female, HeroCategory.SWIFTNESS, SkillType.BFJY, SkillType.KFJ, SkillType.CM, SkillType.ZSZL, SkillType.BAOLIEJIAN,"暴风冰链",1),
    TaiShiCi("太史慈", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.XMFH, SkillType.XLJ, SkillType.LHCQ, SkillType.EMZX, SkillType.JIUZHUANHUANHUN, "暮光经书", 3),
    HuangZhong("黄忠", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.BBCY, SkillType.JTG, SkillType.LHJ, SkillType.TJB, SkillType.YIMINGJINGREN, "传说之弓", 1),
    HuangYueYing("黄月英", HeroGender.Female, HeroCategory.SWIFTNESS, SkillType.GYCC, SkillType.CYJ, SkillType.ZSJ, SkillType.TWFX, SkillType.POFAZHIREN, "苍月面甲", 3),
    XiaHouYuan("夏侯渊", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.FHYL, SkillType.ZLQ, SkillType.KB, SkillType.LTZN, SkillType.JUEQINGGU, "剧毒之枪", 3),
    DiaoChan("貂蝉", HeroGender.Female, HeroCategory.SWIFTNESS, SkillType.HSSL, SkillType.YXZR, SkillType.XY, SkillType.ZX, SkillType.POYIN, "刺客水晶", 3),

    /**
     * INTELLIGENCE heroes, built with the same ten-argument layout as the entries above.
     */
    ZhuGeLiang("诸葛亮", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.TDWY, SkillType.LNKT, SkillType.DDKX, SkillType.CT, SkillType.CHIHONGZHIMO, "赤红之角", 2),
    SiMaYi("司马懿", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.LTYJ, SkillType.HLTX, SkillType.GJZ, SkillType.JH, SkillType.TULONGSHA, "天罡战服", 1),
    GuoJia("郭嘉", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.JDLD, SkillType.BSZR, SkillType.LHZR, SkillType.HH, SkillType.JINGXIU, "永恒冰柱", 2),
    XunYu("荀彧", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.GKSH, SkillType.WYB, SkillType.PKJ, SkillType.SS, SkillType.KUANGFENG, "狂风法杖", 3),
    MiZhu("糜竺", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.DYZG, SkillType.CYRM, SkillType.SGB, SkillType.GH, SkillType.POSUIBINGHUA,"焰光杖",1),
    FaZheng("法正", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.DDJL, SkillType.TLS, SkillType.LDJ, SkillType.YL, SkillType.LEISHENZHILI,"静息项链",1),
    HuaTuo("华佗", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.MSHC, SkillType.BPYZ, SkillType.MHFZ, SkillType.BKQF, SkillType.ZIRANZHIDUN, "自然法杖", 1),
    CaiWenJi("蔡文姬", HeroGender.Female, HeroCategory.INTELLIGENCE, SkillType.TMBY, SkillType.SFJ, SkillType.JHS, SkillType.FXS, SkillType.FENGZHILIESHOU, "猎手羽帽", 3),
    ZhuRongFuRen("祝融夫人", HeroGender.Female, HeroCategory.INTELLIGENCE, SkillType.SXKX, SkillType.YMGZ, SkillType.GQ, SkillType.YMSW, SkillType.FANGZHUZHIHUN,"放逐之帽",2),
    PangTong("庞统", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.SDYLL, SkillType.LXBNG, SkillType.SMQY, SkillType.SSQY, SkillType.FENGCHUMISHU, "凤雏秘术", 3),


    /**
     * Soldier entries use the two-argument constructor, so gender, all five skills and awake stay
     * null and minStar stays 0. These are the only entries in the enum with minStar 0.
     */
    HuangJinBing("黄巾兵", HeroCategory.POWER),
    DaDaoBing("大刀兵", HeroCategory.POWER),
    GongJianShou("弓箭手", HeroCategory.SWIFTNESS),
    ShuShi("术士", HeroCategory.INTELLIGENCE),
    GaoJiShuShi("高级术士", HeroCategory.INTELLIGENCE),
    TengJiaBing("藤甲兵", HeroCategory.POWER),
    NuShou("弩手", HeroCategory.INTELLIGENCE),
    JingRuiNuShou("精锐弩手", HeroCategory.INTELLIGENCE),
    FeiDaoBing("飞刀兵", HeroCategory.SWIFTNESS),
    NuCheShou("弩车手", HeroCategory.POWER),
    DaXiangBing("大象兵", HeroCategory.POWER),
    JingRuiFeiDaoBing("精锐飞刀兵", HeroCategory.SWIFTNESS),
    DaoDunBing("刀盾兵", HeroCategory.POWER),
    JingRuiDaoDunBing("精锐刀盾兵", HeroCategory.POWER),
    ManZuBing("蛮族兵", HeroCategory.INTELLIGENCE),
    JinLongJuRen("金龙巨人", HeroCategory.POWER),
    HeiLongJuRen("黑龙巨人", HeroCategory.INTELLIGENCE),
    /**
     * Uses the six-argument constructor with only skill2 set. skill1, skill3 and skill4 are passed
     * as null, skill5, gender and awake are never assigned, and minStar is forced to 1.
     */
    JingRuiManZuBing("精锐蛮族兵", HeroCategory.INTELLIGENCE, null, SkillType.XUANYUN, null, null),
    JingRuiNuCheShou("精锐弩车手", HeroCategory.POWER),
    JingRuiDaXiangBing("精锐大象兵", HeroCategory.POWER),

    /**
     * Further full heroes built with the ten-argument constructor. Their category is chosen per
     * entry and does not follow the grouping of the earlier blocks.
     */
    SunCe("孙策", HeroGender.Male, HeroCategory.POWER, SkillType.LYBJ, SkillType.JW, SkillType.LMQ, SkillType.JSZL, SkillType.BAWANGZHILI, "强袭甲胄",3),
    ZhouYu("周瑜", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.YSJF, SkillType.LHFSJ, SkillType.LHFSY, SkillType.WBZQ, SkillType.QIANHUNYUAN, "火焰角盔", 2),
    JiaXu("贾诩", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.QJWDS, SkillType.CYDZ, SkillType.BDBQ, SkillType.CD, SkillType.RUGURUSUI, "刺客护符", 3),
    ZhenJi("甄姬", HeroGender.Female, HeroCategory.INTELLIGENCE, SkillType.LHSXB, SkillType.XCZSX, SkillType.XCZBJ, SkillType.XCZDL, SkillType.XCZMEIHUO, "魅惑面甲", 2),
    BianFuQiShi("蝙蝠骑士", HeroCategory.SWIFTNESS),
    XiaoQiao("小乔", HeroGender.Female, HeroCategory.POWER, SkillType.TJJS, SkillType.TJHXS, SkillType.BHCS, SkillType.YQCF, SkillType.HONGYANYINU, "红颜战盔", 2),
    LvMeng("吕蒙", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.RJHY, SkillType.YJJ, SkillType.MSKK, SkillType.XTJQ, SkillType.NENGLIANGXUANWO, "承影剑鞘", 3),
    LuXun("陆逊", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.SWYZ, SkillType.LYCC, SkillType.LYYS, SkillType.LYBAOJI, SkillType.SHANFEIYAN, "飞燕之剑", 2),
    JuShou("沮授", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.JMLY, SkillType.XYZJM, SkillType.XYZZZ, SkillType.XYZLW, SkillType.XINYUERUSHUANG,"新月印记",2),
    CaoRen("曹仁", HeroGender.Male, HeroCategory.POWER, SkillType.LDLH, SkillType.SWCR, SkillType.HAGD, SkillType.BSJJ, SkillType.HEIANJIEJIE, "黑暗重盾",3),
    GanNing("甘宁", HeroGender.Male, HeroCategory.POWER, SkillType.QSZM, SkillType.FXZM, SkillType.HuoXS, SkillType.KZSZX, SkillType.ZHANYIJIFA, "战意激发", 3),
    ZhangHe("张郃", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.PSXK, SkillType.NLRS, SkillType.LLQW, SkillType.LLQD, SkillType.MIFAZHISHU, "破法之盾", 2),

    MaYunLu("马云禄", HeroGender.Female, HeroCategory.INTELLIGENCE, SkillType.SSFT, SkillType.ASFD, SkillType.JGZR, SkillType.TL, SkillType.MONENGXIANJI, "黑曜石", 3),
    WuTuGu("兀突骨", HeroGender.Male, HeroCategory.POWER, SkillType.MRRS, SkillType.CYJT, SkillType.HYQX, SkillType.HYJQ, SkillType.ZUZHOUYINJI, "诅咒印记", 3),
    YanLiang("颜良", HeroGender.Male, HeroCategory.POWER, SkillType.YXHW, SkillType.HDYJ, SkillType.JFYD, SkillType.DMHT, SkillType.DAOFENGDIEYING, "惊鸿刀锋", 2),
    MiZhen("糜贞", HeroGender.Female, HeroCategory.SWIFTNESS, SkillType.CYDPJ, SkillType.YJCY, SkillType.XXS, SkillType.MFJD, SkillType.HUAGONGSHU, "穿云锁链", 3),
    ZuoCi("左慈", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.BDXJ, SkillType.BHLCT, SkillType.JXHQ, SkillType.HBZQ, SkillType.ZHUQUELIEYAN, "烈焰之角", 2),

    /**
     * Passing a null awake through the ten-argument constructor leaves getAwake returning null,
     * even though all five skills are set.
     */
    YuanNianShiHou("怨念石猴", HeroGender.Others, HeroCategory.SWIFTNESS, SkillType.JYFSC, SkillType.YNFS, SkillType.QSEB, SkillType.HWZN, SkillType.HX, null, 3),
    MoXingHouQing("魔星后卿", HeroGender.Others, HeroCategory.INTELLIGENCE, SkillType.SWXJ, SkillType.XCL, SkillType.MWY, SkillType.XEZZ, SkillType.MXZN, null, 3),
    /**
     * Eight-argument form (gender, category, four skills, minStar). skill5 and awake are not
     * assigned, so both getters return null for this entry.
     */
    HeiAnXiaoChou("黑暗小丑", HeroGender.Others, HeroCategory.INTELLIGENCE, SkillType.CJB, SkillType.XCJX, SkillType.JHZG, SkillType.XCDFN, 3),

    XiLiangTieQi("西凉铁骑", HeroCategory.POWER),
    BingZhouLangQi("并州狼骑", HeroCategory.INTELLIGENCE),
    LiuBei("刘备", HeroGender.Male, HeroCategory.POWER, SkillType.JDBH, SkillType.WMHX, SkillType.HDYIJI, SkillType.HLBD, SkillType.TIANJIAN, "灵魂之剑", 3),
    SunQuan("孙权", HeroGender.Male, HeroCategory.POWER, SkillType.LHLW, SkillType.SLQ, SkillType.LJHD, SkillType.NLHD, SkillType.NENGLIANGCHANG, "吸能兵甲", 3),
    CaoCao("曹操", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.XXCJ, SkillType.XMGL, SkillType.XYJ, SkillType.SXLS, SkillType.MOXUE,"血饮龙纹",3),
    /**
     * skill1 is passed as null, so callers that read slots in order find the first skill only in
     * skill2.
     */
    WuQingJianKe("无情剑客", HeroGender.Others, HeroCategory.SWIFTNESS, null, SkillType.YTWXL, SkillType.PJS, SkillType.JJFJ, 3),
    CaoPi("曹丕", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.MHZ, SkillType.RFSB, SkillType.CHPD, SkillType.YJDL, SkillType.JINSHEN, "寒冬之心",3),
    LingTong("凌统", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.BISHA, SkillType.SHUNSHA, SkillType.YINSHEN, SkillType.BIZHONG, SkillType.ANYING,"暗影之刃",3),

    /**
     * Eight-argument form again, with four skills and no skill5 or awake.
     */
    ShiWangNvBa("尸王女魃",HeroGender.Others,HeroCategory.INTELLIGENCE,SkillType.HUNYUANMIESHI,SkillType.NENGLIANGZHIQUAN,SkillType.JIGUCHUANHUA,SkillType.HUNYUANYIJI,3),

    SunXiu("孙休", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.BAOYULIHUA, SkillType.YIXIANCHUAN, SkillType.ZHUIXINCI, SkillType.SHENYOU, SkillType.SHENSHENGSHOUHU, "神圣守护", 3),
    JiangWei("姜维", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.YIQIANGFENGHOU, SkillType.JINGMOSHU, SkillType.BAONENGQIANG, SkillType.DUOCHONGSHIFA, SkillType.QIANGYINGDIANDIAN, "绿影之锋", 3),
    FeiYi("费祎", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.SHENGMINGJIQU, SkillType.NENGLIANGJINGU, SkillType.YIHUAJIEMU, SkillType.JIANRUPANSHI, SkillType.MANTIANGUOHAI, "无相归墟甲", 3),

    HuDianJinGang("护殿金刚", HeroGender.Others, HeroCategory.POWER, SkillType.YIPAILIANGSAN, SkillType.XIANGLONGZHANG, SkillType.FUHUQUAN, SkillType.JINZHONGZHAO, SkillType.JINGANGZHINU, null, 3),
    DuoLuoTianShi("堕落天使", HeroGender.Others, HeroCategory.POWER, SkillType.DUOLUOZHISHANG, SkillType.TIANSHICHONGFENG, SkillType.TIANSHIJIANGLIN, SkillType.TIANSHIZHIYI, SkillType.TIANSHIZHINU, null, 3),

    XiangYu("项羽", HeroGender.Male, HeroCategory.POWER, SkillType.MOLUKUANGZHAN, SkillType.BAWANGZHAN, SkillType.POFUCHENZHOU, SkillType.BAWANGBIEJI, SkillType.BAWANGYAZHI,"暴烈之甲",3),
    /**
     * Only skill1 is set. Slots 2 to 4 are explicit nulls, and slot 5 and awake are left
     * unassigned.
     */
    HuBaoQi("虎豹骑", HeroGender.Others, HeroCategory.INTELLIGENCE,SkillType.HUBAOSHUANGXING,null,null,null,3),
    TieJiaQi("铁甲骑", HeroGender.Others, HeroCategory.SWIFTNESS,SkillType.TIEJIATUJI,null,null,null,3),

    YuJi("虞姬", HeroGender.Female, HeroCategory.INTELLIGENCE, SkillType.DAFENGJIANWU, SkillType.SHENYOUCAIJUE, SkillType.CHUGESIQI, SkillType.ZHENQIANWU, SkillType.PIANRANHUZHEN, "冷静之靴", 3),
    HeiAnShengLing("黑暗圣灵", HeroGender.Others, HeroCategory.INTELLIGENCE, SkillType.SHENGFATIANJIANG, SkillType.GUANGHUISHENGZHAN, SkillType.SHENGGUANGCAIJUE, SkillType.SHENGLINGZHIDUN, SkillType.SHENGLINGZHINU, null, 3),

    /**
     * Ten-argument form with a null skill5 and a null awake. This differs from the eight-argument
     * form only in that gender, category and four skills are passed alongside two explicit nulls.
     */
    YiNuoJiBu("一诺季布", HeroGender.Others, HeroCategory.POWER, SkillType.YINUOQIANJIN, SkillType.POSHIZHIREN, SkillType.BEISHIZHIREN, SkillType.SHIYUESHOUHU, null, null, 3),
    ZhanShenLiJing("战神李靖", HeroGender.Others, HeroCategory.POWER, SkillType.LEITINGTIANFA, SkillType.LEITINGFENGYIN, SkillType.POZHENGZHAN, SkillType.LEITINGFANJI, null, null, 3),

    ZhangLiang("张良", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.TIANMINGCHENGJIE, SkillType.TIANFAXUANSHANG, SkillType.TIANMINGCHONGSHENG, SkillType.FENGXINGTIANQI, SkillType.TIANMINGSHOUHU, "痛苦面具", 3),

    XiaoHe("萧何", HeroGender.Male, HeroCategory.INTELLIGENCE, SkillType.LVLINGTIANFA, SkillType.LVLINGLIURENPAN, SkillType.LVLINGCHAOFENG, SkillType.LVLINGYAZHI, SkillType.LVLINGJINGU, "智力锦囊", 3),

    XinHouWanXiu("信侯万修", HeroGender.Others, HeroCategory.SWIFTNESS, SkillType.XINWEIPOZHEN, SkillType.SHITAONIXIN, SkillType.XINWEITUCI, SkillType.SHOUXINMINGZHI, SkillType.XINQIWUXING, null, 3),

    /**
     * Eight-argument form, so skill5 and awake are null although this is a named hero.
     */
    HanXin("韩信", HeroGender.Male, HeroCategory.SWIFTNESS, SkillType.LIEKONGFEIQIANG,SkillType.BEISHUIYIQIANG,SkillType.ZHUIFENGYIQIANG,SkillType.GONGXINYUQI,3),

    /**
     * This is the only entry whose minStar is negative (-1). Across the enum, minStar values are
     * -1, 0, 1, 2 and 3.
     */
    LiuErMiHou("六耳猕猴", HeroGender.Others, HeroCategory.SWIFTNESS, SkillType.TINGSHENGBIANWEI, SkillType.BANGDAZHENJIA, SkillType.WANXIANGGUIXU, SkillType.DOUZHANSHENGHOU, SkillType.WANXIANGSUIXIN, null, -1),
    ZhongWuYan("钟无艳", HeroGender.Female, HeroCategory.SWIFTNESS, SkillType.RUMENG,SkillType.POJIE,SkillType.FENGYIN,SkillType.MEIYING,3),

    /**
     * This is the last constant. The bare semicolon after it ends the constant list, and the
     * fields and constructors follow.
     */
    SunBin("孙膑",HeroGender.Male,HeroCategory.INTELLIGENCE,SkillType.JUESHIZHEN,SkillType.FUKUNZHEN,SkillType.DIMAIGUIYUAN,SkillType.BINGWEISHEZHEN,3)



    ;

    /**
     * Display name passed as the first argument of every constructor and returned by getName.
     */
    private String name;
    /**
     * Stat group. Every constructor sets it, so it is never null for the constants declared here.
     */
    private HeroCategory category;
    /**
     * Skill slots 1 to 4. Any of them may be null, either because a constant passes an explicit
     * null or because the two-argument constructor never assigns them.
     */
    private SkillType skill1;
    private SkillType skill2;
    private SkillType skill3;
    private SkillType skill4;
    /**
     * Fifth skill slot. Only the ten-argument constructor assigns it, so it is null for every
     * entry built by the other constructors.
     */
    private SkillType skill5;
    /**
     * Defaults to 0 when unassigned (two-argument constructor). The six-argument constructor fixes
     * it at 1, and the other constructors take it from the caller.
     */
    private int minStar;
    /**
     * Null for entries built without a gender argument (the two-, six- and seven-argument
     * constructors). It is the only field with a setter.
     */
    private HeroGender gender;
    /**
     * Awake label, a plain string rather than a reference to another type. Only the ten-argument
     * constructor assigns it, and it may be null even there.
     */
    private String awake;

    /**
     * Leaves every skill slot, gender and awake null and minStar at 0.
     */
    HeroType(String name, HeroCategory category) {
        this.name = name;
        this.category = category;
    }

    /**
     * Unlike the two-argument form, this sets minStar to 1 explicitly, and it does not accept a
     * gender or a fifth skill.
     */
    HeroType(String name, HeroCategory category, SkillType skill1, SkillType skill2, SkillType skill3, SkillType skill4) {
        this.name = name;
        this.category = category;
        this.skill1 = skill1;
        this.skill2 = skill2;
        this.skill3 = skill3;
        this.skill4 = skill4;
        this.minStar = 1;
    }

    /**
     * This is the only constructor that fills skill5 and awake, so every field of the enum is
     * assigned here.
     */
    HeroType(String name, HeroGender gender,HeroCategory category, SkillType skill1, SkillType skill2, SkillType skill3, SkillType skill4,SkillType skill5,String awake, int minStar) {
        this.name = name;
        this.gender = gender;
        this.category = category;
        this.skill1 = skill1;
        this.skill2 = skill2;
        this.skill3 = skill3;
        this.skill4 = skill4;
        this.skill5 = skill5;
        this.minStar = minStar;
        this.awake=awake;
    }

    /**
     * Same as the six-argument form, except that minStar comes from the caller instead of being
     * fixed at 1. Gender, skill5 and awake stay null.
     */
    HeroType(String name, HeroCategory category, SkillType skill1, SkillType skill2, SkillType skill3, SkillType skill4, int minStar) {
        this.name = name;
        this.category = category;
        this.skill1 = skill1;
        this.skill2 = skill2;
        this.skill3 = skill3;
        this.skill4 = skill4;
        this.minStar = minStar;
    }

    /**
     * Adds gender to the seven-argument form but still leaves skill5 and awake null.
     */
    HeroType(String name, HeroGender gender,HeroCategory category, SkillType skill1, SkillType skill2, SkillType skill3, SkillType skill4, int minStar) {
        this.name = name;
        this.gender = gender;
        this.category = category;
        this.skill1 = skill1;
        this.skill2 = skill2;
        this.skill3 = skill3;
        this.skill4 = skill4;
        this.minStar = minStar;
    }

    public String getName() {
        return name;
    }

    public HeroCategory getCategory() {
        return category;
    }

    public SkillType getSkill1() {
        return skill1;
    }

    public SkillType getSkill2() {
        return skill2;
    }

    public SkillType getSkill3() {
        return skill3;
    }

    public SkillType getSkill4() {
        return skill4;
    }

    /**
     * Returns null for any entry not built with the ten-argument constructor, and also where that
     * constructor received a null fifth skill.
     */
    public SkillType getSkill5() {
        return skill5;
    }

    /**
     * The value is whatever the chosen constructor stored: 0 for soldiers, 1 from the six-argument
     * form, otherwise the passed number, which may be -1.
     */
    public int getMinStar() {
        return minStar;
    }

    /**
     * May return null, as described for the gender field.
     */
    public HeroGender getGender() {
        return gender;
    }

    /**
     * May return null, as described for the awake field.
     */
    public String getAwake() {
        return awake;
    }

    /**
     * Overwrites the gender on the shared constant itself. The change therefore applies to every
     * use of this HeroType until it is set again, not only to one hero instance.
     */
    public void setGender(HeroGender gender) {
        this.gender = gender;
    }

    /**
     * Linear scan over a fresh ThingType.values() array on each call. It returns the first entry,
     * in ThingType declaration order, whose hero link is this constant and whose category is
     * HeroCard. If ThingType declares two such cards, only the earlier one is ever returned.
     * Returns null when no card matches.
     */
    public ThingType getCardType() {
        for (ThingType thingType : ThingType.values()) {
            if (thingType.getHeroType() == this && thingType.getCategory() == ThingCategory.HeroCard) {
                return thingType;
            }
        }
        return null;
    }

    /**
     * Same scan pattern as getCardType, but the match is made on getGuardPosition() equal to
     * ThingCategory.Weapon rather than on getCategory(). The first matching ThingType in
     * declaration order wins, and null is returned when none matches.
     */
    public ThingType getWeapon() {
        for (ThingType thingType : ThingType.values()) {
            if (thingType.getHeroType() == this && thingType.getGuardPosition() == ThingCategory.Weapon) {
                return thingType;
            }
        }
        return null;
    }


}
