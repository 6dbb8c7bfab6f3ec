/*
 * Dagger factory that builds a new MailPresenter from the NetworkManager provider on each get()
 * and runs member injection on it before returning it.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailPresenterFactory implements Factory<MailPresenter> {
  private final MembersInjector<MailPresenter> membersInjector;
  private final Provider<NetworkManager> gameApiProvider;

  @Override
  public MailPresenter get() {
    return newInstance();
  }

  public MailPresenterFactory(
      MembersInjector<MailPresenter> membersInjector, Provider<NetworkManager> gameApiProvider) {
    // Checked only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert gameApiProvider != null;
    this.gameApiProvider = gameApiProvider;
  }

  public MailPresenter newInstance() {
    MailPresenter instance = new MailPresenter(gameApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MailPresenter> create(
      MembersInjector<MailPresenter> membersInjector, Provider<NetworkManager> gameApiProvider) {
    return new MailPresenterFactory(membersInjector, gameApiProvider);
  }
}
