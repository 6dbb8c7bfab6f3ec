/*
 * Dagger factory whose get() builds a new GamePresenter from the current NetworkManager provider
 * value and then applies member injection; create() is the static entry point.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProxyPresenterFactory implements Factory<GamePresenter> {
  private final MembersInjector<GamePresenter> membersInjector;

  private final Provider<NetworkManager> httpProvider;

  public ProxyPresenterFactory(
      MembersInjector<GamePresenter> membersInjector, Provider<NetworkManager> httpProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpProvider != null;
    this.httpProvider = httpProvider;
  }

  @Override
  public GamePresenter get() {
    // Every get() call makes a new instance, with member injection after construction.
    GamePresenter instance = new GamePresenter(httpProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GamePresenter> create(
      MembersInjector<GamePresenter> membersInjector,
      Provider<NetworkManager> httpProvider) {
    return new ProxyPresenterFactory(membersInjector, httpProvider);
  }
}
