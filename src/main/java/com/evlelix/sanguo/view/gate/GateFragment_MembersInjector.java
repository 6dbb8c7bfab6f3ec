/*
 * Fills a GateFragment's injected fields through Dagger. The base injector first populates what
 * the GameContextFragment<LoginPresenter> superclass declares, then apiService gets a
 * NetworkManager from the provider.
 */
package com.evlelix.sanguo.view.gate;

import com.evlelix.sanguo.presenter.LoginPresenter;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.view.common.GameContextFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GateFragment_MembersInjector implements MembersInjector<GateFragment> {
    private final MembersInjector<GameContextFragment<LoginPresenter>> baseInjector;
    private final Provider<NetworkManager> httpProvider;

    public GateFragment_MembersInjector(
            MembersInjector<GameContextFragment<LoginPresenter>> baseInjector, Provider<NetworkManager> httpProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert httpProvider != null;
        this.httpProvider = httpProvider;
    }

    @Override
    public void injectMembers(GateFragment instance) {
        // Refuses a null target up front so neither injector is ever handed one.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, so inherited fields are set before the fragment's
        // own apiService is assigned.
        baseInjector.injectMembers(instance);
        // Takes whatever instance the provider returns on this call; whether it is shared or new
        // depends on how the provider was bound.
        instance.apiService = httpProvider.get();
    }

    /**
     * Static factory that wraps the two dependencies in a new injector.
     */
    public static MembersInjector<GateFragment> create(
            MembersInjector<GameContextFragment<LoginPresenter>> baseInjector, Provider<NetworkManager> httpProvider) {
        return new GateFragment_MembersInjector(baseInjector, httpProvider);
    }
}
