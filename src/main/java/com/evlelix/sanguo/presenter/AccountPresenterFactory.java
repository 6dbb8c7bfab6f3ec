/*
 * Dagger factory that builds a fresh AccountPresenter on each get(), taking a NetworkManager and a
 * RealmStore from their providers and then running member injection on the new instance; create()
 * is the static entry point.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.data.RealmStore;
import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPresenterFactory implements Factory<AccountPresenter> {
  private final MembersInjector<AccountPresenter> membersInjector;

  private final Provider<NetworkManager> httpProvider;

  private final Provider<RealmStore> settingsProvider;

  public AccountPresenterFactory(
      MembersInjector<AccountPresenter> membersInjector,
      Provider<NetworkManager> httpProvider,
      Provider<RealmStore> settingsProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument surfaces
    // later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert httpProvider != null;
    this.httpProvider = httpProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AccountPresenter get() {
    // The constructor runs first and injectMembers second, so injectable fields are not yet set
    // while the constructor runs.
    AccountPresenter instance = new AccountPresenter(httpProvider.get(), settingsProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AccountPresenter> create(
      MembersInjector<AccountPresenter> membersInjector,
      Provider<NetworkManager> httpProvider,
      Provider<RealmStore> settingsProvider) {
    return new AccountPresenterFactory(membersInjector, httpProvider, settingsProvider);
  }
}
