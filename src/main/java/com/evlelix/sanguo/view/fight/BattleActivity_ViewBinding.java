/*
 * Connects BattleActivity's five view fields to views looked up by id in a given root view, and
 * clears those fields again on unbind. The constructor fills every field at once. The first unbind
 * nulls both the fields and the stored target, so a second call throws.
 */
package com.evlelix.sanguo.view.fight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class BattleActivity_ViewBinding implements Unbinder {
    private BattleActivity target;

    @UiThread
    public BattleActivity_ViewBinding(BattleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different class;
        // the quoted field name is used in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'rvPlayer'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scoll, "field 'scrollView'", ScrollView.class);
        target.rvMe = Utils.findRequiredViewAsType(source, R.id.me, "field 'rvMe'", RecyclerView.class);
        target.tvBattle = Utils.findRequiredViewAsType(source, R.id.battle, "field 'tvBattle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BattleActivity target = this.target;
        // Throws on a repeated call, because the first unbind already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvPlayer = null;
        target.scrollView = null;
        target.rvMe = null;
        target.tvBattle = null;
    }
}
