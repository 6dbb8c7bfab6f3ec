/*
 * Bundles the static game configuration: battle, item, tower, hero, upgrade, VIP and fuse tables,
 * plus pricing and wuxing option maps. Lombok generates getters, setters, toString and
 * equals/hashCode over every field. Gson reads and writes only @Expose fields when built with
 * excludeFieldsWithoutExposeAnnotation. Under that setting, versionCode, petBaseProperty,
 * abandonWuxingCost and maxWuxingProperty are skipped.
 */
package com.evlelix.sanguo.model.persist;

import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.HeroSkillRelation;
import com.evlelix.sanguo.model.entity.HeroTemplate;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.ThingFuseOption;
import com.evlelix.sanguo.model.entity.ThingFuseOption1;
import com.evlelix.sanguo.model.entity.ThingProperty;
import com.evlelix.sanguo.model.entity.TowerBattle;
import com.evlelix.sanguo.model.entity.WuXingConversionOption;
import com.evlelix.sanguo.model.enumrate.PetType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class StaticGameDesc {
    private int versionCode;
    @Expose
    protected List<Battle> battleList;
    @Expose
    protected List<SubBattle> subBattleList;
    @Expose
    protected List<ThingProperty> thingPropertyList;
    @Expose
    protected List<TowerBattle> towerBattleList;
    @Expose
    protected List<HeroTemplate> heroTemplateList;
    @Expose
    protected List<HeroSkillRelation> heroSkillRelationList;
    @Expose
    protected List<UpgradeInfo> upgradeInfoList;
    @Expose
    private List<HeroJieLevelInfo> heroJieLevelInfoList;
    @Expose
    protected List<VipInfo> vipInfoList;
    @Expose
    protected SanGuMaoLuDesc sanGuMaoLuDesc;
    @Expose
    protected DianJinDesc dianJinDesc;
    @Expose
    protected PriceInfo priceInfo;
    @Expose
    protected Map<String, Object> divineWeaponConfig;
    /**
     * Unexposed; nothing here checks the float array length for each PetType.
     */
    private Map<PetType, float[]> petBaseProperty;
    @Expose
    protected Map<ThingCategory, ThingFuseOption> fuseOptionsMap;
    @Expose
    protected Map<ThingType, ThingFuseOption1> fuseOptionsMap1;

    @Expose
    private Map<Integer, Integer> wuXingUpgradeOptions;
    @Expose
    private List<WuXingConversionOption> wuXingConversionOptions;
    private int abandonWuxingCost;
    private int maxWuxingProperty;

    /**
     * Lombok skips generating a setter that already exists, so these two plain assignments stand
     * in for the generated ones.
     */
    public void setAbandonWuxingCost(int abandonWuxingCost) {
        this.abandonWuxingCost = abandonWuxingCost;
    }

    public void setMaxWuxingProperty(int maxWuxingProperty) {
        this.maxWuxingProperty = maxWuxingProperty;
    }
}
