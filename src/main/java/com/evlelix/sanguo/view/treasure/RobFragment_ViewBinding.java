/*
 * Connects RobFragment's four view fields to the views with matching ids under the given layout
 * root, and releases them again. The constructor fills tvInfo, tvFormation, tabLayout and
 * recyclerView, and each lookup fails if the view is missing or of another type. unbind drops its
 * target before nulling the fields, so it can run only once; a second call throws
 * IllegalStateException.
 */
package com.evlelix.sanguo.view.treasure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class RobFragment_ViewBinding implements Unbinder {
    private RobFragment target;

    @UiThread
    public RobFragment_ViewBinding(RobFragment target, View source) {
        this.target = target;

        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
        target.tvFormation = Utils.findRequiredViewAsType(source, R.id.formation, "field 'tvFormation'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RobFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvInfo = null;
        target.tvFormation = null;
        target.tabLayout = null;
        target.recyclerView = null;
    }
}
