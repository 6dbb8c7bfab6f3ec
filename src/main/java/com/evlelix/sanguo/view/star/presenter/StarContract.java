/*
 * Declares the view contract for the star screens; View adds nothing beyond BaseView.
 */
package com.evlelix.sanguo.view.star.presenter;

import com.evlelix.sanguo.base.BaseView;

/**
 * 星宿
 */
public interface StarContract {

    interface View extends BaseView {
    }
}
