/*
 * Builds GuildPresenter for Dagger. createInstance takes a NetworkManager from the provider,
 * constructs the presenter, and then runs the members injector on it, so constructor injection
 * comes before member injection. get delegates to createInstance, so each call returns a new
 * presenter.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GuildPresenter_Factory implements Factory<GuildPresenter> {
  private final MembersInjector<GuildPresenter> membersInjector;
  private final Provider<NetworkManager> apiProvider;

  public GuildPresenter_Factory(
      MembersInjector<GuildPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    // These null checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  @SuppressWarnings("cast")
  public GuildPresenter get() {
      return createInstance();
  }

  public GuildPresenter createInstance() {
    GuildPresenter instance = new GuildPresenter(apiProvider.get());
      membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GuildPresenter> create(
          MembersInjector<GuildPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    return new GuildPresenter_Factory(membersInjector, apiProvider);
  }
}
