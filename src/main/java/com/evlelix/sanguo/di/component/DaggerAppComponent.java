/*
 * Builds the application object graph from one AppModule. Each of the four getters returns the
 * module's helper through a DoubleCheck wrapper, which creates the helper on the first get() and
 * returns that same instance afterwards. The Builder must receive an AppModule before build();
 * otherwise build() throws IllegalStateException. Passing null to appModule throws
 * NullPointerException at once. App.onCreate builds the component and exposes it through
 * App.getAppComponent.
 */
package com.evlelix.sanguo.di.component;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.RealmStore;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.di.module.AppModule;
import com.evlelix.sanguo.di.module.AppModule_ProvideApplicationContextFactory;
import com.evlelix.sanguo.di.module.AppModule_ProvideEffectHelperFactory;
import com.evlelix.sanguo.di.module.AppModule_ProvideRealmHelperFactory;
import com.evlelix.sanguo.di.module.AppModule_ProvideRetrofitHelperFactory;
import com.evlelix.sanguo.http.NetworkManager;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Application component. Every provider is scoped, so each helper is created once per app.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<App> provideApplicationContextProvider;

  private Provider<NetworkManager> provideRetrofitHelperProvider;

  private Provider<RealmStore> provideRealmHelperProvider;

  private Provider<SoundEffects> provideEffectHelperProvider;

  /**
   * Wrapping happens here, but no helper is created until its getter is first called.
   */
  private DaggerAppComponent(Builder builder) {
    this.provideApplicationContextProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));
    this.provideRetrofitHelperProvider =
        DoubleCheck.provider(AppModule_ProvideRetrofitHelperFactory.create(builder.appModule));
    this.provideRealmHelperProvider =
        DoubleCheck.provider(AppModule_ProvideRealmHelperFactory.create(builder.appModule));
    this.provideEffectHelperProvider =
        DoubleCheck.provider(AppModule_ProvideEffectHelperFactory.create(builder.appModule));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public App getContext() {
    // The same App object that was given to AppModule.
    return provideApplicationContextProvider.get();
  }

  @Override
  public NetworkManager getRetrofitHelper() {
    return provideRetrofitHelperProvider.get();
  }

  @Override
  public RealmStore getRealmHelper() {
    return provideRealmHelperProvider.get();
  }

  @Override
  public SoundEffects getEffectHelper() {
    return provideEffectHelperProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Fails at build time instead of at the first getter call.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
