/*
 * Fills the presenter field of a BaseFragment. injectMembers first runs the injector for the
 * support Fragment supertype, then assigns a presenter taken from the provider. A null instance
 * throws NullPointerException before anything is injected. The static create method builds an
 * injector from the same two collaborators.
 */
package com.evlelix.sanguo.base;

import android.support.v4.app.Fragment;

import com.evlelix.sanguo.presenter.MvpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector<T extends MvpPresenter> implements MembersInjector<BaseFragment<T>> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<T> presenterProvider;

  public BaseFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<T> presenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BaseFragment<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A direct field write works because presenter is protected and this class is in the same
    // package.
    instance.presenter = presenterProvider.get();
  }

  public static <T extends MvpPresenter> MembersInjector<BaseFragment<T>> create(
      MembersInjector<Fragment> supertypeInjector, Provider<T> presenterProvider) {
    return new BaseFragment_MembersInjector<T>(supertypeInjector, presenterProvider);
  }
}
