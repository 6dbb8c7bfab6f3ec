/*
 * Describes one arena battle between side A and side B for display in a list. The battle data is
 * kept as a serialized string in battleInfo, which Fusion parses on demand. Every display method
 * first finds the local player's side by comparing the resource manager's id with gameDataIdA. It
 * then shows the opposing side's level, name, section and formation, and a win or loss decided by
 * gameDataIdWin.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;

import lombok.Data;

/**
 * 竞技场战报
 */
@Data
public class ArenaBattleRecord implements IDisplayItem {

    private int id;

    @Column
    private String teamNameA;

    @Column
    private String teamNameB;

    @Column
    private String battleInfo;

    @Column
    private String heroTeamA;

    @Column
    private String heroTeamB;

    @Column
    private int levelA;

    @Column
    private int levelB;

    @Column
    private int gameDataIdA;

    @Column
    private int gameDataIdB;

    @Column
    private Date battleTime;

    /**
     * Compared with the current player's id in isWin; a match means this player won the battle.
     */
    private int gameDataIdWin;

    private int sectionIdA;

    private int sectionIdB;

    /**
     * Its getter never reads this field and re-parses battleInfo on each call; Jackson skips it
     * when serializing.
     */
    @JsonIgnore
    private BattleResult battleResult;

    public BattleResult getBattleResult() {
        return Fusion.getObject(battleInfo, BattleResult.class);
    }

    /**
     * Parses the same battleInfo as a list instead of a single object, so which getter yields data
     * depends on the form stored.
     */
    public List<BattleResult> getBattleResults() {
        return Fusion.getList(battleInfo, BattleResult.class);
    }

    @Override
    public String getTitle() {
        StringBuilder sb = new StringBuilder();
        // battleTime must be set here, or getTime throws.
        sb.append(TimeUtil.getfriendlyTime(battleTime.getTime()));
        sb.append(":");
        // The title names the opponent: side B when the player attacked, side A otherwise, e.g.
        // "<time>:30级<name>" for a level 30 opponent.
        if (isAttack()) {
            sb.append(levelB);
            sb.append("级");
            sb.append(teamNameB);
            // The section title is appended only for positive section ids.
            if (sectionIdB > 0)
            {
                sb.append(",");
                sb.append(App.getSectionTitle(sectionIdB));
            }
        } else {
            sb.append(levelA);
            sb.append("级");
            sb.append(teamNameA);
            if (sectionIdA > 0)
            {
                sb.append(",");
                sb.append(App.getSectionTitle(sectionIdA));
            }
        }

        return sb.toString();
    }

    @Override
    public String getContent() {
        List<Hero> list = Fusion.getList(getOppoFormation(), Hero.class);
        // A null list means the formation string could not be parsed into heroes, so a failure
        // message is shown instead.
        if (list != null) {
            return "队伍阵型\n" + Formations.describeFormationsDefault(list);
        }

        return "获取阵型失败";
    }

    @Override
    public String getAvatar() {
        return Resource.getImage(isWin() ? "win" : "lose");
    }

    @Override
    public String getGadget() {
        return getAttackName() + (isWin() ? "胜利" : "失败");
    }

    public boolean isWin() {
        return App.resourceManager.getId() == gameDataIdWin;
    }

    public boolean isAttack() {
        // Side A counts as the attacker, so any id other than gameDataIdA, even one matching
        // neither side, is shown as defending.
        return gameDataIdA == App.resourceManager.getId();
    }

    public String getAttackName() {
        return isAttack() ? "进攻" : "防守";
    }

    public String getOppoName() {
        return isAttack() ? getTeamNameB() : getTeamNameA();
    }

    public String getOppoFormation() {
        return isAttack() ? getHeroTeamB() : getHeroTeamA();
    }

    public String getMyFormation() {
        return isAttack() ? getHeroTeamA() : getHeroTeamB();
    }
}
