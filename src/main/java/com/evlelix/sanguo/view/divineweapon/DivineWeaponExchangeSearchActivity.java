/*
 * Shows a search form for the exchange in one of two modes and, on Search, turns the choices into
 * filter arguments, opens DivineWeaponExchangeActivity with them and closes itself. The mode comes
 * from an intent extra that is read once in initEventAndData and stored in categoryMode.
 * updateModeVisibility and submitSearch both branch on that field. In category mode the user picks
 * an item type and a sort order; otherwise they type a keyword. All three text fields get handlers
 * that keep the cursor at the end of their text.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.presenter.GamePresenter;

public class DivineWeaponExchangeSearchActivity extends BaseActivity<GamePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.type_label)
    TextView tvTypeLabel;
    @BindView(R.id.type_group)
    RadioGroup typeGroup;
    @BindView(R.id.type_all)
    RadioButton typeAll;
    @BindView(R.id.type_blueprint)
    RadioButton typeBlueprint;
    @BindView(R.id.type_fragment)
    RadioButton typeFragment;
    @BindView(R.id.type_weapon)
    RadioButton typeWeapon;
    @BindView(R.id.sort_group)
    RadioGroup sortGroup;
    @BindView(R.id.sort_time_asc)
    RadioButton sortTimeAsc;
    @BindView(R.id.sort_time_desc)
    RadioButton sortTimeDesc;
    @BindView(R.id.sort_price_asc)
    RadioButton sortPriceAsc;
    @BindView(R.id.sort_price_desc)
    RadioButton sortPriceDesc;
    @BindView(R.id.sort_level_asc)
    RadioButton sortLevelAsc;
    @BindView(R.id.sort_level_desc)
    RadioButton sortLevelDesc;
    @BindView(R.id.sort_label)
    TextView tvSortLabel;
    @BindView(R.id.keyword)
    EditText etKeyword;
    @BindView(R.id.level_group)
    LinearLayout levelGroup;
    @BindView(R.id.min_level)
    EditText etMinLevel;
    @BindView(R.id.max_level)
    EditText etMaxLevel;
    @BindView(R.id.search)
    Button btnSearch;

    /**
     * True shows the type and sort groups and hides the keyword field; false does the reverse. It
     * is set only from the intent extra, so it stays fixed for the life of the screen.
     */
    private boolean categoryMode;

    /**
     * The extra key must match the one read in initEventAndData.
     */
    public static void start(Context context, boolean categoryMode) {
        Intent starter = new Intent(context, DivineWeaponExchangeSearchActivity.class);
        starter.putExtra("categoryMode", categoryMode);
        context.startActivity(starter);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_divine_weapon_exchange_search;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // A missing extra falls back to keyword mode.
        categoryMode = getIntent().getBooleanExtra("categoryMode", false);
        setToolBar(toolbar, categoryMode ? "\u5206\u7c7b\u67e5\u627e" : "\u624b\u52a8\u67e5\u627e");
        etKeyword.setInputType(InputType.TYPE_CLASS_TEXT);
        etMinLevel.setInputType(InputType.TYPE_CLASS_NUMBER);
        etMaxLevel.setInputType(InputType.TYPE_CLASS_NUMBER);
        bindEditText(etKeyword);
        bindEditText(etMinLevel);
        bindEditText(etMaxLevel);
        updateModeVisibility();
        btnSearch.setOnClickListener(v -> submitSearch());
        // The defaults picked here, all types and time descending, match the fallback values in
        // submitSearch, so the result is the same even if neither group has a checked button.
        resetForm();
    }

    /**
     * The level range group is hidden in both modes; only the type, sort and keyword widgets
     * depend on categoryMode.
     */
    private void updateModeVisibility() {
        int visibility = this.categoryMode ? View.VISIBLE : View.GONE;
        tvTypeLabel.setVisibility(visibility);
        typeGroup.setVisibility(visibility);
        tvSortLabel.setVisibility(visibility);
        sortGroup.setVisibility(visibility);
        etKeyword.setVisibility(this.categoryMode ? View.GONE : View.VISIBLE);
        levelGroup.setVisibility(View.GONE);
    }

    private void resetForm() {
        typeAll.setChecked(true);
        sortTimeDesc.setChecked(true);
        etKeyword.setText("");
        etMinLevel.setText("");
        etMaxLevel.setText("");
        scheduleCursorToEnd(etKeyword);
        scheduleCursorToEnd(etMinLevel);
        scheduleCursorToEnd(etMaxLevel);
    }

    /**
     * Both listeners are needed because a tap on a field that already has focus fires only the
     * click listener, not the focus listener.
     */
    private void bindEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                scheduleCursorToEnd(editText);
            }
        });
        editText.setOnClickListener(view -> scheduleCursorToEnd(editText));
    }

    /**
     * Posting runs the move after the view has finished handling the current touch or focus event,
     * which may itself place the cursor.
     */
    private void scheduleCursorToEnd(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        editText.post(() -> moveCursorToEnd(editText));
    }

    /**
     * The caret goes after the last character; for the text "abc" the selection is set to 3.
     */
    private static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Category mode leaves keyword null, and keyword mode leaves the type null with the sort at
     * time descending. When "All" is checked, no type id matches, so weaponType stays null and
     * there is no type filter. Example: with the fragment and price-descending buttons checked,
     * the call gets "BlueprintFragment", "price" and asc false.
     */
    private void submitSearch() {
        String weaponType = null;
        String keyword = null;

        String sort = "time";
        boolean asc = false;

        if (categoryMode) {
            int typeId = typeGroup.getCheckedRadioButtonId();
            if (typeId == R.id.type_fragment) {
                weaponType = "BlueprintFragment";
            } else if (typeId == R.id.type_blueprint) {
                weaponType = "Blueprint";
            } else if (typeId == R.id.type_weapon) {
                weaponType = "DivineWeapon";
            }
            int sortId = sortGroup.getCheckedRadioButtonId();
            if (sortId == R.id.sort_time_asc) {
                sort = "time";
                asc = true;
            } else if (sortId == R.id.sort_time_desc) {
                sort = "time";
                asc = false;
            } else if (sortId == R.id.sort_price_asc) {
                sort = "price";
                asc = true;
            } else if (sortId == R.id.sort_price_desc) {
                sort = "price";
                asc = false;
            } else if (sortId == R.id.sort_level_asc) {
                sort = "level";
                asc = true;
            } else if (sortId == R.id.sort_level_desc) {
                sort = "level";
                asc = false;
            }
        } else {
            keyword = trimToNull(etKeyword.getText().toString());
        }

        // The two null arguments sit between the keyword and the sort. finish() takes the form off
        // the back stack, so going back from the results skips it.
        DivineWeaponExchangeActivity.startWithFilter(getActivity(), weaponType, keyword, null, null, sort, asc);
        finish();
    }

    /**
     * For input "  sword " this returns "sword"; for an input of only spaces it returns null, so
     * the search gets no keyword.
     */
    private String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.length() == 0 ? null : value;
    }
}
