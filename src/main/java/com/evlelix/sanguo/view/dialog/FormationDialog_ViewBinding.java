/*
 * Fills FormationDialog's seven annotated view fields from the inflated view tree by id, and
 * clears them again on unbind. The constructor does the lookups, and unbind nulls both the target
 * and every field.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class FormationDialog_ViewBinding implements Unbinder {
    private FormationDialog target;

    @UiThread
    public FormationDialog_ViewBinding(FormationDialog target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given type; the quoted field name
        // is used in the error raised if the view is missing.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
        target.tvRelation = Utils.findRequiredViewAsType(source, R.id.relation, "field 'tvRelation'", TextView.class);
        target.tvSkill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'tvSkill'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'tvNote'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FormationDialog target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the dialog no longer holds its views.
        target.recyclerView = null;
        target.toolbar = null;
        target.btnSubmit = null;
        target.tvContent = null;
        target.tvRelation = null;
        target.tvSkill = null;
        target.tvNote = null;
    }
}
