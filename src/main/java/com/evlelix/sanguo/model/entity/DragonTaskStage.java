/*
 * Models one stage of a dragon activity task series as a display item: progress against a target,
 * its rewards and whether they were claimed. getContent turns the series id into a localized goal
 * sentence plus a progress sentence and then appends the reward list. getGadget and getAvatar
 * derive the claim label and the icon from the same completed and rewarded values. The series name
 * comes from the DragonTaskSeries lookup, and zongzi rewards take their name from the activity
 * setting loaded when the object is created.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.DragonTaskSeries;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DragonTaskStage implements IDisplayItem, Serializable {


    private int seriesId;

    private int completedValue;

    private int requiredValue;

    private int stage;

    private List<Things> rewards;

    private int rewarded;

    /**
     * Read from the resource manager at construction, so each stage holds the setting current at
     * that moment; getContent uses it only to name zongzi rewards.
     */
    public DragonActivitySetting dragonActivitySetting = App.resourceManager.getDragonActivity();


    /**
     * True once progress reaches the target, so 5 of 5 and 6 of 5 both count; a target of 0 is met
     * by any non-negative progress.
     */
    public boolean isCompleted() {
        return this.completedValue >= this.requiredValue;
    }

    /**
     * Any positive value counts as claimed; 0 and negatives do not.
     */
    public boolean isRewarded() {
        return this.rewarded > 0;
    }

    @Override
    public String getTitle() {
        return getSeriesName();
    }

    @Override
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        // Each case appends a goal sentence with the required count, then a progress sentence with
        // the completed count; the two goal formats take their arguments in different orders, name
        // then count for complete_name_times and count then name for complete_times_name.
        switch (getSeriesId()) {
            case 3:
                builder.append(App.getAppContext().getString(R.string.boat_task_complete_name_times, App.getAppContext().getString(R.string.boat_task_normal_dungeon), getRequiredValue()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_completed, getCompletedValue()));
                break;
            case 4:
                builder.append(App.getAppContext().getString(R.string.boat_task_complete_name_times, App.getAppContext().getString(R.string.boat_task_elite_dungeon), getRequiredValue()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_completed, getCompletedValue()));
                break;

            case 0:
                builder.append(App.getAppContext().getString(R.string.boat_task_complete_times_name, getRequiredValue(), App.getAppContext().getString(R.string.boat_task_arena_challenge)));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_completed, getCompletedValue()));
                break;
            case 1:
                builder.append(App.getAppContext().getString(R.string.boat_task_complete_times_name, getRequiredValue(), App.getAppContext().getString(R.string.boat_task_peak_arena_challenge)));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_completed, getCompletedValue()));
                break;
            // Series 13 counts wins, so its progress line uses the won wording rather than
            // completed.
            case 13:
                builder.append(App.getAppContext().getString(R.string.boat_task_win_name_times, App.getAppContext().getString(R.string.boat_task_conquest_battle), getRequiredValue()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_won, getCompletedValue()));
                break;

            case 11: {
                builder.append(App.getAppContext().getString(R.string.boat_task_challenge_name_times, App.getAppContext().getString(R.string.boat_task_dark_temple_single), getRequiredValue()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_challenged, getCompletedValue()));
                break;
            }

            // Series 12, 19 and 18 use dedicated goal formats that take only the required count
            // and no separate activity name.
            case 12: {
                builder.append(App.getAppContext().getString(R.string.boat_task_contract_challenge, getRequiredValue()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_challenged, getCompletedValue()));
                break;
            }

            case 21: {
                builder.append(App.getAppContext().getString(R.string.boat_task_complete_name_times, App.getAppContext().getString(R.string.boat_task_warrior_trial), getRequiredValue()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_completed, getCompletedValue()));
                break;
            }

            case 2: {

                builder.append(App.getAppContext().getString(R.string.boat_task_complete_times_name, getRequiredValue(), App.getAppContext().getString(R.string.boat_task_cross_arena_challenge)));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_completed, getCompletedValue()));
                break;
            }

            case 20: {
                builder.append(App.getAppContext().getString(R.string.boat_task_complete_name_times, App.getAppContext().getString(R.string.boat_task_sky_wealth), getRequiredValue()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_completed, getCompletedValue()));
                break;
            }

            case 19: {

                builder.append(App.getAppContext().getString(R.string.boat_task_treasure_rob, getRequiredValue()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_robbed, getCompletedValue()));
                break;
            }

            case 18: {
                builder.append(App.getAppContext().getString(R.string.boat_task_warrior_tower, getRequiredValue()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_completed, getCompletedValue()));
                break;
            }
            // Unlisted ids fall back to the series name from DragonTaskSeries, which is empty for
            // an unknown id, so the sentence then has no name in it.
            default:
                builder.append(App.getAppContext().getString(R.string.boat_task_complete_times_name, getRequiredValue(), getSeriesName()));
                builder.append(App.getAppContext().getString(R.string.boat_task_current_completed, getCompletedValue()));
        }

        List<Things> rewards = getRewards();
        // When Fusion.isEmpty reports no rewards, neither the reward label nor any item is added.
        if (!Fusion.isEmpty(rewards)) {
            builder.append(App.getAppContext().getString(R.string.boat_reward_label));

            for (Things things : rewards) {
                // Zongzi rewards are named from the activity setting together with their count;
                // other items use their own title with count, each followed by two spaces, which
                // leaves a trailing gap after the last one.
                if (things.getType() == ThingType.ZongZi) {
                    builder.append(App.getAppContext().getString(R.string.boat_task_zongzi_reward, this.dragonActivitySetting.getThingName(), things.getCount()));
                } else {
                    builder.append(things.getTitleWithCount()).append("  ");
                }
            }
        }
        return builder.toString();
    }

    @Override
    public String getAvatar() {
        // Depends only on completion, so a claimed stage still shows the finish icon.
        return isCompleted() ? "UI/finish.png" : "UI/active.png";
    }

    @Override
    public String getGadget() {
        // Claimed is checked first so a stage that is finished and claimed is not offered as
        // claimable again; completed 5 of 5 shows claimed with rewarded 1 and claimable with
        // rewarded 0, while 3 of 5 unclaimed shows in progress.
        if (getRewarded() > 0) {
            return App.getAppContext().getString(R.string.dragon_permit_claimed);
        }

        if (isCompleted()) {
            return App.getAppContext().getString(R.string.dragon_permit_claimable);
        }

        return App.getAppContext().getString(R.string.boat_status_processing);
    }

    private String getSeriesName() {
        // An id with no matching series yields an empty string, so callers never receive null.
        DragonTaskSeries series = DragonTaskSeries.getBySeriesId(seriesId);
        if (series != null) {
            return series.getSeriesName();
        }
        return "";
    }
}
