/*
 * Maps four guild league outcomes to fixed rewards, by their label strings: a ruins challenge pays
 * 50000 TongQian, a win 12000 LeagueCoin, a draw 9000 and a loss 6000.
 */
package com.evlelix.sanguo.model.enumrate;

import com.evlelix.sanguo.model.entity.Things;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum GuildLeagueReward {

    RUINS_REWARD("废墟挑战奖励", new Things(ThingType.TongQian, 50000L)),
    WIN_GUILD_LEAGUE_REWARD("公会联赛获胜奖励", new Things(ThingType.LeagueCoin, 12000L)),
    FAIL_GUILD_LEAGUE_REWARD("公会联赛失败奖励", new Things(ThingType.LeagueCoin, 6000L)),
    PART_GUILD_LEAGUE_REWARD("公会联赛平局奖励", new Things(ThingType.LeagueCoin, 9000L));

    private String name;
    private List<Things> rewards;

    GuildLeagueReward(String name, Things... things) {
        this.name = name;
        // Copies the varargs into a mutable ArrayList that is created once per constant and shared
        // by every caller of getRewards.
        this.rewards = new ArrayList<>(Arrays.asList(things));
    }

    public String getName() {
        return name;
    }

    public List<Things> getRewards() {
        return rewards;
    }
}
