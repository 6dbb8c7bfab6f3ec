/*
 * Supplies SoundEffects by calling AppModule.provideEffectHelper on each get(), with no caching
 * here, and throws NullPointerException when the module returns null instead of passing null on.
 */
package com.evlelix.sanguo.di.module;

import com.evlelix.sanguo.data.SoundEffects;

import dagger.internal.Factory;

public final class AppModule_ProvideEffectHelperFactory
    implements Factory<SoundEffects> {
  private final AppModule module;

  public AppModule_ProvideEffectHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SoundEffects get() {
    SoundEffects effectHelper = module.provideEffectHelper();
    if (effectHelper == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return effectHelper;
  }

  public static Factory<SoundEffects> create(AppModule module) {
    return new AppModule_ProvideEffectHelperFactory(module);
  }
}
