/*
 * Models a pet and its egg form as a Lombok data object stored through fastjson, and turns its
 * state into display rows for the pet screens. Enchant progress is kept as a level plus the
 * leftover magicPoint. getTotalMagicPoint rebuilds the cumulative total from the per-level cost
 * table, and decomposition and the enchant-needed queries are all derived from that total. The
 * skill accessors without a slot number read the selected slot from the PetContext singleton, so
 * that slot must be set before they are called. Most computed members are marked JSONField
 * serialize=false, deserialize=false so fastjson leaves them out of the stored data.
 */
package com.evlelix.sanguo.model.entity;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.PetProperty;
import com.evlelix.sanguo.model.enumrate.PetType;
import com.evlelix.sanguo.model.enumrate.SkillAugmentType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.pet.PetContext;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.model.IDisplayItem;
import com.evlelix.support.model.LabelItem;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Pet implements IDisplayItem, Serializable {
    /**
     * Upper bound used by getIntimacy. getRequirePointForMaxIntimacy prices each intimacy unit at
     * 200 points, so filling the whole range from 0 costs 20000.
     */
    private static final double MAX_INTIMACY = 100;
    /**
     * 唯一ID
     */
    private String id;

    /**
     * 宠物类型
     */
    private PetType type;

    /**
     * 宠物等级
     */
    private int level;

    /**
     * 宠物已附魔法力值
     */
    private int magicPoint;

    /**
     * 造型1技能等级
     */
    private int skill1Level;

    /**
     * 造型1技能类型
     */
    private SkillAugmentType skillTyle1;

    /**
     * 造型1新技能类型
     */
    private SkillAugmentType newSkillTyle1;

    /**
     * 造型2技能等级
     */
    private int skill2Level;

    /**
     * 造型2技能类型
     */
    private SkillAugmentType skillTyle2;

    /**
     * 造型2新技能类型
     */
    private SkillAugmentType newSkillTyle2;

    /**
     * 主人
     */
    private HeroType heroType;

    /**
     * 亲密度
     */
    private double intimacy;

    /**
     * 回收返还
     */
    private List<Things> returnThings;

    /**
     * 每级升级所需的附魔点数
     */
    @JSONField(serialize = false, deserialize = false)
    private final int[] petPointRequired = new int[]{25, 25, 25, 30, 30, 30, 50, 80, 100,
            130, 130, 130, 130, 130, 130, 130, 130, 130, 130, 130,
            130, 150, 160, 180, 190, 200, 240, 280, 300, 350, 400,
            450, 500, 610, 720, 830, 1100, 1200, 1200, 1500, 1500,
            1700, 1700, 1700, 1800, 2000, 2000, 2200, 2200, 2300, 2300,
            2300, 2500, 2700, 2700, 2800, 3000, 3200, 3300, 3300, 3300,
            3500, 3500, 3700, 3800, 4000, 4200, 4300, 4500, 4700, 5000,
            5300, 5600, 5900, 6300, 6700, 7100, 7600, 8100, 8600, 9200,
            10000, 13000, 16000, 20000, 24000, 28000, 32000, 37000, 42000,
            44000, 46000, 48000, 50000, 52000, 54000, 56000,
            58000, 60000, 62000, 64000, 66000, 68000, 70000, 72000, 74000,
            76000, 78000, 80000, 82000, 84000, 86000, 88000, 90000, 92000,
            94000, 96000, 98000, 100000, 102000, 104000, 106000, 108000,
            110000, 112000, 114000, 116000, 118000, 120000, 122000, 124000,
            126000, 128000, 130000, 132000, 134000, 136000, 138000, 140000,
            142000};

    /**
     * 亲密度，超过上限时截断为上限
     */
    public double getIntimacy() {
        // Clamps the stored field itself, not just the returned value, so a value above 100 is
        // written back as 100 on the first read. No lower bound is applied.
        if (intimacy > MAX_INTIMACY) {
            intimacy = MAX_INTIMACY;
        }
        return intimacy;
    }

    @JSONField(serialize = false, deserialize = false)
    public boolean isEgg() {
        // Delegates to the pet type, so type must be set before calling.
        return type.isEgg();
    }

    @JSONField(serialize = false, deserialize = false)
    public List<LabelItem> getInfoList() {
        // Builds the rows of the pet detail menu. The first LabelItem argument is a row id from 1
        // to 6. Row 4 is added only for higher property grades, so when it is absent the list
        // position and the id no longer match after row 3.
        List<LabelItem> informations = new ArrayList<>();

        // Row 1 shows the owner's name, or 无 (none) when there is no hero. Its content prompts
        // either to pick an owner or to leave the current one.
        String itemTitle = MessageFormat.format("主人:{0}", heroType == null ? "无" : heroType.getName());
        String itemContent = heroType == null ? "点击选择主人" : "点击离开主人";
        /////// 宠物装配控制
        informations.add(new LabelItem(1, itemTitle, itemContent, Resource.getImage("pet_equip")));
        itemTitle = MessageFormat.format("当前{0}级,点击进行升级", level);
        itemContent = getDesc();
        /////// 宠物等级控制
        informations.add(new LabelItem(2, itemTitle, itemContent, Resource.getImage("pet_info")));
        /////// 宠物技能1控制
        itemTitle = MessageFormat.format("坐骑技能1,{0}", skillTyle1 == null ? "空,点击进行刷新" : (skill1Level + "级,点击进行升级或刷新"));
        itemContent = skillTyle1 == null ? "" : skillTyle1.getDesc(skill1Level);
        informations.add(new LabelItem(3, itemTitle, itemContent, Resource.getImage("pet_skill1")));
        // Compares by enum declaration order, so the second skill row depends on Perfect and the
        // grades above it being declared after the lower grades.
        if (type.getProperty().ordinal() >= PetProperty.Perfect.ordinal()) {
            /////// 宠物技能2控制
            itemTitle = MessageFormat.format("坐骑技能2,{0}", skillTyle2 == null ? "空,点击进行刷新" : (skill2Level + "级,点击进行升级或刷新"));
            itemContent = skillTyle2 == null ? "" : skillTyle2.getDesc(skill2Level);
            informations.add(new LabelItem(4, itemTitle, itemContent, Resource.getImage("pet_skill2")));
        }
        // The intimacy text appears only when the pet has an owner; otherwise the feed row has an
        // empty description.
        String intimacyTech = this.heroType == null ? "" : "当前亲密度:" + CurrencyUtil.formatDouble(getIntimacy());
        informations.add(new LabelItem(5, "分解", getDecomposeResultDescription(), Resource.getImage("pet_decompose")));
        informations.add(new LabelItem(6, "喂食", intimacyTech, Resource.getImage("pet_compose")));
        return informations;
    }

    @JSONField(serialize = false, deserialize = false)
    private String getDecomposeResultDescription() {
        // Summarises getDecomposeResult as one line, with each item's title and count followed by
        // a semicolon. An empty list gives the "cannot get anything" text instead.
        List<Things> gains = getDecomposeResult();

        StringBuilder builder = new StringBuilder();
        if (!Fusion.isEmpty(gains)) {
            builder.append("分解后可以获得");
            for (Things needThing : gains) {
                builder.append(needThing.getTitleWithCount()).append(";");
            }
        } else {
            builder.append("分解后无法获取任何物品");
        }

        return builder.toString();
    }

    /**
     * 分解得到的物品
     *
     * @return 分解得到的材料
     */
    @JSONField(serialize = false, deserialize = false)
    public List<Things> getDecomposeResult() {
        List<Things> gains = new ArrayList<>();
        // Decomposing returns half of all invested enchant points, rounded down. These points are
        // converted greedily in the order listed: each step takes as many of that material as fit
        // and passes the remainder on to the next.
        int totalPoints = getTotalMagicPoint() / 2;
        if (totalPoints >= ThingType.MiNengJingSui.getCategory().getPoints()) {
            int totalCount = totalPoints / ThingType.MiNengJingSui.getCategory().getPoints();
            if (totalCount > 0) {
                gains.add(new Things(ThingType.MiNengJingSui, totalCount));
            }
            // Only the remainder carries on to the next material.
            totalPoints %= ThingType.MiNengJingSui.getCategory().getPoints();
        }
        if (totalPoints >= ThingType.YuanLiJueXing.getCategory().getPoints()) {
            int totalCount = totalPoints / ThingType.YuanLiJueXing.getCategory().getPoints();
            if (totalCount > 0) {
                gains.add(new Things(ThingType.YuanLiJueXing, totalCount));
            }
            totalPoints %= ThingType.YuanLiJueXing.getCategory().getPoints();
        }
        if (totalPoints >= ThingType.WeiGuangFenChen.getCategory().getPoints()) {
            int totalCount = totalPoints / ThingType.WeiGuangFenChen.getCategory().getPoints();
            if (totalCount > 0) {
                gains.add(new Things(ThingType.WeiGuangFenChen, totalCount));
            }
            totalPoints %= ThingType.WeiGuangFenChen.getCategory().getPoints();
        }
        // Last material in the chain. Its remainder is not kept, so any leftover points smaller
        // than its value are lost.
        if (totalPoints >= ThingType.XukongChenAi.getCategory().getPoints()) {
            int totalCount = totalPoints / ThingType.XukongChenAi.getCategory().getPoints();
            if (totalCount > 0) {
                gains.add(new Things(ThingType.XukongChenAi, totalCount));
            }
        }
        return gains;
    }

    @JSONField(serialize = false, deserialize = false)
    public List<LabelItem> getSkillList() {
        // A slot value of 1 selects the first skill; any other value selects the second.
        int skillPos = PetContext.getInstance().getPetSkillPos();
        // Returns two rows for the selected slot, the current skill and the pending new one. Both
        // are described at that slot's current level, so they are compared on equal terms.
        List<LabelItem> gains = new ArrayList<>();
        if (skillPos == 1) {
            gains.add(new LabelItem(1
                    , "当前技能," + skill1Level + "级"
                    , skillTyle1 == null ? "" : skillTyle1.getDesc(skill1Level)
                    , Resource.getImage("pet_skill1")));
            gains.add(new LabelItem(2
                    , "新技能," + skill1Level + "级"
                    , newSkillTyle1 == null ? "" : newSkillTyle1.getDesc(skill1Level)
                    , Resource.getImage("pet_skill_new")));
        } else {
            gains.add(new LabelItem(1
                    , "当前技能," + skill2Level + "级"
                    , skillTyle2 == null ? "" : skillTyle2.getDesc(skill2Level)
                    , Resource.getImage("pet_skill2")));

            gains.add(new LabelItem(2
                    , "新技能," + skill2Level + "级"
                    , newSkillTyle2 == null ? "" : newSkillTyle2.getDesc(skill2Level)
                    , Resource.getImage("pet_skill_new")));
        }
        return gains;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setSkillLevel(int value) {
        // Uses the same slot rule as getSkillList. These slot-routed accessors are excluded from
        // JSON, so only the numbered fields are stored.
        if (PetContext.getInstance().getPetSkillPos() == 1) {
            setSkill1Level(value);
        } else {
            setSkill2Level(value);
        }
    }

    @JSONField(serialize = false, deserialize = false)
    public void setSkillType(SkillAugmentType value) {
        if (PetContext.getInstance().getPetSkillPos() == 1) {
            setSkillTyle1(value);
        } else {
            setSkillTyle2(value);
        }
    }

    @JSONField(serialize = false, deserialize = false)
    public SkillAugmentType getSkillType() {
        if (PetContext.getInstance().getPetSkillPos() == 1) {
            return skillTyle1;
        }
        return skillTyle2;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setNewSkillType(SkillAugmentType value) {
        if (PetContext.getInstance().getPetSkillPos() == 1) {
            setNewSkillTyle1(value);
        } else {
            setNewSkillTyle2(value);
        }
    }

    @JSONField(serialize = false, deserialize = false)
    public SkillAugmentType getNewSkillType() {
        if (PetContext.getInstance().getPetSkillPos() == 1) {
            return newSkillTyle1;
        }
        return newSkillTyle2;
    }

    @JSONField(serialize = false, deserialize = false)
    public int getTotalMagicPoint() {
        int total = 0;
        // Sums the costs of the levels already completed. Entry i is the cost of going from level
        // i+1 to level i+2, so a pet at level L has paid entries 0 to L-2. Example: a level 3 pet
        // with magicPoint 10 gives 25+25+10 = 60. At level 0 or 1 the loop adds nothing.
        for (int index = 0; index < level - 1; index++) {
            total += petPointRequired[index];
        }
        // magicPoint holds the points put into the current level that are not yet enough to level
        // up.
        total += magicPoint;
        return total;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getDesc() {
        // Base attribute text for the level row. Each bonus is the type's per-level base value
        // times the pet's level.
        return MessageFormat.format("基础属性：力量+{0}，智力+{1}，敏捷+{2}", getPowerAdd(), getIntelligenceAdd(), getSwiftnessAdd());
    }

    @JSONField(serialize = false, deserialize = false)
    float getPowerAdd() {
        // Returns 0 when there is no type, so getDesc can still format its text.
        if (type == null) {
            return 0;
        }
        return type.getBasePowerAdd() * this.level;
    }

    @JSONField(serialize = false, deserialize = false)
    float getIntelligenceAdd() {
        if (type == null) {
            return 0;
        }
        return type.getBaseIntelligenceAdd() * this.level;
    }

    @JSONField(serialize = false, deserialize = false)
    float getSwiftnessAdd() {
        if (type == null) {
            return 0;
        }
        return type.getBaseSwiftnessAdd() * this.level;
    }

    public int getRequirePointForMaxIntimacy() {
        // Points of feeding needed to reach full intimacy: 200 per missing unit, with the fraction
        // cut off. Example: intimacy 99.5 gives 20000 - 19900 = 100.
        return (int) (MAX_INTIMACY * 200 - getIntimacy() * 200);
    }

    public int[] getPetPointRequired() {
        // Returns the internal array itself, so writes made by a caller change this pet's level
        // costs.
        return petPointRequired;
    }

    private int getRequiredEnchantPointToLevel(int targetLevel) {
        int total = 0;
        // Adds up the cost to reach targetLevel from level 1, indexed the same way as
        // getTotalMagicPoint, then subtracts what is already invested. Example: level 3 with
        // magicPoint 10 (total 60) and target 4 gives 25+25+25 = 75, so 15 remain. A target at or
        // below the current level gives zero or a negative number.
        for (int index = 0; index < targetLevel - 1; index++) {
            total += petPointRequired[index];
        }
        return total - getTotalMagicPoint();
    }

    @JSONField(serialize = false, deserialize = false)
    public int getRequiredEnchantPointToMaxLevel() {
        // The level cap comes from the app-wide resource manager, not from the pet type.
        return getRequiredEnchantPointToLevel(App.resourceManager.getLevel());
    }

    @JSONField(serialize = false, deserialize = false)
    public int getRequiredEnchantPointToNexLevel() {
        // Works out to the current level's table cost minus magicPoint, which is the number of
        // points still needed to finish this level.
        return getRequiredEnchantPointToLevel(level + 1);
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getTitle() {
        // The display name comes from the type, so type must be set.
        return getType().getTitle();
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getContent() {
        // The owner and intimacy take priority over the egg description. A hatched pet with no
        // owner has no content line and returns null.
        if (heroType != null) {
            return MessageFormat.format("主人:{0}\n 亲密度:{1}", heroType.getName(), CurrencyUtil.formatDouble(getIntimacy()));
        }
        if (isEgg()) {
            return type.getEggDescribe();
        }
        return null;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getAvatar() {
        // Eggs use an avatar keyed by their type name; every hatched pet shares the single 马
        // (horse) avatar.
        if (isEgg()) {
            return Resource.getAvatar(getType().getName());
        }
        return Resource.getAvatar("马");
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getGadget() {
        if (!isEgg()) {
            // The level badge is shown only after hatching; eggs get null.
            return level + "级";
        }
        return null;
    }

    @JSONField(serialize = false, deserialize = false)
    @Nullable
    public String getEffect() {
        // No effect text is given for eggs or when the type is missing; the method is marked
        // @Nullable because of these null results.
        if (type == null || isEgg()) {
            return null;
        }
        return type.getEffect();
    }
}
