/*
 * Holds one guild battle's state for display: its stage, enrollment, per-lane situations and team
 * counts, assassination data, spending and remaining balances, and the enlisted teams. As an
 * IDisplayItem, its title is the name field and its content summarizes guildsBattleTeams by
 * counting the teams and summing each team's GuildsBattleTeam.getHeroCount. The avatar is a fixed
 * image path excluded from fastjson output. Lombok @Data generates the plain accessors, while the
 * hand-written boolean getters turn the enrollment ints into flags that isMissed combines with the
 * stage.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.evlelix.sanguo.model.enumrate.GuildsBattleStage;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.List;

import lombok.Data;

@Data
public class GuildsBattleInfo implements IDisplayItem, Serializable {

    /**
     * 阶段
     */
    private GuildsBattleStage stage;

    /**
     * 剩余报名时间
     */
    private int remainEnrollTime;

    /**
     * 上线领先/落后
     */
    private int topSituation;
    /**
     * 中线领先/落后
     */
    private int midSituation;
    /**
     * 下线领先/落后
     */
    private int botSituation;

    /**
     * 敌对行会名
     */
    private String enemyGuildName;

    /**
     * 敌对行会会长名
     */
    private String enemyGuildPresident;

    /**
     * 敌对行会人数
     */
    private int enemyGuildMember;

    /**
     * 上线队伍数
     */
    private int topTeamNumber;

    /**
     * 中线队伍数
     */
    private int midTeamNumber;

    /**
     * 下线队伍数
     */
    private int botTeamNumber;

    /**
     * 剩余刺杀次数
     */
    private int remainAssassinateTimes;

    /**
     * 被刺杀的敌将
     */
    private String assassinatedName;

    /**
     * 被刺杀的敌将所在队伍
     */
    private int assassinatedTeamId;

    /**
     * 被刺杀的敌将所在队伍的武将列表
     */
    private List<Hero> assassinatedHeros;

    /**
     * 刺杀剩余时间
     */
    private long remainAssassinateTime;

    /**
     * 消耗活动值(刺杀)
     */
    private int consumeActiveValue;

    /**
     * 剩余活动值(刺杀)
     */
    private int remainActiveValue;

    @Override
    public String getTitle() {
        // The title is the name field as stored, so it is null until a name is set.
        return name;
    }

    /**
     * 名字
     */
    private String name;

    @Override
    public String getContent() {
        // An empty team list gives empty content.
        if (!Fusion.isEmpty(guildsBattleTeams)) {
            // Null entries are counted in size but add no heroes: teams holding 3 heroes, null and
            // 5 heroes give "派出3支队伍，共8名武将".
            int size = guildsBattleTeams.size();
            int heroCount = 0;
            for (GuildsBattleTeam item : guildsBattleTeams) {
                if (item != null) {
                    heroCount += item.getHeroCount();
                }
            }
            return MessageFormat.format("派出{0}支队伍，共{1}名武将", size, heroCount);
        }
        return "";
    }

    @Override
    public String getGadget() {
        return null;
    }

    @Override
    @JSONField(serialize = false)
    public String getAvatar() {
        return "FACE/arena.png";
    }

    /**
     * 行会战报名队伍列表
     */
    private List<GuildsBattleTeam> guildsBattleTeams;

    /**
     * 排名
     */
    private int rank;

    /**
     * 行会id
     */
    private int guildId;

    /**
     * 行会名
     */
    private String guildName;

    /**
     * 游戏数据id
     */
    private int gameDataId;

    /**
     * 击杀队伍数
     */
    private int killTeamNumber;

    /**
     * 上一周报名情况(大于0表示已报名)
     */
    private int enrollLastWeek;

    /**
     * 本周报名情况(大于0表示已报名)
     */
    private int enrollThisWeek;

    /**
     * 消耗元宝
     */
    private int consumeYuanbao;

    /**
     * 剩余元宝
     */
    private int remainYuanbao;

    public boolean isEnrollLastWeek() {
        // Any positive value counts as enrolled, so both 0 and negative values read as not
        // enrolled.
        return this.enrollLastWeek > 0;
    }

    public boolean isEnrollThisWeek() {
        return this.enrollThisWeek > 0;
    }

    /**
     * 是否错过了本周报名(不在报名阶段且本周未报名)
     */
    public boolean isMissed() {
        // True only when the stage is not Enroll and this week's enrollment value is 0 or below.
        // Calling equals on the constant makes a null stage count as not Enroll instead of
        // throwing.
        return !GuildsBattleStage.Enroll.equals(stage) && !isEnrollThisWeek();
    }

    /**
     * 返回行会战胜负显示(-1:失败，1:胜利，其他:正在战斗)
     */
    public String getResultDescription(int result) {
        // Any value other than -1 or 1, including 0, falls through to the in-battle text after the
        // switch.
        switch (result) {
            case -1:
                return "失败";
            case 1:
                return "胜利";
        }
        return "正在战斗";
    }

}
