/*
 * Each get() asks ActivityModule for its Activity again and throws NullPointerException on null,
 * because provideActivity is not marked @Nullable; create is the static way to build the factory.
 */
package com.evlelix.sanguo.di.module;

import android.app.Activity;

import dagger.internal.Factory;

/**
 * Dagger factory for the Activity held by ActivityModule.
 */
public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    Activity activity = module.provideActivity();
    if (activity == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return activity;
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }
}
