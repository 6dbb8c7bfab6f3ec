/*
 * Dagger factory that builds a PetPresenter by passing a NetworkManager from its provider to the
 * constructor, then runs the members injector on the new instance. Each get call creates a new
 * presenter.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PetPresenterFactory implements Factory<PetPresenter> {
  private final MembersInjector<PetPresenter> membersInjector;
  private final Provider<NetworkManager> apiProvider;

  public PetPresenterFactory(
      MembersInjector<PetPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    // These null checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public PetPresenter get() {
    // The constructor runs first, so the @Inject fields and methods are filled in only after it
    // returns.
    PetPresenter instance = new PetPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PetPresenter> create(
      MembersInjector<PetPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    return new PetPresenterFactory(membersInjector, apiProvider);
  }
}
