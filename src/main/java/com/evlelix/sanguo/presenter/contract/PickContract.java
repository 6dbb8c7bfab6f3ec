/*
 * View callbacks that receive pick outcomes: a MaoLu result, a pick result and a single pick
 * result.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.model.result.MaoLuResult;
import com.evlelix.sanguo.model.result.PickResult;
import com.evlelix.sanguo.model.result.SinglePickResult;

public interface PickContract {

    interface PickView extends BaseView {

        void showMaoLuResult(MaoLuResult maoLuResult);

        void showPickResult(PickResult pickResult);

        void showSinglePickResult(SinglePickResult result);
    }
}
