/*
 * Supplies the NetworkManager on each get() by delegating to AppModule.provideRetrofitHelper, with
 * no caching in this class, and throws NullPointerException instead of returning a null manager.
 */
package com.evlelix.sanguo.di.module;

import com.evlelix.sanguo.http.NetworkManager;

import dagger.internal.Factory;

public final class AppModule_ProvideRetrofitHelperFactory
    implements Factory<NetworkManager> {
  private final AppModule module;

  public AppModule_ProvideRetrofitHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetworkManager get() {
    NetworkManager retrofitHelper = module.provideRetrofitHelper();
    if (retrofitHelper == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofitHelper;
  }

  public static Factory<NetworkManager> create(AppModule module) {
    return new AppModule_ProvideRetrofitHelperFactory(module);
  }
}
