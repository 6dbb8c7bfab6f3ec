/*
 * Represents one arena team for list display. The title gives level and name, plus the server
 * section when bShowServerName is set and sectionId is positive. The content adds battle god text
 * and a formation parsed from the serialized formation string, and the badge shows the rank.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.enumrate.BattleGodType;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;

import java.text.MessageFormat;
import java.util.List;

import lombok.Data;

/**
 * 竞技场队伍信息
 */
@Data
public class ArenaTeam implements IDisplayItem {
    private int teamId;                 // 军团id
    private String name;                // 军团名称
    private int level;                  // 主公等级
    private int rank;                   // 排名
    private int teamFightingCapacity;   // 军团战斗力
    private String formation;    // 上阵武将
    private BattleGodType battleGodType;// 战神的类别
    private int sectionId;                 // 游戏区ID
    private boolean bShowServerName;       // 是否显示服务器名字

    @Override
    public String getTitle() {
        // With bShowServerName false, or sectionId not positive, the title is the plain form, e.g.
        // "45级 " followed by the name.
        if (bShowServerName) {

            String server =  getLevel() + "级 " + getName();
            if(sectionId > 0)
                server += ","+ App.getSectionTitle(sectionId);

            return server;
        }

        return getLevel() + "级 " + getName();
    }

    @Override
    public String getContent() {
        StringBuilder stringBuilder = new StringBuilder();
        // Battle god text is optional; a null type just leaves it out.
        if (battleGodType != null) {
            stringBuilder.append(battleGodType.getContent());
        }

        List<Hero> heroes = Fusion.getList(getFormation(), Hero.class);
        // Power and formation lines are added only when the formation parses, otherwise content is
        // empty or only the battle god text.
        if (heroes != null) {
            stringBuilder.append(MessageFormat.format("队伍战力:{0}\n", getTeamFightingCapacity()));
            stringBuilder.append(Formations.describeFormations(heroes, getRank()));
        }
        return stringBuilder.toString();
    }

    @Override
    public String getGadget() {
        return "排名" + getRank();
    }

    @Override
    public String getAvatar() {
        return "FACE/arena.png";
    }
}
