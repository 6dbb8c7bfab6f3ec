package com.evlelix.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset paths: images under UI/, avatars under FACE/, sound effects under SOUND/, hero effects
 * under HERO/ (hero name followed by the action), the dragon event's music and effects under
 * DRAGON/. Sounds are mp3, stored uncompressed so that openFd works.
 */
public class Resource {

    public static String getImage(String name) {
        return "UI/" + name + ".png";
    }

    public static String getAvatar(String name) {
        return "FACE/" + name + ".png";
    }

    public static String getEffect(String name) {
        return "SOUND/" + name + ".mp3";
    }

    public static String getHeroEffect(String heroName, String action) {
        return "HERO/" + heroName + action + ".mp3";
    }

    public static String getDragonBgm(String name) {
        return "DRAGON/" + name + ".mp3";
    }

    public static String getDragonEffect(String name) {
        return "DRAGON/" + name + ".mp3";
    }

    /**
     * Decodes an image from the assets; null when the path is empty or the file is missing.
     */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        if (Fusion.isEmpty(assetPath)) return null;
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
