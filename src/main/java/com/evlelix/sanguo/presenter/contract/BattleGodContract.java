package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.model.entity.BattleGodRecord;
import com.evlelix.sanguo.model.entity.BattleGodStar;
import com.evlelix.sanguo.model.entity.BattleGodTower;
import com.evlelix.sanguo.model.result.BattleResult;

import java.util.List;

/**
 * View callbacks through which a presenter delivers battle-god data: a star's battle result, the
 * tower profile and the list of records.
 */
public interface BattleGodContract {

    interface BattleGodView extends BaseView {

        /**
         * Receives the battle result together with the star it belongs to.
         */
        void showBattleGodStarResult(BattleGodStar star, BattleResult battleResult);

        void showBattleGodTower(BattleGodTower profile);

        void showBattleGodRecords(List<BattleGodRecord> records);
    }
}
