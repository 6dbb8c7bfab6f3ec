/*
 * Holds one leaderboard entry and renders it for a display list. getTitle builds the heading from
 * name, level and, for cross-arena entries, the section title. getContent picks which stats to
 * show by rank type, and getGadget shows rankValue. Fields are filled through Lombok-generated
 * setters. type must be set before getContent runs, since switching on a null enum throws
 * NullPointerException.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.enumrate.BattleGodType;
import com.evlelix.sanguo.model.enumrate.RankType;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 排行榜信息
 */
@Data
public class TeamRankInfo implements IDisplayItem {
    /**
     * 名称
     */
    private String name;
    /**
     * 排名或者Id
     */
    private int rankValue;
    /**
     * 等级
     */
    private int level;
    /**
     * 阵型数据
     */
    private String arenaDefensiveForm;
    /**
     * 战斗力
     */
    private int fightingCapacity;
    /**
     * 总星级
     */
    private int starSum;
    /**
     * 伤害值
     */
    private long hurtValue;
    /**
     * When set, its content text prefixes the text of each rank type getContent handles; unhandled
     * types still get an empty string.
     */
    private BattleGodType battleGodType;
    /**
     * 章节
     */
    private int sectionId;
    /**
     * 试炼回合数
     */
    private int round;
    /**
     * 挑战时间
     */
    private long battleTime;
    /**
     * 试炼得分
     */
    private int totalScore;
    /**
     * 排行类型
     */
    private RankType type;

    @Override
    public String getTitle() {
        // A missing or empty name returns a placeholder at once, so neither level nor section is
        // shown.
        if (Fusion.isEmpty(name))
            return "暂时没有提供名字";
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        // Level is appended only when positive, e.g. name "A" at level 30 gives "A30级"; a zero
        // level leaves just the name.
        if (getLevel() > 0) {
            sb.append(getLevel());
            sb.append("级");
        }
        // Only cross-arena entries add the section title, looked up by sectionId.
        if (type == RankType.CrossArenaRank) {
            sb.append("，");
            sb.append(App.getSectionTitle(sectionId));
        }
        return sb.toString();
    }

    @Override
    public String getContent() {
        String prefix = "";
        if (battleGodType != null) {
            prefix = battleGodType.getContent();
        }
        // Types not listed here fall through to the empty string at the end.
        switch (type) {
            case Top4HeroFCRank:
                return prefix + "最高四人总战力:" + fightingCapacity;
            case AllHeroFCRank:
                return prefix + "所有武将总战力:" + fightingCapacity;
            case AllHeroStarSumRank:
                return prefix + "所有武将总星级:" + starSum;
            case ArenaRank: {
                // The stored defensive formation string is turned into heroes so the formation
                // description can be built from them.
                List<Hero> heroes = Fusion.getList(arenaDefensiveForm, Hero.class);
                return prefix + "队伍战力:" + getFightingCapacity() + "\n" + Formations.createFormation(heroes).getDescription();
            }
            case CrossArenaRank: {
                List<Hero> heroes = Fusion.getList(arenaDefensiveForm, Hero.class);
                return prefix + "队伍战力:" + getFightingCapacity() + "\n" + Formations.createFormation(heroes).getDescription();
            }
            case PeakArenaRank: {
                List<Hero> heroes = Fusion.getList(arenaDefensiveForm, Hero.class);
                // Peak arena also passes rankValue, so its formation description can depend on the
                // rank.
                return prefix + "队伍战力:" + getFightingCapacity() + "\n" + Formations.describeFormations(heroes, rankValue);
            }
            case DiaTempleGuiRank:
            case DiaTemplePerRank:
            case DiaTempleGuiMemRank:
                return prefix + "伤害总计:" + hurtValue;
            case ContractTempleRank:
                // battleTime is read by Date as epoch milliseconds and formatted with date and
                // time down to seconds.
                return prefix + "得分:" + totalScore + ",回合数:" + round + ",受到的伤害:" + hurtValue + ",\n挑战时间:" + TimeUtil.getStringByFormat(new Date(battleTime), TimeUtil.dateFormatYMDHMS);
        }
        return "";
    }

    @Override
    public String getAvatar() {
        return Resource.getImage("active");
    }

    @Override
    public String getGadget() {
        return String.valueOf(rankValue);
    }
}
