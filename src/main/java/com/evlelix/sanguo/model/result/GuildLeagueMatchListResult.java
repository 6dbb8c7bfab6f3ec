/*
 * A plain data holder with Lombok accessors that pairs a list of guild leagues with a list of
 * round tabs.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.model.entity.GuildLeague;
import com.evlelix.sanguo.model.entity.GuildLeagueRoundTab;

import java.util.List;

import lombok.Data;

@Data
public class GuildLeagueMatchListResult {
    private List<GuildLeague> leagues;
    private List<GuildLeagueRoundTab> roundTabs;
}
