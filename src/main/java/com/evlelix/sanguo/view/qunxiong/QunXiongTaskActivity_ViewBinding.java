/*
 * Connects QunXiongTaskActivity's toolbar, list and tab fields to views found by id under the
 * source view, and clears them again on unbind. The constructor fills all three fields. unbind
 * nulls them and the target reference, so a second unbind throws IllegalStateException.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

/**
 * 群雄任务页面 ViewBinding。
 */
public class QunXiongTaskActivity_ViewBinding implements Unbinder {

    private QunXiongTaskActivity target;

    @UiThread
    public QunXiongTaskActivity_ViewBinding(QunXiongTaskActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view has another type. The
        // quoted field name is used in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QunXiongTaskActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.toolbar = null;
        t.recyclerView = null;
        t.tabLayout = null;
    }
}
