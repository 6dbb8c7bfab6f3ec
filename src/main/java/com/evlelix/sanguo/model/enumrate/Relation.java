/*
 * Defines the team bonuses (羁绊). Each constant holds a description, the key of the attribute it
 * raises, a percentage, a skill type, the hero names involved and how many of them must be
 * present. isFit counts how many of the listed names appear in a team and compares that count with
 * fitNumber. appendToAttribute adds the percentage to the keyed attribute of an Attribute without
 * checking isFit, so the caller decides when the bonus applies. contains tests a single name
 * against the list.
 */
package com.evlelix.sanguo.model.enumrate;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.model.entity.Attribute;
import com.evlelix.sanguo.model.entity.Hero;

import java.util.List;

/**
 * 羁绊
 *
 */

public enum Relation {
    /**
     * Constants that give no count use the five-argument constructor, so every listed hero is
     * required; for 挑灯夜战 fitNumber is 2, meaning both 张飞 and 许褚 must be on the team.
     */
    挑灯夜战("张飞、许褚同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.RJ, "张飞", "许褚"),
    勇力绝人("典韦、许褚同时上阵，物理护甲+20%", "physicDefense", 20, SkillType.LTWJ, "典韦", "许褚"),
    杀人如麻("张辽、魏延同时上阵，物理攻击+20%", "physicAttack", 20, SkillType.LTWJ, "张辽", "魏延"),
    义父义子("董卓、吕布同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.MJ, "董卓", "吕布"),
    马踏联营("张辽、甘宁同时上阵，物理护甲+20%", "physicDefense", 20, SkillType.RJ, "张辽", "甘宁"),
    孙氏兄妹("孙策、孙权、孙尚香同时上阵，生命+30%", "maxHealthPoint", 30, SkillType.MJ, "孙策", "孙权", "孙尚香"),
    桃园结义("张飞、刘备、关羽同时上阵，魔法抗性+30%", "magicDefense", 30, SkillType.LTWJ, "张飞", "刘备", "关羽"),
    刀法大成("颜良、关羽同时上阵，命中+20%", "hit", 20, SkillType.HXYJ, "颜良", "关羽"),
    截江夺子("孙尚香、赵云同时上阵，闪避+20%", "dodge", 20, SkillType.JHua, "孙尚香", "赵云"),
    江东二乔("小乔、大乔同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.HXYJ, "小乔", "大乔"),
    天生一对("孙策、大乔同时上阵，命中+20%", "hit", 20, SkillType.LTWJ, "孙策", "大乔"),
    江东二杰("甘宁、太史慈同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.HXYJ, "甘宁", "太史慈"),
    勇冠三军("马超、太史慈同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.LTWJ, "马超", "太史慈"),
    老当益壮("黄盖、黄忠同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.ZY, "黄盖", "黄忠"),
    /**
     * The explicit count 3 makes this a partial match: any three of the five names suffice. A team
     * with 张飞, 关羽 and 赵云 counts 3 and fits, while one with only 马超 and 黄忠 counts 2 and does not.
     */
    五虎上将("张飞、关羽、马超、赵云、黄忠，其中任意3人同时上阵，物理攻击+30%", "physicAttack", 30, 3, SkillType.LTWJ, "张飞", "关羽", "马超", "赵云", "黄忠"),
    东征西讨("徐晃、夏侯渊同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.RJ, "徐晃", "夏侯渊"),
    英雄美人("吕布、貂蝉同时上阵，物理护甲+20%", "physicDefense", 20, SkillType.ZLBH, "吕布", "貂蝉"),
    美人心计("董卓、貂蝉同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.HXYJ, "董卓", "貂蝉"),
    倾国倾城("小乔、大乔、貂蝉同时上阵，物理攻击+30%", "physicAttack", 30, SkillType.LTWJ, "小乔", "大乔", "貂蝉"),
    连襟情深("孙策、周瑜同时上阵，闪避+20%", "dodge", 20, SkillType.RJ, "孙策", "周瑜"),
    郎才女貌("小乔、周瑜同时上阵，物理护甲+20%", "physicDefense", 20, SkillType.ZY, "小乔", "周瑜"),
    苦肉计("黄盖、周瑜同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.JHua, "黄盖", "周瑜"),
    攻守兼备("曹仁、贾诩同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.MJ, "曹仁", "贾诩"),
    后来居上("甘宁、吕蒙同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.ZY, "甘宁", "吕蒙"),
    刮目相看("孙权、吕蒙同时上阵，物理攻击+20%", "physicAttack", 20, SkillType.RJ, "孙权", "吕蒙"),
    /**
     * The explicit 3 equals the number of listed names, so this behaves the same as the
     * all-required form.
     */
    五子良将("徐晃、张辽、张郃，其中任意3人同时上阵，生命+30%", "maxHealthPoint", 30, 3, SkillType.LTWJ, "徐晃", "张辽", "张郃"),
    一见如故("夏侯渊、张郃同时上阵，物理攻击+20%", "physicAttack", 20, SkillType.HXYJ, "夏侯渊", "张郃"),
    箭术高手("孙尚香、黄忠、糜贞同时上阵，命中+30%", "hit", 30, SkillType.LTWJ, "孙尚香", "黄忠", "糜贞"),
    主公先走("典韦、曹操同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.LXZ, "典韦", "曹操"),
    曹氏宗亲("曹仁、夏侯渊、曹操同时上阵，物理护甲+30%", "physicDefense", 30, SkillType.MJ, "曹仁", "夏侯渊", "曹操"),
    三顾茅庐("刘备、诸葛亮同时上阵，物理护甲+20%", "physicDefense", 20, SkillType.ZLBH, "刘备", "诸葛亮"),
    伉俪情深("黄月英、诸葛亮同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.ZLBH, "黄月英", "诸葛亮"),
    天下乱武("贾诩、司马懿同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.ZY, "贾诩", "司马懿"),
    曹魏三杰("司马懿、郭嘉、荀彧同时上阵，魔法强度+30%", "magicAttack", 30, SkillType.ZLBH, "司马懿", "郭嘉", "荀彧"),
    魏之肱骨("夏侯渊、荀彧同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.JHua, "夏侯渊", "荀彧"),
    手足情深("糜贞、糜竺同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.MJ, "糜贞", "糜竺"),
    素履忠贞("刘备、糜竺同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.RJ, "刘备", "糜竺"),
    一文一武("黄忠、法正同时上阵，物理护甲+20%", "physicDefense", 20, SkillType.HXYJ, "黄忠", "法正"),
    刮骨疗毒("关羽、华佗同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.JHua, "关羽", "华佗"),
    女中翘楚("黄月英、蔡文姬同时上阵，魔法强度+20%", "magicAttack", 20, SkillType.LXZ, "黄月英", "蔡文姬"),
    蛮族猛将("兀突骨、祝融夫人同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.LXZ, "兀突骨", "祝融夫人"),
    卧龙凤雏("诸葛亮、庞统同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.ZLBH, "诸葛亮", "庞统"),
    翁媳之情("袁绍、甄姬同时上阵，物理护甲+20%", "physicDefense", 20, SkillType.ZY, "袁绍", "甄姬"),
    绝代美姬("蔡文姬、甄姬同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.LXZ, "蔡文姬", "甄姬"),
    江东基石("吕蒙、陆逊同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.ZLBH, "吕蒙", "陆逊"),
    社稷之臣("孙权、陆逊同时上阵，物理护甲+20%", "physicDefense", 20, SkillType.ZLBH, "孙权", "陆逊"),
    忠心效主("袁绍、沮授同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.MJ, "袁绍", "沮授"),
    马氏兄妹("马超、马云禄同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.JHua, "马超", "马云禄"),
    凤凰于飞("赵云、马云禄同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.MJ, "赵云", "马云禄"),
    奇正相辅("黄月英、左慈同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.JHua, "黄月英", "左慈"),
    乱世奇人("董卓、左慈同时上阵，魔法强度+20%", "magicAttack", 20, SkillType.ZY, "董卓", "左慈"),
    文昭魏后("曹丕、甄姬同时上阵，魔法强度+20%", "magicAttack", 20, SkillType.MJ, "曹丕", "甄姬"),
    义结金兰("甘宁、凌统同时上阵，物理攻击力+20%", "physicAttack", 20, SkillType.LTWJ, "甘宁", "凌统"),
    父子同心("孙权、孙休同时上阵，魔法强度+20%", "magicAttack", 20, SkillType.ZY, "孙权", "孙休"),
    宿敌难遇("曹丕、姜维同时上阵，物理攻击力+20%", "physicAttack", 20, SkillType.LTWJ, "曹丕", "姜维"),
    天下布武("魏延、姜维同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.HXYJ, "魏延", "姜维"),
    青年才俊("马超、姜维同时上阵，魔法抗性+20%", "magicDefense", 20, SkillType.RJ, "马超", "姜维"),
    蜀汉四相("费祎、诸葛亮同时上阵，魔法强度+20%", "magicAttack", 20, SkillType.LTWJ, "费祎", "诸葛亮"),
    不离不弃("项羽、虞姬同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.XUEJIA, "项羽", "虞姬"),
    谋定法行("张良、萧何同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.ZLBH, "张良", "萧何"),
    汉初三杰("张良、萧何、韩信同时上阵，物理护甲+30%", "physicDefense", 30, SkillType.HXYJ, "张良", "萧何", "韩信"),
    墨勇齐鸣("钟无艳、孙膑同时上阵，生命+20%", "maxHealthPoint", 20, SkillType.MJ, "钟无艳", "孙膑");

    private final String description;
    /**
     * The array is kept exactly as passed by the varargs call, and its order is the order isFit
     * checks names in.
     */
    private final String[] heroNames;
    /**
     * A key string handed to Attribute.addPercent, such as "maxHealthPoint" or "magicDefense",
     * rather than a value.
     */
    private final String attribute;
    /**
     * 属性增加的百分比
     */
    private final int addValue;
    /**
     * 需要多少个英雄才能达到效果
     */
    private int fitNumber;
    /**
     * 技能类型
     */
    private final SkillType skillType;

    /**
     * @param description 描述
     * @param attribute   加成的属性
     * @param addValue    百分比
     * @param skillType   技能类型
     * @param heroNames   英雄的阵容名字
     */
    Relation(String description, String attribute, int addValue, SkillType skillType, String... heroNames) {
        // Uses heroNames.length as the required count, which is what makes the short constructor
        // mean "all of them".
        this(description, attribute, addValue, heroNames.length, skillType, heroNames);
    }

    /**
     * @param description 描述
     * @param attribute   加成的属性
     * @param addValue    百分比 20
     * @param fitNumber   需要达到的人数
     * @param skillType   技能类型
     * @param heroNames   英雄的阵容名字
     */
    Relation(String description, String attribute, int addValue, int fitNumber, SkillType skillType, String... heroNames) {
        this.description = description;
        this.heroNames = heroNames;
        this.addValue = addValue;
        this.attribute = attribute;
        this.fitNumber = fitNumber;
        this.skillType = skillType;


    }

    public String getDescription() {
        return description;
    }

    /**
     * Matching uses exact String.equals, so a name passed as null or spelled differently returns
     * false.
     */
    public boolean contains(String name) {
        return Stream.of(heroNames).filter(heroName -> heroName.equals(name)).findFirst().isPresent();
    }

    //判断阵容中的英雄是否达到羁绊要求
    public boolean isFit(List<Hero> team) {
        //查找出达到阵容的英雄数量
        int fitHeroNumber = 0;
        // Loops over the required names rather than over the team, so each name adds at most 1
        // even if the team holds two heroes of the same type.
        for (String hName : heroNames) {
            // Null slots in the team are skipped, and a hero matches by its type's name. An empty
            // team gives a count of 0, which fails every constant shown because each one requires
            // at least 2.
            boolean exists = Stream.of(team).filter(hero -> hero != null && hName.equals(hero.getType().getName())).findFirst().isPresent();
            if (exists) {
                fitHeroNumber = fitHeroNumber + 1;
            }
        }
        // Uses >= so a partial-match bonus still holds when more than fitNumber listed heroes are
        // present, for example four of the 五虎上将.
        return fitHeroNumber >= fitNumber;
    }

    /**
     * The parameter shadows the field of the same name, so this.attribute is the key string and
     * attribute is the object being modified.
     */
    public void appendToAttribute(Attribute attribute) {
        // Any exception from addPercent is printed and not rethrown, so the caller gets no signal
        // that the bonus was not applied.
        try {
            attribute.addPercent(this.attribute, addValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The skill type is stored per bonus and is not used by isFit or appendToAttribute.
     */
    public SkillType getSkillType() {
        return skillType;
    }

}
