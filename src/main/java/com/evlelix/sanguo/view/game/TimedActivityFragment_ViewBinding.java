/*
 * Binds TimedActivityFragment's recyclerView from the fragment's root view by id and clears it
 * again in unbind. A second call to unbind throws IllegalStateException because the target has
 * already been set to null.
 */
package com.evlelix.sanguo.view.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class TimedActivityFragment_ViewBinding implements Unbinder {
    private TimedActivityFragment target;

    @UiThread
    public TimedActivityFragment_ViewBinding(TimedActivityFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimedActivityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before clearing the view is what makes a second unbind fail at the
        // null check.
        this.target = null;

        target.recyclerView = null;
    }
}
