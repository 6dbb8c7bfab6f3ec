/*
 * Applies a golden pill result: experience is replaced outright, while level and liangcao are
 * raised by the reported growth amounts.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;

import lombok.Data;

@Data
public class UseGoldenPillResult implements IContext {
    //--- 主公的经验
    protected int currentExperience;
    protected int levelGrowed;
    protected int liangcaoGrowed;

    @Override
    public void updateContext() {
        App.resourceManager.setExperience(this.currentExperience);
        // Flags a level-up only for positive growth; for example, levelGrowed of 0 leaves the flag
        // false and the level unchanged.
        App.resourceManager.setLevelUp(levelGrowed > 0);
        App.resourceManager.setLevel(App.resourceManager.getLevel() + levelGrowed);
        App.resourceManager.setLiangcao(App.resourceManager.getLiangcao() + liangcaoGrowed);
    }
}
