/*
 * View type that adds no methods to BaseView.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;

public interface StubView extends BaseView {

}
