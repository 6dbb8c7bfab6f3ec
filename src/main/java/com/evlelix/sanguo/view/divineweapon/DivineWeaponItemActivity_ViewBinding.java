/*
 * Connects DivineWeaponItemActivity's eight view fields to views found by id under the given root,
 * and clears them again on unbind. ButterKnife's Utils.findRequiredViewAsType throws if a view is
 * missing or has the wrong type, so the layout must contain every id used here.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DivineWeaponItemActivity_ViewBinding implements Unbinder {
    private DivineWeaponItemActivity target;

    @UiThread
    public DivineWeaponItemActivity_ViewBinding(DivineWeaponItemActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.avator, "field 'ivAvatar'", ImageView.class);
        target.btnRecycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'btnRecycle'", Button.class);
        target.btnRefine = Utils.findRequiredViewAsType(source, R.id.refine, "field 'btnRefine'", Button.class);
        target.btnSell = Utils.findRequiredViewAsType(source, R.id.sell, "field 'btnSell'", Button.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'tvIntro'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'tvSubtitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second unbind call hits the null check and
        // throws instead of running again.
        DivineWeaponItemActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so click handlers or refreshView must
        // not touch them.
        target.toolbar = null;
        target.ivAvatar = null;
        target.btnRecycle = null;
        target.btnRefine = null;
        target.btnSell = null;
        target.tvIntro = null;
        target.tvName = null;
        target.tvSubtitle = null;
    }
}
