/*
 * Dagger factory that builds a TempleExpeditionPresenter from the NetworkManager provider and then
 * runs member injection on it; create wraps both dependencies.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TempleExpeditionPresenterFactory implements Factory<TempleExpeditionPresenter> {
  private final MembersInjector<TempleExpeditionPresenter> membersInjector;
  private final Provider<NetworkManager> apiProvider;

  public TempleExpeditionPresenterFactory(
      MembersInjector<TempleExpeditionPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    // Checked only when assertions are enabled; otherwise a null is stored and fails later in
    // get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public TempleExpeditionPresenter get() {
    TempleExpeditionPresenter instance = new TempleExpeditionPresenter(apiProvider.get());
    // Member injection runs after the constructor, so injected fields are not set yet inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TempleExpeditionPresenter> create(
      MembersInjector<TempleExpeditionPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    return new TempleExpeditionPresenterFactory(membersInjector, apiProvider);
  }
}
