/*
 * Dagger factory for LoginPresenter: each get() constructs one from the NetworkManager provider,
 * whose value supplies both its GroupApi and its GameApi, then runs member injection.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;

  private final Provider<NetworkManager> httpProvider;

  public LoginPresenterFactory(
      MembersInjector<LoginPresenter> membersInjector, Provider<NetworkManager> httpProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpProvider != null;
    this.httpProvider = httpProvider;
  }

  @Override
  public LoginPresenter get() {
    // The constructor is package-private, so only code in this package, such as this factory, can
    // call it.
    LoginPresenter instance = new LoginPresenter(httpProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> membersInjector,
      Provider<NetworkManager> httpProvider) {
    return new LoginPresenterFactory(membersInjector, httpProvider);
  }
}
