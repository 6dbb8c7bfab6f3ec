/*
 * Holds a set of character stats as mutable fields: three primary stats, combat values such as
 * attack, armour, crit, hit, dodge and penetration, plus health and energy regeneration, with Gson
 * mapping most of them from differently named JSON keys. Stats are combined in place, either by
 * summing another instance into this one, raising one double field by a percentage, or zeroing
 * everything. The rest turn the current values into display text, either one newline-separated
 * string or lists of LabelItem built from the application's string resources. Those display
 * methods read App.getAppContext(), so they need the application context to be set up.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.HeroCategory;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.Relation;
import com.evlelix.support.model.LabelItem;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 带属性操作封装基类
 */
@Data
public abstract class Attribute {
    /** 力量 */
    @SerializedName("power")
    protected double strength;
    /** 敏捷 */
    @SerializedName("swiftness")
    protected double agility;
    /** 智力 */
    @SerializedName("intelligence")
    protected double intelligence;

    /** 上限生命值 */
    @SerializedName("maxHealthPoint")
    protected double maxHealthPoint;
    /** 普通攻击伤害. */
    @SerializedName("physicAttackValue")
    protected double physicAttack;
    /** 技能攻击伤害. */
    @SerializedName("magicAttackValue")
    protected double magicAttack;
    /** 普通护甲. */
    @SerializedName("physicResistValue")
    protected double physicDefense;
    /** 技能护甲. */
    @SerializedName("magicResistValue")
    protected double magicDefense;
    /** 普攻暴击率. */
    @SerializedName("physicStormValue")
    protected double physicCrit;
    /** 技能暴击率. */
    @SerializedName("magicStormValue")
    protected double magicCrit;
    /** 命中率. */
    @SerializedName("hitValue")
    protected double hit;
    /** 闪避率. */
    @SerializedName("skipValue")
    protected double dodge;
    /** 普攻穿透. */
    @SerializedName("guardPenetrate")
    protected double igPhysicDefence;
    /** 技能穿透. */
    @SerializedName("ignoreMagic")
    protected double igMagicDefence;

    /** 生命回复 */
    protected int healthPoint;
    /** 能量回复 */
    protected double fury;

    /**
     * Picks the primary stat that matches the given category; any category not listed in the
     * switch leaves the result at 0, and a null category throws NullPointerException on the enum
     * switch.
     */
    double getMasterPropertyValue(HeroCategory master) {
        double propertyValue = 0;
        switch (master) {
            case SWIFTNESS:
                propertyValue = getAgility();
                break;
            case POWER:
                propertyValue = getStrength();
                break;
            case INTELLIGENCE:
                propertyValue = getIntelligence();
                break;
        }
        return propertyValue;
    }

