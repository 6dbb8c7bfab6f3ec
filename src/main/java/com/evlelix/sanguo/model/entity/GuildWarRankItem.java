/*
 * Shows a guild battle entry as a rank row: guild and name as title, kills as content, rank as
 * gadget.
 */
package com.evlelix.sanguo.model.entity;

public class GuildWarRankItem extends GuildsBattleInfo {

    @Override
    public String getTitle() {
        return getGuildName() + ":" + getName();
    }

    @Override
    public String getContent() {
        return "击败了" + getKillTeamNumber() + "只队伍";
    }

    @Override
    public String getGadget() {
        return String.valueOf(getRank());
    }
}
