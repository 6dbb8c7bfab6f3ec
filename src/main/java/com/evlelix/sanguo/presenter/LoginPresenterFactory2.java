/*
 * Dagger factory for LoginPresenter2. Each get() builds a new presenter from the current
 * NetworkManager and RealmStore provider values, then runs member injection on it. create is the
 * static entry point that wires in the injector and both providers.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.data.RealmStore;
import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginPresenterFactory2 implements Factory<LoginPresenter2> {
    private final MembersInjector<LoginPresenter2> membersInjector;

    private final Provider<NetworkManager> apiProvider;

    private final Provider<RealmStore> dbProvider;

    @Override
    public LoginPresenter2 get() {
        return newInstance();
    }

    public LoginPresenterFactory2(MembersInjector<LoginPresenter2> membersInjector,
                                  Provider<NetworkManager> apiProvider,
                                  Provider<RealmStore> dbProvider) {
        // These asserts run only when JVM assertions are enabled; without them a null argument is
        // stored and fails later in newInstance.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert dbProvider != null;
        this.dbProvider = dbProvider;
    }

    public LoginPresenter2 newInstance() {
        LoginPresenter2 instance = new LoginPresenter2(apiProvider.get(), dbProvider.get());
        // Member injection needs the constructed instance, so it follows the constructor call.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<LoginPresenter2> create(MembersInjector<LoginPresenter2> membersInjector,
                                                  Provider<NetworkManager> apiProvider,
                                                  Provider<RealmStore> dbProvider) {
        return new LoginPresenterFactory2(membersInjector, apiProvider, dbProvider);
    }
}
