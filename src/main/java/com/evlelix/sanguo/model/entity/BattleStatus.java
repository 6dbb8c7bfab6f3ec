/*
 * Holds one battle's status and, through updateContext, pushes it into shared application state.
 * The playable flag goes onto the matching session battle, and the remaining count goes onto a
 * resource-manager counter.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.result.IContext;

import lombok.Data;

/**
 * 战役状态
 */
@Data
public class BattleStatus implements IContext {
    // 战役类型
    private BattleType battleType;
    // 战役序号
    private int battleIndex;
    // 是否可玩
    private boolean playable;
    // 剩余次数
    private int remainTimes;

    @Override
    public void updateContext() {
        // The last decimal digit of battleIndex picks the position, so battleIndex 12 gives
        // position 2. A null battle skips only the unlock step and still lets the count update
        // run.
        Battle battle = App.sessionManager.getBattleByNthPos(battleIndex % 10, battleType);
        if (battle != null) {
            battle.setUnlocked(isPlayable());
        }
        // Only TJCS positions 1 and 2 and WJSL positions 1 to 3 write a remaining count. Any other
        // type or position leaves the resource counters untouched.
        if (BattleType.TJCS == battleType) {
            if (battleIndex % 10 == 1) {
                App.resourceManager.setRemainLQTPTimes(remainTimes);
            } else if (battleIndex % 10 == 2) {
                App.resourceManager.setRemainSNYPTimes(remainTimes);
            }
        } else if (BattleType.WJSL == battleType) {
            if (battleIndex % 10 == 1) {
                App.resourceManager.setRemainMGZDTimes(remainTimes);
            } else if (battleIndex % 10 == 2) {
                App.resourceManager.setRemainYMZJTimes(remainTimes);
            } else if (battleIndex % 10 == 3) {
                App.resourceManager.setRemainNSWDDJTimes(remainTimes);
            }
        }
    }
}
