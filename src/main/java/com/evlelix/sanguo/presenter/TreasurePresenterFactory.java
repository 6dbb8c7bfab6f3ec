/*
 * Builds TreasurePresenter instances for Dagger: each get call constructs a new presenter from the
 * NetworkManager that apiProvider returns and then runs membersInjector to fill its injected
 * fields. Nothing is cached, so callers needing a shared presenter must keep the instance
 * themselves.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TreasurePresenterFactory implements Factory<TreasurePresenter> {
  private final MembersInjector<TreasurePresenter> membersInjector;

  private final Provider<NetworkManager> apiProvider;

  public TreasurePresenterFactory(
      MembersInjector<TreasurePresenter> membersInjector,
      Provider<NetworkManager> apiProvider) {
    // Checked only when Java assertions are enabled; with them off, a null argument is stored and
    // surfaces later in createInstance.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public TreasurePresenter get() {
    return createInstance();
  }

  public TreasurePresenter createInstance() {
    TreasurePresenter presenter = new TreasurePresenter(apiProvider.get());

    // Injection runs after the constructor, so injected fields are unset while it executes.
    membersInjector.injectMembers(presenter);

    return presenter;
  }

  public static Factory<TreasurePresenter> create(
      MembersInjector<TreasurePresenter> membersInjector,
      Provider<NetworkManager> apiProvider) {
    return new TreasurePresenterFactory(membersInjector, apiProvider);
  }
}
