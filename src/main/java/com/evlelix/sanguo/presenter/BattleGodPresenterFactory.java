/*
 * Builds BattleGodPresenter instances for Dagger: each get call constructs a fresh presenter from
 * the NetworkManager that apiProvider returns, then lets membersInjector fill its injected fields.
 * No instance is kept, so repeated calls never share a presenter.
 */
package com.evlelix.sanguo.presenter;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BattleGodPresenterFactory implements Factory<BattleGodPresenter> {
  private final MembersInjector<BattleGodPresenter> membersInjector;

  private final Provider<NetworkManager> apiProvider;

  public BattleGodPresenterFactory(
      MembersInjector<BattleGodPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    // Evaluated only with Java assertions enabled; otherwise a null provider is stored and fails
    // when createInstance dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public BattleGodPresenter get() {
    return createInstance();
  }

  public BattleGodPresenter createInstance() {
    BattleGodPresenter presenter = new BattleGodPresenter(apiProvider.get());

    // Injection follows construction, so the constructor cannot rely on injected members.
    membersInjector.injectMembers(presenter);

    return presenter;
  }

  public static Factory<BattleGodPresenter> create(
      MembersInjector<BattleGodPresenter> membersInjector, Provider<NetworkManager> apiProvider) {
    return new BattleGodPresenterFactory(membersInjector, apiProvider);
  }
}
