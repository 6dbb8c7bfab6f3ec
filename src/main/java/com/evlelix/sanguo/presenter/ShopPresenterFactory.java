/*
 * Dagger factory that builds a ShopPresenter by passing a NetworkManager from its provider to the
 * constructor, then runs the members injector on the new instance. Each get call creates a new
 * presenter.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopPresenterFactory implements Factory<ShopPresenter> {
  private final MembersInjector<ShopPresenter> membersInjector;
  private final Provider<NetworkManager> apiProvider;

  public ShopPresenterFactory(
      MembersInjector<ShopPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    // These null checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ShopPresenter get() {
    // The constructor runs first, so injected members are filled in only after it returns.
    ShopPresenter instance = new ShopPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ShopPresenter> create(
      MembersInjector<ShopPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    return new ShopPresenterFactory(membersInjector, apiProvider);
  }
}