    /**
     * Builds one line per stat, skipping stats that are effectively zero, and returns an empty
     * string when every stat is skipped.
     */
    public String getAttributeDescription() {

        StringBuilder sb = new StringBuilder();
        // Double stats must exceed 0.1 to appear and are truncated by the int cast, so 0.05 is
        // hidden and 12.9 shows as 12.
        if (this.strength > 0.1) {
            sb.append("力量:" + (int) this.strength + "\n");
        }
        if (this.agility > 0.1) {
            sb.append("敏捷:" + (int) this.agility + "\n");
        }
        if (this.intelligence > 0.1) {
            sb.append("智力:" + (int) this.intelligence + "\n");
        }
        if (this.maxHealthPoint > 0.1) {
            sb.append("最大生命:" + (int) this.maxHealthPoint + "\n");
        }
        if (this.physicAttack > 0.1) {
            sb.append("物理攻击:" + (int) this.physicAttack + "\n");
        }
        if (this.magicAttack > 0.1) {
            sb.append("魔法强度:" + (int) this.magicAttack + "\n");
        }
        if (this.physicDefense > 0.1) {
            sb.append("物理护甲:" + (int) this.physicDefense + "\n");
        }
        if (this.magicDefense > 0.1) {
            sb.append("魔法抗性:" + (int) this.magicDefense + "\n");
        }
        if (this.physicCrit > 0.1) {
            sb.append("物理暴击:" + (int) this.physicCrit + "\n");
        }
        if (this.magicCrit > 0.1) {
            sb.append("魔法暴击:" + (int) this.magicCrit + "\n");
        }
        if (this.hit > 0.1) {
            sb.append("命中:" + (int) this.hit + "\n");
        }
        if (this.dodge > 0.1) {
            sb.append("闪避:" + (int) this.dodge + "\n");
        }
        if (this.igPhysicDefence > 0.1) {
            sb.append("护甲穿透:" + (int) this.igPhysicDefence + "\n");
        }
        if (this.igMagicDefence > 0.1) {
            sb.append("忽视魔法抗性:" + (int) this.igMagicDefence + "\n");
        }
        // The regeneration fields use a plain greater-than-zero test instead of the 0.1 threshold.
        if (this.healthPoint > 0) {
            sb.append("生命回复:" + (int) this.healthPoint + "\n");
        }
        if (this.fury > 0) {
            sb.append("能量回复:" + (int) this.fury + "\n");
        }
        return sb.toString();
    }

    /**
     * 属性相加.
     *
     * @param another
     *            另一个属性对象.
     * @return 返回当前对象.
     */
    public Attribute add(Attribute another) {
        // A null argument is ignored, and this object is returned either way, so several add calls
        // can be chained.
        if (another != null) {
            this.strength += another.strength;
            this.agility += another.agility;
            this.intelligence += another.intelligence;
            this.maxHealthPoint += another.maxHealthPoint;

            this.physicAttack += another.physicAttack;
            this.magicAttack += another.magicAttack;
            this.physicDefense += another.physicDefense;
            this.magicDefense += another.magicDefense;

            this.physicCrit += another.physicCrit;
            this.magicCrit += another.magicCrit;
            this.hit += another.hit;
            this.dodge += another.dodge;

            this.igPhysicDefence += another.igPhysicDefence;
            this.igMagicDefence += another.igMagicDefence;
            // healthPoint is an int, so this sum stays in integer arithmetic.
            this.healthPoint += another.getHealthPoint();
            this.fury += another.getFury();
        }
        return this;
    }

    /**
     * Uses reflection to find a field of this class by its Java name (not its JSON name), e.g.
     * "strength", and scales it by a percentage.
     */
    @SuppressWarnings({"JavaReflectionMemberAccess", "SameParameterValue"})
    public void addPercent(String attrName, int percent) throws Exception {
        // getDeclaredField throws NoSuchFieldException for an unknown name, which this method
        // passes on to the caller.
        Field f = Attribute.class.getDeclaredField(attrName);
        if (f != null) {
            f.setAccessible(true);
            // Only primitive double fields pass this check, so the int healthPoint is left
            // unchanged.
            if (f.getType().isAssignableFrom(double.class)) {
                double currentValue = (double) f.get(this);
                // Multiplying by 1d keeps the maths in double; for example 200 with percent 15
                // becomes 200 + 15 * 200 / 100 = 230, and a negative percent lowers the value.
                double newValue = currentValue + 1d * percent * currentValue / 100;
                f.set(this, newValue);
            }
        }
    }

    /**
     * Sets every stat field, regeneration included, back to 0.
     */
    void resetValue() {
        this.strength = 0;
        this.agility = 0;
        this.intelligence = 0;

        this.maxHealthPoint = 0;
        this.physicAttack = 0;
        this.magicAttack = 0;
        this.physicDefense = 0;
        this.magicDefense = 0;
        this.physicCrit = 0;
        this.magicCrit = 0;
        this.hit = 0;
        this.dodge = 0;
        this.igPhysicDefence = 0;
        this.igMagicDefence = 0;
        this.healthPoint = 0;
        this.fury = 0;
    }

