/*
 * Carries a reward reply and applies it to App.resourceManager: things are added, then level,
 * experience and liangcao are updated.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Task;
import com.evlelix.sanguo.model.entity.Things;

import java.util.List;

import lombok.Data;
import lombok.Getter;

@Data
@Getter
public class RewardResult implements IContext {

    private List<Things> thingsList;

    private int teamLevelAdded;

    private int experienceChangedTo;

    private int liangcaoAdded;

    private Task nextTask;

    @Override
    public void updateContext() {
        App.resourceManager.addThings(this.getThingsList());
        // Level and the levelUp flag change only on a positive gain; for example, level 5 plus 2
        // becomes 7.
        if (this.getTeamLevelAdded() > 0) {
            App.resourceManager.setLevel(App.resourceManager
                    .getLevel() + this.getTeamLevelAdded());
            App.resourceManager.setLevelUp(true);
        }
        // Experience is overwritten with the new total, while liangcao adds the gain to the
        // current value.
        App.resourceManager.setExperience(this
                .getExperienceChangedTo());
        App.resourceManager.setLiangcao(
                App.resourceManager.getLiangcao() + this.getLiangcaoAdded());
    }
}
