/*
 * Defines a list-item animation that plays a scale pulse on a single adapter position and no
 * animation on any other position. The two keyframe holders are static, so every instance shares
 * the same curve. getAnimators checks the requested position against the one given to the
 * constructor, then builds one ObjectAnimator that runs both holders together on the view.
 */
package com.evlelix.sanguo.view.adapter;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.chad.library.adapter.base.animation.BaseAnimation;

public class PulseAnimation implements BaseAnimation {
    final int position;
    final int duration;

    public PulseAnimation(int position, int duration) {
        this.position = position;
        // The stored duration is always in the range 1..1999 ms. For example, 250 gives 1250, 2500
        // gives 1500, and -300 gives -300 + 1000 = 700.
        this.duration = duration % 1000 + 1000;
    }

    /**
     * Over the animation fraction, the scale dips to 0.9 during the first fifth, jumps to 1.2 by
     * 0.3, holds there until 0.9, and returns to 1 at the end, so the view finishes at its normal
     * size.
     */
    static PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(0.1f, 0.9f),
            Keyframe.ofFloat(0.2f, 0.9f),
            Keyframe.ofFloat(0.3f, 1.2f),
            Keyframe.ofFloat(0.4f, 1.2f),
            Keyframe.ofFloat(0.5f, 1.2f),
            Keyframe.ofFloat(0.6f, 1.2f),
            Keyframe.ofFloat(0.7f, 1.2f),
            Keyframe.ofFloat(0.8f, 1.2f),
            Keyframe.ofFloat(0.9f, 1.2f),
            Keyframe.ofFloat(1.0f, 1f));

    static PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(0.1f, 0.9f),
            Keyframe.ofFloat(0.2f, 0.9f),
            Keyframe.ofFloat(0.3f, 1.2f),
            Keyframe.ofFloat(0.4f, 1.2f),
            Keyframe.ofFloat(0.5f, 1.2f),
            Keyframe.ofFloat(0.6f, 1.2f),
            Keyframe.ofFloat(0.7f, 1.2f),
            Keyframe.ofFloat(0.8f, 1.2f),
            Keyframe.ofFloat(0.9f, 1.2f),
            Keyframe.ofFloat(1.0f, 1f));

    @Override
    public Animator[] getAnimators(int position, View view) {
        // A position other than the constructor's yields an empty array rather than null, so the
        // caller gets nothing to run.
        if (position != this.position) {
            return new Animator[]{
            };
        }

        return new Animator[]{
                ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(duration)
        };
    }
}
