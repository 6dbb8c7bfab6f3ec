/*
 * Pairs a type with a serialized star list, and getList parses battleGodStars through Fusion on
 * each call; nothing is cached here.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.BattleGodType;
import com.evlelix.support.Fusion;

import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * 天下武道会星位信息
 */

@Data
@ToString

public class BattleGodTower {
    private String battleGodStars;
    private BattleGodType type;
    public List<BattleGodStar> getList(){
        return Fusion.getList(battleGodStars,BattleGodStar.class );
    }
}
