/*
 * View callbacks for the conquest screen: conquest info, a battle result with its team info, and
 * raw responses.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.model.entity.ConquestInfo;
import com.evlelix.sanguo.model.entity.ConquestTeamInfo;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.ResurrectionResult;
import com.evlelix.support.response.ApiResponse;

public interface ConquestContract {

    interface ConquestView extends BaseView {

        void showConquestInfo(ConquestInfo info);

        void showConquestBattleResult(ConquestTeamInfo teamInfo, BattleResult battleResult);

        void showConquestResponse(ApiResponse response);

        /**
         * Asks the view to judge a resurrection response; the returned boolean goes back to the
         * calling presenter.
         */
        boolean canResurrect(final ApiResponse<ResurrectionResult> o);
    }
}
