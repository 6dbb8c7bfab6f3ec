/*
 * Holds the game's static description (battles, sub-battles, upgrade info, hero templates, thing
 * properties and jie-level info, all inherited) and builds lookup indexes over it. reload rebuilds
 * the battle-by-type, sub-battle-by-battle-id and upgrade-by-level indexes from the inherited
 * lists. loadEffects separately fills the effect table by measuring audio assets for every hero
 * and combined skill. Other lookups scan the inherited lists linearly, and most return the first
 * match or null. The indexes reflect the lists only as of the last reload, and effect lookups
 * return null until loadEffects has run.
 */
package com.evlelix.sanguo;

import android.content.res.AssetFileDescriptor;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.evlelix.sanguo.model.Effect;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.HeroTemplate;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.ThingProperty;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.SkillType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.persist.HeroJieLevelInfo;
import com.evlelix.sanguo.model.persist.SanGuMaoLuDesc;
import com.evlelix.sanguo.model.persist.StaticGameDesc;
import com.evlelix.sanguo.model.persist.UpgradeInfo;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 游戏全局信息
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper = false)
public class GameGlobal extends StaticGameDesc {

    /**
     * Sub-battles grouped by their battle id, in list order; filled by reload and holds only
     * sub-battles whose battle id matched a loaded battle.
     */
    private final HashMap<Integer, List<SubBattle>> subBattleMap = new HashMap<>();
    /**
     * Battles grouped by type, in list order; filled by reload.
     */
    private final HashMap<BattleType, List<Battle>> battleMap = new HashMap<>();
    // 内存效果表
    private HashMap<String, Effect> effectMap = new HashMap<>();
    /**
     * Filled only by reload; if two entries share a level, the later one in the list replaces the
     * earlier.
     */
    private SparseArray<UpgradeInfo> upgradeInfoArray = new SparseArray<>(); // 按等级索引的升级信息

    /**
     * 重置数据
     */
    public void reload() {
        // The three indexes are cleared first so repeated reloads do not append duplicates;
        // effectMap is left alone because loadEffects owns it.
        battleMap.clear();
        subBattleMap.clear();
        upgradeInfoArray.clear();

        indexBattles();

        indexSubBattles();

        List<UpgradeInfo> upgradeInfoList = getUpgradeInfoList();
        if (!Fusion.isEmpty(upgradeInfoList)) {
            for (UpgradeInfo upgradeInfo : upgradeInfoList) {
                upgradeInfoArray.put(upgradeInfo.getLevel(), upgradeInfo);
            }
        }

        // Guarantees getSanGuMaoLuDesc is non-null after a reload, even when the loaded data
        // lacked it.
        if (getSanGuMaoLuDesc() == null) {
            setSanGuMaoLuDesc(new SanGuMaoLuDesc());
        }
    }

    private void indexBattles() {
        if (!Fusion.isEmpty(battleList)) {
            for (Battle battle : battleList) {
                // Lists are created lazily per type, so a type with no battles has no key and
                // getBattlesByType returns null for it.
                List<Battle> battles = battleMap.get(battle.getType());
                if (battles == null) {
                    battles = new ArrayList<>();
                    battleMap.put(battle.getType(), battles);
                }
                battles.add(battle);
            }
        }
    }

    private void indexSubBattles() {
        if (!Fusion.isEmpty(subBattleList)) {
            for (SubBattle subBattle : subBattleList) {
                int id = subBattle.getBattleId();
                // Each sub-battle is linked to its parent through a linear scan of the battle
                // list; one whose battle id matches no battle is skipped and stays out of
                // subBattleMap.
                Battle battle = getBattleById(id);
                if (battle == null) {
                    continue;
                }
                subBattle.setBattle(battle);
                List<SubBattle> subBattles = subBattleMap.get(id);
                if (subBattles == null) {
                    subBattles = new ArrayList<>();
                    subBattleMap.put(subBattle.getBattleId(), subBattles);
                }
                subBattles.add(subBattle);
            }
        }
    }

    /**
     * 根据类型提取战斗列表
     */
    public List<Battle> getBattlesByType(BattleType type) {
        // Returns null, not an empty list, for a type with no battles or before reload has run.
        return battleMap.get(type);
    }

