/*
 * Builds AuctionPresenter instances for Dagger: each get call constructs a new presenter from the
 * NetworkManager that apiProvider returns and then runs membersInjector on it. It sits in the
 * presenter package because AuctionPresenter's constructor is package-private.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuctionPresenterFactory implements Factory<AuctionPresenter> {
  private final MembersInjector<AuctionPresenter> membersInjector;

  private final Provider<NetworkManager> apiProvider;

  public AuctionPresenterFactory(
      MembersInjector<AuctionPresenter> membersInjector,
      Provider<NetworkManager> apiProvider) {
    // Checked only when Java assertions are enabled; with them off, a null argument fails later in
    // createInstance instead.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public AuctionPresenter get() {
    return createInstance();
  }

  public AuctionPresenter createInstance() {
    AuctionPresenter presenter = new AuctionPresenter(apiProvider.get());

    // Injection runs after construction, so injected members are not available inside the
    // constructor.
    membersInjector.injectMembers(presenter);

    return presenter;
  }

  public static Factory<AuctionPresenter> create(
      MembersInjector<AuctionPresenter> membersInjector,
      Provider<NetworkManager> apiProvider) {
    return new AuctionPresenterFactory(membersInjector, apiProvider);
  }
}
