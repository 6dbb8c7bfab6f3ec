/*
 * Supplies RealmStore on each get() by calling AppModule.provideRealmHelper; a null result from
 * the module is turned into a NullPointerException, so any consumer receives a non-null store or
 * an exception.
 */
package com.evlelix.sanguo.di.module;

import com.evlelix.sanguo.data.RealmStore;

import dagger.internal.Factory;

public final class AppModule_ProvideRealmHelperFactory
    implements Factory<RealmStore> {
  private final AppModule module;

  public AppModule_ProvideRealmHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RealmStore get() {
    RealmStore realmHelper = module.provideRealmHelper();
    if (realmHelper == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return realmHelper;
  }

  public static Factory<RealmStore> create(AppModule module) {
    return new AppModule_ProvideRealmHelperFactory(module);
  }
}
