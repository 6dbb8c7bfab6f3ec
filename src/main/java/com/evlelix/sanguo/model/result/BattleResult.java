/*
 * Holds the outcome of a single battle: resource totals, rewards, the heroes who fought, the step
 * lists and progress indices. Its fields come from Lombok's @Data accessors. updateContext pushes
 * this result into the shared App.resourceManager state. It writes currencies, experience, level
 * and items first, then the black-market or relic timers and heroes, and last the campaign
 * progress and star counts. Getters are used throughout, so a subclass override of any accessor
 * changes what is applied.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.BattleStep;
import com.evlelix.sanguo.model.entity.GuildLeagueStronghold;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.BattleMethod;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.PetType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.Fusion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.ToString;

/**
 * 战役BattleResult
 *
 */
@Data
@ToString
public class BattleResult implements IContext, Serializable {

    /**
     * 主线-前进到的关卡ID
     */
    private int normalFightingBattleIndex;

    /**
     * 精英-前进到的关卡ID
     */
    private int essenceFightingBattleIndex;

    /**
     * 已经通过的状态
     */
    private String battleIndex2StatusMap;

    /**
     * Carried as part of the result; updateContext never reads it.
     */
    private Map<Integer, Integer> battleIndex2PassTimesMap;

    /**
     * 本次战斗获得的星数
     */
    private int starCount;

    /**
     * 接下去找到黑市还需要多少时间
     */
    private long remainBlackMarketAppearSeconds;

    /**
     * 本次战斗消耗了多少粮草
     */
    private int liangcaoConsumed;

    /**
     * 消耗粮草后剩余了多少粮草
     */
    private int remainLiangcao;

    /**
     * 接下去多少秒才会长出一点粮草
     */
    private int remainSecondsToGrowLiangcao;

    /**
     * 最新的主公经验
     */
    private int teamExperience;

    /**
     * Not applied by updateContext, which writes the absolute teamExperience instead of adding
     * this growth.
     */
    private int teamExperienceGrow;

    /**
     * 本次升级了几级
     */
    private int teamLevelGrow;

    /**
     * 本次消耗多少个扫荡令
     */
    private int sweepTicketCountConsumed;

    /**
     * 消耗多少元宝
     */
    private int yuanbaoConsumed;

    /**
     * 消耗元宝后主公仓库中剩余元宝
     */
    private int remainYuanbao;

    /**
     * 参战武将
     */
    private List<Hero> heroesAttended;

    /**
     * 本次获得的物品
     */
    private List<Things> thingsGot;

    /**
     * 参战武将每个人获得的经验值
     */
    private int expericeEveryHeroGot;

    /**
     * 本次战斗BattleStep列表
     */
    private List<BattleStep> battleStepList1;

    /**
     * 本次战斗BattleStep列表
     */
    private List<BattleStep> battleStepList2;

    /**
     * 本次战斗BattleStep列表
     */
    private List<BattleStep> battleStepList3;

    /**
     * 本次奖励多少粮草
     */
    private int liangcaoRewarded;

    /**
     * 本次奖励的铜钱
     */
    private int tongqianRewarded;

    /**
     * 剩余铜钱
     */
    private long remainTongqian;

    /**
     * 本次奖励的征服币
     */
    private int conquestCoinRewarded;

    /**
     * 剩余征服币
     */
    private int remainConquestCoin;

    /**
     * 本次战役造成的伤害值
     */
    private long hurtValue;

    /**
     * 升级奖励的铜钱
     */
    private int tongqianRewardedForLevel;

    /**
     * 接下去再次出现遗迹还需要多少秒
     */
    private int remainRelicAppearSeconds;

    /**
     * enemyTeam的来源
     */
    private String enemyTeamFrom;

    /**
     * 遗迹ID
     */
    private int relicId;

    /**
     * Hand-written getter; Lombok skips generating one when a method with the same name already
     * exists.
     */
    public PetType getPetType() {
        return petType;
    }

    public int getTotalScores() {
        return totalScores;
    }

    private PetType petType;


    /**
     * 总评分
     */
    private int totalScores;
    /**
     * 总伤害
     */
    private int totalDamage;

    /**
     * 本次战斗结束将招募到的宠物/将领
     */
    private String contractStr;

    /**
     * 本次挑战的方式
     */
    private BattleMethod method;

