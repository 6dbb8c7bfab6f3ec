/*
 * Holds process-wide state in static fields: the player's game data, the server's static
 * configuration, local options, the Dagger application component, the section list and a lazily
 * opened HTTP log stream. onCreate must run before any static getter that goes through instance,
 * because those getters dereference it without a check. SplashActivity sets launched, and
 * isGameDataMissing reads it to tell whether the static game data was loaded in this process.
 */
package com.evlelix.sanguo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.evlelix.sanguo.di.component.AppComponent;
import com.evlelix.sanguo.di.component.DaggerAppComponent;
import com.evlelix.sanguo.di.module.AppModule;
import com.evlelix.sanguo.model.entity.GameSection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 应用入口: 持有全局游戏状态、本地选项和应用级组件
 */
public class App extends Application {
    // 当前玩家的游戏数据 (进入游戏后才有)
    public static GameContext resourceManager;
    // 服务器下发的静态游戏配置
    public static GameGlobal sessionManager;
    // 本地选项
    public static GameOption gameConfig;

    private static App instance;
    private static AppComponent appComponent;
    /**
     * Null until setGameSections is called; getSectionTitle falls back to a generated title in
     * that case.
     */
    private static List<GameSection> gameSections;
    private static OutputStream logStream;
    // 本进程是否由启动页开始; 进程被回收后重建时为 false
    static boolean launched;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Built after instance is set; AppModule receives this application and hands it to the
        // helpers it creates.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        gameConfig = new GameOption();
        // Options are loaded here so GameOption values such as the saved mobile and password are
        // ready before SplashActivity reads them.
        gameConfig.loadOptions();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * 进程被回收重建后, 静态的游戏数据已经丢失
     */
    public static boolean isGameDataMissing() {
        return !launched;
    }

    public static boolean isMaintenance() {
        return false;
    }

    public static int getVersionCode() {
        try {
            // If the package lookup fails, 0 is returned, so any positive server version looks
            // newer in SplashActivity's upgrade check.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static List<GameSection> getGameSections() {
        return gameSections;
    }

    public static void setGameSections(List<GameSection> sections) {
        gameSections = sections;
    }

    public static String getSectionTitle(int sectionId) {
        if (gameSections != null) {
            for (GameSection section : gameSections) {
                if (section.getId() == sectionId) {
                    return section.getName();
                }
            }
        }
        // Used for an unknown id or when no list is set yet: for example, id 3 gives "3区".
        return sectionId + "区";
    }

    public static OutputStream getLogStream() {
        // Opened once, in append mode, under the app's files directory, and reused after that. If
        // opening fails, the stack trace is printed and null is returned, and the next call tries
        // again.
        if (logStream == null) {
            try {
                logStream = new FileOutputStream(new File(instance.getFilesDir(), "http.log"), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logStream;
    }

    // 没有给出字体文件, 使用系统字体
    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public static Typeface getBoldTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getButtonTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getContentTypeface() {
        return Typeface.DEFAULT;
    }
}
