/*
 * Dagger factory that builds a new StarPresenter on each get call. It passes the provider's
 * NetworkManager to the constructor and then runs member injection on the instance before
 * returning it.
 */
package com.evlelix.sanguo.view.star.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StarPresenter_Factory implements Factory<StarPresenter> {
  private final MembersInjector<StarPresenter> membersInjector;
  private final Provider<NetworkManager> retrofitHelperProvider;

  public StarPresenter_Factory(
      MembersInjector<StarPresenter> membersInjector,
      Provider<NetworkManager> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public StarPresenter get() {
    StarPresenter presenter = new StarPresenter(retrofitHelperProvider.get());
    // Member injection runs after construction, so injected fields are not yet set inside the
    // constructor.
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<StarPresenter> create(
      MembersInjector<StarPresenter> membersInjector,
      Provider<NetworkManager> retrofitHelperProvider) {
    return new StarPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
