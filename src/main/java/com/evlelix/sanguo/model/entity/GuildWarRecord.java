/*
 * Holds one guild-war battle between side A and side B and shows it as a display item, building a
 * fresh GamePlayer for a side on each call from the paired A/B fields. Winner and loser are picked
 * by comparing gameDataIdWin with side A's id. Mine, enemy, win and defense are judged against the
 * guild id in App.resourceManager.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;

import lombok.Data;

@Data
public class GuildWarRecord implements IDisplayItem, Serializable {

    protected String teamNameA;
    protected String teamNameB;

    protected String battleInfo;

    protected String heroTeamA;

    protected String heroTeamB;

    protected int gameDataIdA;

    protected int gameDataIdB;

    protected int levelA;

    protected int levelB;

    protected int guildIdA;

    protected int guildIdB;

    protected String guildNameA;

    protected String guildNameB;

    protected Date battleTime;

    /**
     * Compared only with gameDataIdA, so any other value counts as a win for side B.
     */
    protected int gameDataIdWin;

    protected int way;

    private int myRemainTeamNum;

    private int enemyRemainTeamNum;

    private int myTotalTeamNum;

    private int enemyTotalTeamNum;

    /**
     * With A=101, B=202 and gameDataIdWin=0, side B is returned, since only an exact match with A
     * selects A.
     */
    public GamePlayer getWinner() {
        if (gameDataIdWin == gameDataIdA) {
            return new GamePlayer(gameDataIdA, guildIdA, teamNameA, guildNameA, heroTeamA);
        } else {
            return new GamePlayer(gameDataIdB, guildIdB, teamNameB, guildNameB, heroTeamB);
        }
    }

    public GamePlayer getLoser() {
        // This test is the exact negation of the winner test, so winner and loser are always
        // opposite sides.
        if (gameDataIdWin != gameDataIdA) {
            return new GamePlayer(gameDataIdA, guildIdA, teamNameA, guildNameA, heroTeamA);
        } else {
            return new GamePlayer(gameDataIdB, guildIdB, teamNameB, guildNameB, heroTeamB);
        }
    }

    public boolean isWin() {
        // Compares the winner's guild id, not its player id, with the current guild.
        return this.getWinner().getGuildId() == App.resourceManager.getGuildId();
    }

    public GamePlayer getEnemyGamePlayer() {
        // Any guild id other than guildIdA, even one matching neither side, makes A the enemy and
        // B "mine".
        if (App.resourceManager.getGuildId() == guildIdA) {
            return new GamePlayer(gameDataIdB, guildIdB, teamNameB, guildNameB, heroTeamB);
        } else {
            return new GamePlayer(gameDataIdA, guildIdA, teamNameA, guildNameA, heroTeamA);
        }
    }

    public GamePlayer getMyGamePlayer() {
        if (App.resourceManager.getGuildId() == guildIdA) {
            return new GamePlayer(gameDataIdA, guildIdA, teamNameA, guildNameA, heroTeamA);
        } else {
            return new GamePlayer(gameDataIdB, guildIdB, teamNameB, guildNameB, heroTeamB);
        }
    }

    public boolean isDefense() {
        // Defense means the current guild sits on side B.
        return this.guildIdB == App.resourceManager.getGuildId();
    }

    @Override
    public String getTitle() {
        return MessageFormat.format("{0}战胜了{1}", getWinner().getTitle(), getLoser().getTitle());
    }

    @Override
    public String getContent() {
        GamePlayer enemyPlayer = this.getEnemyGamePlayer();
        // The enemy formation is described only when its hero list is non-empty; otherwise a fixed
        // failure text is returned.
        if (!Fusion.isEmpty(enemyPlayer.getHeroList())) {
            return "对方队伍阵型\n" + Formations.describeFormationsDefault(enemyPlayer.getHeroList());
        } else {
            return "获取阵型失败";
        }
    }

    @Override
    public String getGadget() {
        return null;
    }

    @Override
    @JSONField(serialize = false)
    public String getAvatar() {
        return Resource.getImage(isWin() ? "win" : "lose");
    }


    public BattleResult getBattleResult() {
        // battleInfo is converted on every call; nothing is cached.
        return Fusion.getObject(this.getBattleInfo(), BattleResult.class);
    }
}
