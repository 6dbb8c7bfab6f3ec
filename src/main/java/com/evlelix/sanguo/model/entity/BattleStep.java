/*
 * Holds one serializable playback step: which hero acts with which skill, its impacts, deaths and
 * turn orders for both teams, plus its timing.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.SkillType;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class BattleStep implements Serializable {
    private int heroIndex;
    private SkillType skill;
    private List<SkillImpact> impactList;
    private List<Integer> deadList;
    private List<Integer> attackOrderOfMyTeam;
    private List<Integer> attackOrderOfEnemyTeam;
    private int round;
    private int skillIndex;
    private int attackDuration;
    private int deadDuration;

    /**
     * 获取每一步持续的时间: 攻击时间 + 死亡时间
     */
    public int getDuration() {
        // The total is the sum of both parts, so attackDuration 800 and deadDuration 300 give
        // 1100.
        return getAttackDuration() + getDeadDuration();
    }
}
