/*
 * View callbacks for one guild and for a list of guilds; both default to doing nothing, so views
 * override only what they use.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.model.entity.GuildData;

import java.util.List;

public interface GuildContract {

    interface GuildView extends BaseView {

        default void handleGuildData(final GuildData guildData) {

        }

        default void handleGuildDataList(final List<GuildData> guilds) {

        }
    }
}
