/*
 * Dagger factory that creates a new ConquestPresenter on each get() from the current
 * NetworkManager provider value, then applies member injection; create() builds the factory from
 * its two dependencies.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConquestPresenterFactory implements Factory<ConquestPresenter> {
  private final MembersInjector<ConquestPresenter> membersInjector;

  private final Provider<NetworkManager> httpProvider;

  public ConquestPresenterFactory(
      MembersInjector<ConquestPresenter> membersInjector, Provider<NetworkManager> httpProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpProvider != null;
    this.httpProvider = httpProvider;
  }

  @Override
  public ConquestPresenter get() {
    // Member injection runs after the constructor has already set api from the NetworkManager.
    ConquestPresenter instance = new ConquestPresenter(httpProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConquestPresenter> create(
      MembersInjector<ConquestPresenter> membersInjector,
      Provider<NetworkManager> httpProvider) {
    return new ConquestPresenterFactory(membersInjector, httpProvider);
  }
}
