/*
 * Hands the Activity it was constructed with to Dagger under ActivityScope, and keeps a strong
 * reference to it for as long as the module lives.
 */
package com.evlelix.sanguo.di.module;

import android.app.Activity;

import com.evlelix.sanguo.di.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    public Activity provideActivity() {
        return activity;
    }
}
