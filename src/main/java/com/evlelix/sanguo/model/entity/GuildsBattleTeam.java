/*
 * Describes one team enlisted in a guild battle: its lineup as hero types, an optional list of
 * concrete heroes, its battle situation and its fight power. Display methods hand off to
 * Formations. Content comes from the hero list when there is one and from the type lineup
 * otherwise, and the title shows getScore. The title, content, formation and avatar getters are
 * kept out of fastjson output, so only stored fields and getHeroCount and getScore values are
 * serialized.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;

import java.util.List;

import lombok.Data;

@Data
public class GuildsBattleTeam implements IDisplayItem {
    /**
     * 队伍id
     */
    private int teamId;

    /**
     * 队伍阵容
     */
    private List<HeroType> team;

    @Override
    @JSONField(serialize = false)
    public String getTitle() {
        return "战斗力:" + getScore();
    }

    @Override
    @JSONField(serialize = false)
    public String getContent() {
        // 有武将列表时按武将列表显示，否则按阵容显示
        if (!Fusion.isEmpty(heroes)) {
            // The hero list wins even when team is also set, so content can differ from
            // getFormation, which reads only team.
            return Formations.createFormation(heroes).getContent();
        }
        return Formations.createTypeFormationAt(team).getContent();
    }

    /**
     * 队伍武将列表
     */
    private List<Hero> heroes;
    /**
     * 派兵状态(1或-1:胜利或代表失败
     * 0:未开始战斗)
     */
    private int situation;

    /**
     * 队伍战斗力
     */
    private int teamFcValue;

    /**
     * 最后一次侦查的时间
     */
    private long lastSerchedTime;

    public int getHeroCount() {
        // Null heroes are skipped: a list of hero, null, hero counts 2.
        // GuildsBattleInfo.getContent sums these counts across teams.
        if (Fusion.isEmpty(heroes)) {
            return 0;
        }
        int count = 0;
        for (Hero item : heroes) {
            if (item != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * 是否有这个武将
     */
    @JSONField(serialize = false)
    public boolean hasHero(HeroType type) {
        // A null lineup holds no hero. Otherwise the check relies on the list's contains, which
        // matches by equals.
        if (team != null) {
            return team.contains(type);
        }
        return false;
    }

    /**
     * 获取当前编队
     */
    @JSONField(serialize = false)
    public Formation getFormation() {
        return Formations.createTypeFormationAt(team);
    }

    /**
     * 队伍战斗力
     */
    public int getScore() {
        int score = teamFcValue;
        // A stored power of 0 or below is treated as unset. For example, teamFcValue 0 with a
        // non-empty lineup returns the built formation's score, while teamFcValue 1200 is returned
        // as is.
        if (score <= 0) {
            if (!Fusion.isEmpty(team)) {
                score = Formations.createTypeFormationAt(team).getScore();
            } else {
                score = 0;
            }
        }
        return score;
    }

    /**
     * 队伍是否选中
     */
    private boolean selected;

    @JSONField(serialize = false)
    @Override
    public String getAvatar() {
        return "FACE/arena.png";
    }

    @Override
    @JSONField(serialize = false)
    public String getGadget() {
        return null;
    }
}