    /**
     * 战役ID
     */
    private int battleIndex;

    /**
     * 本次战役使用的子战役信息
     */
    private SubBattle subBattle;

    /**
     * 是否出现黑市
     */
    private boolean blackMarket;

    /**
     * 是否出现遗迹
     */
    private boolean showRuins;

    /**
     * 本次占领的联盟要塞
     */
    private GuildLeagueStronghold guildLeagueStronghold;

    /**
     * 返回剩余挑战次数
     */
    private int challengeCount;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 获得了多少联盟星
     */
    private int leagueStars;

    /**
     * Derived rather than stored: it returns null when either the sub-battle or its battle is
     * missing, so callers must handle null.
     */
    public BattleType getBattleType() {
        if (getSubBattle() != null && getSubBattle().getBattle() != null) {
            return getSubBattle().getBattle().getType();
        }
        return null;
    }

    /**
     * Applies this result to App.resourceManager. Most counters are written only when positive, so
     * zero means "not reported" and leaves the stored value untouched. The one exception is
     * tongqian, which is written unconditionally.
     */
    @Override
    public void updateContext() {
        App.resourceManager.setTongqian(this.getRemainTongqian());
        // A real remaining amount of 0 is indistinguishable from "not sent" here, so it is not
        // written.
        if (this.getRemainLiangcao() > 0) {
            App.resourceManager.setLiangcao(this.getRemainLiangcao());
        }
        if (this.getRemainYuanbao() > 0) {
            App.resourceManager.setYuanbao(this.getRemainYuanbao());
        }
        if (this.getTeamExperience() > 0) {
            App.resourceManager.setExperience(this.getTeamExperience());
        }
        if (this.getTeamLevelGrow() > 0) {
            // The level is applied as a delta on the manager's current level. For example, a
            // stored level of 10 with teamLevelGrow 2 becomes 12.
            App.resourceManager.setLevel(this.getTeamLevelGrow() + App.resourceManager.getLevel());
            App.resourceManager.setLevelUp(true);
        }
        if (this.relicId > 0) {
            App.resourceManager.setLastRelicId(this.relicId);
        }

        List<Things> thingsGot = this.getThingsGot();

        // The received items are added to the manager as a batch; the conquest-coin entry appended
        // below is not part of that batch.
        if (!Fusion.isEmpty(thingsGot)) {
            App.resourceManager.addThings(thingsGot);
        } else {
            // An empty or null list is replaced with a new mutable list stored back on the result.
            // This lets the conquest-coin entry be appended and leaves callers a non-null list.
            thingsGot = new ArrayList<>();
            setThingsGot(thingsGot);
        }
        // The coin balance goes to the manager through setConquestCoin, while the reward is only
        // listed in thingsGot for display.
        if (this.getConquestCoinRewarded() > 0) {
            App.resourceManager.setConquestCoin(this.getRemainConquestCoin());
            thingsGot.add(new Things(ThingType.ConquestCoin, this.getConquestCoinRewarded()));
        }

        if (this.getRemainBlackMarketAppearSeconds() > 0) {
            // The flag is true only if the manager's countdown had already reached 0 before this
            // result. For example, a stored 0 followed by a new 3600 sets blackMarket to true.
            // Only one of the two timers is handled per result: relic seconds are checked only
            // when no positive black-market seconds arrived.
            blackMarket = (App.resourceManager.getRemainBlackMarketAppearSeconds() == 0);
            App.resourceManager.setRemainBlackMarketAppearSeconds(this.getRemainBlackMarketAppearSeconds());

        } else if (this.getRemainRelicAppearSeconds() > 0) {
            // Same rule as the black market: ruins are shown when the stored relic countdown was 0
            // before being replaced.
            showRuins = (App.resourceManager.getRemainRelicAppearSeconds() == 0);

            App.resourceManager.setRemainRelicAppearSeconds(this.getRemainRelicAppearSeconds());

        }

        List<Hero> heroesAttended = this.getHeroesAttended();
        if (!Fusion.isEmpty(heroesAttended)) {
            // Hero updates happen only when the list has entries.
            App.resourceManager.updateHeroes(heroesAttended);
        }

        // Writes the remaining tongqian a second time, after items and heroes are applied. The
        // final tongqian write in this method therefore always comes from this result.
        App.resourceManager.setTongqian(this.getRemainTongqian());

        int starCount = this.getStarCount();

        // Progress is recorded only for a real battle that earned at least one star; a lost or
        // starless fight leaves every index and counter untouched.
        if (this.battleIndex > 0 && starCount > 0) {
            // The indices only move forward. A stored 12 with an incoming 10 stays 12, and an
            // incoming 14 replaces it.
            if (App.resourceManager.getNormalFightingBattleIndex() < this.getNormalFightingBattleIndex()) {
                App.resourceManager.setNormalFightingBattleIndex(this.getNormalFightingBattleIndex());
            }
            if (App.resourceManager.getEssenceFightingBattleIndex() < this.getEssenceFightingBattleIndex()) {
                App.resourceManager.setEssenceFightingBattleIndex(this.getEssenceFightingBattleIndex());
            }

            // The per-track indices and counters below depend on both the sub-battle and its
            // battle being present.
            if (subBattle != null) {
                Battle battle = subBattle.getBattle();
                if (battle != null) {
                    if (battle.getType() == BattleType.TJCS) {
                        // Uses the sub-battle's index, not this.battleIndex. nthPos selects which
                        // track's index and which remaining-times counter apply; positions outside
                        // the listed cases change nothing.
                        int battleIndex = subBattle.getBattleIndex();
                        switch (battle.getNthPos()) {
                            case 1:
                                if (battleIndex > App.resourceManager.getTjcsFightingBattleIndex1()) {
                                    App.resourceManager.setTjcsFightingBattleIndex1(battleIndex);
                                }
                                // The counter is decremented but never below 0: 1 becomes 0, and 0
                                // stays 0.
                                if (App.resourceManager.getRemainLQTPTimes() > 0) {
                                    App.resourceManager.setRemainLQTPTimes(App.resourceManager.getRemainLQTPTimes() - 1);
                                }
                                break;
                            case 2:
                                if (battleIndex > App.resourceManager.getTjcsFightingBattleIndex2()) {
                                    App.resourceManager.setTjcsFightingBattleIndex2(battleIndex);
                                }
                                if (App.resourceManager.getRemainSNYPTimes() > 0) {
                                    App.resourceManager.setRemainSNYPTimes(App.resourceManager.getRemainSNYPTimes() - 1);
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (battle.getType() == BattleType.WJSL) {
                        // Same pattern as the branch above, with three positions. Each position
                        // raises its own progress index and lowers its own daily counter.
                        int battleIndex = subBattle.getBattleIndex();
                        switch (battle.getNthPos()) {
                            case 1:
                                if (battleIndex > App.resourceManager.getWjslFightingBattleIndex1()) {
                                    App.resourceManager.setWjslFightingBattleIndex1(subBattle.getBattleIndex());
                                }
                                if (App.resourceManager.getRemainMGZDTimes() > 0) {
                                    App.resourceManager.setRemainMGZDTimes(App.resourceManager.getRemainMGZDTimes() - 1);
                                }
                                break;
                            case 2:
                                if (battleIndex > App.resourceManager.getWjslFightingBattleIndex2()) {
                                    App.resourceManager.setWjslFightingBattleIndex2(subBattle.getBattleIndex());
                                }
                                if (App.resourceManager.getRemainYMZJTimes() > 0) {
                                    App.resourceManager.setRemainYMZJTimes(App.resourceManager.getRemainYMZJTimes() - 1);
                                }
                                break;
                            case 3:
                                if (battleIndex > App.resourceManager.getWjslFightingBattleIndex3()) {
                                    App.resourceManager.setWjslFightingBattleIndex3(subBattle.getBattleIndex());
                                }
                                if (App.resourceManager.getRemainNSWDDJTimes() > 0) {
                                    App.resourceManager.setRemainNSWDDJTimes(App.resourceManager.getRemainNSWDDJTimes() - 1);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
                //更新星数

                if (subBattle.getStar() < starCount) {
                    // Stars only ever increase. A stored 2 with a new 3 becomes 3, while a stored
                    // 3 with a new 1 is kept.
                    subBattle.setStar(starCount);
                }
            }
            // Runs after the sub-battle's star update so the manager recomputes from the new
            // value. It runs even when subBattle is null.
            App.resourceManager.updateBattleStars();
        }
    }


}
