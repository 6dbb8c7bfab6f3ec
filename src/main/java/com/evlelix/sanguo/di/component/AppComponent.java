/*
 * Root Dagger graph built from AppModule; its four provision methods are the only objects that
 * dependent components can reach.
 */
package com.evlelix.sanguo.di.component;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.RealmStore;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.di.ContextLife;
import com.evlelix.sanguo.di.module.AppModule;
import com.evlelix.sanguo.http.NetworkManager;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public
interface AppComponent {

    /**
     * Dependents must request App with this same qualifier to receive it.
     */
    @ContextLife("Application")
    App getContext();  // 提供App的Context

    NetworkManager getRetrofitHelper();  // 提供http的帮助类

    RealmStore getRealmHelper();  // 提供数据库帮助类

    SoundEffects getEffectHelper();

}
