/*
 * Injects SplashActivity fields for Dagger. The base activity injector runs first, then a
 * SoundEffects instance from the provider is stored in the activity's dataRepository field. The
 * static create factory builds the injector from both dependencies.
 */
package com.evlelix.sanguo;

import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.presenter.LoginPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
  private final MembersInjector<BaseActivity<LoginPresenter2>> baseMembersInjector;

  private final Provider<SoundEffects> soundProvider;

  public SplashActivityMembersInjector(
      MembersInjector<BaseActivity<LoginPresenter2>> baseMembersInjector,
      Provider<SoundEffects> soundProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null dependency is
    // stored and fails later, during injection.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert soundProvider != null;
    this.soundProvider = soundProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited BaseActivity fields are set before the subclass field.
    baseMembersInjector.injectMembers(instance);
    // Provider.get is called on every injection, so whether activities share one SoundEffects
    // depends on how the provider was bound.
    instance.dataRepository = soundProvider.get();
  }

  public static MembersInjector<SplashActivity> create(
      MembersInjector<BaseActivity<LoginPresenter2>> baseMembersInjector,
      Provider<SoundEffects> soundProvider) {
    return new SplashActivityMembersInjector(baseMembersInjector, soundProvider);
  }
}
