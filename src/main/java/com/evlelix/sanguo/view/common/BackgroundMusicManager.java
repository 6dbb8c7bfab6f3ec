/*
 * Plays one asset-backed music track at a time through a single MediaPlayer held by the shared
 * static instance. playMusic keeps the player when the path matches currentPath; otherwise it
 * releases the player and builds a new one, then restarts the track from the beginning. With an
 * end callback the track plays once at volume 8 and the callback runs on completion or on a start
 * failure, while without one it loops at the stored volume. Volumes are tenths, so 5 becomes 0.5f.
 */
package com.evlelix.sanguo.view.common;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.support.Resource;

import rx.functions.Action0;

public class BackgroundMusicManager {
    /**
     * Created eagerly, but the constructor is public, so other instances with their own players
     * can also exist.
     */
    private static BackgroundMusicManager instance = new BackgroundMusicManager();

    private MediaPlayer player;
    private boolean stopped;
    private String currentPath;
    private int volume;

    public BackgroundMusicManager() {
        reset();
    }

    public static BackgroundMusicManager getInstance() {
        return instance;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    private void reset() {
        volume = 5;
        player = null;
        stopped = false;
        currentPath = null;
    }

    public void playMusic(String path) {
        playMusic(path, null);
    }

    public void playDragonBgm(String path) {
        playMusic(Resource.getDragonBgm(path), null);
    }

    public static void playDragonBgmStatic(String path) {
        getInstance().playDragonBgm(path);
    }

    public void playMusic(String path, Action0 endCallback) {
        // Callback playback uses a fixed 8 (0.8f) and leaves the stored volume untouched.
        int vol = endCallback != null ? 8 : volume;
        final boolean isEndCallback = endCallback != null;

        // Both branches rebuild the player; a failed createPlayer leaves currentPath null, so the
        // next call tries again.
        if (currentPath == null) {
            if (player != null) {
                player.release();
            }
            player = createPlayer(path, vol);
            currentPath = player != null ? path : null;
        } else if (!currentPath.equals(path)) {
            if (player != null) {
                player.release();
            }

            player = createPlayer(path, vol);
            currentPath = player != null ? path : null;
        }

        if (player == null) {
            LogUtils.e("playBackgroundMusic: background media player is null");
            return;
        }
        float v = vol / 10.0f;
        // Set on every call because a reused player keeps its last volume, e.g. 0.8f from a
        // callback track, before returning to the stored 0.5f.
        player.setVolume(v, v);

        // ------ 至此player已不为空，可以开始播放了--------
        player.stop();
        player.setLooping(!isEndCallback);
        // A reused player may be playing or finished, and MediaPlayer accepts prepare only from
        // the initialized or stopped state, so the stop above is needed before this prepare.
        try {
            player.prepare();
            player.seekTo(0);
            player.start();
            if (isEndCallback) {
                player.setOnCompletionListener(
                        (p) -> okBtnClick(endCallback, p));
            }

            stopped = false;
        } catch (Exception e) {

            e.printStackTrace();
            LogUtils.e("playBackgroundMusic: error state");

            // The callback still runs on failure, so a caller waiting for the track to end is not
            // left hanging.
            if (endCallback != null) {
                endCallback.call();
            }
        }
    }

    private static void okBtnClick(Action0 endCallback, MediaPlayer p) {
        LogUtils.e("playBackgroundMusic:OnCompletion");
        endCallback.call();
    }

    /**
     * Keeps the player but clears currentPath, so the next playMusic releases it and builds a
     * fresh one.
     */
    public void stopMusic() {
        LogUtils.d("stopBackgroundMusic");
        if (player != null) {
            player.stop();
            stopped = false;
            currentPath = null;
        }
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Applies at once to the current player, even while a callback track is playing at its own
     * volume.
     */
    public void setVolume(int value) {
        volume = value;
        if (player != null) {
            float v = value / 10.0f;
            player.setVolume(v, v);
        }
    }

    private MediaPlayer createPlayer(String musicFile, int volume) {

        MediaPlayer player = null;
        AssetFileDescriptor fd = null;
        try {
            // AssetManager.openFd works only for assets stored uncompressed in the package; any
            // failure is caught below and returns null.
            fd = App.getAppContext().getAssets().openFd(musicFile);
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
            float f = volume / 10.0f;
            player.setVolume(f, f);

        } catch (Exception e) {
            if (player != null) {
                player.release();
            }
            player = null;
            e.printStackTrace();
        } finally {
            // The descriptor is closed on both success and failure.
            if (fd != null) {
                try {
                    fd.close();
                } catch (Exception ignored) {
                }
            }
        }
        return player;
    }
}
