/*
 * Builds ArenaPresenter instances for Dagger. Each get call constructs a new presenter from the
 * NetworkManager that apiProvider returns, then lets membersInjector fill its injected fields.
 * Nothing is cached, so each call yields a separate presenter.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArenaPresenterFactory implements Factory<ArenaPresenter> {
  private final MembersInjector<ArenaPresenter> membersInjector;

  private final Provider<NetworkManager> apiProvider;

  public ArenaPresenterFactory(
      MembersInjector<ArenaPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // without a check and fails later in createInstance.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ArenaPresenter get() {
    return createInstance();
  }

  public ArenaPresenter createInstance() {
    ArenaPresenter presenter = new ArenaPresenter(apiProvider.get());

    // Member injection happens after construction, so injected fields are still unset while the
    // constructor runs.
    membersInjector.injectMembers(presenter);

    return presenter;
  }

  public static Factory<ArenaPresenter> create(
      MembersInjector<ArenaPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    return new ArenaPresenterFactory(membersInjector, apiProvider);
  }
}
