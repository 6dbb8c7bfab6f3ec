/*
 * Holds the app's runtime settings: login state, sound volumes, debug switches and the server
 * endpoints the client talks to. loadOptions fills the fields from the manifest meta-data and
 * SharedPrefs and pushes both volumes to the music and effect players. Only in debug mode does it
 * read the debug keys and pick an endpoint set by group id; a non-empty server_host then overrides
 * all three endpoints in either mode. saveOptions writes back only the login, volume and persist
 * fields, so debug values and endpoints are derived again on each load.
 */
package com.evlelix.sanguo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.view.common.BackgroundMusicManager;
import com.evlelix.sanguo.view.common.SharedPrefs;
import com.evlelix.support.Fusion;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, so other code
 * reads and changes these settings through accessors rather than the fields.
 */
@Data
public class GameOption {
    private boolean debug;
    private boolean beta;
    private boolean autoLogin;
    private boolean rememberLastUser;                           // 显示最近登录的用户
    private int bgmVolume;                                      // 背景音量
    private int effectVolume;                                   // 音效音量

    /**
     * Stored under "persist_version" with a default of 0 on load.
     */
    private int persistCode;                                    // 持久化版本号

    //DEBUG OPTIONS
    private int httpDelay;
    private boolean httpLog;
    private boolean battleLog;
    private boolean fileLog;
    private float battleRatio;
    private boolean forceSyncData;
    private boolean skipBattle;

    /**
     * These defaults equal the group 1 set chosen in loadOptions and stay in effect outside debug
     * mode unless server_host is set.
     */
    private String baseGroupUrl = "https://cloud.vendor.example/gamecloud/api/";
    private String baseGameUrl = "https://game.vendor.example/sggame/api/";
    private String templeUrl = "203.0.113.18";

    private String mobile;
    private String password;
    private String token;
    private String gameToken;
    private String sectionName;
    private int sectionId;
    // 用于区分正式服(1),内部测试服(2), 外部测试服(3)
    private int groupId = 1;
    private int userAge = 0;

