/*
 * View type that adds nothing to BaseView's error and Activity methods.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;

public interface BareView extends BaseView {

}
