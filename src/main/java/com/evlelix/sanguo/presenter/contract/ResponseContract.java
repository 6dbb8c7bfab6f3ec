/*
 * One view callback that receives an untyped ApiResponse from the presenter.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.support.response.ApiResponse;

public interface ResponseContract {

    interface ResponseView extends BaseView {

        void showResponse(ApiResponse response);
    }
}
