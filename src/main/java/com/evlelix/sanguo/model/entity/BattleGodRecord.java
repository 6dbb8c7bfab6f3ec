/*
 * Holds one match record between teams A and B, seen from the current player, whose id comes from
 * App.resourceManager.getId(). isAttack compares that id with gameDataIdA, and isWin compares it
 * with gameDataIdWin. getOppoName, getOppoFormation and getMyFormation pick side B or side A from
 * isAttack, and the display methods build on them. battleInfo and the hero-team strings are parsed
 * by Fusion on each call rather than stored parsed.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * 天下武道会得战报对象
 */
@ToString
@Data
public class BattleGodRecord implements IDisplayItem {

    private String teamNameA;
    private String teamNameB;

    private String battleInfo;//战报信息
    private String heroTeamA;//第一个队伍信息
    private String heroTeamB;//第2个队伍信息
    private int gameDataIdA;//第一个队伍id
    private int gameDataIdB;//第2个队伍id
    private int levelA;
    private int levelB;
    private int rankA;
    private int rankB;
    private Date battleTime;
    private int gameDataIdWin;//胜利的id

    /**
     * Parses battleInfo afresh on every call, so the object holds no parsed copy.
     */
    public BattleResult getBattleResult(){
        return Fusion.getObject(battleInfo,BattleResult.class);
    }

    @Override
    public String getTitle() {
        StringBuilder stringBuilder=new StringBuilder();
        // battleTime must be set, or calling getTime on null throws NullPointerException.
        stringBuilder.append(TimeUtil.getfriendlyTime(battleTime.getTime()));
        stringBuilder.append(":");
        // The title names the opponent: an attacker sees side B, a defender side A. Level 0 marks
        // an NPC; e.g. levelB 30, teamNameB "X" gives "...:30级X".
        if(isAttack()){
            if(levelB==0){
                stringBuilder.append("NPC");
            }else{
                stringBuilder.append(levelB);
                stringBuilder.append("级");
                stringBuilder.append(teamNameB);
            }
        }else{
            if(levelA==0){
                stringBuilder.append("NPC");
            }else{
                stringBuilder.append(levelA);
                stringBuilder.append("级");
                stringBuilder.append(teamNameA);
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String getContent() {
        // The opponent formation string is parsed into heroes; a null result yields the failure
        // text instead of a description.
        List<Hero> heros=Fusion.getList(getOppoFormation(),Hero.class);
        if(heros!=null){
            return "队伍阵型\n"+ Formations.describeFormationsDefault(heros);
        }else{
            return "获取阵型失败";
        }

    }

    @Override
    public String getAvatar() {
        return Resource.getImage(isWin() ? "win" : "lose");
    }
    /**
     * A null name falls back to "NPC", so getOppoName never returns null.
     */
    public String getTeamNameB(){
        return teamNameB == null ? "NPC" : teamNameB;
    }

    public String getTeamNameA(){
        return teamNameA == null ? "NPC" : teamNameA;
    }
    @Override
    public String getGadget() {
        // Example: an attacker who won sees "进攻胜利".
        return getAttackName() + (isWin() ? "胜利" : "失败");
    }
    public boolean isWin() {
        // A player who is neither A nor B gets isAttack false, so is treated as defender on side
        // B.
        return App.resourceManager.getId() == gameDataIdWin;
    }

    public boolean isAttack(){
        return gameDataIdA == App.resourceManager.getId();
    }
    public String getAttackName(){
        return isAttack() ? "进攻" : "防守";
    }
    public String getOppoName() {
        return  isAttack() ?  getTeamNameB():getTeamNameA();
    }

    public String getOppoFormation() {
        return  isAttack() ?  getHeroTeamB():getHeroTeamA();
    }

    public String getMyFormation() {
        return  isAttack() ?  getHeroTeamA():getHeroTeamB();
    }
}