    /**
     * 根据战斗Id提取小战斗列表
     */
    public List<SubBattle> getSubBattlesByBattleId(int battleId) {
        // Returns null when the id has no sub-battles or no matching battle.
        return subBattleMap.get(battleId);
    }

    /**
     * 获取小战斗中的奖励的所有列表
     */
    public List<SubBattle> getSubBattlesWithReward(ThingType type) {
        List<SubBattle> battles = new ArrayList<>();
        // Reads the session's sub-battle list rather than this object's list, so the result
        // follows session state; the returned list may be empty but is never null.
        List<SubBattle> subs = App.sessionManager.getSubBattleList();
        for (SubBattle battle : subs) {
            if (battle.hasReward(type)) {
                battles.add(battle);
            }
        }
        return battles;
    }

    public boolean hasSubBattleReward(ThingType type) {
        return !Fusion.isEmpty(getSubBattlesWithReward(type));
    }

    /**
     * 根据战斗id获取战斗
     */
    public Battle getBattleById(int id) {
        // First battle with the id wins; null when none matches.
        for (Battle battle : this.getBattleList()) {
            if (battle.getId() == id) {
                return battle;
            }
        }
        return null;
    }

    /**
     * 获取战斗名称及位置
     *
     * @param nthPos 第几位置
     * @param type   战斗类型
     */
    public Battle getBattleByNthPos(int nthPos, BattleType type) {
        for (Battle battle : this.getBattleList()) {
            // Both the position and the type must match, so the same position can be reused across
            // battle types.
            if (battle.getNthPos() == nthPos && battle.getType() == type) {
                return battle;
            }
        }
        return null;
    }

    /**
     * 根据小战斗的Index索引查找其所属的指定类型的章节
     */
    public Battle findChapter(int battleIndex, BattleType type) {
        SubBattle sub = getSubBattleByIndex(battleIndex);
        // Chains two lookups: index to sub-battle, then battle id to battle. Null from either
        // step, or a type mismatch, gives null.
        Battle battle = sub == null ? null : getBattleById(sub.getBattleId());
        return battle != null && battle.getType() == type ? battle : null;
    }

    /**
     * 根据小战斗的Index索引来获得小战斗信息
     *
     * @param index unique
     */
    public SubBattle getSubBattleByIndex(int index) {
        // Linear scan that returns the first hit; the index is documented as unique.
        for (SubBattle battle : this.getSubBattleList()) {
            if (battle.getBattleIndex() == index) {
                return battle;
            }
        }
        return null;
    }

