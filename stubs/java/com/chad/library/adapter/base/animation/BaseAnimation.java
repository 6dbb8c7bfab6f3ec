// Stand-in for com.chad.library.adapter.base.animation.BaseAnimation (the modified BaseRecyclerViewAdapterHelper 2.x copy the
// project used, which passes the row position): the library is not served; only the members this project calls.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(int position, View view);
}
