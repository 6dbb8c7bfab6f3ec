/*
 * Butter Knife binding for DivineWeaponExchangeSearchActivity. The constructor looks up each bound
 * id in the source view and writes the view straight into the matching activity field. It must run
 * before the activity touches those fields. unbind then clears every field and can succeed only
 * once per binding.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class DivineWeaponExchangeSearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private DivineWeaponExchangeSearchActivity target;

    @UiThread
    public DivineWeaponExchangeSearchActivity_ViewBinding(DivineWeaponExchangeSearchActivity target, View source) {
        this.target = target;
        // The view classes must match the layout; for example, keyword must be an EditText and
        // level_group a LinearLayout, or binding fails.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.type_label, "field 'tvTypeLabel'", TextView.class);
        target.typeGroup = Utils.findRequiredViewAsType(source, R.id.type_group, "field 'typeGroup'", RadioGroup.class);
        target.typeAll = Utils.findRequiredViewAsType(source, R.id.type_all, "field 'typeAll'", RadioButton.class);
        target.typeBlueprint = Utils.findRequiredViewAsType(source, R.id.type_blueprint, "field 'typeBlueprint'", RadioButton.class);
        target.typeFragment = Utils.findRequiredViewAsType(source, R.id.type_fragment, "field 'typeFragment'", RadioButton.class);
        target.typeWeapon = Utils.findRequiredViewAsType(source, R.id.type_weapon, "field 'typeWeapon'", RadioButton.class);
        target.sortGroup = Utils.findRequiredViewAsType(source, R.id.sort_group, "field 'sortGroup'", RadioGroup.class);
        target.sortTimeAsc = Utils.findRequiredViewAsType(source, R.id.sort_time_asc, "field 'sortTimeAsc'", RadioButton.class);
        target.sortTimeDesc = Utils.findRequiredViewAsType(source, R.id.sort_time_desc, "field 'sortTimeDesc'", RadioButton.class);
        target.sortPriceAsc = Utils.findRequiredViewAsType(source, R.id.sort_price_asc, "field 'sortPriceAsc'", RadioButton.class);
        target.sortPriceDesc = Utils.findRequiredViewAsType(source, R.id.sort_price_desc, "field 'sortPriceDesc'", RadioButton.class);
        target.sortLevelAsc = Utils.findRequiredViewAsType(source, R.id.sort_level_asc, "field 'sortLevelAsc'", RadioButton.class);
        target.sortLevelDesc = Utils.findRequiredViewAsType(source, R.id.sort_level_desc, "field 'sortLevelDesc'", RadioButton.class);
        target.tvSortLabel = Utils.findRequiredViewAsType(source, R.id.sort_label, "field 'tvSortLabel'", TextView.class);
        target.etKeyword = Utils.findRequiredViewAsType(source, R.id.keyword, "field 'etKeyword'", EditText.class);
        target.levelGroup = Utils.findRequiredViewAsType(source, R.id.level_group, "field 'levelGroup'", LinearLayout.class);
        target.etMinLevel = Utils.findRequiredViewAsType(source, R.id.min_level, "field 'etMinLevel'", EditText.class);
        target.etMaxLevel = Utils.findRequiredViewAsType(source, R.id.max_level, "field 'etMaxLevel'", EditText.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'btnSearch'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DivineWeaponExchangeSearchActivity view = target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        view.toolbar = null;
        view.tvTypeLabel = null;
        view.typeGroup = null;
        view.typeAll = null;
        view.typeBlueprint = null;
        view.typeFragment = null;
        view.typeWeapon = null;
        view.sortGroup = null;
        view.sortTimeAsc = null;
        view.sortTimeDesc = null;
        view.sortPriceAsc = null;
        view.sortPriceDesc = null;
        view.sortLevelAsc = null;
        view.sortLevelDesc = null;
        view.tvSortLabel = null;
        view.etKeyword = null;
        view.levelGroup = null;
        view.etMinLevel = null;
        view.etMaxLevel = null;
        view.btnSearch = null;
    }
}
