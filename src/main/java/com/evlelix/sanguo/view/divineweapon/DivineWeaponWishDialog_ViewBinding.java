/*
 * Connects DivineWeaponWishDialog's annotated view fields to the views of an inflated layout and
 * later clears them. The constructor looks up each id under source and assigns the result to the
 * matching field on the target. unbind sets every one of those fields back to null and forgets the
 * target, so it can run only once per binding object.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DivineWeaponWishDialog_ViewBinding implements Unbinder {
    private DivineWeaponWishDialog target;

    @UiThread
    public DivineWeaponWishDialog_ViewBinding(DivineWeaponWishDialog target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing under source or the view has the
        // wrong type, so a layout without any of these nine ids fails here rather than later in
        // initEventAndData.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
        target.wishItem = Utils.findRequiredView(source, R.id.wish_item, "field 'wishItem'");
        target.btnWishStone = Utils.findRequiredViewAsType(source, R.id.btn_wish_stone, "field 'btnWishStone'", Button.class);
        target.btnYuanbao = Utils.findRequiredViewAsType(source, R.id.btn_yuanbao, "field 'btnYuanbao'", Button.class);
        target.btnTongqian = Utils.findRequiredViewAsType(source, R.id.btn_tongqian, "field 'btnTongqian'", Button.class);
        target.obtainPathLayout = Utils.findRequiredViewAsType(source, R.id.ll_obtain_path, "field 'obtainPathLayout'", LinearLayout.class);
        target.cardObtainButton = Utils.findRequiredViewAsType(source, R.id.btn_card_obtain, "field 'cardObtainButton'", Button.class);
        target.ironObtainButton = Utils.findRequiredViewAsType(source, R.id.btn_iron_obtain, "field 'ironObtainButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and then cleared before the fields are nulled, so a second call
        // sees null and throws instead of clearing twice.
        DivineWeaponWishDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.tvContent = null;
        target.wishItem = null;
        target.btnWishStone = null;
        target.btnYuanbao = null;
        target.btnTongqian = null;
        target.obtainPathLayout = null;
        target.cardObtainButton = null;
        target.ironObtainButton = null;
    }
}
