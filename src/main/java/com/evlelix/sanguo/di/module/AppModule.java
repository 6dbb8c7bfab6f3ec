/*
 * Supplies the application-wide objects: the App itself, a NetworkManager, and a RealmStore and a
 * SoundEffects built around the App. Each method is @Singleton, and DaggerAppComponent wraps each
 * one in DoubleCheck, so every helper is constructed at most once per component.
 */
package com.evlelix.sanguo.di.module;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.RealmStore;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.di.ContextLife;
import com.evlelix.sanguo.http.NetworkManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private final App application;

    public AppModule(App application) {
        this.application = application;
    }

    @Provides
    @Singleton
    @ContextLife("Application")
    App provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    NetworkManager provideRetrofitHelper() {
        return new NetworkManager();
    }

    @Provides
    @Singleton
    RealmStore provideRealmHelper() {
        return new RealmStore(application);
    }

    @Provides
    @Singleton
    SoundEffects provideEffectHelper() {
        return new SoundEffects(application);
    }
}
