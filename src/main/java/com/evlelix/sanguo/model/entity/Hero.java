/*
 * Holds one hero's state: type, star, level, breakthrough level, equipment slots, enchantments,
 * stars, pet, five-element and divine-weapon data. It turns that state into the combat attributes
 * inherited from Attribute, plus a power score. reload fetches the template for the current type
 * and star from App.sessionManager, fills default arrays, and rebuilds equipmentMap from the
 * equipments, magicLevels and magicPoints arrays. It then calls reloadProperty, which recomputes
 * the attributes in a fixed order. The other methods build display text and answer ownership,
 * upgrade and experience questions from App.resourceManager.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.data.EquipmentViews;
import com.evlelix.sanguo.model.enumrate.HeroGender;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.Relation;
import com.evlelix.sanguo.model.enumrate.SkillAugmentType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.sanguo.model.persist.UpgradeInfo;
import com.evlelix.sanguo.view.star.model.Star;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.val;

// 英雄数据
@Data
@ToString
@EqualsAndHashCode(callSuper = false, of = {"type"})
public class Hero extends Attribute implements IDisplayItem, Serializable {

    // Equality and hash code use only this field, so two Hero objects of the same type compare
    // equal whatever their level, star or equipment.
    private HeroType type;
    private int star;
    private int level;
    private int experience;
    // Four skill levels; reload defaults them to 1, and the score gives index 0 double weight.
    private int[] skillLevels;
    private HeroJieLevel jieLevel;
    // Six slots indexed by position, with each position's category given by EquipmentViews;
    // magicLevels and magicPoints are read at the same positions when equipmentMap is built.
    private ThingType[] equipments;
    private int[] magicLevels;
    private int[] magicPoints;
    private boolean inited;
    private int fcValue;
    // Zero, or the player's own id, marks a hero of the current player; any other positive id
    // marks a mercenary.
    private int gameDataId;
    // Six star slots; null entries are skipped when stars are added to attributes or described.
    private Star[] stars;
    private boolean awake;
    private AwakeStatus awakeStatus;
    // Looked up by type and star; reloadProperty reads base values and growth from it and calls
    // reload when it is null.
    HeroTemplate template;
    private String overwriteName;
    // 选择列表中标题后的状态说明, 如"已禁用"、"已选择"
    private String titleSuffix;
    private boolean dead;
    private boolean resurrectted;
    private String battleStatus;
    private boolean fragment;
    private boolean withHealth;
    private boolean reloaded;
    // Rebuilt by reloadEquipments, keyed by the category of each slot position.
    private HashMap<ThingCategory, Equipment> equipmentMap;
    private int mercearyPrice;
    private String mercenaryContent;
    private boolean hired;
    private Pet pet;
    // Recomputed at the end of every reloadProperty call from the final attributes and skill
    // levels.
    private double score;
    private WuXingType wuXingType;
    private int wuXingLevel;

    // Keys such as "Health" or "PowerGrowthPercent" map to bonuses, and a missing key counts as
    // zero. Being transient, the map is skipped by Java serialization and may be null after
    // deserialization, which getDivineWeaponAttribute allows for.
    private transient HashMap<String, Double> divineWeaponAttributes = new HashMap<>();
    private String divineWeaponTitle;

    @SuppressWarnings("unused")
    public Hero() {
    }

    // Sets only these four fields; template stays null until reload runs, which reloadProperty
    // triggers on its first call.
    public Hero(HeroType type, int star, int level, HeroJieLevel jieLevel) {
        this.type = type;
        this.star = star;
        this.level = level;
        this.jieLevel = jieLevel;
    }

    public HashMap<String, Double> getDivineWeaponAttributes() {
        return divineWeaponAttributes;
    }

    public String getDivineWeaponTitle() {
        return divineWeaponTitle;
    }

    // Builds a level-1 hero at the type's minimum star for showing a fragment. If no template
    // matches that type and star, reload's false result is ignored and the hero comes back without
    // template or default arrays.
    public static Hero createHeroForFragment(HeroType type) {
        val hero = new Hero();

        hero.setType(type);
        hero.setFragment(true);
        hero.setLevel(1);
        hero.setStar(type.getMinStar());

        hero.reload();

        return hero;
    }

    // Copies only type, level, star, breakthrough level, equipment types and five-element data.
    // Skills, enchantments, stars, pet and divine-weapon bonuses are not carried over, so reload
    // gives the copy skill levels of 1 and enchantments of 0.
    public static Hero copyFrom(Hero source) {
        val target = new Hero();

        target.setType(source.getType());
        target.setLevel(source.getLevel());
        target.setStar(source.getStar());
        target.setJieLevel(source.getJieLevel());
        target.setEquipments(source.getEquipments());
        target.setWuXingType(source.getWuXingType());
        target.setWuXingLevel(source.getWuXingLevel());
        target.reload();

        return target;
    }

    // Returns false and changes nothing when no template matches the current type and star.
    // Because reloadProperty reuses a non-null template, a new type or star only takes effect
    // after this method runs again.
    public boolean reload() {
        val template = App.sessionManager.getHeroTemplate(this.type, this.star);
        if (template == null) {
            return false;
        }

        this.setTemplate(template);

        // The breakthrough loop in reloadProperty compares jieLevel ordinals, so it must not be
        // null there.
        if (this.jieLevel == null) {
            this.jieLevel = HeroJieLevel.WhiteLevel;
        }

        if (this.equipments == null) {
            this.equipments = new ThingType[6];
        }

        if (this.stars == null) {
            this.stars = new Star[6];
        }

        if (this.skillLevels == null) {
            this.skillLevels = new int[]{1, 1, 1, 1};
        }

        if (this.magicLevels == null) {
            this.magicLevels = new int[]{0, 0, 0, 0, 0, 0};
        }

        if (this.magicPoints == null) {
            this.magicPoints = new int[]{0, 0, 0, 0, 0, 0};
        }

        // Properties are computed here with no relation list; callers that want relation bonuses
        // must call reloadProperty with them afterwards.
        reloadEquipments();
        reloadProperty(null);

        this.reloaded = true;

        return true;
    }

    // A negative id that is not the player's makes the hero neither mine nor a mercenary.
    public boolean isMine() {
        return gameDataId == 0 || gameDataId == App.resourceManager.getId();
    }

    public boolean isMercenary() {
        return gameDataId > 0 && gameDataId != App.resourceManager.getId();
    }

    // Health of exactly 0 still counts as available; only negative health excludes the hero.
    public boolean isAvailableInConquest() {
        return healthPoint >= 0 && isMine();
    }

    public boolean isFemale() {
        return getType().getGender() == HeroGender.Female;
    }

    // A skill index becomes usable once the hero's level reaches the milestone level UnlockRules
    // gives for it.
    public boolean isSkillAllowed(int index) {
        return UnlockRules.getMilestoneLevel(index) <= getLevel();
    }

    // True only for WeiYan at level 50 or above, and only while resurrectted is unset.
    @SuppressWarnings("all")
    public boolean canResurrect() {
        val knowsResurrect = HeroType.WeiYan.equals(type) && level >= 50;
        return knowsResurrect && !resurrectted;
    }

    // Lines are joined with "\n"; the first call replaces the null value instead of adding a
    // leading newline.
    public void appendBattleStatus(String status) {
        if (battleStatus == null) {
            battleStatus = status;
        } else {
            battleStatus += "\n" + status;
        }
    }

    // Writes only the slot array. Things without a guard position are ignored, and equipments must
    // already be allocated, which reload does. equipmentMap and attributes stay unchanged until
    // reloadEquipments and reloadProperty run.
    public void appendEquipment(ThingType thingType) {
        val category = thingType.getGuardPosition();

        if (category != null) {
            val index = EquipmentViews.indexOfCategory(category);
            this.equipments[index] = thingType;
        }
    }

    // Reads equipmentMap, which exists only after reloadEquipments has run.
    public Equipment getEquipment(ThingCategory category) {
        return this.equipmentMap.get(category);
    }

    // 装备重载
    public void reloadEquipments() {
        // A new map replaces the old one, so entries from a previous call do not linger.
        this.equipmentMap = new HashMap<>();

        val hero = this;

        if (this.equipments != null) {
            Stream.range(0, this.equipments.length).forEach(position -> {
                val equipment = new Equipment();

                // Every position gets an entry, even when no breakthrough info exists for it; such
                // an entry has no info, thing type or enchantment.
                val category = EquipmentViews.categoryAt(position);
                val info = App.sessionManager.getHeroJieLevelInfo(hero.type, hero.jieLevel, category);

                if (hero.getType().equals(HeroType.ZhuRongFuRen)) {
                    com.apkfuns.logutils.LogUtils.d(category);
                    com.apkfuns.logutils.LogUtils.d(hero.jieLevel);
                    com.apkfuns.logutils.LogUtils.d(info);
                }

                // The length checks let shorter enchant arrays leave the remaining slots at the
                // Equipment defaults.
                if (info != null) {
                    equipment.setInfo(info);
                    equipment.setThingType(hero.equipments[position]);

                    if (hero.magicLevels != null && hero.magicLevels.length > position) {
                        equipment.setEnchantLevel(hero.magicLevels[position]);
                    }

                    if (hero.magicPoints != null && hero.magicPoints.length > position) {
                        equipment.setEnchantValue(hero.magicPoints[position]);
                    }
                }

                hero.equipmentMap.put(category, equipment);
            });
        }
    }

    // found lists candidate relations; only those whose contains check matches this hero's name
    // add their bonus. Null or empty means no relation bonus.
    public void reloadProperty(final List<Relation> found) {
        // With no template, reload runs and itself computes properties once with no relations; if
        // it succeeds, this call continues and computes them again with found.
        if (this.template == null && !this.reload())
            return;

        val maxHealthPoint = template.getMaxHealthPoint();
        val physicAttack = template.getPhysicAttack();
        val magicAttack = template.getMagicAttack();
        val physicDefense = template.getPhysicDefense();
        val magicDefense = template.getMagicDefense();
        val physicAttackCrit = template.getPhysicCrit();
        val magicAttackCrit = template.getMagicCrit();

        // Each base stat is scaled by 1 + percent/100 from the divine-weapon map and rounded: base
        // strength 20 with PowerGrowthPercent 10 becomes round(22.0) = 22.
        val strength = adjustBaseAttribute(template.getStrength(), "PowerGrowthPercent");
        val agility = this.adjustBaseAttribute(template.getAgility(), "SwiftnessGrowthPercent");
        val intelligence = this.adjustBaseAttribute(template.getIntelligence(), "IntelligenceGrowthPercent");

        val powerInc = this.getAdjustedPowerInc();
        val swiftnessInc = this.getAdjustedSwiftnessInc();
        val intelligenceInc = this.getAdjustedIntelligenceInc();

        // 字段重置
        this.resetValue();

        // Growth applies for every level above 1: adjusted base 22, growth 2.75 and level 11 give
        // 22 + 2.75 * 10 = 49.5. The fraction is kept until the final truncation, so the derived
        // stats below use 49.5.
        this.strength = strength + powerInc * (level - 1);
        this.agility = agility + swiftnessInc * (level - 1);
        this.intelligence = intelligence + intelligenceInc * (level - 1);

        // These flat bonuses come right after resetValue; every later step uses +=, so the other
        // contributions accumulate on top of them.
        this.maxHealthPoint += getDivineWeaponAttribute("Health");
        this.physicAttack += getDivineWeaponAttribute("PhysicAttack");
        this.magicAttack += getDivineWeaponAttribute("MagicAttack");
        this.physicDefense += getDivineWeaponAttribute("PhysicResist");
        this.magicDefense += getDivineWeaponAttribute("MagicResist");
        this.physicCrit += getDivineWeaponAttribute("PhysicAttackCrit");
        this.magicCrit += getDivineWeaponAttribute("MagicAttackCrit");
        this.hit += getDivineWeaponAttribute("Hit");
        this.dodge += getDivineWeaponAttribute("Dodge");

        // 确保装备信息已经加载
        if (Fusion.isEmpty(equipmentMap))
            reloadEquipments();

        // 突破属性加成
        for (val prevLevel : HeroJieLevel.values()) {
            // Bonuses of every breakthrough level strictly below the current one are added: at
            // ordinal 2, the infos of ordinals 0 and 1 apply and none of the current level.
            if (prevLevel.ordinal() < jieLevel.ordinal()) {
                val infos = App.sessionManager.getHeroJieLevelInfos(getType(), prevLevel);

                if (!Fusion.isEmpty(infos)) {
                    Stream.of(infos).forEach(this::add);
                }
            }
        }

        // 装备属性加成, 过滤isEquipped == true
        if (!Fusion.isEmpty(equipmentMap)) {
            val owner = this;
            // Only entries reporting isEquipped contribute, each through its info's total
            // attribute at that entry's enchant level.
            Stream.of(equipmentMap).filter(pair -> pair.getValue().isEquipped()).forEach(pair -> {
                val equipment = pair.getValue();
                owner.add(equipment.getInfo().getTotalAttribute(equipment.getEnchantLevel()));
            });
        }

        // Pet base stats are added before the derived formulas below, so pet strength, agility and
        // intelligence also raise health, attack, defense and crit.
        if (pet != null) {
            this.strength += pet.getPowerAdd();
            this.agility += pet.getSwiftnessAdd();
            this.intelligence += pet.getIntelligenceAdd();

            // The second pet skill adds one flat value, taken from its type at the pet's second
            // skill level, to the single stat matching that type; any other type adds nothing.
            val type = pet.getSkillTyle2();
            if (type != null) {
                int value = type.getValue(pet.getSkill2Level());

                if (type == SkillAugmentType.HealthPointMax) {
                    this.maxHealthPoint += value;
                } else if (type == SkillAugmentType.PhysicAttack) {
                    this.physicAttack += value;
                } else if (type == SkillAugmentType.MagicAttack) {
                    this.magicAttack += value;
                } else if (type == SkillAugmentType.PhysicResist) {
                    this.physicDefense += value;
                } else if (type == SkillAugmentType.MagicResist) {
                    this.magicDefense += value;
                } else if (type == SkillAugmentType.PhysicStorm) {
                    this.physicCrit += value;
                } else if (type == SkillAugmentType.MagicStorm) {
                    this.magicCrit += value;
                } else if (type == SkillAugmentType.Skip) {
                    this.dodge += value;
                } else if (type == SkillAugmentType.GuardPenetrate) {
                    this.igPhysicDefence += value;
                } else if (type == SkillAugmentType.IgnoreMagic) {
                    this.igMagicDefence += value;
                }
            }
        }

        // Derived stats combine template values with weighted base stats: strength 49.5 adds 49.5
        // * 18 = 891 health on top of the template maximum. Physical attack also gets the
        // master-property value for the hero type's category.
        this.maxHealthPoint += maxHealthPoint + this.strength * 18;
        this.physicAttack += physicAttack + getMasterPropertyValue(type.getCategory()) + this.agility * 0.4f;
        this.magicAttack += magicAttack + this.intelligence * 2.4f;
        this.physicDefense += physicDefense + this.strength * 0.14f + this.agility * 0.07f;
        this.magicDefense += magicDefense + this.intelligence * 0.1f;
        this.physicCrit += physicAttackCrit + this.agility * 0.4f;
        this.magicCrit += magicAttackCrit;

        // 星加成
        if (this.stars != null) {
            // Star and relation bonuses come after the derived formulas, so any base stat they
            // raise does not feed health, attack, defense or crit in this pass.
            for (Star star : stars) {
                if (star != null)
                    this.add(star.getAttribute());
            }
        }

        if (!Fusion.isEmpty(found)) {
            for (val relation : found) {
                if (relation.contains(this.getType().getName())) {
                    relation.appendToAttribute(this);
                }
            }
        }

        // 生命计算
        this.score = getMaxHealthPoint() * 0.25;
        // 物攻
        this.score += this.physicAttack * 1.2f;
        // 魔攻
        this.score += this.magicAttack * 1.2f;
        // 物防
        this.score += this.physicDefense * 8;
        // 魔防
        this.score += this.magicDefense * 8;
        // 闪避
        this.score += this.dodge;
        // 物穿
        this.score += this.igPhysicDefence * 8;
        // 魔穿
        this.score += this.igMagicDefence * 8;
        // 物暴
        this.score += this.physicCrit;
        // 魔暴
        this.score += this.magicCrit;

        // 技能加成计算
        for (int i = 0; i < this.skillLevels.length; i++) {
            // After the weighted sum above (1000 health adds 250, 100 physical defense adds 800),
            // skill levels are added, the first at double weight: levels {3, 2, 2, 1} add 3*2 + 2
            // + 2 + 1 = 11. skillLevels must be non-null, which reload ensures.
            this.score += skillLevels[i] * (i == 0 ? 2 : 1);
        }

        // Truncation comes last, so strength 49.5 is stored as 49 while the stats derived from it
        // used 49.5.
        this.strength = (int) this.strength;
        this.agility = (int) this.agility;
        this.intelligence = (int) this.intelligence;
    }

    // A null map counts as empty, and the incoming entries are put into a fresh map held by this
    // hero. Returns false without recomputing when it equals the current map; otherwise stores it
    // and recomputes with no relation bonus.
    public boolean updateDivineWeaponAttributes(Map<String, Double> attributes) {
        HashMap<String, Double> nextMap = new HashMap<>();

        if (attributes != null) {
            nextMap.putAll(attributes);
        }

        if (nextMap.equals(divineWeaponAttributes)) {
            return false;
        }

        divineWeaponAttributes = nextMap;
        reloadProperty(null);
        return true;
    }

    // A missing key and a null map both give 0.
    private double getDivineWeaponAttribute(String key) {
        if (divineWeaponAttributes == null) {
            return 0;
        }

        Double value = divineWeaponAttributes.get(key);
        return value != null ? value : 0;
    }

    private double adjustBaseAttribute(double base, String growthKey) {
        return Math.round(base * getGrowthMultiplier(growthKey));
    }

    // Rounds the scaled growth to two decimals: growth 2.5 with multiplier 1.1 gives round(275) /
    // 100 = 2.75, within float precision.
    private float adjustGrowth(float growth, String growthKey) {
        return (float) (Math.round(growth * getGrowthMultiplier(growthKey) * 100)) / 100;
    }

    // A missing key gives a multiplier of 1; a value of 10 gives 1.1.
    private float getGrowthMultiplier(String growthKey) {
        return (float) (1 + getDivineWeaponAttribute(growthKey) / 100);
    }

    // Excluded from fastjson serialization and 0 without a template; the same holds for the two
    // getters below.
    @JSONField(serialize = false)
    public float getAdjustedPowerInc() {
        if (template == null) {
            return 0;
        }
        return adjustGrowth(template.getPowerInc(), "PowerGrowthPercent");
    }

    @JSONField(serialize = false)
    public float getAdjustedSwiftnessInc() {
        if (template == null) {
            return 0;
        }
        return adjustGrowth(template.getSwiftnessInc(), "SwiftnessGrowthPercent");
    }

    @JSONField(serialize = false)
    public float getAdjustedIntelligenceInc() {
        if (template == null) {
            return 0;
        }
        return adjustGrowth(template.getIntelligenceInc(), "IntelligenceGrowthPercent");
    }

    // Recomputes with the relations to read the score, then recomputes without them, so afterwards
    // the hero's attributes carry no relation bonus even if they did before.
    public double getRelationScore(final List<Relation> relations) {
        reloadProperty(relations);
        double score = this.score;
        reloadProperty(null);
        return score;
    }

    // A null type reads as NONE, so callers of this getter need no null check.
    public WuXingType getWuXingType() {
        return wuXingType == null ? WuXingType.NONE : wuXingType;
    }

    @Override
    public String getTitle() {
        // A non-empty overwriteName replaces the whole title, including the awake and death
        // markers.
        if (!Fusion.isEmpty(overwriteName)) {
            return overwriteName;
        }
        val name = getType().getName() + (isAwake() ? "(觉醒)" : "");

        // The death marker shows only when withHealth is set and health is 0 or below.
        val deadTipInfo = withHealth ? (healthPoint > 0 ? "" : ",已死亡") : "";

        return name + deadTipInfo;
    }

    @Override
    public String getContent() {
        val builder = new StringBuilder();

        builder.append(MessageFormat.format("{0}级", level));

        if (getJieLevel() != null) {
            builder.append(MessageFormat.format("{0}", getJieLevel().getName()));
        }

        if (getWuXingType() != WuXingType.NONE) {
            builder.append(MessageFormat.format("\n{0}属性{1}级", getWuXingType().getName(), getWuXingLevel()));
        }

        // Energy shows fury divided by 10 and truncated: fury 555 shows 55%.
        if (withHealth) {
            // 剩余兵力
            builder.append(MessageFormat.format("\n剩余生命值:{0}\n剩余能量:{1}%", healthPoint, (int) (fury / 10.0)));
        }

        // Reads the mercenaryContent field directly, not getMercenaryContent below, and appends it
        // after a separator line when non-empty.
        if (!Fusion.isEmpty(mercenaryContent)) {
            builder.append("\n---------\n");
            builder.append(mercenaryContent);
        }

        return builder.toString();
    }

    @Override
    public String getAvatar() {
        return Resource.getAvatar(getType().getName());
    }

    @Override
    public String getGadget() {
        return getStar() + "星";
    }

    // The five-element part is reached only when shouldShowWuXing is true, which needs a type
    // other than NONE, so wuXingType is non-null there.
    public String getFormationName() {
        return MessageFormat.format("{0}星{1}{2}级{3}{4}",
                star,
                getTitle(),
                level,
                jieLevel != null ? jieLevel.getName() : "",
                shouldShowWuXing()
                        ? wuXingType.getName() + "属性" + wuXingLevel + "级"
                        : "");
    }

    // Shows any five-element type other than NONE, including CHAOS, WUXING and level 0, which
    // shouldShowWuXing would hide.
    String getMercenaryContent() {
        return MessageFormat.format("{0}级{1}{2}", level,
                jieLevel != null ? jieLevel.getName() : "",
                wuXingType != null && wuXingType != WuXingType.NONE ? wuXingType.getName() + "属性" + wuXingLevel + "级" : "");
    }

    /**
     * 判断主角此武将是否可提升。 主角未拥有此武将时返回false
     *
     * @return {@code true}表示可升级，{@code false}表示不可升级
     */
    public boolean isUpgradeable() {
        // 无此武将则不可升级
        Hero hero = App.resourceManager.findHero(getType());
        // The lookup is the player's owned hero of this type, not this instance.
        if (hero == null)
            return false;

        // 武将最高为5星
        if (hero.getStar() >= 5)
            return false;

        // 武将卡片为0或卡片数量不足时不可升级
        Things card = App.resourceManager.findHeroCard(getType());
        // The card count comes from PriceTable for the star after this instance's current one: a
        // 3-star hero needs the count for 4.
        return card != null
                && PriceTable.getCardsUpgradeCount(getStar() + 1) <= card.getCount();
    }

    /**
     * 获取英雄升至下一等级的经验值。 如果此时已达主角等级对应的武将等级上限，则返回0。
     */
    public int getExperienceForNextLevel() {
        // The info for the current level holds the experience needed to leave it; the player's
        // info holds the hero level cap.
        UpgradeInfo nextLevel = App.sessionManager.getUpgradeInfo(getLevel());
        UpgradeInfo playerLevel = App.sessionManager.getUpgradeInfo(App.resourceManager.getLevel()); // 主角等级信息

        // Missing info on either side returns 1, the same value as the not-yet-capped case below.
        if (nextLevel == null || playerLevel == null)
            return 1;

        // Required 500 with 420 gained leaves 80, which is returned. At 0 or below, the result is
        // 0 only at the player's hero-level cap, otherwise 1.
        int expLeft = nextLevel.getHeroExpRequired() - experience; // 距离升至下一等级所需的经验

        // 若距离所需经验值大于0，则返回此经验值
        if (expLeft > 0)
            return expLeft;

        // 若已达主角等级上限，则代表需显示满级
        if (playerLevel.getHeroLevelLimit() == getLevel())
            return 0;

        // 未达主角等级上限
        return 1;
    }

    /**
     * 获取武将已装备的星宿
     *
     * @param slot 星位
     * @return 星,如果未装备返回null
     */
    public Star getEquippedStar(int slot) {
        // A slot beyond the array, or an unallocated array, gives null just like an empty slot.
        if (stars == null || stars.length <= slot)
            return null;
        return stars[slot];
    }

    // Builds four lines for stars, mount, five-element and divine weapon, each ending in "无" when
    // absent. Each star is written as title then description, followed by ";".
    public String getDesc() {
        StringBuilder sb = new StringBuilder();

        sb.append("当前星宿:");
        if (stars != null && stars.length > 0) {
            boolean noStars = true;
            for (Star star : stars) {
                if (star == null) {
                    continue;
                }

                sb.append(star.getTitle());
                sb.append(star.getDescription());
                sb.append(";");
                noStars = false;
            }

            if (noStars) {
                sb.append("无");
            }

        } else {
            sb.append("无");
        }

        sb.append("\n");
        sb.append("当前坐骑:");
        if (pet != null) {
            sb.append(pet.getTitle());
            sb.append(pet.getLevel());
            sb.append("级");

        } else {
            sb.append("无");
        }

        sb.append("\n");
        sb.append("当前五行:");
        if (shouldShowWuXing()) {
            sb.append(getWuXingType().getName());
            sb.append("属性");
            sb.append(getWuXingLevel());
            sb.append("级");

        } else {
            sb.append("无");
        }

        sb.append("\n");
        sb.append("当前神兵:");

        String divineWeaponName = resolveDivineWeaponTitle();
        if (!Fusion.isEmpty(divineWeaponName)) {
            sb.append(divineWeaponName);
        } else {
            sb.append("无");
        }

        return sb.toString();
    }

    public String resolveDivineWeaponTitle() {
        if (!Fusion.isEmpty(divineWeaponTitle)) {
            return divineWeaponTitle;
        }

        if (type == null || App.resourceManager == null) {
            return null;
        }

        // Falls back to the divine-weapon bag, whose entries are loose maps read by key.
        List<Map<String, Object>> list = App.resourceManager.getDivineWeaponBagWeapons();
        if (Fusion.isEmpty(list)) {
            return null;
        }

        // The first entry whose equippedHeroType, as text, equals this enum constant's name
        // decides the result; later entries are not consulted even when that one yields null.
        String equippedType = type.name();
        for (Map<String, Object> item : list) {
            if (item == null) {
                continue;
            }

            Object equippedValue = item.get("equippedHeroType");
            if (equippedValue == null || !equippedType.equals(String.valueOf(equippedValue))) {
                continue;
            }

            String name = item.get("name") == null ? null : String.valueOf(item.get("name"));
            if (!Fusion.isEmpty(name)) {
                return name;
            }

            Object levelValue = item.get("level");
            // A level that is missing or not a Number counts as 0, which yields null, as does an
            // empty type.
            int level = levelValue instanceof Number ? ((Number) levelValue).intValue() : 0;
            Object typeValue = item.get("type");
            String typeName = typeValue == null ? "" : String.valueOf(typeValue);

            if (level <= 0 || Fusion.isEmpty(typeName)) {
                return null;
            }

            // Without a base name from PriceTable, the raw type text is used: type "T" at level 3
            // gives "T3级".
            String baseName = PriceTable.getWeaponName(typeName);
            if (Fusion.isEmpty(baseName)) {
                return typeName + level + "级";
            }

            return baseName + level + "级";
        }

        return null;
    }

    // Hides NONE, which also covers a null type, as well as CHAOS, WUXING and any level of 0 or
    // below.
    public boolean shouldShowWuXing() {
        val wuXingType = getWuXingType();

        return wuXingType != WuXingType.NONE
                && wuXingType != WuXingType.CHAOS
                && wuXingType != WuXingType.WUXING
                && getWuXingLevel() > 0;
    }

}
