/*
 * Defines selectable modifiers, each with a display name, a description, a per-level value table,
 * a matching per-level score table and a unit suffix. Each lookup takes a 1-based level and reads
 * array index level-1. A level outside 1..table length falls back to the bare name, a zero-value
 * description, or 0. Table lengths differ between constants (10, 11, 15 or 18 levels), so getLv
 * reports each constant's own maximum level.
 */
package com.evlelix.sanguo.model.enumrate;

public enum ContractType {
    /**
     * In every constant the two arrays have equal length, and entry i applies at level i+1;
     * ShiBuWoDai at level 3 has value 9 and score 6.
     */
    ShiBuWoDai("时不我待", "最高战斗回合数降低", new int[] { 3, 6, 9, 12, 15, 18, 21, 23, 25, 27 }, new int[] { 1, 2, 3, 4, 5, 6, 8, 10, 12, 15 }, "回合"),
    DengJiJueXing("等级觉醒", "神殿BOSS等级提升", new int[] { 2, 4, 6, 8, 10, 12, 14, 16, 18, 20 }, new int[] { 3, 6, 9, 12, 15, 18, 21, 24, 27, 30 }, "级"),
    JianRuPanShi("坚如磐石", "神殿BOSS物理护甲提升", new int[] { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 }, new int[] { 2, 4, 6, 8, 10, 12, 14, 16, 18, 20 }, "%"),
    GuRuoJinTang("固若金汤", "神殿BOSS魔法抗性提升", new int[] { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 }, new int[] { 2, 4, 6, 8, 10, 12, 14, 16, 18, 20 }, "%"),
    HuaGongDaFa("化功大法", "神殿BOSS受到的物理伤害减少", new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88 }, new int[] { 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44 }, "%"),
    XiXingDaFa("吸星大法", "神殿BOSS受到的魔法伤害减少", new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88 }, new int[] { 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44 }, "%"),
    TianBengKaiJu("天崩开局", "我方武将在战斗开始时生命减少", new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88 }, new int[] { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55 }, "%"),
    DuoShanTengNuo("躲闪腾挪", "神殿BOSS闪避值提升", new int[] { 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000 }, new int[] { 2, 4, 6, 8, 10, 12, 14, 16, 18, 20 }, "点"),
    XueMaiJueXing("血脉觉醒", "神殿BOSS血量提升", new int[] { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150 }, new int[] { 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39, 42, 45 }, "%"),
    FangYuXueJia("防御血甲", "神殿BOSS受到的吸血伤害减少", new int[] { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90 }, new int[] { 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 23, 26, 29, 32, 35, 38, 41, 44 }, "%"),
    FangYuShengJia("防御圣甲", "神殿BOSS受到的神圣伤害减少", new int[] { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90 }, new int[] { 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 23, 26, 29, 32, 35, 38, 41, 44 }, "%"),
    BaoLie("爆裂", "神殿BOSS的输出物理伤害增加", new int[] { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 }, new int[] { 4, 8, 12, 16, 20, 24, 28, 32, 36, 40 }, "%"),
    KuangNu("狂怒", "神殿BOSS的输出魔法伤害增加", new int[] { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 }, new int[] { 4, 8, 12, 16, 20, 24, 28, 32, 36, 40 }, "%"),
    NengLiangZuZhou("能量诅咒", "我方武将战斗中获得的能量减少", new int[] { 10, 20, 30, 40, 50, 60, 70, 80, 90, 95 }, new int[] { 3, 6, 9, 12, 15, 20, 25, 30, 35, 40 }, "%");

    String name;
    String description;
    int[] values;
    int[] scores;
    String suffix;

    public int[] getValues() {
        return values;
    }
    public int[] getScores() {
        return scores;
    }

    /**
     * The arrays are stored as passed, and getValues/getScores hand out those same arrays.
     */
    ContractType(String name, String description, int[] vals, int[] scores, String suffix) {
        this.name = name;
        this.description = description;
        this.values = vals;
        this.scores = scores;
        this.suffix = suffix;
    }


    /**
     * A level in 1..values.length appends the number and "级", so level 2 gives name + "2级"; any
     * other level, including 0, returns the bare name.
     */
    public String getName(int level) {
        if (level > 0 && level <= this.values.length) {
            return  this.name + level + "级";
        }
        return this.name;
    }

    /**
     * For ShiBuWoDai at level 3 this builds description + "9回合,6分"; an out-of-range level shows a
     * value of 0 and no score.
     */
    public String getDesc(int level) {
        if (level > 0 && level <= this.values.length) {
            return this.description + this.values[level-1] + this.suffix + "," + this.scores[level - 1] + "分";
        }
        return this.description + "0" + this.suffix;
    }

    public int getValue(int level) {
        if (level > 0 && level <= this.values.length) {
            return this.values[level-1];
        }
        return 0;
    }

    /**
     * Bounds come from scores rather than values, which is equivalent because both tables have the
     * same length in every constant.
     */
    public int getScore(int level) {
        if (level > 0 && level <= this.scores.length) {
            return this.scores[level-1];
        }
        return 0;
    }

    public int getLv(){
        return this.scores.length;
    }

    /**
     * The index is the declaration ordinal, so reordering the constants changes what each index
     * returns; a bad index throws rather than returning null.
     */
    public static ContractType fromIndex(int order) {
        if (order < 0 || order >= ContractType.values().length) {
            throw new IllegalArgumentException("Index out of range");
        }
        return ContractType.values()[order];
    }
}
