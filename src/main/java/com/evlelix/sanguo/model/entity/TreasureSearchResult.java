/*
 * Holds one treasure-search result: the defending team with its level and name, the resources that
 * can be robbed, the rob cooldown, and the copper cost and balance. Lombok @Data generates the
 * accessors, equals, hashCode and toString. The two boolean checks read only stored fields, and
 * getContentHtml turns the defending team into an HTML label.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.enumrate.BattleGodType;
import com.evlelix.sanguo.model.enumrate.TreasureType;

import java.text.MessageFormat;
import java.util.List;

import lombok.Data;

@Data
public class TreasureSearchResult {

    private int treasureId;
    private TreasureType treasureType;
    /**
     * 寻宝守护队伍
     */
    private List<Hero> defendTeam;
    /**
     * 队伍等级
     */
    private int teamLevel;

    private String teamName;
    /**
     * 寻宝返回资源
     */
    private Things resourceCanRob;
    /**
     * 当次搜索后,再次抢夺宝藏剩余的秒数
     */
    private int remainSecondsForNextRob;
    /**
     * 上一次抢宝物的时间
     */
    private long lastTimeOfRob;
    /**
     * 下次搜索宝藏需要花费的铜钱
     */
    private int tongqianForNextSearch;

    /**
     * 在寻宝列表该位置已经搜索的次数
     */
    private long searchTime;

    /**
     * 剩余铜钱
     */
    private long remainTongqian;

    /**
     * 布阵类型
     */
    private BattleGodType type;

    /**
     * True only when both searchTime and remainSecondsForNextRob are above zero; a zero or
     * negative value in either one gives false.
     */
    public boolean available() {
        return getSearchTime() > 0 && getRemainSecondsForNextRob() > 0;
    }

    public boolean isValid() {
        return getTreasureId() > 0 && treasureType != null;
    }

    public String getContentHtml() {
        Formation formation = Formations.createFormation(getDefendTeam());
        // MessageFormat formats a Number using locale grouping, so a level of 1200 would print as
        // "1,200".
        Number level = getTeamLevel();
        // The placeholders are filled by index, not by argument order. {3}, the formation type's
        // text plus a line break (empty when type is null), comes before the label, and {2}, the
        // formation HTML, comes after the break.
        return MessageFormat.format("{0}级 <b><font color='green'>{1}</font></b>{3}阵型:<br>{2}", level, getTeamName(),
                formation.getHtmlDescription(), type != null ? type.getContent() + "<br>" : "");
    }
}
