/*
 * Each get() reads the fragment's current Activity through FragmentModule, so a detached fragment
 * makes get() throw NullPointerException instead of returning null; create builds one factory per
 * module.
 */
package com.evlelix.sanguo.di.module;

import android.app.Activity;

import dagger.internal.Factory;

/**
 * Dagger factory for the Activity held by FragmentModule.
 */
public final class FragmentModule_ProvideActivityFactory implements Factory<Activity> {
  private final FragmentModule module;

  public FragmentModule_ProvideActivityFactory(FragmentModule module) {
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

  public static Factory<Activity> create(FragmentModule module) {
    return new FragmentModule_ProvideActivityFactory(module);
  }
}
