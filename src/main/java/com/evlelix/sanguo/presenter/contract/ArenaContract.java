/*
 * View callbacks through which a presenter hands the arena screen its loaded data: rewards and
 * results, arena info, teams, battle records, and a battle outcome.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.model.entity.ArenaBattleRecord;
import com.evlelix.sanguo.model.entity.ArenaInfo;
import com.evlelix.sanguo.model.entity.ArenaTeam;
import com.evlelix.sanguo.model.result.ArenaResult;
import com.evlelix.sanguo.model.result.BattleResult;

import java.util.List;

public interface ArenaContract {

    interface ArenaView extends BaseView {

        void showArenaReward(ArenaResult result);

        void showArenaInfo(ArenaInfo arenaInfo);

        void showArenaTeams(List<ArenaTeam> team);

        void showBattleRecords(List<ArenaBattleRecord> records);

        void showArenaResult(ArenaResult result);

        /**
         * Receives the battle result together with the ArenaTeam it belongs to.
         */
        void showArenaBattleResult(ArenaTeam arenaTeam, BattleResult battleResult);
    }
}
