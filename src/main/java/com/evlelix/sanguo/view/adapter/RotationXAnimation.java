/*
 * Load animation for adapter rows that flips each view around its X axis from -180 degrees back to
 * 0, whatever the row position.
 */
package com.evlelix.sanguo.view.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.chad.library.adapter.base.animation.BaseAnimation;

public class RotationXAnimation implements BaseAnimation {


    @Override
    public Animator[] getAnimators(int position, View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "rotationX", -180, 0),
                ObjectAnimator.ofFloat(view, "rotationX", -180, 0),
        };
    }
}
