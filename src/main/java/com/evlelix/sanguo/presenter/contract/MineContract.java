/*
 * Single view callback through which a presenter delivers mine data to its screen.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.model.entity.MineData;

public interface MineContract {

    interface MineView extends BaseView {

        void showMineData(MineData mineData);
    }
}