    public void loadOptions() {
        try {
            PackageManager pm = App.getAppContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(App.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // Any non-empty value marks the build as beta; nothing in this method sets beta back
            // to false.
            String isBeta = ai.metaData.getString("beta");
            if (!Fusion.isEmpty(isBeta)) {
                this.beta = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        debug = SharedPrefs.getBoolean("debug_mode");

        autoLogin = SharedPrefs.getBoolean("auto_login");
        // Defaults to true when the key has never been written, unlike auto_login.
        rememberLastUser = SharedPrefs.getBooleanDefault("remember_last_user", true);
        // 上次登录的账号 (自动登录用)
        mobile = SharedPrefs.getString("mobile");
        password = SharedPrefs.getString("password");
        bgmVolume = SharedPrefs.getInt("volume_bgm", 2);
        effectVolume = SharedPrefs.getInt("volume_effect", 10);
        persistCode = SharedPrefs.getInt("persist_version",0);

        // Applying the volumes here means loading options also configures the audio players
        // immediately.
        BackgroundMusicManager.getInstance().setVolume(bgmVolume);
        SoundEffects.setVolume(effectVolume);

        if (debug) {
            try {
                // A missing or non-numeric delay falls back to 0.
                httpDelay = Integer.parseInt(SharedPrefs.getString("network_delay"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                httpDelay = 0;
            }
            try {
                // On a parse failure groupId keeps its current value, 1 unless a setter or earlier
                // load changed it.
                groupId = Integer.parseInt(SharedPrefs.getString("server_index"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (httpDelay < 0) httpDelay = 0;
            // A negative group becomes 0, which matches none of 1–3 and takes the final branch,
            // like any value above 3.
            if (groupId < 0) groupId = 0;

            if (groupId == 1) {
                baseGroupUrl = "https://cloud.vendor.example/gamecloud/api/";
                baseGameUrl = "https://game.vendor.example/sggame/api/";
                templeUrl = "203.0.113.18";
            } else if(groupId == 2){
                baseGroupUrl = "http://192.168.88.35/dmcloud/api/";
                baseGameUrl = "http://192.168.88.35/sggame/api/";
                templeUrl = "192.168.88.34";
            } else if(groupId==3) {
                baseGroupUrl = "https://cloud.vendor.example/gamecloud/api/";
                baseGameUrl = "http://203.0.113.53:8080/sggame/api/";
                templeUrl = "203.0.113.18";
            } else {
                baseGroupUrl = "http://192.168.88.34/dmcloud/api/";
                baseGameUrl = "http://192.168.88.34/sggame/api/";
                templeUrl = "192.168.88.34";
            }

            skipBattle = SharedPrefs.getBoolean("skip_battle");
            forceSyncData = SharedPrefs.getBoolean("force_update");
            httpLog = SharedPrefs.getBoolean("network_log");
            battleLog = SharedPrefs.getBoolean("battle_log");
            fileLog = SharedPrefs.getBoolean("file_log");
            try {
                // An unparseable ratio falls back to 0.8; a ratio of exactly 0 is kept, since only
                // negatives are reset below.
                battleRatio = Float.valueOf(SharedPrefs.getString("battle_ratio"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                battleRatio = 0.8f;
            }

            if (battleRatio < 0) {
                battleRatio = 0.8f;
            }
        } else {
            // Outside debug mode these debug values are forced off or to their defaults,
            // overriding anything set through setters before the load.
            httpLog = false;
            battleLog = false;
            httpDelay = 0;
            forceSyncData = false;
            skipBattle = false;
            battleRatio = 0.8f;
        }

        // 本机服务器 (host:port), 设置后云平台、游戏服务器和神殿都指向它
        String serverHost = SharedPrefs.getString("server_host");
        // The override applies even when debug is off and leaves groupId unchanged, so
        // isTestServer keeps reporting the group. The temple value takes only the host part, e.g.
        // "myhost:8080" gives "myhost".
        if (!Fusion.isEmpty(serverHost)) {
            baseGroupUrl = "http://" + serverHost + "/dmcloud/api/";
            baseGameUrl = "http://" + serverHost + "/sggame/api/";
            templeUrl = serverHost.split(":")[0];
        }

        // These locals shadow the fields of the same names, which is why the field values are read
        // through this.
        final String debug = "测试模式  " + this.debug + "\n";
        final String httpLog = "网络日志  " + this.httpLog + "\n";
        final String battleRatio = "战斗速度  " + this.battleRatio + "\n";
        final String battleLog = "战斗日志  " + this.battleLog + "\n";

        final String group = "服务器组  " + this.groupId + "\n";
        final String baseGroup = "云平台  " + this.baseGroupUrl + "\n";
        final String baseGame = "游戏服务器  " + this.baseGameUrl + "\n";
        final String httpDelay = "延时设置  " + this.httpDelay + "\n";
        LogUtils.d(debug + httpLog + battleRatio + battleLog + group + baseGroup + baseGame + httpDelay);
    }

    /**
     * 非正式服(groupId != 1)即测试环境
     */
    public boolean isTestServer() {
        return groupId != 1;
    }

    /**
     * 背景音乐: 沿用当前正在播放的曲目
     */
    public String getMusicSetting() {
        // Reads the path from the music manager each time rather than from a stored field.
        return BackgroundMusicManager.getInstance().getCurrentPath();
    }

    /**
     * Only these seven keys are written; tokens, section, group and the debug keys are not saved
     * by this method.
     */
    public void saveOptions() {
        SharedPrefs.putBoolean("auto_login", autoLogin);
        SharedPrefs.putBoolean("remember_last_user", rememberLastUser);
        SharedPrefs.putString("mobile", mobile);
        SharedPrefs.putString("password", password);
        SharedPrefs.putInt("volume_bgm", bgmVolume);
        SharedPrefs.putInt("volume_effect", effectVolume);
        SharedPrefs.putInt("persist_version", persistCode);
    }
}
