/*
 * Holds the signed-in player's client-side state on top of GameData: hero and item lists, one
 * Formation per battle mode, activity, guild and divine-weapon data, timers and badge counts.
 * load() parses JSON strings such as getHeroesListJsonString into heroes and items, seeds only the
 * formations that are still empty, builds essenceBattleMap, picks VIP info, marks battle stars and
 * unlocks, sets the timers and ends with refreshCounts. The inventory methods edit thingList and
 * mostly call refreshCounts afterwards, which recounts assemblable cards and re-sorts thingList.
 * Much of the work reads or writes through App.sessionManager and App.resourceManager, and
 * postUpdate tells RxBus listeners to re-read the state.
 */
package com.evlelix.sanguo;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.ActivitySettingInfo;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.ContractTask;
import com.evlelix.sanguo.model.entity.DailyActivity;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.GameData;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.model.entity.GuildWarRecord;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.Task;
import com.evlelix.sanguo.model.entity.TempleExpeditionPlayerData;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.entity.WishActivity;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.enumrate.TaskType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.persist.VipInfo;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adds parsed and derived state to GameData. heroList, thingList, the Formation fields and the two
 * peak lists are final objects that are cleared, refilled or appended to rather than replaced, so
 * references handed out by the getters stay current across repeated load() calls.
 */
public class GameContext extends GameData {
    /**
     * 下一次技能点增长时间
     */
    private Date nextSkillDate;
    /**
     * 下一次粮草增长时间
     */
    private Date nextPowerGrowDate;
    /**
     * 可以领取的任务个数
     */
    private int completeTaskCount;
    /**
     * 可以领取的活动个数
     */
    private int completeActivityCount;
    /**
     * 新邮件
     */
    private int newMailCount;
    /**
     * 新消息数量
     */
    private int newMessageCount;
    /**
     * 新公共消息数量
     */
    private int newPublicMessageCount;

    /**
     * 神器兑换通知是否已初始化
     */
    private boolean divineWeaponExchangeNoticeInitialized;

    /**
     * 最近一次已知的神器兑换通知key
     */
    private String lastKnownDivineWeaponExchangeNoticeKey;

    /**
     * 神器兑换栏位快照
     */
    private List<Map<String, Object>> divineWeaponBagWeapons;
    /**
     * 完整的武将卡牌的数量
     */
    private int completeHeroCount;
    /**
     * 可以合成的物品卡牌的数量
     */

    private int completeItemCount;

    public void setDragonActivity(DragonActivitySetting dragonActivity) {
        this.dragonActivity = dragonActivity;
    }

    /**
     * getGuildPosition reads this value; leaving it null makes every player rank as a plain member
     * (0).
     */
    public void setGuild(GuildData guild) {
        this.guild = guild;
    }

    public void setWishActivity(WishActivity wishActivity) {
        this.wishActivity = wishActivity;
    }

    public void setLevelUp(boolean levelUp) {
        this.levelUp = levelUp;
    }

    /**
     * Badge counters such as this one are plain stored values that nothing in this class
     * recomputes, unlike completeHeroCount and completeItemCount, which refreshCounts rebuilds on
     * every inventory change.
     */
    public void setCompleteTaskCount(int completeTaskCount) {
        this.completeTaskCount = completeTaskCount;
    }

    public void setCompleteActivityCount(int completeActivityCount) {
        this.completeActivityCount = completeActivityCount;
    }

