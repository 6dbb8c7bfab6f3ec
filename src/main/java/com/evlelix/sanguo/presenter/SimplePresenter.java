/*
 * Presenter for a BareView that adds no members to BasePresenter.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.presenter.contract.BareView;

import javax.inject.Inject;

public class SimplePresenter extends BasePresenter<BareView> {

    @Inject
    public SimplePresenter() {
    }
}
