/*
 * Binds guild battle teams to list rows, showing each team's title, its formation content and a
 * selection label.
 */
package com.evlelix.sanguo.view.guild;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.GuildsBattleTeam;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;

import java.util.List;

public class WayTeamAdapter extends DisplayItemAdapter<GuildsBattleTeam> {

    public WayTeamAdapter(List<GuildsBattleTeam> data) {
        super(R.layout.recycle_guild_war_team_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuildsBattleTeam item) {
        super.convert(helper, item);

        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.content, item.getFormation().getContent());
        // The action label reads 已选 for a selected team and 未选 otherwise, and every bind makes it
        // visible.
        String text = item.isSelected() ? "已选" : "未选";
        helper.setText(R.id.action, text);
        helper.setVisible(R.id.action, true);
    }
}