    public void setNewMailCount(int newMailCount) {
        this.newMailCount = newMailCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public void setNewPublicMessageCount(int newPublicMessageCount) {
        this.newPublicMessageCount = newPublicMessageCount;
    }

    /**
     * 帮派数据
     */
    private GuildData guild;

    /**
     * 日常活动开启的状态
     */
    private int activityStatus = 0;

    public void setActivityList(List<DailyActivity> activityList) {
        this.activityList = activityList;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setTimedActivityList(List<ActivitySettingInfo> timedActivityList) {
        this.timedActivityList = timedActivityList;
    }

    public void setWishActivityStatus(int wishActivityStatus) {
        this.wishActivityStatus = wishActivityStatus;
    }

    public void setGuildWarRecords(List<GuildWarRecord> guildWarRecords) {
        this.guildWarRecords = guildWarRecords;
    }

    public void setQunXiongActivityStatus(int qunXiongActivityStatus) {
        this.qunXiongActivityStatus = qunXiongActivityStatus;
    }

    /**
     * 许愿池活动状态
     */
    private int wishActivityStatus = 0;

    /**
     * 群雄逐鹿活动状态
     */
    private int qunXiongActivityStatus = 0;

    public void setContractTaskList(List<ContractTask> contractTaskList) {
        this.contractTaskList = contractTaskList;
    }

    /**
     * Overrides the value setTaskList derives from the task list; 1 is the value
     * canAchieveTaskType1 checks for, and setTaskList writes 2 when the task is missing or not
     * achieved.
     */
    public void setExamTask1(int examTask1) {
        this.examTask1 = examTask1;
    }

    public void setExamTask2(int examTask2) {
        this.examTask2 = examTask2;
    }

    /**
     * 练武任务1的状态
     */
    private int examTask1 = 0;
    /**
     * 练武任务2的状态
     */
    private int examTask2 = 0;
    /**
     * 帮派战战报
     */
    private List<GuildWarRecord> guildWarRecords;

    /**
     * 跨服比武防守队列
     */
    private final Formation crossServerArenaDefenseFormation = new Formation();

    /**
     * 跨服比武进攻队列
     */
    private final Formation crossServerArenaFormation = new Formation();

    /**
     * 契约神庙队列
     */
    private final Formation contractTempleFormation = new Formation();

    /**
     * 契约任务列表
     */
    private List<ContractTask> contractTaskList;

    /**
     * 龙活动设置
     */
    private DragonActivitySetting dragonActivity;

    /**
     * 许愿池活动
     */
    private WishActivity wishActivity;

    /**
     * Lists every field declared in this class through its getter, except templeExpedition, and
     * none of the values held in GameData; list fields such as heroList print each element through
     * the list's own toString.
     */
    @Override
    public String toString() {
        return "GameContext(heroList=" + this.getHeroList() + ", thingList=" + this.getThingList() + ", taskList=" + this.getTaskList() + ", activityList=" + this.getActivityList() + ", timedActivityList=" + this.getTimedActivityList() + ", defenseFormation=" + this.getDefenseFormation() + ", guildFormation=" + this.getGuildFormation() + ", arenaFormation=" + this.getArenaFormation() + ", normalFormation=" + this.getNormalFormation() + ", essenceFormation=" + this.getEssenceFormation() + ", conquestFormation=" + this.getConquestFormation() + ", robFormation=" + this.getRobFormation() + ", caiShen1Formation=" + this.getCaiShen1Formation() + ", caiShen2Formation=" + this.getCaiShen2Formation() + ", shilian1Formation=" + this.getShilian1Formation() + ", shilian2Formation=" + this.getShilian2Formation() + ", shilian3Formation=" + this.getShilian3Formation() + ", templeFormation=" + this.getTempleFormation() + ", towerFormation=" + this.getTowerFormation() + ", guildLeagueFormation=" + this.getGuildLeagueFormation() + ", peakDefenseFormation=" + this.getPeakDefenseFormation() + ", peakArenaFormation=" + this.getPeakArenaFormation() + ", essenceBattleMap=" + this.getEssenceBattleMap() + ", levelUp=" + this.isLevelUp() + ", vipInfo=" + this.getVipInfo() + ", nextSkillDate=" + this.getNextSkillDate() + ", nextPowerGrowDate=" + this.getNextPowerGrowDate() + ", completeTaskCount=" + this.getCompleteTaskCount() + ", completeActivityCount=" + this.getCompleteActivityCount() + ", newMailCount=" + this.getNewMailCount() + ", newMessageCount=" + this.getNewMessageCount() + ", newPublicMessageCount=" + this.getNewPublicMessageCount() + ", divineWeaponExchangeNoticeInitialized=" + this.isDivineWeaponExchangeNoticeInitialized() + ", lastKnownDivineWeaponExchangeNoticeKey=" + this.getLastKnownDivineWeaponExchangeNoticeKey() + ", divineWeaponBagWeapons=" + this.getDivineWeaponBagWeapons() + ", completeHeroCount=" + this.getCompleteHeroCount() + ", completeItemCount=" + this.getCompleteItemCount() + ", guild=" + this.getGuild() + ", activityStatus=" + this.getActivityStatus() + ", wishActivityStatus=" + this.getWishActivityStatus() + ", qunXiongActivityStatus=" + this.getQunXiongActivityStatus() + ", examTask1=" + this.getExamTask1() + ", examTask2=" + this.getExamTask2() + ", guildWarRecords=" + this.getGuildWarRecords() + ", crossServerArenaDefenseFormation=" + this.getCrossServerArenaDefenseFormation() + ", crossServerArenaFormation=" + this.getCrossServerArenaFormation() + ", contractTempleFormation=" + this.getContractTempleFormation() + ", contractTaskList=" + this.getContractTaskList() + ", dragonActivity=" + this.getDragonActivity() + ", wishActivity=" + this.getWishActivity() + ")";
    }

    /**
     * Lets equals turn down a match with a subclass that overrides canEqual, which keeps equality
     * symmetric when a subclass adds fields of its own.
     */
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof GameContext;
    }

    /**
     * Compares the fields declared in this class one by one through their getters, null-safe for
     * object fields and by value for ints and booleans. It does not call super.equals, so values
     * held only in GameData, and the templeExpedition field, do not affect the result. The field
     * order matches hashCode so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GameContext)) return false;
        final GameContext other = (GameContext) o;
        // Asked of the other object, so a subclass with its own canEqual can still decline after
        // the instanceof test above has passed.
        if (!other.canEqual(this)) return false;
        final Object this$heroList = this.getHeroList();
        final Object other$heroList = other.getHeroList();
        if (this$heroList == null ? other$heroList != null : !this$heroList.equals(other$heroList)) return false;
        final Object this$thingList = this.getThingList();
        final Object other$thingList = other.getThingList();
        if (this$thingList == null ? other$thingList != null : !this$thingList.equals(other$thingList)) return false;
        final Object this$taskList = this.getTaskList();
        final Object other$taskList = other.getTaskList();
        if (this$taskList == null ? other$taskList != null : !this$taskList.equals(other$taskList)) return false;
        final Object this$activityList = this.getActivityList();
        final Object other$activityList = other.getActivityList();
        if (this$activityList == null ? other$activityList != null : !this$activityList.equals(other$activityList))
            return false;
        final Object this$timedActivityList = this.getTimedActivityList();
        final Object other$timedActivityList = other.getTimedActivityList();
        if (this$timedActivityList == null ? other$timedActivityList != null : !this$timedActivityList.equals(other$timedActivityList))
            return false;
        final Object this$defenseFormation = this.getDefenseFormation();
        final Object other$defenseFormation = other.getDefenseFormation();
        if (this$defenseFormation == null ? other$defenseFormation != null : !this$defenseFormation.equals(other$defenseFormation))
            return false;
        final Object this$guildFormation = this.getGuildFormation();
        final Object other$guildFormation = other.getGuildFormation();
        if (this$guildFormation == null ? other$guildFormation != null : !this$guildFormation.equals(other$guildFormation))
            return false;
        final Object this$arenaFormation = this.getArenaFormation();
        final Object other$arenaFormation = other.getArenaFormation();
        if (this$arenaFormation == null ? other$arenaFormation != null : !this$arenaFormation.equals(other$arenaFormation))
            return false;
        final Object this$normalFormation = this.getNormalFormation();
        final Object other$normalFormation = other.getNormalFormation();
        if (this$normalFormation == null ? other$normalFormation != null : !this$normalFormation.equals(other$normalFormation))
            return false;
        final Object this$essenceFormation = this.getEssenceFormation();
        final Object other$essenceFormation = other.getEssenceFormation();
        if (this$essenceFormation == null ? other$essenceFormation != null : !this$essenceFormation.equals(other$essenceFormation))
            return false;
        final Object this$conquestFormation = this.getConquestFormation();
        final Object other$conquestFormation = other.getConquestFormation();
        if (this$conquestFormation == null ? other$conquestFormation != null : !this$conquestFormation.equals(other$conquestFormation))
            return false;
        final Object this$robFormation = this.getRobFormation();
        final Object other$robFormation = other.getRobFormation();
        if (this$robFormation == null ? other$robFormation != null : !this$robFormation.equals(other$robFormation))
            return false;
        final Object this$caiShen1Formation = this.getCaiShen1Formation();
        final Object other$caiShen1Formation = other.getCaiShen1Formation();
        if (this$caiShen1Formation == null ? other$caiShen1Formation != null : !this$caiShen1Formation.equals(other$caiShen1Formation))
            return false;
        final Object this$caiShen2Formation = this.getCaiShen2Formation();
        final Object other$caiShen2Formation = other.getCaiShen2Formation();
        if (this$caiShen2Formation == null ? other$caiShen2Formation != null : !this$caiShen2Formation.equals(other$caiShen2Formation))
            return false;
        final Object this$shilian1Formation = this.getShilian1Formation();
        final Object other$shilian1Formation = other.getShilian1Formation();
        if (this$shilian1Formation == null ? other$shilian1Formation != null : !this$shilian1Formation.equals(other$shilian1Formation))
            return false;
        final Object this$shilian2Formation = this.getShilian2Formation();
        final Object other$shilian2Formation = other.getShilian2Formation();
        if (this$shilian2Formation == null ? other$shilian2Formation != null : !this$shilian2Formation.equals(other$shilian2Formation))
            return false;
        final Object this$shilian3Formation = this.getShilian3Formation();
        final Object other$shilian3Formation = other.getShilian3Formation();
        if (this$shilian3Formation == null ? other$shilian3Formation != null : !this$shilian3Formation.equals(other$shilian3Formation))
            return false;
        final Object this$templeFormation = this.getTempleFormation();
        final Object other$templeFormation = other.getTempleFormation();
        if (this$templeFormation == null ? other$templeFormation != null : !this$templeFormation.equals(other$templeFormation))
            return false;
        final Object this$towerFormation = this.getTowerFormation();
        final Object other$towerFormation = other.getTowerFormation();
        if (this$towerFormation == null ? other$towerFormation != null : !this$towerFormation.equals(other$towerFormation))
            return false;
        final Object this$guildLeagueFormation = this.getGuildLeagueFormation();
        final Object other$guildLeagueFormation = other.getGuildLeagueFormation();
        if (this$guildLeagueFormation == null ? other$guildLeagueFormation != null : !this$guildLeagueFormation.equals(other$guildLeagueFormation))
            return false;
        final Object this$peakDefenseFormation = this.getPeakDefenseFormation();
        final Object other$peakDefenseFormation = other.getPeakDefenseFormation();
        if (this$peakDefenseFormation == null ? other$peakDefenseFormation != null : !this$peakDefenseFormation.equals(other$peakDefenseFormation))
            return false;
        final Object this$peakArenaFormation = this.getPeakArenaFormation();
        final Object other$peakArenaFormation = other.getPeakArenaFormation();
        if (this$peakArenaFormation == null ? other$peakArenaFormation != null : !this$peakArenaFormation.equals(other$peakArenaFormation))
            return false;
        final Object this$essenceBattleMap = this.getEssenceBattleMap();
        final Object other$essenceBattleMap = other.getEssenceBattleMap();
        if (this$essenceBattleMap == null ? other$essenceBattleMap != null : !this$essenceBattleMap.equals(other$essenceBattleMap))
            return false;
        if (this.isLevelUp() != other.isLevelUp()) return false;
        final Object this$vipInfo = this.getVipInfo();
        final Object other$vipInfo = other.getVipInfo();
        if (this$vipInfo == null ? other$vipInfo != null : !this$vipInfo.equals(other$vipInfo)) return false;
        final Object this$nextSkillDate = this.getNextSkillDate();
        final Object other$nextSkillDate = other.getNextSkillDate();
        if (this$nextSkillDate == null ? other$nextSkillDate != null : !this$nextSkillDate.equals(other$nextSkillDate))
            return false;
        final Object this$nextPowerGrowDate = this.getNextPowerGrowDate();
        final Object other$nextPowerGrowDate = other.getNextPowerGrowDate();
        if (this$nextPowerGrowDate == null ? other$nextPowerGrowDate != null : !this$nextPowerGrowDate.equals(other$nextPowerGrowDate))
            return false;
        if (this.getCompleteTaskCount() != other.getCompleteTaskCount()) return false;
        if (this.getCompleteActivityCount() != other.getCompleteActivityCount()) return false;
        if (this.getNewMailCount() != other.getNewMailCount()) return false;
        if (this.getNewMessageCount() != other.getNewMessageCount()) return false;
        if (this.getNewPublicMessageCount() != other.getNewPublicMessageCount()) return false;
        if (this.isDivineWeaponExchangeNoticeInitialized() != other.isDivineWeaponExchangeNoticeInitialized())
            return false;
        final Object this$lastKnownDivineWeaponExchangeNoticeKey = this.getLastKnownDivineWeaponExchangeNoticeKey();
        final Object other$lastKnownDivineWeaponExchangeNoticeKey = other.getLastKnownDivineWeaponExchangeNoticeKey();
        if (this$lastKnownDivineWeaponExchangeNoticeKey == null ? other$lastKnownDivineWeaponExchangeNoticeKey != null : !this$lastKnownDivineWeaponExchangeNoticeKey.equals(other$lastKnownDivineWeaponExchangeNoticeKey))
            return false;
        final Object this$divineWeaponBagWeapons = this.getDivineWeaponBagWeapons();
        final Object other$divineWeaponBagWeapons = other.getDivineWeaponBagWeapons();
        if (this$divineWeaponBagWeapons == null ? other$divineWeaponBagWeapons != null : !this$divineWeaponBagWeapons.equals(other$divineWeaponBagWeapons))
            return false;
        if (this.getCompleteHeroCount() != other.getCompleteHeroCount()) return false;
        if (this.getCompleteItemCount() != other.getCompleteItemCount()) return false;
        final Object this$guild = this.getGuild();
        final Object other$guild = other.getGuild();
        if (this$guild == null ? other$guild != null : !this$guild.equals(other$guild)) return false;
        if (this.getActivityStatus() != other.getActivityStatus()) return false;
        if (this.getWishActivityStatus() != other.getWishActivityStatus()) return false;
        if (this.getQunXiongActivityStatus() != other.getQunXiongActivityStatus()) return false;
        if (this.getExamTask1() != other.getExamTask1()) return false;
        if (this.getExamTask2() != other.getExamTask2()) return false;
        final Object this$guildWarRecords = this.getGuildWarRecords();
        final Object other$guildWarRecords = other.getGuildWarRecords();
        if (this$guildWarRecords == null ? other$guildWarRecords != null : !this$guildWarRecords.equals(other$guildWarRecords))
            return false;
        final Object this$crossServerArenaDefenseFormation = this.getCrossServerArenaDefenseFormation();
        final Object other$crossServerArenaDefenseFormation = other.getCrossServerArenaDefenseFormation();
        if (this$crossServerArenaDefenseFormation == null ? other$crossServerArenaDefenseFormation != null : !this$crossServerArenaDefenseFormation.equals(other$crossServerArenaDefenseFormation))
            return false;
        final Object this$crossServerArenaFormation = this.getCrossServerArenaFormation();
        final Object other$crossServerArenaFormation = other.getCrossServerArenaFormation();
        if (this$crossServerArenaFormation == null ? other$crossServerArenaFormation != null : !this$crossServerArenaFormation.equals(other$crossServerArenaFormation))
            return false;
        final Object this$contractTempleFormation = this.getContractTempleFormation();
        final Object other$contractTempleFormation = other.getContractTempleFormation();
        if (this$contractTempleFormation == null ? other$contractTempleFormation != null : !this$contractTempleFormation.equals(other$contractTempleFormation))
            return false;
        final Object this$contractTaskList = this.getContractTaskList();
        final Object other$contractTaskList = other.getContractTaskList();
        if (this$contractTaskList == null ? other$contractTaskList != null : !this$contractTaskList.equals(other$contractTaskList))
            return false;
        final Object this$dragonActivity = this.getDragonActivity();
        final Object other$dragonActivity = other.getDragonActivity();
        if (this$dragonActivity == null ? other$dragonActivity != null : !this$dragonActivity.equals(other$dragonActivity))
            return false;
        final Object this$wishActivity = this.getWishActivity();
        final Object other$wishActivity = other.getWishActivity();
        if (this$wishActivity == null ? other$wishActivity != null : !this$wishActivity.equals(other$wishActivity))
            return false;
        return true;
    }

    /**
     * Mixes the same fields as equals, in the same order, so equal contexts always hash alike.
     * Each step multiplies the running value by 59 and adds the field's hash, or 43 for a null
     * object; a null heroList first gives 1 * 59 + 43 = 102. The hash follows mutable lists and
     * counters, so it changes whenever the context is edited, and a GameContext must not be
     * modified while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $heroList = this.getHeroList();
        result = result * PRIME + ($heroList == null ? 43 : $heroList.hashCode());
        final Object $thingList = this.getThingList();
        result = result * PRIME + ($thingList == null ? 43 : $thingList.hashCode());
        final Object $taskList = this.getTaskList();
        result = result * PRIME + ($taskList == null ? 43 : $taskList.hashCode());
        final Object $activityList = this.getActivityList();
        result = result * PRIME + ($activityList == null ? 43 : $activityList.hashCode());
        final Object $timedActivityList = this.getTimedActivityList();
        result = result * PRIME + ($timedActivityList == null ? 43 : $timedActivityList.hashCode());
        final Object $defenseFormation = this.getDefenseFormation();
        result = result * PRIME + ($defenseFormation == null ? 43 : $defenseFormation.hashCode());
        final Object $guildFormation = this.getGuildFormation();
        result = result * PRIME + ($guildFormation == null ? 43 : $guildFormation.hashCode());
        final Object $arenaFormation = this.getArenaFormation();
        result = result * PRIME + ($arenaFormation == null ? 43 : $arenaFormation.hashCode());
        final Object $normalFormation = this.getNormalFormation();
        result = result * PRIME + ($normalFormation == null ? 43 : $normalFormation.hashCode());
        final Object $essenceFormation = this.getEssenceFormation();
        result = result * PRIME + ($essenceFormation == null ? 43 : $essenceFormation.hashCode());
        final Object $conquestFormation = this.getConquestFormation();
        result = result * PRIME + ($conquestFormation == null ? 43 : $conquestFormation.hashCode());
        final Object $robFormation = this.getRobFormation();
        result = result * PRIME + ($robFormation == null ? 43 : $robFormation.hashCode());
        final Object $caiShen1Formation = this.getCaiShen1Formation();
        result = result * PRIME + ($caiShen1Formation == null ? 43 : $caiShen1Formation.hashCode());
        final Object $caiShen2Formation = this.getCaiShen2Formation();
        result = result * PRIME + ($caiShen2Formation == null ? 43 : $caiShen2Formation.hashCode());
        final Object $shilian1Formation = this.getShilian1Formation();
        result = result * PRIME + ($shilian1Formation == null ? 43 : $shilian1Formation.hashCode());
        final Object $shilian2Formation = this.getShilian2Formation();
        result = result * PRIME + ($shilian2Formation == null ? 43 : $shilian2Formation.hashCode());
        final Object $shilian3Formation = this.getShilian3Formation();
        result = result * PRIME + ($shilian3Formation == null ? 43 : $shilian3Formation.hashCode());
        final Object $templeFormation = this.getTempleFormation();
        result = result * PRIME + ($templeFormation == null ? 43 : $templeFormation.hashCode());
        final Object $towerFormation = this.getTowerFormation();
        result = result * PRIME + ($towerFormation == null ? 43 : $towerFormation.hashCode());
        final Object $guildLeagueFormation = this.getGuildLeagueFormation();
        result = result * PRIME + ($guildLeagueFormation == null ? 43 : $guildLeagueFormation.hashCode());
        final Object $peakDefenseFormation = this.getPeakDefenseFormation();
        result = result * PRIME + ($peakDefenseFormation == null ? 43 : $peakDefenseFormation.hashCode());
        final Object $peakArenaFormation = this.getPeakArenaFormation();
        result = result * PRIME + ($peakArenaFormation == null ? 43 : $peakArenaFormation.hashCode());
        final Object $essenceBattleMap = this.getEssenceBattleMap();
        result = result * PRIME + ($essenceBattleMap == null ? 43 : $essenceBattleMap.hashCode());
        // Booleans add 79 for true and 97 for false, so a flipped flag always changes the hash at
        // this step; plain int fields below are added directly.
        result = result * PRIME + (this.isLevelUp() ? 79 : 97);
        final Object $vipInfo = this.getVipInfo();
        result = result * PRIME + ($vipInfo == null ? 43 : $vipInfo.hashCode());
        final Object $nextSkillDate = this.getNextSkillDate();
        result = result * PRIME + ($nextSkillDate == null ? 43 : $nextSkillDate.hashCode());
        final Object $nextPowerGrowDate = this.getNextPowerGrowDate();
        result = result * PRIME + ($nextPowerGrowDate == null ? 43 : $nextPowerGrowDate.hashCode());
        result = result * PRIME + this.getCompleteTaskCount();
        result = result * PRIME + this.getCompleteActivityCount();
        result = result * PRIME + this.getNewMailCount();
        result = result * PRIME + this.getNewMessageCount();
        result = result * PRIME + this.getNewPublicMessageCount();
        result = result * PRIME + (this.isDivineWeaponExchangeNoticeInitialized() ? 79 : 97);
        final Object $lastKnownDivineWeaponExchangeNoticeKey = this.getLastKnownDivineWeaponExchangeNoticeKey();
        result = result * PRIME + ($lastKnownDivineWeaponExchangeNoticeKey == null ? 43 : $lastKnownDivineWeaponExchangeNoticeKey.hashCode());
        final Object $divineWeaponBagWeapons = this.getDivineWeaponBagWeapons();
        result = result * PRIME + ($divineWeaponBagWeapons == null ? 43 : $divineWeaponBagWeapons.hashCode());
        result = result * PRIME + this.getCompleteHeroCount();
        result = result * PRIME + this.getCompleteItemCount();
        final Object $guild = this.getGuild();
        result = result * PRIME + ($guild == null ? 43 : $guild.hashCode());
        result = result * PRIME + this.getActivityStatus();
        result = result * PRIME + this.getWishActivityStatus();
        result = result * PRIME + this.getQunXiongActivityStatus();
        result = result * PRIME + this.getExamTask1();
        result = result * PRIME + this.getExamTask2();
        final Object $guildWarRecords = this.getGuildWarRecords();
        result = result * PRIME + ($guildWarRecords == null ? 43 : $guildWarRecords.hashCode());
        final Object $crossServerArenaDefenseFormation = this.getCrossServerArenaDefenseFormation();
        result = result * PRIME + ($crossServerArenaDefenseFormation == null ? 43 : $crossServerArenaDefenseFormation.hashCode());
        final Object $crossServerArenaFormation = this.getCrossServerArenaFormation();
        result = result * PRIME + ($crossServerArenaFormation == null ? 43 : $crossServerArenaFormation.hashCode());
        final Object $contractTempleFormation = this.getContractTempleFormation();
        result = result * PRIME + ($contractTempleFormation == null ? 43 : $contractTempleFormation.hashCode());
        final Object $contractTaskList = this.getContractTaskList();
        result = result * PRIME + ($contractTaskList == null ? 43 : $contractTaskList.hashCode());
        final Object $dragonActivity = this.getDragonActivity();
        result = result * PRIME + ($dragonActivity == null ? 43 : $dragonActivity.hashCode());
        final Object $wishActivity = this.getWishActivity();
        result = result * PRIME + ($wishActivity == null ? 43 : $wishActivity.hashCode());
        return result;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers skip the score sort
     * that updateHeroes applies.
     */
    public List<Hero> getHeroList() {
        return this.heroList;
    }

    /**
     * Returns the live inventory list, in whatever order the last setThings or refreshCounts call
     * left it.
     */
    public List<Things> getThingList() {
        return this.thingList;
    }

    public List<Task> getTaskList() {
        return this.taskList;
    }

    public List<DailyActivity> getActivityList() {
        return this.activityList;
    }

    public List<ActivitySettingInfo> getTimedActivityList() {
        return this.timedActivityList;
    }

    public Formation getDefenseFormation() {
        return this.defenseFormation;
    }

    public Formation getGuildFormation() {
        return this.guildFormation;
    }

    public Formation getArenaFormation() {
        return this.arenaFormation;
    }

    public Formation getNormalFormation() {
        return this.normalFormation;
    }

    public Formation getEssenceFormation() {
        return this.essenceFormation;
    }

    public Formation getConquestFormation() {
        return this.conquestFormation;
    }

    public Formation getRobFormation() {
        return this.robFormation;
    }

    public Formation getCaiShen1Formation() {
        return this.caiShen1Formation;
    }

    public Formation getCaiShen2Formation() {
        return this.caiShen2Formation;
    }

    public Formation getShilian1Formation() {
        return this.shilian1Formation;
    }

    public Formation getShilian2Formation() {
        return this.shilian2Formation;
    }

    public Formation getShilian3Formation() {
        return this.shilian3Formation;
    }

    public Formation getTempleFormation() {
        return this.templeFormation;
    }

    public Formation getTowerFormation() {
        return this.towerFormation;
    }

    public Formation getGuildLeagueFormation() {
        return this.guildLeagueFormation;
    }

    /**
     * After load() this list holds three formations numbered 1 to 3, whether or not saved hero
     * types were found for them.
     */
    public List<Formation> getPeakDefenseFormation() {
        return this.peakDefenseFormation;
    }

    public List<Formation> getPeakArenaFormation() {
        return this.peakArenaFormation;
    }

    /**
     * Null until load() first runs; from then on load() guarantees a non-null map keyed by battle
     * id.
     */
    public HashMap<Integer, Integer> getEssenceBattleMap() {
        return this.essenceBattleMap;
    }

    public boolean isLevelUp() {
        return this.levelUp;
    }

    public VipInfo getVipInfo() {
        return this.vipInfo;
    }

    /**
     * Null until updateSkillDate first runs, which load() does near its end.
     */
    public Date getNextSkillDate() {
        return this.nextSkillDate;
    }

    public Date getNextPowerGrowDate() {
        return this.nextPowerGrowDate;
    }

    public int getCompleteTaskCount() {
        return this.completeTaskCount;
    }

    public int getCompleteActivityCount() {
        return this.completeActivityCount;
    }

    public int getNewMailCount() {
        return this.newMailCount;
    }

    public int getNewMessageCount() {
        return this.newMessageCount;
    }

    public int getNewPublicMessageCount() {
        return this.newPublicMessageCount;
    }

    public boolean isDivineWeaponExchangeNoticeInitialized() {
        return this.divineWeaponExchangeNoticeInitialized;
    }

    public String getLastKnownDivineWeaponExchangeNoticeKey() {
        return this.lastKnownDivineWeaponExchangeNoticeKey;
    }

    public List<Map<String, Object>> getDivineWeaponBagWeapons() {
        return this.divineWeaponBagWeapons;
    }

    public int getCompleteHeroCount() {
        return this.completeHeroCount;
    }

    public int getCompleteItemCount() {
        return this.completeItemCount;
    }

    public GuildData getGuild() {
        return this.guild;
    }

    public int getActivityStatus() {
        return this.activityStatus;
    }

    public int getWishActivityStatus() {
        return this.wishActivityStatus;
    }

    public int getQunXiongActivityStatus() {
        return this.qunXiongActivityStatus;
    }

    public int getExamTask1() {
        return this.examTask1;
    }

    public int getExamTask2() {
        return this.examTask2;
    }

    public List<GuildWarRecord> getGuildWarRecords() {
        return this.guildWarRecords;
    }

    public Formation getCrossServerArenaDefenseFormation() {
        return this.crossServerArenaDefenseFormation;
    }

    public Formation getCrossServerArenaFormation() {
        return this.crossServerArenaFormation;
    }

    public Formation getContractTempleFormation() {
        return this.contractTempleFormation;
    }

    public List<ContractTask> getContractTaskList() {
        return this.contractTaskList;
    }

    public DragonActivitySetting getDragonActivity() {
        return this.dragonActivity;
    }

    public WishActivity getWishActivity() {
        return this.wishActivity;
    }

    /**
     * 玩家的神殿远征数据, 进入神殿远征时取得
     */
    private TempleExpeditionPlayerData templeExpedition;

    /**
     * Set when the expedition data arrives; until then getTempleTokenName answers with its default
     * name.
     */
    public void setTempleExpedition(TempleExpeditionPlayerData templeExpedition) {
        this.templeExpedition = templeExpedition;
    }

    /**
     * 神殿远征令牌的名称: 服务器在玩家远征数据里下发, 尚未取得时为默认名称
     */
    public String getTempleTokenName() {
        // The default covers both the time before expedition data is set and a token name that
        // Fusion.isEmpty treats as empty.
        if (templeExpedition == null || Fusion.isEmpty(templeExpedition.getTokenName())) {
            return "远征令牌";
        }
        return templeExpedition.getTokenName();
    }

    /**
     * Never reassigned: updateHeroes clears and refills it in place, so a list obtained from
     * getHeroList sees every later update.
     */
    private final List<Hero> heroList = new ArrayList<>();
    /**
     * Never reassigned either; setThings refills it in place and the inventory methods add and
     * remove entries directly.
     */
    private final List<Things> thingList = new ArrayList<>();
    /**
     * Unlike the two lists above, this one is replaced wholesale by setTaskList and stays null
     * until that method runs.
     */
    private List<Task> taskList;
    /**
     * 日常活动数据
     */
    private List<DailyActivity> activityList;
    /**
     * 限时活动数据
     */
    private List<ActivitySettingInfo> timedActivityList;
    /**
     * 守城队列
     */
    private final Formation defenseFormation = new Formation();

    /**
     * 攻城队列
     */
    private final Formation guildFormation = new Formation();

    /**
     * 比武场队列
     */
    private final Formation arenaFormation = new Formation();

    /**
     * 普通关卡队列
     */
    private final Formation normalFormation = new Formation();

    /**
     * 精英关卡队列
     */
    private final Formation essenceFormation = new Formation();

    /**
     * 征战队列
     */
    private final Formation conquestFormation = new Formation();

    /**
     * 资源矿踢人队列
     */
    private final Formation robFormation = new Formation();

    /**
     * 财神副本队列1
     */
    private final Formation caiShen1Formation = new Formation();

    /**
     * 财神副本队列2
     */
    private final Formation caiShen2Formation = new Formation();

    /**
     * 试炼副本阵营1队列
     */
    private final Formation shilian1Formation = new Formation();

    /**
     * 试炼副本阵营2队列
     */
    private final Formation shilian2Formation = new Formation();

    /**
     * 试炼副本阵营3队列
     */
    private final Formation shilian3Formation = new Formation();

    /**
     * 钻石神庙队列
     */
    private final Formation templeFormation = new Formation();

    /**
     * 武神塔队列
     */
    private final Formation towerFormation = new Formation();

    /**
     * 帮派联赛队列
     */
    private final Formation guildLeagueFormation = new Formation();

    /**
     * 巅峰对决防守队列
     */
    private final List<Formation> peakDefenseFormation = new ArrayList<>(3);

    /**
     * 巅峰对决进攻队列
     */
    private final List<Formation> peakArenaFormation = new ArrayList<>(3);

    /**
     * 精英副本通关次数Map<Integer, Integer> key battleId， value 通关次数
     */
    private HashMap<Integer, Integer> essenceBattleMap;

    /**
     * 是否升级
     */
    private boolean levelUp;

    /**
     * Vip 信息
     */
    private VipInfo vipInfo;

    /**
     * Needs load() to have run first, because essenceBattleMap is only created there; an existing
     * entry for the same id is overwritten.
     */
    public void putBattleStatus(int battleId, int status) {
        this.essenceBattleMap.put(battleId, status);
    }

    /**
     * Unknown ids read as 0 rather than null, so callers can compare the result directly; with a
     * map of {101=3}, id 101 gives 3 and id 102 gives 0. Like putBattleStatus, it needs the map
     * that load() builds.
     */
    public int getBattleStatus(int battleId) {
        if (essenceBattleMap.containsKey(battleId)) {
            return essenceBattleMap.get(battleId);
        }
        return 0;
    }

    /**
     * Besides storing the list, derives the two exam flags: a non-null list first resets both to
     * 2, then a PDHJZL1 or PDHJZL2 task sets its flag to 1 when achieved and 2 otherwise. A null
     * list stores null and leaves both flags untouched. For example, a list holding only an
     * achieved PDHJZL1 task gives examTask1 = 1 and examTask2 = 2.
     */
    public void setTaskList(List<Task> tasks) {
        this.taskList = tasks;
        if (tasks != null) {
            this.examTask1 = 2;
            this.examTask2 = 2;
            for (Task t : tasks) {
                if (t.getType().equals(TaskType.PDHJZL1)) {
                    this.examTask1 = t.isAchieve() ? 1 : 2;
                } else if (t.getType().equals(TaskType.PDHJZL2)) {
                    this.examTask2 = t.isAchieve() ? 1 : 2;
                }

            }
        }
    }

    /**
     * 加载游戏资源
     */
    public synchronized void load() {
        // Heroes and items are parsed first so that refreshCounts at the end sorts the items
        // placed here. A parse result that Fusion.isEmpty treats as empty leaves the current list
        // in place, since updateHeroes and setThings ignore such input.
        updateHeroes(Fusion.getList(getHeroesListJsonString(), Hero.class));
        setThings(Fusion.getList(getThingsListJsonString(), Things.class));

        // Each formation is seeded from its saved string only while it is still empty, so calling
        // load() again does not overwrite line-ups the player has edited in memory since the first
        // load.
        if (this.defenseFormation.isEmpty()) {
            this.defenseFormation.setHeroTypeList(Fusion.getList(this.getDefensiveForm(), HeroType.class));
        }

        if (this.arenaFormation.isEmpty()) {
            this.arenaFormation.setHeroTypeList(Fusion.getList(this.getArenaForm(), HeroType.class));
        }

        if (this.normalFormation.isEmpty()) {
            this.normalFormation.setHeroTypeList(Fusion.getList(this.getNormalForm(), HeroType.class));
        }

        if (this.essenceFormation.isEmpty()) {
            this.essenceFormation.setHeroTypeList(Fusion.getList(this.getEssenceForm(), HeroType.class));
        }

        if (this.conquestFormation.isEmpty()) {
            // The conquest formation is the only one here restored from full Hero records through
            // setHeroList; the other formations seeded in load() hold HeroType lists.
            this.conquestFormation.setHeroList(Fusion.getList(this.getConquestForm(), Hero.class));
        }

        if (this.guildFormation.isEmpty()) {
            this.guildFormation.setHeroTypeList(Fusion.getList(this.getGuildBattleForm(), HeroType.class));
        }

        if (this.guildLeagueFormation.isEmpty()) {
            this.guildLeagueFormation.setHeroTypeList(Fusion.getList(this.getGuildLeagueForm(), HeroType.class));
        }

        if (this.caiShen1Formation.isEmpty()) {
            this.caiShen1Formation.setHeroTypeList(Fusion.getList(this.getTjcsForm1(), HeroType.class));
        }

        if (this.caiShen2Formation.isEmpty()) {
            this.caiShen2Formation.setHeroTypeList(Fusion.getList(this.getTjcsForm2(), HeroType.class));
        }

        if (this.shilian1Formation.isEmpty()) {
            this.shilian1Formation.setHeroTypeList(Fusion.getList(this.getWjslForm1(), HeroType.class));
        }

        if (this.shilian2Formation.isEmpty()) {
            this.shilian2Formation.setHeroTypeList(Fusion.getList(this.getWjslForm2(), HeroType.class));
        }

        if (this.shilian3Formation.isEmpty()) {
            this.shilian3Formation.setHeroTypeList(Fusion.getList(this.getWjslForm3(), HeroType.class));
        }

        if (this.towerFormation.isEmpty()) {
            this.towerFormation.setHeroTypeList(Fusion.getList(this.getBattleGodTowerForm(), HeroType.class));
        }

        // Debug log of the guild coin value; it changes no state.
        com.apkfuns.logutils.LogUtils.d(this.getGuildCoin());

        // 巅峰对决：三个队列，每队4个武将
        if (Fusion.isEmpty(peakArenaFormation)) {
            List<HeroType> types = Fusion.getList(getPeakArenaForm(), HeroType.class);
            if (types != null && types.size() == 12) {
                peakArenaFormation.add(Formations.createTypeFormation(1, types.subList(0, 4)));
                peakArenaFormation.add(Formations.createTypeFormation(2, types.subList(4, 8)));
                peakArenaFormation.add(Formations.createTypeFormation(3, types.subList(8, 12)));
            } else {
                peakArenaFormation.add(Formations.createTypeFormation(1, null));
                peakArenaFormation.add(Formations.createTypeFormation(2, null));
                peakArenaFormation.add(Formations.createTypeFormation(3, null));
            }
        }

        // Same 12-type split and three-entry fallback as the attack line-ups above, read from the
        // defensive string instead.
        if (Fusion.isEmpty(peakDefenseFormation)) {
            List<HeroType> types = Fusion.getList(getPeakArenaDefensiveForm(), HeroType.class);
            if (types != null && types.size() == 12) {
                peakDefenseFormation.add(Formations.createTypeFormation(1, types.subList(0, 4)));
                peakDefenseFormation.add(Formations.createTypeFormation(2, types.subList(4, 8)));
                peakDefenseFormation.add(Formations.createTypeFormation(3, types.subList(8, 12)));
            } else {
                peakDefenseFormation.add(Formations.createTypeFormation(1, null));
                peakDefenseFormation.add(Formations.createTypeFormation(2, null));
                peakDefenseFormation.add(Formations.createTypeFormation(3, null));
            }
        }

        if (this.crossServerArenaDefenseFormation.isEmpty()) {
            this.crossServerArenaDefenseFormation.setHeroTypeList(Fusion.getList(this.getCrossServerArenaDefensiveForm(), HeroType.class));
        }

        if (this.crossServerArenaFormation.isEmpty()) {
            this.crossServerArenaFormation.setHeroTypeList(Fusion.getList(this.getCrossServerArenaForm(), HeroType.class));
        }

        if (this.contractTempleFormation.isEmpty()) {
            this.contractTempleFormation.setHeroTypeList(Fusion.getList(this.getContractTempleForm(), HeroType.class));
        }

        // Parse failures are printed and swallowed, so a bad string leaves essenceBattleMap at
        // whatever it held before this call instead of aborting load().
        try {
            this.essenceBattleMap = JSON.parseObject(getEssenceBattlePassTimes(), new TypeReference<HashMap<Integer, Integer>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Guarantees a usable map for putBattleStatus and getBattleStatus, which use it without a
        // null check; this covers a null parse result as well as a first load whose parse threw.
        if (this.essenceBattleMap == null) {
            this.essenceBattleMap = new HashMap<>();
        }

        // initVipInfo matches against getVip, and the steps after it derive battle unlocks, timers
        // and counts from the values loaded above; refreshCounts comes last so its sort works on
        // the items just set by setThings.
        initVipInfo();

        this.updateBattleStars();

        this.updateSkillDate();

        this.updatePowerGrowDate();

        this.refreshCounts();
    }

    /**
     * 初始化vip信息
     */
    public void initVipInfo() {
        // Starts from the first VipInfo as a fallback and then switches to the first entry whose
        // level equals getVip(); for levels [0, 1, 2] and vip 2 the third entry wins, while vip 9
        // keeps the first. With no list, an empty VipInfo is created, so vipInfo is assigned in
        // both branches.
        if (!Fusion.isEmpty(App.sessionManager.getVipInfoList())) {
            this.vipInfo = App.sessionManager.getVipInfoList().get(0);
            Stream.of(App.sessionManager.getVipInfoList())
                    .filter(this::isVipLevelMatch)
                    .findFirst()
                    .ifPresent(this::setVipInfo);
        } else {
            this.vipInfo = new VipInfo();
        }
    }

    /**
     * 设置vip信息
     */
    private void setVipInfo(VipInfo info) {
        this.vipInfo = info;
    }

    private boolean isVipLevelMatch(VipInfo info) {
        return info.getVipLevel() == this.getVip();
    }

    /**
     * 更新武将
     */
    public void updateHeroes(@Nullable List<Hero> heroes) {
        // Non-empty input replaces the whole list and calls reload on every hero. Other input
        // keeps the current heroes and only re-sorts them, which is the path updateHero and
        // refreshHeroes take by passing null.
        if (!Fusion.isEmpty(heroes)) {
            this.heroList.clear();

            this.heroList.addAll(heroes);
            Stream.of(heroList)
                    .forEach(Hero::reload);
        }

        if (!Fusion.isEmpty(this.heroList)) {
            // Sorts by descending score: h2 - h1 is positive when h2 scores higher, so h2 goes
            // first; for scores 95 and 120 the result is 25 and the 120 hero leads. Each score is
            // cast to int before subtracting, so any part the cast drops has no effect on the
            // order.
            Collections.sort(this.heroList, (h1, h2) -> {
                return (int) h2.getScore() - (int) h1.getScore();
            });
        }
    }

    public void setThings(@Nullable List<Things> items) {
        // Same replace-only-when-non-empty rule as updateHeroes; each new item goes through
        // App.sessionManager.bindThingProperty, and nothing is sorted here because refreshCounts
        // orders thingList.
        if (!Fusion.isEmpty(items)) {
            this.thingList.clear();
            this.thingList.addAll(items);
            Stream.of(thingList)
                    .forEach(App.sessionManager::bindThingProperty);
        }
    }

    public void updateBattleStars() {
        // Sub-battles with an index up to each of these values, plus the next one after it, are
        // unlocked by applyBattleStars below.
        int currentBattleIndex = getNormalFightingBattleIndex();
        int currentEssenceBattleIndex = getEssenceFightingBattleIndex();

        // The star map is keyed by sub-battle index and shared by every battle type handled below;
        // its values only ever raise a sub-battle's star count, never lower it. A null parse
        // result becomes an empty map, so lookups return null and leave stars as they were.
        Map<Integer, Integer> simpleMap = JSON.parseObject(getBattleIndex2StatusMap(),
                new TypeReference<HashMap<Integer, Integer>>() {
                });

        if (simpleMap == null) {
            simpleMap = new HashMap<>();
        }

        applyBattleStars(simpleMap, BattleType.Normal, currentBattleIndex);
        applyBattleStars(simpleMap, BattleType.Essence, currentEssenceBattleIndex);

        List<Battle> battleList;
        // TJCS uses up to two battles in list order: the first takes its remaining times from
        // getRemainLQTPTimes and its progress from getTjcsFightingBattleIndex1, the second from
        // getRemainSNYPTimes and index 2. A sub-battle with index i is unlocked when i - 1 is at
        // most that progress; with progress 3, indices 1 to 4 open and index 5 stays locked.
        battleList = App.sessionManager.getBattlesByType(BattleType.TJCS);
        if (!Fusion.isEmpty(battleList)) {
            Battle battle = battleList.get(0);
            battle.setRemianTimes(this.getRemainLQTPTimes());
            List<SubBattle> subBattles = App.sessionManager.getSubBattlesByBattleId(battle.getId());
            if (!Fusion.isEmpty(subBattles)) {
                for (SubBattle b : subBattles) {
                    Integer star = simpleMap.get(b.getBattleIndex());
                    if (star != null && b.getStar() < star) {
                        b.setStar(star);
                    }
                    b.setUnlocked(b.getBattleIndex() - 1 <= getTjcsFightingBattleIndex1());
                }
                // The first listed sub-battle is opened regardless of the progress test above, so
                // a battle with no progress still has one playable stage.
                subBattles.get(0).setUnlocked(true);
            }
            if (battleList.size() > 1) {
                battle = battleList.get(1);
                battle.setRemianTimes(this.getRemainSNYPTimes());
                subBattles = App.sessionManager.getSubBattlesByBattleId(battle.getId());
                if (!Fusion.isEmpty(subBattles)) {
                    for (SubBattle b : subBattles) {
                        Integer star = simpleMap.get(b.getBattleIndex());
                        if (star != null && b.getStar() < star) {
                            b.setStar(star);
                        }
                        b.setUnlocked(b.getBattleIndex() - 1 <= getTjcsFightingBattleIndex2());
                    }
                    subBattles.get(0).setUnlocked(true);
                }
            }
        }

        // WJSL follows the same pattern for up to three battles, pairing the MGZD, YMZJ and NSWDDJ
        // remaining times with WJSL progress indices 1, 2 and 3.
        battleList = App.sessionManager.getBattlesByType(BattleType.WJSL);
        if (!Fusion.isEmpty(battleList)) {
            Battle battle = battleList.get(0);
            battle.setRemianTimes(this.getRemainMGZDTimes());

            List<SubBattle> subBattles = App.sessionManager.getSubBattlesByBattleId(battle.getId());
            if (!Fusion.isEmpty(subBattles)) {
                for (SubBattle b : subBattles) {
                    Integer star = simpleMap.get(b.getBattleIndex());
                    if (star != null && b.getStar() < star) {
                        b.setStar(star);
                    }
                    b.setUnlocked(b.getBattleIndex() - 1 <= getWjslFightingBattleIndex1());
                }
                subBattles.get(0).setUnlocked(true);
            }

            if (battleList.size() > 1) {
                battle = battleList.get(1);
                battle.setRemianTimes(this.getRemainYMZJTimes());

                subBattles = App.sessionManager.getSubBattlesByBattleId(battle.getId());
                if (!Fusion.isEmpty(subBattles)) {
                    for (SubBattle b : subBattles) {
                        Integer star = simpleMap.get(b.getBattleIndex());
                        if (star != null && b.getStar() < star) {
                            b.setStar(star);
                        }
                        b.setUnlocked(b.getBattleIndex() - 1 <= getWjslFightingBattleIndex2());
                    }
                    subBattles.get(0).setUnlocked(true);
                }
            }

            // A third battle is handled only when the session lists more than two; with fewer,
            // this block is skipped and nothing else changes.
            if (battleList.size() > 2) {
                battle = battleList.get(2);
                battle.setRemianTimes(this.getRemainNSWDDJTimes());

                subBattles = App.sessionManager.getSubBattlesByBattleId(battle.getId());
                if (!Fusion.isEmpty(subBattles)) {
                    for (SubBattle b : subBattles) {
                        Integer star = simpleMap.get(b.getBattleIndex());
                        if (star != null && b.getStar() < star) {
                            b.setStar(star);
                        }
                        b.setUnlocked(b.getBattleIndex() - 1 <= getWjslFightingBattleIndex3());
                    }
                    subBattles.get(0).setUnlocked(true);
                }
            }
        }
    }

    /**
     * 应用当前战斗的星级
     */

    private void applyBattleStars(Map<Integer, Integer> simpleMap, BattleType type, int battleIndex) {
        // Walks App.sessionManager's sub-battle list in its stored order, skipping entries whose
        // parent is missing or of another type, and attaches each kept one to its Battle. Every
        // sub-battle with index up to battleIndex is unlocked and has its stars raised from
        // simpleMap; the first one beyond it is unlocked without stars and ends the scan. With
        // progress 5, stages 1 to 5 get stars, stage 6 opens, and later entries are not visited,
        // so the early stop depends on the list being ordered by index within a type.
        for (SubBattle b : App.sessionManager.getSubBattleList()) {
            Battle temp = App.sessionManager.getBattleById(b.getBattleId());
            if (temp == null || temp.getType() != type) continue;

            b.setBattle(temp);
            if (b.getBattleIndex() > battleIndex) {
                temp.setUnlocked(true);
                b.setUnlocked(true);
                break;
            } else {
                temp.setUnlocked(true);
                b.setUnlocked(true);
                Integer star = simpleMap.get(b.getBattleIndex());
                if (star != null && b.getStar() < star) {
                    b.setStar(star);
                }
            }
        }
    }

    /**
     * 更新下一次粮草增长时间
     */
    public void updatePowerGrowDate() {
        // A null date is set to now plus the server's getRemainSecondsToGrowLiangcao. A date that
        // is due or past moves forward one 360-second step from its old value, not from now, and a
        // future date is left alone. Each call advances at most one step: due at T with now at T +
        // 10 minutes gives T + 6 minutes, still past, so the next call gives T + 12 minutes.
        Calendar calendar = Calendar.getInstance();
        if (this.nextPowerGrowDate != null) {
            if (!this.nextPowerGrowDate.after(new Date())) {
                calendar.setTime(this.nextPowerGrowDate);
                calendar.add(Calendar.SECOND, 360);
                this.nextPowerGrowDate = calendar.getTime();
            }
        } else {
            calendar.add(Calendar.SECOND, getRemainSecondsToGrowLiangcao());
            this.nextPowerGrowDate = calendar.getTime();
        }
    }

    /**
     * 更新下一次技能点增长时间
     */
    public void updateSkillDate() {
        // Same rules as updatePowerGrowDate, with getRemainSecondsToGrowSkillPoint for the first
        // value and the same 360-second step afterwards.
        Calendar calendar = Calendar.getInstance();
        if (nextSkillDate != null) {
            if (!nextSkillDate.after(new Date())) {
                calendar.setTime(nextSkillDate);
                calendar.add(Calendar.SECOND, 360);
                nextSkillDate = calendar.getTime();
            }
        } else {
            calendar.add(Calendar.SECOND, getRemainSecondsToGrowSkillPoint());
            nextSkillDate = calendar.getTime();
        }
    }

    /**
     * 按服务器给出的剩余秒数重新计算下一次技能点增长时间
     */
    public void refreshSkillPoint() {
        // Clearing the date sends updateSkillDate down its null branch, so the next time is
        // rebuilt from the server's remaining seconds instead of stepped from the old date.
        nextSkillDate = null;
        updateSkillDate();
    }

    /**
     * 刷新武将卡牌等数量
     */
    public void refreshCounts() {
        // Both counters restart at zero and are rebuilt from App.resourceManager's hero-card items
        // and its items of category id 3; each item whose isAssemble is true adds one and gets
        // setComplex(true), which the sort below uses to move it to the front.
        completeHeroCount = 0;
        completeItemCount = 0;
        List<Things> things = App.resourceManager.getThingsByCategory(ThingCategory.HeroCard);
        if (!Fusion.isEmpty(things)) {
            for (Things t : things) {
                if (t.isAssemble()) {
                    completeHeroCount++;
                    t.setComplex(true);
                }
            }
        }
        things = App.resourceManager.getThingsByCategoryId(3);
        if (!Fusion.isEmpty(things)) {
            for (Things t : things) {
                if (t.isAssemble()) {
                    completeItemCount++;
                    t.setComplex(true);
                }
            }
        }
        // 可合成的排在前面
        Collections.sort(thingList, (o1, o2) -> {
            // Complex items come before all others whatever their category or count;
            // Collections.sort is stable, so items equal on all three keys keep their previous
            // relative order.
            if (o1.isComplex() && !o2.isComplex()) return -1;
            if (o2.isComplex() && !o1.isComplex()) return 1;
            // 分类排序
            if (o1.getType().getCategory() != o2.getType().getCategory()) {
                // Between different categories, the one with the higher ordinal comes first.
                return o2.getType().getCategory().ordinal() - o1.getType().getCategory().ordinal();
            }
            // 数量多的排在前面
            if (o1.getCount() != o2.getCount()) {
                // The difference stays a long and is reduced to its sign instead of being cast to
                // int, so large counts cannot overflow the comparator; counts 5 and 12 give 7,
                // returning 1 and placing the 12-count item first.
                long count = (o2.getCount() - o1.getCount());
                if (count > 0) return 1;
                if (count == 0) return 0;
                return -1;
            }
            return 0;
        });
    }

    public void updateHero(Hero hero) {
        // Reloads the hero, then remove followed by add swaps out any entry equal to it under
        // Hero.equals, or simply adds it when absent; the null call to updateHeroes re-sorts by
        // score without replacing the list.
        hero.reload();
        this.heroList.remove(hero);
        this.heroList.add(hero);
        updateHeroes(null);
    }

    /**
     * 更新武将数据
     */
    public void refreshHeroes(List<Hero> heroes) {
        // Same remove-then-add swap as updateHero for each incoming hero; the list is re-sorted
        // once at the end even when the input is empty.
        if (!Fusion.isEmpty(heroes)) {
            Stream.of(heroes)
                    .forEach(hero -> {
                        hero.reload();
                        heroList.remove(hero);
                        heroList.add(hero);
                    });
        }

        updateHeroes(null);
    }

    /**
     * 设置物品的数量
     */
    public void setThingCount(ThingType thingType, long count) {
        // The item is looked up through App.resourceManager.findThing, while removal targets
        // this.thingList. A count of 0 deletes the entry; any other count, negative included, is
        // stored and canSynthesize is reset to null. When the type is not held nothing happens,
        // not even refreshCounts, so a positive count for a new type has to go through setThing or
        // addThing.
        Things item = App.resourceManager.findThing(thingType);
        if (item != null) {
            if (0 == count) {
                this.thingList.remove(item);
            } else {
                item.setCount(count);
                item.setCanSynthesize(null);
            }
            refreshCounts();
        }
    }

    /**
     * 消耗物品的数量
     */
    public void consumeThing(ThingType thingType, long count) {
        // YuanBao and TongQian are also deducted from the currency counters, YuanBao after casting
        // count to int. A held item then loses count: a remainder of exactly 0 removes it, and any
        // other remainder, a negative one included, is stored. reduceThing instead removes the
        // item at zero or below.
        Things item = App.resourceManager.findThing(thingType);
        if (thingType == ThingType.YuanBao) {
            this.setYuanbao(this.getYuanbao() - (int) count);
        } else if (thingType == ThingType.TongQian) {
            this.setTongqian(this.getTongqian() - count);
        }
        if (item != null) {
            long remain = item.getCount() - count;
            if (0 == remain) {
                this.thingList.remove(item);
            } else {
                item.setCount(remain);
                item.setCanSynthesize(null);
            }
            refreshCounts();
        }
    }

    /**
     * 消耗列表中的物品
     */
    public void consumeThings(List<Things> things) {
        if (!Fusion.isEmpty(things)) {
            // Each entry goes to App.resourceManager.reduceThing rather than to this object's
            // reduceThing.
            Stream.of(things)
                    .forEach(GameContext::consumeThingItem);
        }
    }

    /**
     * Static so it can serve as a method reference; it forwards the type and count unchanged.
     */
    private static void consumeThingItem(Things t) {
        App.resourceManager.reduceThing(t.getType(), t.getCount());
    }

    public void reduceThing(ThingType type, long count) {
        // TongQian is charged through App.resourceManager.addTongqian with a negated count. Any
        // other held type is removed once the remainder reaches zero or below; holding 3 and
        // reducing by 5 removes the entry instead of storing -2. An unheld type is ignored.
        if (type.equals(ThingType.TongQian)) {
            App.resourceManager.addTongqian(-count);
        } else {
            Things item = App.resourceManager.findThing(type);
            if (item != null) {
                if (0 >= item.getCount() - count) {
                    this.thingList.remove(item);
                } else {
                    item.setCount(item.getCount() - count);
                }
                refreshCounts();
            }
        }

    }

    /**
     * 添加物品
     */
    public void addThing(Things itemThings) {
        // The count is cast to int for every counter except TongQian, which keeps the long through
        // addTongqian. Currency types only raise their counters; other types are stacked into
        // thingList unless they belong to the Hero or Star category or are ZongZi or PermitExp,
        // which change nothing here. refreshCounts runs in every case.
        int value = (int) itemThings.getCount();
        if (itemThings.getType().equals(ThingType.YuanBao)) {
            this.setYuanbao(value + this.getYuanbao());
        } else if (itemThings.getType().equals(ThingType.TongQian)) {
            this.addTongqian(itemThings.getCount());
        } else if (itemThings.getType().equals(ThingType.TeamExperience)) {
            this.setExperience(value + this.getExperience());
        } else if (itemThings.getType().equals(ThingType.LiangCao)) {
            this.setLiangcao(value + this.getLiangcao());
        } else if (itemThings.getType().equals(ThingType.ConquestCoin)) {
            this.setConquestCoin(value + this.getConquestCoin());
        } else if (itemThings.getType().equals(ThingType.ArenaCoin)) {
            this.setArenaCoin(value + this.getArenaCoin());
        } else if (itemThings.getType().equals(ThingType.PeakArenaCoin)) {
            this.setPeakArenaCoin(value + this.getPeakArenaCoin());
        } else if (itemThings.getType().equals(ThingType.GuildCoin)) {
            this.setGuildCoin(value + this.getGuildCoin());
        } else if (itemThings.getType().equals(ThingType.BlackLeaf)) {
            this.setBlackLeaf(value + this.getBlackLeaf());
        } else if (itemThings.getType().equals(ThingType.GuildMedal)) {
            this.setGuildMedal(value + this.getGuildMedal());
        } else if (itemThings.getType().equals(ThingType.GuildsBattleCoin)) {
            this.setGuildsBattleCoin(value + this.getGuildsBattleCoin());
        } else if (itemThings.getType().equals(ThingType.CrossCoin)) {
            this.setCrossCoin(value + this.getCrossCoin());
        } else if (itemThings.getType().equals(ThingType.LeagueCoin)) {
            this.setLeagueCoin(value + this.getLeagueCoin());
        } else if (!itemThings.getType().getCategory().equals(ThingCategory.Hero) && !ThingCategory.Star.equals(itemThings.getType().getCategory()) && !ThingType.ZongZi.getName().equals(itemThings.getType().getName()) && !ThingType.PermitExp.getName().equals(itemThings.getType().getName())) {
            Things t = findThing(itemThings.getType());
            if (t != null) {
                t.setCount(t.getCount() + itemThings.getCount());
                // Stacking caps the total at 1999: holding 1990 and adding 20 gives 2010, which is
                // cut back to 1999. A type added fresh in the branch below keeps its given count
                // with no cap.
                if (t.getCount() > 1999) {
                    t.setCount(1999);
                }
            } else {
                // A type not yet held is added as the very object passed in, after bindThingProperty. The
                // caller's Things object then becomes the inventory entry.
                App.sessionManager.bindThingProperty(itemThings);
                this.thingList.add(itemThings);
            }
        }
        refreshCounts();
    }

    public void addThings(List<Things> items) {
        // Applies addThing in list order, so refreshCounts runs once per entry.
        if (!Fusion.isEmpty(items)) {
            Stream.of(items)
                    .forEach(this::addThing);
        }
    }

    /**
     * 设置物品的数量，会自动添加物品的数量
     */
    public void setThing(ThingType thingType, long count) {
        // A null type is ignored. Currency types are set to an absolute value, not added to, and
        // return early after refreshCounts.
        if (thingType == null) return;
        int value = (int) count;
        if (thingType.equals(ThingType.YuanBao)) {
            this.setYuanbao(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.TongQian)) {
            this.setTongqian(count);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.TeamExperience)) {
            this.setExperience(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.LiangCao)) {
            this.setLiangcao(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.ConquestCoin)) {
            this.setConquestCoin(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.ArenaCoin)) {
            this.setArenaCoin(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.PeakArenaCoin)) {
            this.setPeakArenaCoin(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.GuildCoin)) {
            this.setGuildCoin(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.BlackLeaf)) {
            this.setBlackLeaf(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.GuildMedal)) {
            this.setGuildMedal(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.GuildsBattleCoin)) {
            this.setGuildsBattleCoin(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.CrossCoin)) {
            this.setCrossCoin(value);
            refreshCounts();
            return;
        } else if (thingType.equals(ThingType.LeagueCoin)) {
            this.setLeagueCoin(value);
            refreshCounts();
            return;
        }

        // A positive count for a type missing from thingList goes through addThing, so its
        // category exclusions apply; everything else goes to setThingCount, where 0 removes the
        // item and other values overwrite it. For example, 30 of an unheld type creates a new
        // entry of 30, while with 10 held the entry is overwritten to 30.
        if (count > 0 && this.findThing(thingType) == null) {
            this.addThing(new Things(thingType, count));
        } else {
            this.setThingCount(thingType, count);
        }
    }

    /**
     * 替换物品的数量。列表中每个物品的数量都会被设置为列表中的数量，
     * 指定类别中不在列表里的物品数量会被清零。
     */
    public void replaceThings(List<Things> things, ThingCategory... sacrifice) {
        // Records every type seen, so the cleanup below can tell listed items from unlisted ones.
        Set<ThingType> hash = new HashSet<ThingType>();
        if (!Fusion.isEmpty(things)) {
            for (Things t : things) {
                if (t != null && t.getType() != null) {
                    hash.add(t.getType());
                    setThing(t.getType(), t.getCount());
                    Things temp = findThing(t.getType());
                    // This copy has to come after setThing: for held items setThingCount resets
                    // canSynthesize to null, which would wipe out a value copied earlier. A null
                    // canSynthesize in the input leaves that reset in place.
                    if (temp != null && t.getCanSynthesize() != null) {
                        temp.setCanSynthesize(t.getCanSynthesize());
                    }
                }
            }
        }

        // An explicit null array stops here; a call with no categories passes an empty array and
        // the loop below does nothing.
        if (sacrifice == null) return;
        for (ThingCategory category : sacrifice) {
            removeUnlistedThings(category, hash);
        }
    }

    /**
     * 把该类别中不在给定集合里的物品数量清零。
     */
    private void removeUnlistedThings(ThingCategory category, Set<ThingType> things) {
        // getThingsByCategory returns a fresh filtered list for a non-null category and a
        // non-empty inventory, so setThingCount can remove entries from thingList while this loop
        // walks the copy. Each unlisted item is passed to setThingCount with 0.
        if (category == null) return;
        List<Things> items = getThingsByCategory(category);
        if (Fusion.isEmpty(items)) return;

        for (Things i : items) {
            if (!things.contains(i.getType())) {
                this.setThingCount(i.getType(), 0);
            }
        }

    }

    /**
     * 根据类别包含的物品
     */
    public synchronized List<Things> getThingsByCategoryId(int category) {
        // Category 0 or an empty inventory returns the live thingList itself, so a caller changing
        // that result changes the inventory; any other id returns a new list of the items whose
        // category's getCategory() equals the id.
        if (category == 0 || Fusion.isEmpty(thingList)) {
            return thingList;
        }

        List<Things> result = new ArrayList<Things>();
        Stream.of(this.thingList)
                .filter(t -> matchesCategoryId(category, t))
                .forEach(result::add);
        return result;
    }

    private static boolean matchesCategoryId(int category, Things t) {
        return t.getType().getCategory().getCategory() == category;
    }

    /**
     * 根据类别包含的物品
     */
    public synchronized List<Things> getThingsByCategory(ThingCategory category) {
        // A null category likewise returns the live thingList; otherwise a new list holds the
        // items whose ThingCategory is that exact constant.
        if (category == null || Fusion.isEmpty(thingList)) {
            return thingList;
        }

        List<Things> result = new ArrayList<Things>();
        Stream.of(this.thingList)
                .filter(t -> matchesCategory(category, t))
                .forEach(result::add);
        return result;
    }

    private static boolean matchesCategory(ThingCategory category, Things t) {
        return t.getType().getCategory() == category;
    }

    /**
     * 获得武将卡片
     *
     * @param type 武将的类型
     * @return 武将卡片（空值表示无数据）
     */
    public synchronized Things findHeroCard(HeroType type) {
        // Matches the first item whose ThingType points at this HeroType and sits in the HeroCard
        // category, so other thing types tied to the same hero are skipped.
        if (type == null || Fusion.isEmpty(thingList)) return null;

        Optional<Things> found = Stream.of(thingList)
                .filter(t -> matchesHeroCard(type, t))
                .findFirst();
        return found.isPresent() ? found.get() : null;
    }

    private static boolean matchesHeroCard(HeroType type, Things t) {
        return t.getType().getHeroType() == type && t.getType().getCategory().equals(ThingCategory.HeroCard);
    }

    private static boolean matchesThingType(ThingType thingType, Things t) {
        return t.getType().equals(thingType);
    }

    public synchronized Things findThing(ThingType thingType) {
        // Returns the first thingList entry of exactly that type, or null when the type is null or
        // not held; setThing and replaceThings use a null result to tell adding from updating.
        if (thingType == null) return null;

        Optional<Things> found = Stream.of(thingList)
                .filter(t -> matchesThingType(thingType, t))
                .findFirst();
        return found.isPresent() ? found.get() : null;
    }

    private static boolean matchesHeroType(HeroType type, Hero t) {
        return t.getType().equals(type);
    }

    /**
     * A null type finds no hero whose own type is set, since matchesHeroType compares each hero's
     * type against it with equals.
     */
    public synchronized Hero findHero(@Nullable HeroType type) {
        Optional<Hero> found = Stream.of(heroList)
                .filter(t -> matchesHeroType(type, t))
                .findFirst();
        return found.isPresent() ? found.get() : null;
    }

    /**
     * 获取适合此次战斗的武将队列
     *
     * @param sub 战斗类型
     */
    public Formation getFormationForBattle(SubBattle sub) {
        // Sub-battles with no Battle attached or no type fall back to normalFormation, as does any
        // type the switch does not list. For TJCS, nthPos 1 selects caiShen1Formation and every
        // other value caiShen2Formation; WJSL maps 1 and 2 to shilian1 and shilian2 and everything
        // else to shilian3. The defense and peak formations are never returned here.
        Battle battle = sub.getBattle();
        if (battle == null || battle.getType() == null) {
            return this.normalFormation;
        }
        switch (battle.getType()) {
            case Essence:
                return this.essenceFormation;
            case Normal:
                return this.normalFormation;
            case TJCS:
                if (battle.getNthPos() == 1) {
                    return this.caiShen1Formation;
                }
                return this.caiShen2Formation;
            case WJSL:
                if (battle.getNthPos() == 1) {
                    return this.shilian1Formation;
                } else if (battle.getNthPos() == 2) {
                    return this.shilian2Formation;
                }
                return this.shilian3Formation;
            case Arena:
                return this.arenaFormation;
            case CrossServerArena:
                return this.crossServerArenaFormation;
            case CONQUEST:
                return this.conquestFormation;
            case MINER:
                return this.robFormation;
            case GUILD:
                return this.guildFormation;
            case Temple:
                return this.templeFormation;
            case Tower:
                return this.towerFormation;
            case ContractTemple:
                return this.contractTempleFormation;
            case GUILDLEAGUE:
                return this.guildLeagueFormation;
        }
        return this.normalFormation;
    }

    /**
     * 获取帮派职位
     *
     * @return 0，1，2 代表帮众，帮派长老，帮派长
     */
    public int getGuildPosition() {
        // The president check comes first, so a president also listed among the elders still gets
        // 2; a missing guild or a null elders list yields 0.
        if (this.guild != null) {
            if (this.guild.getPresidentId() == this.getId()) {
                return 2;
            } else if (this.getGuild().getElders() != null && this.getGuild().getElders().contains(this.getId())) {
                return 1;
            }
        }

        return 0;
    }

    public int getShopRefreshTimes(ShopType type) {
        // Each shop type reads its own refresh counter; any type not listed returns 0.
        switch (type) {
            case NormalShop:
                return this.getRefreshShopTimes();
            case ArenaShop:
                return this.getRefreshArenaShopTimes();
            case PeakArenaShop:
                return this.getRefreshPeakArenaShopTimes();
            case ConquestShop:
                return this.getRefreshConquestShopTimes();
            case BlackShop:
                return this.getRefreshBlackMarketTimes();
            case GuildShop:
                return this.getRefreshGuildShopTimes();
            case TempleShop:
                return this.getRefreshDiaTempleShopTimes();
            case GuildMainShop:
                return this.getRefreshWholeGuildShopTimes();
            case GuildWarShop:
                return this.getRefreshGuildsBattleShopTimes();
            case CrossShop:
                return this.getRefreshCrossShopTimes();
            case LeagueShop:
                return this.getRefreshLeagueShopTimes();
            default:
                return 0;
        }
    }

    /**
     * 是否能够装备裤子
     */
    public boolean canEquipLegGuard() {
        // All conditions must hold: DongZhuo is owned, above level 1 and at WhiteLevel,
        // App.resourceManager reports a BronzeLegGuard, and the hero's leg-guard slot has no thing
        // type. The ownership test comes first in the expression, so getEquipment is only called
        // on an owned hero.
        Hero dongzhuo = findHero(HeroType.DongZhuo);
        Things item = App.resourceManager.findThing(ThingType.BronzeLegGuard);

        return dongzhuo != null && dongzhuo.getLevel() > 1
                && dongzhuo.getJieLevel() == HeroJieLevel.WhiteLevel
                && item != null
                && dongzhuo.getEquipment(ThingCategory.LegGuard).getThingType() == null;
    }

    /**
     * 是否能够学习董卓的第一个技能
     */
    public boolean canLearnDongZhuoSkill() {
        // Requires DongZhuo to be owned, team level 7 or more, the first skill level at most 1,
        // and tongqian strictly above the skill point 1 price from PriceTable, so tongqian exactly
        // equal to the cost gives false.
        Hero shenhuigu = findHero(HeroType.DongZhuo);
        int cost = PriceTable.getSkillPointPrice(1);
        return shenhuigu != null && getLevel() >= 7
                && shenhuigu.getSkillLevels()[0] <= 1
                && App.resourceManager.getTongqian() > cost;
    }

    /**
     * 是否能够使用中级灵芝
     */
    public boolean canUseMiddleLingZhi() {
        // True only while DongZhuo is owned at level 2 or below and a MiddleLingZhi is held.
        Hero shenhuigu = findHero(HeroType.DongZhuo);
        Things item = App.resourceManager.findThing(ThingType.MiddleLingZhi);
        return shenhuigu != null && item != null && shenhuigu.getLevel() <= 2;
    }

    /**
     * 是否能够招募法正
     */
    public boolean canRecruitFaZheng() {
        // Needs enough FaZheng cards and no FaZheng owned yet; with a requirement of, say, 30,
        // holding 29 cards gives false and holding 30 gives true.
        Things card = this.findThing(ThingType.FaZhengCard);
        Hero existHero = this.findHero(HeroType.FaZheng);
        int needed = PriceTable.getTotalCardsNeeded(HeroType.FaZheng);
        return card != null && existHero == null
                && card.getCount() >= needed;
    }

    /**
     * 是否能完成练武任务
     */
    public boolean canAchieveTaskType1() {
        // Reads progress and the exam flag through App.resourceManager rather than this object;
        // the flag value 1 is what setTaskList stores for an achieved PDHJZL1 task.
        return App.resourceManager.getNormalFightingBattleIndex() >= TaskType.PDHJZL1.getRequiredValue()
                && App.resourceManager.getExamTask1() == 1;
    }

    public boolean canAchieveTaskType2() {
        // Same test for the PDHJZL2 task and examTask2.
        return App.resourceManager.getNormalFightingBattleIndex() >= TaskType.PDHJZL2.getRequiredValue()
                && App.resourceManager.getExamTask2() == 1;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only if the garbage collector finalizes this object, and only logs an error-level
        // message so the collection shows up in logs.
        super.finalize();
        com.apkfuns.logutils.LogUtils.e("!!!!!gamecontext 被回收!!!!!");
    }

    /**
     * 更新游戏上下文
     */
    public static void postUpdate() {
        // Static and carrying an empty string, the post only signals under the GameContext.class
        // tag that the context changed; subscribers must read the new values themselves.
        RxBus.getInstance()
                .post(GameContext.class, "");
    }

    /**
     * 设置神器兑换栏位快照。
     */
    public void setDivineWeaponBagWeapons(Object weapons) {
        // Anything that is not a List is ignored and keeps the previous snapshot; inside a list,
        // elements that are not Maps are dropped. The snapshot is a new list, but the maps in it
        // are the caller's own objects, and their keys are taken to be Strings without a check.
        if (!(weapons instanceof List<?>)) {
            return;
        }

        List<Map<String, Object>> snapshot = new ArrayList<>();
        List<?> list = (List<?>) weapons;
        for (Object item : list) {
            if (item instanceof Map<?, ?>) {
                @SuppressWarnings("unchecked")
                Map<String, Object> weapon = (Map<String, Object>) item;
                snapshot.add(weapon);
            }
        }

        this.divineWeaponBagWeapons = snapshot;
    }

    /**
     * 按id插入或替换一条兑换栏位神器。
     */
    public void upsertDivineWeaponBagWeapon(Object weapon) {
        // Accepts only a Map whose "id" is a positive Number; any other input returns without
        // changing the list, which is created on first use.
        if (!(weapon instanceof Map<?, ?>)) {
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> weaponMap = (Map<String, Object>) weapon;

        Object idValue = weaponMap.get("id");
        if (!(idValue instanceof Number)) {
            return;
        }

        // Ids are compared as ints, so a weapon arriving with id 7.0 as a Double replaces an entry
        // stored with the Integer 7.
        int weaponId = ((Number) idValue).intValue();
        if (weaponId <= 0) {
            return;
        }

        if (divineWeaponBagWeapons == null) {
            divineWeaponBagWeapons = new ArrayList<>();
        }

        // Replaces the first entry with a matching id in place, keeping its position; entries that
        // are null or lack a numeric id are skipped. With no match, the weapon is appended at the
        // end.
        for (int i = 0; i < divineWeaponBagWeapons.size(); i++) {
            Map<String, Object> existing = divineWeaponBagWeapons.get(i);
            Object existingId = existing == null ? null : existing.get("id");
            if (existingId instanceof Number && ((Number) existingId).intValue() == weaponId) {
                divineWeaponBagWeapons.set(i, weaponMap);
                return;
            }
        }

        divineWeaponBagWeapons.add(weaponMap);
    }
}