    /**
     * 获取音频效果文件的时长
     */
    public int getAssetDuration(String assetPath) {
        AssetFileDescriptor afd = null;
        int millisecond = 0;
        try {
            afd = App.getAppContext().getAssets().openFd(assetPath);
            long length = afd.getLength();
            // The estimate scales with the configured battle ratio. For example, a 49152-byte file
            // with ratio 1.0 gives 1.0 * 1000 * 49152 / 24576 = 2000 ms.
            float factor = App.gameConfig.getBattleRatio();
            // 按文件大小估算时长（毫秒）
            millisecond = (int) (factor * 1000.0f * length / 24576.0f);
        } catch (IOException e) {
            // A missing or unopenable asset gives 0. Callers treat 0 as "no effect file" and fall
            // back to a default.
            return 0;
        } finally {
            // The descriptor is closed even when the duration has already been computed; a failure
            // while closing is only printed.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return millisecond;
    }

    /**
     * 加入指定名称的指定效果
     */
    private void putHeroEffects(HeroType heroType, String effectName, Effect defaultEffect) {
        putEffectPair(heroType.getName(), effectName, defaultEffect);
    }

    private void putEffectPair(String prefix, String suffix, Effect defaultEffect) {
        // Adding 1 and 2 appends the strings "1" and "2" to the suffix, so prefix X and suffix
        // 普通攻击 produce assets and keys ending in 普通攻击1 and 普通攻击2.
        String ef1 = Resource.getHeroEffect(prefix, suffix + 1);
        String ef2 = Resource.getHeroEffect(prefix, suffix + 2);
        int duration = getAssetDuration(ef1);
        // A zero duration means the asset is missing or too small to round up to 1 ms. In that
        // case the shared default Effect is stored, so the key always exists afterwards.
        if (duration > 0) {
            effectMap.put(prefix + suffix + 1, new Effect(ef1, duration));
        } else {
            effectMap.put(prefix + suffix + 1, defaultEffect);
        }

        duration = getAssetDuration(ef2);
        if (duration > 0) {
            effectMap.put(prefix + suffix + 2, new Effect(ef2, duration));
        } else {
            effectMap.put(prefix + suffix + 2, defaultEffect);
        }
    }

    /**
     * 加入指定名称的死亡效果
     */
    private void putDeathEffects(HeroType heroType, Effect defaultDead) {
        // Builds the same keys and does the same fallback as putEffectPair with suffix 死亡, using
        // the default death effect.
        String ef1 = Resource.getHeroEffect(heroType.getName(), "死亡" + 1);
        String ef2 = Resource.getHeroEffect(heroType.getName(), "死亡" + 2);
        int duration = getAssetDuration(ef1);
        if (duration > 0) {
            effectMap.put(heroType.getName() + "死亡" + 1, new Effect(ef1, duration));
        } else {
            effectMap.put(heroType.getName() + "死亡" + 1, defaultDead);
        }

        duration = getAssetDuration(ef2);
        if (duration > 0) {
            effectMap.put(heroType.getName() + "死亡" + 2, new Effect(ef2, duration));
        } else {
            effectMap.put(heroType.getName() + "死亡" + 2, defaultDead);
        }
    }

    /**
     * 加入所有效果
     */
    public void loadEffects() {
        // Clears the table so a reload replaces all entries. The default effects' durations may
        // themselves be 0 if their assets are missing.
        effectMap.clear();
        String attackEffect = Resource.getEffect("默认普通攻击");
        Effect defaultAttack = new Effect(attackEffect, getAssetDuration(attackEffect));
        String skillEffect = Resource.getEffect("默认技能攻击");
        Effect defaultSkill = new Effect(skillEffect, getAssetDuration(skillEffect));
        String deadEffect = Resource.getEffect("默认死亡");
        Effect defaultDead = new Effect(deadEffect, getAssetDuration(deadEffect));
        for (HeroType heroType : HeroType.values()) {
            putHeroEffects(heroType, "普通攻击", defaultAttack);
            if (heroType.getSkill1() != null) {
                putHeroEffects(heroType, heroType.getSkill1().getName(), defaultSkill);
            }

            if (heroType.getSkill2() != null) {
                // This skill gets six numbered variants. Each variant still gets a pair, giving
                // keys like hero name + skill name + "3" + "1".
                if (heroType.getSkill2().equals(SkillType.LVLINGLIURENPAN)) {
                    putHeroEffects(heroType, heroType.getSkill2().getName() + "1", defaultSkill);
                    putHeroEffects(heroType, heroType.getSkill2().getName() + "2", defaultSkill);
                    putHeroEffects(heroType, heroType.getSkill2().getName() + "3", defaultSkill);
                    putHeroEffects(heroType, heroType.getSkill2().getName() + "4", defaultSkill);
                    putHeroEffects(heroType, heroType.getSkill2().getName() + "5", defaultSkill);
                    putHeroEffects(heroType, heroType.getSkill2().getName() + "6", defaultSkill);
                } else {
                    putHeroEffects(heroType, heroType.getSkill2().getName(), defaultSkill);
                    // This skill also registers the effects of FUKUNZHENYUZEN under the same hero.
                    if (heroType.getSkill2().equals(SkillType.FUKUNZHEN)) {
                        putHeroEffects(heroType, SkillType.FUKUNZHENYUZEN.getName(), defaultSkill);
                    }
                }
            }

            if (heroType.getSkill3() != null) {
                // This skill gets four numbered variants, each with its own pair.
                if (heroType.getSkill3().equals(SkillType.LYYS)) {
                    putHeroEffects(heroType, heroType.getSkill3().getName() + "1", defaultSkill);
                    putHeroEffects(heroType, heroType.getSkill3().getName() + "2", defaultSkill);
                    putHeroEffects(heroType, heroType.getSkill3().getName() + "3", defaultSkill);
                    putHeroEffects(heroType, heroType.getSkill3().getName() + "4", defaultSkill);
                } else {
                    putHeroEffects(heroType, heroType.getSkill3().getName(), defaultSkill);
                }
            }

            if (heroType.getSkill4() != null) {
                putHeroEffects(heroType, heroType.getSkill4().getName(), defaultSkill);
            }
            putDeathEffects(heroType, defaultDead);
        }

        // 合体技
        for (SkillType skillType : SkillType.getCombinedSkillTypes()) {
            // Combined skills use the fixed prefix 合体技 instead of a hero name, giving keys 合体技 +
            // skill name + 1 or 2.
            putEffectPair("合体技", skillType.getName(), defaultSkill);
        }
    }

    public Effect getCombinedSkillEffect(String skillCode, int relation) {
        // The relation is negated before it becomes the key suffix. Relation -1 looks up suffix 1
        // and -2 looks up suffix 2; any other value builds a key that loadEffects never stores, so
        // the result is null.
        int normalized = -relation;
        if (skillCode != null) {
            String key = "合体技" + skillCode + normalized;
            return effectMap.get(key);
        }
        return null;
    }

    /**
     * 获取指定武将的指定效果
     */
    public Effect getHeroEffect(@NonNull HeroType heroType, String effectName, int position) {
        int rightMove = 1;
        // Positions 0 through 3 use the first variant and 4 or higher use the second. For example,
        // position 5 with a null name looks up hero name + 普通攻击2.
        if (position >= 4) {
            rightMove = 2;
        }
        if (effectName == null) {
            effectName = "普通攻击";
        }
        String actionIndex = effectName + rightMove;
        String key = heroType.getName() + actionIndex;
        return effectMap.get(key);
    }

    public HeroJieLevelInfo getHeroJieLevelInfo(HeroType heroType, HeroJieLevel heroJieLevel, ThingCategory jieCategory) {
        // Returns the first entry whose hero type, jie level and category all match, or null.
        if (!Fusion.isEmpty(getHeroJieLevelInfoList())) {
            for (HeroJieLevelInfo levelInfo : getHeroJieLevelInfoList()) {
                if (levelInfo.getHeroType().equals(heroType) &&
                        levelInfo.getJieLevel().equals(heroJieLevel) &&
                        levelInfo.getCategory().equals(jieCategory)) {
                    return levelInfo;
                }
            }
        }
        return null;
    }

    public List<HeroJieLevelInfo> getHeroJieLevelInfos(HeroType heroType, HeroJieLevel jieLevel) {
        List<HeroJieLevelInfo> levelInfos = new ArrayList<>();
        // Unlike the single lookup above, the category is ignored and every matching entry is
        // collected; the result is empty, not null, when nothing matches.
        if (!Fusion.isEmpty(getHeroJieLevelInfoList())) {
            for (HeroJieLevelInfo levelInfo : getHeroJieLevelInfoList()) {
                if (levelInfo.getHeroType().equals(heroType) &&
                        levelInfo.getJieLevel().equals(jieLevel)) {
                    levelInfos.add(levelInfo);
                }
            }
        }
        return levelInfos;
    }

    public HeroTemplate getHeroTemplate(HeroType type, int star) {
        // First template matching both type and star, or null.
        for (HeroTemplate template : heroTemplateList) {
            if (template.getType() == type && star == template.getStar()) {
                return template;
            }
        }
        return null;
    }

    public ThingProperty getThingProperty(ThingType type) {
        // First property for the type, or null; bindThingProperty depends on this null to detect
        // missing data.
        for (ThingProperty property : thingPropertyList) {
            if (property.getThingType() == type) {
                return property;
            }
        }
        return null;
    }

    /**
     * 将资源属性绑定到Things中
     */
    public void bindThingProperty(Things things) {
        ThingProperty property = getThingProperty(things.getType());
        if (property != null) {
            things.setProperty(property);
        } else {
            // With no matching property, the error is logged and the Things object keeps whatever
            // property it already had.
            com.apkfuns.logutils.LogUtils.e(things.getType() + "没有找到对应的属性!!");
        }
    }

    public UpgradeInfo getUpgradeInfo(int level) {
        // Reads the index built by reload; gives null for a level that was not loaded or before
        // reload has run.
        return upgradeInfoArray.get(level);
    }

    public boolean hasBattles() {
        // Checks the inherited battle list directly, so it does not depend on reload having built
        // battleMap.
        return !Fusion.isEmpty(battleList);
    }
}
