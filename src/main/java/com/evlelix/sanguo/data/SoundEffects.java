/*
 * Plays sound effects from assets through a SoundPool, with requests passed as asset-path strings
 * on the RxBus Effect channel. playEffect posts a path; the instance that registered in its
 * constructor receives it in call and loads it. The load-complete listener then plays the sound
 * once and unloads it. playEffectDelayed first checks that the asset opens, then posts after a
 * timer. Volume is a static 0 to 10 level shared by all instances, and 0 stops loading.
 */
package com.evlelix.sanguo.data;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.RxScheduler;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class SoundEffects implements Action1<Object>{
    private final SoundPool soundPool;
    /**
     * Playback divides this level by 10, so 7 gives 0.7 on both channels; setVolume does not clamp
     * the value.
     */
    private static int volume = 10;

    public static int getVolume() {
        return volume;
    }

    public static void setVolume(int volume) {
        SoundEffects.volume = volume;
    }

    @Override
    public void call(Object o) {
        if(o instanceof String) {
            loadSound((String) o);
        }
    }

    public SoundEffects(Context context) {
        com.apkfuns.logutils.LogUtils.d("音效服务初始化");
        // Allows up to five simultaneous streams on the music stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        // 加载完成后立即播放并释放
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) ->
                {
                    // Plays once with no loop at normal rate, then unloads the sample, so a
                    // repeated effect is loaded again each time.
                    soundPool.play(sampleId, (float) volume / 10, (float) volume / 10,
                            0, 0, 1);
                    soundPool.unload(sampleId);

                }
        );
       // Subscribes this instance to the Effect channel, which is how the static playEffect calls
       // reach it.
       RxBus.getInstance().OnEvent(RxBus.getInstance().register("Effect"), this);
    }

    public void loadSound(String index) {
        // Volume 0 skips loading, and so skips playback too.
        if (getVolume() == 0) return;

        try {
            AssetFileDescriptor afd = App.getAppContext().getAssets().openFd(index);
            try {
                soundPool.load(afd, 5);
            } finally {
                // The descriptor is closed right after load is queued. Errors, including a missing
                // asset, are printed and dropped.
                afd.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isAssetOpenable(String eff) {
        AssetFileDescriptor afd = null;

        try {
            afd = App.getAppContext().getAssets().openFd(eff);
        }
        catch (Exception e) {
            // Any failure to open the descriptor counts as a missing asset; a descriptor that did
            // open is closed in finally.
            return false;
        }
        finally {
            if(afd != null) try {
                afd.close();
            } catch (IOException e) {
            }
        }
        return true;
    }

    private static void postEffectDelayed(String eff, long delay, Long aLong) {
        RxBus.getInstance().post("Effect", eff);
    }

    public static boolean playEffect(String eff) {

        // Posts without checking the asset and always returns true; a missing asset only fails
        // later, in loadSound.
        RxBus.getInstance().post("Effect", eff);
        return true;
    }

    public static boolean playEffectDelayed(String eff, long delay) {
        if(!isAssetOpenable(eff)) return false;

        // The delay is in milliseconds; the timer uses RxScheduler's schedulers and then posts the
        // effect.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(aLong ->  postEffectDelayed(eff, delay, aLong));
        return true;
    }
}
