/*
 * Defines a list-item animation that wobbles every adapter position found in a given list,
 * combining scale and rotation keyframes, and gives other positions no animation. The scale and
 * rotation holders are static and shared by all instances. For a matching position, getAnimators
 * builds one ObjectAnimator that drives all three holders together on the view, using the duration
 * normalised in the constructor.
 */
package com.evlelix.sanguo.view.adapter;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.chad.library.adapter.base.animation.BaseAnimation;

import java.util.List;

public class WobbleAnimation implements BaseAnimation {
    /**
     * Must be non-null, because getAnimators calls contains on it without a check. The list is
     * kept by reference, not copied.
     */
    final List<Integer> positions;
    final int duration;

    public WobbleAnimation(List<Integer> positions, int duration) {
        this.positions = positions;
        // The duration is folded into 1..1999 ms: 2300 becomes 1300, and -999 becomes 1.
        this.duration = duration % 1000 + 1000;
    }

    /**
     * The scale swells to 1.1 in the first fifth, shrinks to 0.9 from 0.3 to 0.9, and returns to 1
     * at the end. Scale Y repeats the same curve so the view stays in proportion.
     */
    static PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(0.1f, 1.1f),
            Keyframe.ofFloat(0.2f, 1.1f),
            Keyframe.ofFloat(0.3f, 0.9f),
            Keyframe.ofFloat(0.4f, 0.9f),
            Keyframe.ofFloat(0.5f, 0.9f),
            Keyframe.ofFloat(0.6f, 0.9f),
            Keyframe.ofFloat(0.7f, 0.9f),
            Keyframe.ofFloat(0.8f, 0.9f),
            Keyframe.ofFloat(0.9f, 0.9f),
            Keyframe.ofFloat(1.0f, 1f));

    static PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(0.1f, 1.1f),
            Keyframe.ofFloat(0.2f, 1.1f),
            Keyframe.ofFloat(0.3f, 0.9f),
            Keyframe.ofFloat(0.4f, 0.9f),
            Keyframe.ofFloat(0.5f, 0.9f),
            Keyframe.ofFloat(0.6f, 0.9f),
            Keyframe.ofFloat(0.7f, 0.9f),
            Keyframe.ofFloat(0.8f, 0.9f),
            Keyframe.ofFloat(0.9f, 0.9f),
            Keyframe.ofFloat(1.0f, 1f));

    /**
     * The rotation alternates between -2 and +2 degrees at each tenth from 0.2 onward. It starts
     * and ends at 0 so the view is left unrotated.
     */
    static PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.1f, -2f),
            Keyframe.ofFloat(0.2f, -2f),
            Keyframe.ofFloat(0.3f, 2f),
            Keyframe.ofFloat(0.4f, -2f),
            Keyframe.ofFloat(0.5f, 2f),
            Keyframe.ofFloat(0.6f, -2f),
            Keyframe.ofFloat(0.7f, 2f),
            Keyframe.ofFloat(0.8f, -2f),
            Keyframe.ofFloat(0.9f, 2f),
            Keyframe.ofFloat(1.0f, 0f));

    @Override
    public Animator[] getAnimators(int position, View view) {
        // contains compares the boxed position with Integer.equals, so a plain int matches by
        // value.
        if (positions.contains(position)) {
            return new
                    Animator[]{
                    ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation).setDuration(duration)
            };
        }

        return new Animator[]{};
    }
}
