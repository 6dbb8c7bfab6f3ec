package com.evlelix.sanguo.contract;

import com.evlelix.sanguo.base.BaseView;

/**
 * Declares no members of its own; everything comes from BaseView.
 */
public interface MarkerView extends BaseView {
}
