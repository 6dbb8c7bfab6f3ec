/*
 * Supplies the App instance for injection by asking the given AppModule on every get() call, and
 * throws NullPointerException rather than hand a null App to a consumer.
 */
package com.evlelix.sanguo.di.module;

import com.evlelix.sanguo.App;

import dagger.internal.Factory;

public final class AppModule_ProvideApplicationContextFactory
    implements Factory<App> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    App app = module.provideApplicationContext();
    if (app == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return app;
  }

  public static Factory<App> create(AppModule module) {
    return new AppModule_ProvideApplicationContextFactory(module);
  }
}
