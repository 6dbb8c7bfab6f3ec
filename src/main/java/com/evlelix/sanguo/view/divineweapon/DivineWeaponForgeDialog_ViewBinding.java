/*
 * Butter Knife binding for DivineWeaponForgeDialog. The constructor writes eleven views into the
 * dialog's fields: the toolbar, a blueprint group and a material weapon group (each with a
 * container, image, title and state text), the forge cost text and the action button. unbind
 * clears them all once.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DivineWeaponForgeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private DivineWeaponForgeDialog target;

    @UiThread
    public DivineWeaponForgeDialog_ViewBinding(DivineWeaponForgeDialog target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.blueprintContainer = Utils.findRequiredViewAsType(source, R.id.ll_blueprint_container, "field 'blueprintContainer'", RelativeLayout.class);
        target.blueprintView = Utils.findRequiredViewAsType(source, R.id.iv_blueprint, "field 'blueprintView'", ImageView.class);
        target.blueprintTitleView = Utils.findRequiredViewAsType(source, R.id.tv_blueprint_title, "field 'blueprintTitleView'", TextView.class);
        target.blueprintStateView = Utils.findRequiredViewAsType(source, R.id.tv_blueprint_state, "field 'blueprintStateView'", TextView.class);
        target.materialWeaponContainer = Utils.findRequiredViewAsType(source, R.id.ll_material_weapon_container, "field 'materialWeaponContainer'", RelativeLayout.class);
        target.materialWeaponView = Utils.findRequiredViewAsType(source, R.id.iv_material_weapon, "field 'materialWeaponView'", ImageView.class);
        target.materialWeaponTitleView = Utils.findRequiredViewAsType(source, R.id.tv_material_weapon_title, "field 'materialWeaponTitleView'", TextView.class);
        target.materialWeaponStateView = Utils.findRequiredViewAsType(source, R.id.tv_material_weapon_state, "field 'materialWeaponStateView'", TextView.class);
        target.forgeCostView = Utils.findRequiredViewAsType(source, R.id.tv_forge_cost, "field 'forgeCostView'", TextView.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionButton'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DivineWeaponForgeDialog view = target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        view.toolbar = null;
        view.blueprintContainer = null;
        view.blueprintView = null;
        view.blueprintTitleView = null;
        view.blueprintStateView = null;
        view.materialWeaponContainer = null;
        view.materialWeaponView = null;
        view.materialWeaponTitleView = null;
        view.materialWeaponStateView = null;
        view.forgeCostView = null;
        view.actionButton = null;
    }
}
