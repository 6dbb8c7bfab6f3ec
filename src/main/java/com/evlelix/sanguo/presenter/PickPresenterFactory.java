/*
 * Dagger factory that creates a new PickPresenter from the NetworkManager provider on each get()
 * and applies member injection before returning it.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PickPresenterFactory implements Factory<PickPresenter> {
  private final MembersInjector<PickPresenter> membersInjector;
  private final Provider<NetworkManager> apiProvider;

  @Override
  public PickPresenter get() {
    return newInstance();
  }

  public PickPresenterFactory(
      MembersInjector<PickPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    // Checked only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public PickPresenter newInstance() {
    PickPresenter instance = new PickPresenter(apiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PickPresenter> create(
      MembersInjector<PickPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    return new PickPresenterFactory(membersInjector, apiProvider);
  }
}
