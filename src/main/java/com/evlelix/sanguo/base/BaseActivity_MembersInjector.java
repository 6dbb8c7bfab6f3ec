/*
 * Fills the presenter field of a BaseActivity. injectMembers first runs the injector for the
 * SupportActivity supertype, then assigns a presenter taken from the provider. A null instance
 * throws NullPointerException before anything is injected. The static create method builds an
 * injector from the same two collaborators.
 */
package com.evlelix.sanguo.base;

import com.evlelix.sanguo.presenter.MvpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.yokeyword.fragmentation.SupportActivity;

public final class BaseActivity_MembersInjector<T extends MvpPresenter> implements MembersInjector<BaseActivity<T>> {
  private final MembersInjector<SupportActivity> supertypeInjector;
  private final Provider<T> presenterProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<SupportActivity> supertypeInjector, Provider<T> presenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BaseActivity<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A direct field write works because presenter is protected and this class is in the same
    // package.
    instance.presenter = presenterProvider.get();
  }

  public static <T extends MvpPresenter> MembersInjector<BaseActivity<T>> create(
      MembersInjector<SupportActivity> supertypeInjector, Provider<T> presenterProvider) {
    return new BaseActivity_MembersInjector<T>(supertypeInjector, presenterProvider);
  }
}