    public List<LabelItem> getBasicAttribute(HeroTemplate heroTemplate) {
        // Passes the template's power, intelligence and swiftness growth in the same order as the
        // parameters of the overload below.
        return getBasicAttribute(heroTemplate.getPowerInc(), heroTemplate.getIntelligenceInc(), heroTemplate.getSwiftnessInc());
    }

    /**
     * Returns exactly three labels in the order strength, intelligence, agility, whatever the stat
     * values are.
     */
    public List<LabelItem> getBasicAttribute(float powerGrow, float intelligenceGrow, float swiftnessGrow) {
        List<LabelItem> tipData = new ArrayList<>();
        // Each resource pattern gets the current stat as argument 0 and its growth value as
        // argument 1.
        String strength = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_power),
                getStrength(),
                powerGrow);
        String intelligence = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_intelligence),
                getIntelligence(),
                intelligenceGrow);
        String agility = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_agility),
                getAgility(),
                swiftnessGrow);

        tipData.add(new LabelItem(strength));
        tipData.add(new LabelItem(intelligence));
        tipData.add(new LabelItem(agility));
        return tipData;
    }

    public List<LabelItem> getAdvAttribute() {
        List<LabelItem> tipData = new ArrayList<>();

        // Values are cast to int before formatting, so fractions are dropped, and MessageFormat's
        // default number format may add grouping separators, e.g. 12345 shown as 12,345.
        String phy_attack = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_phys_attact),
                (int) getPhysicAttack());
        String phy_défense = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_phys_defense),
                (int) getPhysicDefense());
        String phy_crit = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_phys_crit),
                (int) getPhysicCrit());

        String mag_attack = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_magi_attact),
                (int) getMagicAttack());
        String mag_défense = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_magi_defense),
                (int) getMagicDefense());
        String mag_crit = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_magi_crit),
                (int) getMagicCrit());

        String hit_chance = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_hit),
                (int) getHit());
        String dodge_chance = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_dodge),
                (int) getDodge());

        String ig_phys = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_ig_physic),
                (int) getIgPhysicDefence());
        String ig_magic = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_ig_magic),
                (int) getIgMagicDefence());
        String healthPoint = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_health),
                (int) getMaxHealthPoint());

        // healthPoint is already an int, so it needs no cast.
        String healthRecover = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_health_healing),
                getHealthPoint());
        String furyRecover = MessageFormat.format(
                App.getAppContext().getString(R.string.hero_magic_healing),
                (int) getFury());

        // The list order is fixed here and differs from the order the strings were built above:
        // max health first, then attacks, crits, defences, hit and dodge, penetrations, and
        // regeneration last, 13 entries even for zero values.
        tipData.add(new LabelItem(healthPoint));
        tipData.add(new LabelItem(phy_attack));
        tipData.add(new LabelItem(mag_attack));
        tipData.add(new LabelItem(phy_crit));
        tipData.add(new LabelItem(mag_crit));
        tipData.add(new LabelItem(phy_défense));
        tipData.add(new LabelItem(mag_défense));
        tipData.add(new LabelItem(hit_chance));
        tipData.add(new LabelItem(dodge_chance));
        tipData.add(new LabelItem(ig_phys));
        tipData.add(new LabelItem(ig_magic));
        tipData.add(new LabelItem(healthRecover));
        tipData.add(new LabelItem(furyRecover));
        return tipData;
    }

    /**
     * Scans every Relation constant in declaration order and keeps those whose contains check
     * matches the hero type's name; the result is empty if none match, and this instance's stats
     * are not used.
     */
    public List<Relation> getRelations(HeroType heroType) {
        List<Relation> relations = new ArrayList<>();
        Relation[] heroRelations = Relation.values();
        for (Relation relation : heroRelations) {
            if (relation.contains(heroType.getName())) {
                relations.add(relation);
            }
        }
        return relations;
    }
}
