/*
 * Wraps the app's default SharedPreferences in static typed getters and setters. Each accessor
 * creates the shared instance from the application context on first use, so callers need no setup
 * call. Every write commits before returning. The license helpers keep two keys: a flag for
 * skipping the license, and the license version the user agreed to, which reads as 0 until it is
 * saved.
 */
package com.evlelix.sanguo.view.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evlelix.sanguo.App;

public class SharedPrefs {

    /**
     * Created on first access and then reused by every accessor; null until initPrefs runs.
     */
    private static SharedPreferences prefs;

    private static void initPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        }
    }

    public static void putInt(String key, int value) {
        if (prefs == null) {
            initPrefs();
        }
        // commit() writes synchronously on the calling thread, and its boolean result is
        // discarded.
        prefs.edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs == null) {
            initPrefs();
        }
        prefs.edit().putBoolean(key, value).commit();
    }

    public static Boolean getBoolean(String key) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.getBoolean(key, false);
    }

    public static Boolean getBooleanDefault(String key, boolean value) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.getBoolean(key, value);
    }

    public static void putString(String key, String value) {
        if (prefs == null) {
            initPrefs();
        }
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        if (prefs == null) {
            initPrefs();
        }
        return prefs.getString(key, "");
    }

    public static boolean isIgnoreLicense() {
        return getBoolean("ignore_license");
    }

    public static void setIgnoreLicense(boolean b) {
        SharedPrefs.putBoolean("ignore_license", b);
    }

    public static int getAgreedLicenseVersion() {
        return getInt("agreed_license_version", 0);
    }

    public static void setAgreedLicenseVersion(int version) {
        SharedPrefs.putInt("agreed_license_version", version);
    }
}
