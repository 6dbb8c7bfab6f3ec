package com.evlelix.sanguo.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link android.preference.PreferenceActivity} which implements and proxies
 * the necessary calls to be used with AppCompat.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity
{

    /**
     * Created on first use by getDelegate and never replaced after that, so every forwarded call
     * goes to the same delegate for this activity.
     */
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The delegate is called before super.onCreate here, while the other lifecycle hooks call
        // super first. Keep this order when editing.
        getDelegate().i();
        getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        getDelegate().b(savedInstanceState);
    }

    @Override
    public MenuInflater getMenuInflater()
    {
        return getDelegate().b();
    }

    /**
     * All content-view calls go only to the delegate; the PreferenceActivity versions are not
     * called.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID)
    {
        getDelegate().b(layoutResID);
    }

    @Override
    public void setContentView(View view)
    {
        getDelegate().a(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        getDelegate().a(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params)
    {
        getDelegate().b(view, params);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        getDelegate().e();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color)
    {
        super.onTitleChanged(title, color);
        getDelegate().a(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        getDelegate().a(newConfig);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        getDelegate().d();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        getDelegate().g();
    }

    @Override
    public void invalidateOptionsMenu()
    {
        // Goes only to the delegate; super.invalidateOptionsMenu is not called.
        getDelegate().f();
    }

    private AppCompatDelegate getDelegate()
    {
        if (delegate == null)
        {
            delegate = AppCompatDelegate.a(this, null);
        }
        return delegate;
    }
}
