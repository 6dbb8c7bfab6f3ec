/*
 * Defines the fixed catalog of star kinds. Each constant holds a display name, a color tier, the
 * experience it offers, a price, a description, the stat it raises with a base value, and a
 * per-level experience table. The colored tiers step up by doubling: offered experience runs 20,
 * 40, 80, 160, 320 and price runs 2400, 4800, 9600, 19200, 38400 from green to red, and each
 * tier's table entries are twice the previous tier's. getByThingType links a ThingType back to a
 * constant by matching display names, so the name string also serves as the lookup key.
 */
package com.evlelix.sanguo.view.star.model;

import com.evlelix.sanguo.model.enumrate.ThingType;

public enum StarType {
    /**
     * Has no stat and no experience table, so getProperty and getExpNeededForLevel return null
     * here; callers that read stats or levels must check for null first. Its offered experience is
     * 0.
     */
    LingYuanZhiChen("灵元之尘", StarColor.WhiteStar, 0, 1500, "未能汇聚成功的灵元碎片", null, 0, null),
    /**
     * Green tier. Each of the eleven table entries is zero at indices 0 and 1, then doubles from
     * index 2: 100, 200, 400 and so on up to 25600 at index 10. Every green constant shares these
     * numbers and differs only in the stat and base value.
     */
    TianShou("天寿", StarColor.GreenStar, 20, 2400, "天寿之灵，福佑天成", StarProperty.HealthPoint, 500, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    JuMen("巨门", StarColor.GreenStar, 20, 2400, "巨门之灵，天威刚强", StarProperty.PhysicAttack, 50, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    GuXu("孤虚", StarColor.GreenStar, 20, 2400, "孤虚之灵，虚幻无影", StarProperty.PhysicResist, 7, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    TaiYi("太乙", StarColor.GreenStar, 20, 2400, "太乙之灵，万术之始", StarProperty.MagicAttack, 85, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    DunJia("遁甲", StarColor.GreenStar, 20, 2400, "遁甲之灵，壁垒自生", StarProperty.MagicResist, 6, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    LuCun("禄存", StarColor.GreenStar, 20, 2400, "禄存之灵，例不虚发", StarProperty.Hit, 10, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    HuiXin("慧心", StarColor.GreenStar, 20, 2400, "慧心之灵，暗月之行", StarProperty.Skip, 5, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    PoJun("破军", StarColor.GreenStar, 20, 2400, "破军之灵，无坚不摧", StarProperty.PhysicStorm, 17, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    LianZhen("廉贞", StarColor.GreenStar, 20, 2400, "廉贞之灵，坚韧之志", StarProperty.MagicStorm, 6, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    ZuoFu("左辅", StarColor.GreenStar, 20, 2400, "左辅之灵，坚若磐石", StarProperty.GuardPenetrate, 3, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    BenLei("奔雷", StarColor.GreenStar, 20, 2400, "奔雷之灵，无所不破", StarProperty.IgnoreMagic, 2, new int[]{0, 0, 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600}),
    /**
     * Blue tier doubles green. Offered experience is 40 against 20, price is 4800 against 2400,
     * and every table entry is twice green's, e.g. index 2 is 200 and index 10 is 51200. Base
     * values are not a uniform multiple: HealthPoint goes from 500 to 700, while PhysicAttack goes
     * from 50 to 100.
     */
    KaiYang("开阳", StarColor.BlueStar, 40, 4800, "开阳星君，天玄地佑", StarProperty.HealthPoint, 700, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    WuQu("武曲", StarColor.BlueStar, 40, 4800, "武曲之志，众生莫敌", StarProperty.PhysicAttack, 100, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    DiLao("地牢", StarColor.BlueStar, 40, 4800, "大地之威，永不破兮", StarProperty.PhysicResist, 15, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    YaoGuang("摇光", StarColor.BlueStar, 40, 4800, "扶摇千里，日月同辉", StarProperty.MagicAttack, 170, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    XuanJian("玄健", StarColor.BlueStar, 40, 4800, "玄之又玄，破无可破", StarProperty.MagicResist, 14, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    LouJin("娄金", StarColor.BlueStar, 40, 4800, "娄敬药金，明目会神", StarProperty.Hit, 15, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    YouMing("幽冥", StarColor.BlueStar, 40, 4800, "九幽之地，玄冥莫视", StarProperty.Skip, 7, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    GuiJin("鬼金", StarColor.BlueStar, 40, 4800, "百鬼夜行，命宫无煞", StarProperty.PhysicStorm, 37, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    TanLang("贪狼", StarColor.BlueStar, 40, 4800, "贪狼之心，天生反骨", StarProperty.MagicStorm, 12, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    XingYue("星日", StarColor.BlueStar, 40, 4800, "七星耀日，天翻地转", StarProperty.GuardPenetrate, 5, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    BiYue("毕月", StarColor.BlueStar, 40, 4800, "遮天蔽月，势如破竹", StarProperty.IgnoreMagic, 3, new int[]{0, 0, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200}),
    /**
     * Purple tier, again double blue. Offered experience is 80, price is 9600, and the table runs
     * 400 at index 2 to 102400 at index 10. The color constant is spelled PupleStar as declared in
     * StarColor.
     */
    JiaoMuJiao("角木蛟", StarColor.PupleStar, 80, 9600, "角木为天关，苍龙之角，七曜之首", StarProperty.HealthPoint, 1000, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    YiHuoShe("翼火蛇", StarColor.PupleStar, 80, 9600, "翼蛇冲天，火漫四方", StarProperty.PhysicAttack, 150, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    LiuTu("柳土", StarColor.PupleStar, 80, 9600, "柳宿多吉", StarProperty.PhysicResist, 22, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    JiShuiBao("箕水豹", StarColor.PupleStar, 80, 9600, "风师者，箕星也，箕主簸扬，能致风气", StarProperty.MagicAttack, 255, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    BiShui("壁水", StarColor.PupleStar, 80, 9600, "北方之灵，柔若水，坚似壁", StarProperty.MagicResist, 20, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    QiSha("七杀", StarColor.PupleStar, 80, 9600, "天煞孤星，七杀破命", StarProperty.Hit, 20, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    TianYou("天佑", StarColor.PupleStar, 80, 9600, "天佑之人，一世长安", StarProperty.Skip, 10, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    XingYueHu("星月狐", StarColor.PupleStar, 80, 9600, "天狐之志，暴戾之心", StarProperty.PhysicStorm, 55, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    QuWei("屈威", StarColor.PupleStar, 80, 9600, "天地之威，万物臣服", StarProperty.MagicStorm, 18, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    KuiMuLang("奎木狼", StarColor.PupleStar, 80, 9600, "奎木之主，天之府库", StarProperty.GuardPenetrate, 8, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    KangJinLong("亢金龙", StarColor.PupleStar, 80, 9600, "苍龙第二星，苍龙颈星之精", StarProperty.IgnoreMagic, 5, new int[]{0, 0, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400}),
    /**
     * Orange tier, double purple. Offered experience is 160, price is 19200, and the table runs
     * 800 to 204800.
     */
    ZiFuTongGong("紫府同宫", StarColor.OrangeStar, 160, 19200, "苍穹之帝，紫气东来，终身福佑，万寿无疆", StarProperty.HealthPoint, 1500, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    QiZhaoShaDou("七朝杀斗", StarColor.OrangeStar, 160, 19200, "北方之神，七曜贯日，生杀之权，武神之威", StarProperty.PhysicAttack, 200, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    MuHuoTongMing("木火通明", StarColor.OrangeStar, 160, 19200, "运干甲木，拔地而起，木火相生，聚会东方", StarProperty.PhysicResist, 36, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    RiZhaoLeiMen("日照雷门", StarColor.OrangeStar, 160, 19200, "日出东方，天朗物清，其熠其煌，无始无终", StarProperty.MagicAttack, 350, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    ShiZhongYingYu("石中隐玉", StarColor.OrangeStar, 160, 19200, "石中之玉，大地之精，其志也坚，万垒之极", StarProperty.MagicResist, 33, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    JiXiangLiMing("极向黎明", StarColor.OrangeStar, 160, 19200, "紫薇坐命，四方五煞，临天绝地，唯心不动", StarProperty.Hit, 30, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    YueLangTianMen("月朗天门", StarColor.OrangeStar, 160, 19200, "月落在亥，汇聚天门，静极而动，八面玲珑", StarProperty.Skip, 15, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    SanQiJiaHui("三奇加会", StarColor.OrangeStar, 160, 19200, "坐守一化，二化来合，三合守照，内缘昭彰", StarProperty.PhysicStorm, 90, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    ZiFuChaoYuan("紫府朝垣", StarColor.OrangeStar, 160, 19200, "天府紫薇，合照命垣，诸魔不侵，诸凶不入", StarProperty.MagicStorm, 30, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    QuanLuXunFeng("权禄巡逢", StarColor.OrangeStar, 160, 19200, "权禄重逢，周行天宇，双子同宫，相互守照", StarProperty.GuardPenetrate, 12, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    JiYueTongL("机月同梁", StarColor.OrangeStar, 160, 19200, "天机同行，妙算神策，暗月之阴，破影无痕", StarProperty.IgnoreMagic, 8, new int[]{0, 0, 800, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800}),
    /**
     * Red tier uses StarColor.Red and reuses the orange descriptions with a prefixed name. Offered
     * experience is 320, price is 38400, and the table runs 1600 to 409600. Some base values
     * double the orange ones, e.g. PhysicResist goes from 36 to 72, while others do not, e.g.
     * HealthPoint goes from 1500 to 2000.
     */
    ShenZFTG("神紫府同宫", StarColor.Red, 320, 38400, "苍穹之帝，紫气东来，终身福佑，万寿无疆", StarProperty.HealthPoint, 2000, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenQCDS("神七朝杀斗", StarColor.Red, 320, 38400, "北方之神，七曜贯日，生杀之权，武神之威", StarProperty.PhysicAttack, 250, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenMHTM("神木火通明", StarColor.Red, 320, 38400, "运干甲木，拔地而起，木火相生，聚会东方", StarProperty.PhysicResist, 72, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenRZLM("神日照雷门", StarColor.Red, 320, 38400, "日出东方，天朗物清，其熠其煌，无始无终。", StarProperty.MagicAttack, 500, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenSZYY("神石中隐玉", StarColor.Red, 320, 38400, "石中之玉，大地之精，其志也坚，万垒之极", StarProperty.MagicResist, 66, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenJXLM("神极向黎明", StarColor.Red, 320, 38400, "紫薇坐命，四方五煞，临天绝地，唯心不动", StarProperty.Hit, 60, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenYLTM("神月朗天门", StarColor.Red, 320, 38400, "月落在亥，汇聚天门，静极而动，八面玲珑", StarProperty.Skip, 30, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenSQJH("神三奇加会", StarColor.Red, 320, 38400, "坐守一化，二化来合，三合守照，内缘昭彰", StarProperty.PhysicStorm, 180, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenZFCY("神紫府朝垣", StarColor.Red, 320, 38400, "天府紫薇，合照命垣，诸魔不侵，诸凶不入", StarProperty.MagicStorm, 60, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenQLXF("神权禄巡逢", StarColor.Red, 320, 38400, "权禄重逢，周行天宇，双子同宫，相互守照", StarProperty.GuardPenetrate, 24, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    ShenJYTL("神机月同梁", StarColor.Red, 320, 38400, "天机同行，妙算神策，暗月之阴，破影无痕", StarProperty.IgnoreMagic, 16, new int[]{0, 0, 1600, 3200, 6400, 12800, 25600, 51200, 102400, 204800, 409600}),
    /**
     * Has no stat and no table, like the first constant, but it offers 5000 experience at a price
     * of 2000000. The trailing comma before the semicolon is legal Java.
     */
    RiYueZhiJing("日月之精", StarColor.WhiteStar, 5000, 2000000, "日月之精华，可以为其他星宿提供升级经验", null, 0, null),;

    /**
     * Stores the array passed in by each constant's own literal, so no two constants share one
     * table object.
     */
    StarType(String name, StarColor color, int offerExp, int price, String description, StarProperty property, int baseValue, int[] expNeededForLevel) {
        this.name = name;
        this.color = color;
        this.offerExp = offerExp;
        this.price = price;
        this.description = description;
        this.property = property;
        this.baseValue = baseValue;
        this.expNeededForLevel = expNeededForLevel;
    }

    private final String name;
    private final StarColor color;
    /**
     * These fields are assigned only in the constructor within this enum, so every value is fixed
     * by the constant declarations above.
     */
    private int offerExp;
    private int price;
    private String description;
    private StarProperty property;
    private int baseValue;
    private int[] expNeededForLevel;

    /**
     * This display string is the key that getByThingType compares against, so renaming a
     * constant's name changes which ThingType resolves to it.
     */
    public String getName() {
        return name;
    }

    public StarColor getColor() {
        return color;
    }

    public int getOfferExp() {
        return offerExp;
    }

    public int getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public StarProperty getProperty() {
        return property;
    }

    public int getBaseValue() {
        return baseValue;
    }

    /**
     * Returns the enum's own array rather than a copy. Any write by a caller stays in place for
     * that constant for the rest of the run, so callers should only read it. The result is null
     * for the two white constants.
     */
    public int[] getExpNeededForLevel() {
        return expNeededForLevel;
    }

    /**
     * Scans the constants in declaration order and returns the first whose display name equals
     * type.getName(). The match is case-sensitive and exact, including the final full stop in one
     * red description's counterpart names. A null type throws at type.getName(). If type.getName()
     * returns null, equals is false for every constant and the method falls through to null.
     */
    public static StarType getByThingType(ThingType type) {
        for (StarType starType : StarType.values()) {
            if (starType.getName().equals(type.getName())) {
                return starType;
            }
        }
        // Reached when no constant's name matches, for example a ThingType that is not a star.
        // Callers must handle the null result.
        return null;
    }
}
