/*
 * Stores the star colour used by automatic star search under one SharedPrefs key, saved as the
 * enum constant name, and reads it back. When nothing is stored, it falls back to PupleStar.
 */
package com.evlelix.sanguo.view.star.presenter;

import com.evlelix.sanguo.view.common.SharedPrefs;
import com.evlelix.sanguo.view.star.model.StarColor;

/**
 * 自动寻星颜色设置的保存管理器
 */
public class AutoStarSettingManager {

    private static final StarColor DEFAULT_STAR_COLOR = StarColor.PupleStar;
    private static final String KEY_AUTO_STAR_COLOR_SETTING = "auto_star_color_setting";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AutoStarSettingManager instance;

    public static AutoStarSettingManager getInstance() {
        if (instance == null) {
            instance = new AutoStarSettingManager();
        }
        return instance;
    }

    public void saveAutoStarColorSetting(StarColor color) {
        if (color != null) {
            SharedPrefs.putString(KEY_AUTO_STAR_COLOR_SETTING, color.name());
        }
    }

    public StarColor getAutoStarColorSetting() {
        String value = SharedPrefs.getString(KEY_AUTO_STAR_COLOR_SETTING);
        // An absent or empty value writes the default back, so later reads find it stored.
        if (value == null || value.isEmpty()) {
            SharedPrefs.putString(KEY_AUTO_STAR_COLOR_SETTING, DEFAULT_STAR_COLOR.name());
            return DEFAULT_STAR_COLOR;
        }
        try {
            return StarColor.valueOf(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

}
