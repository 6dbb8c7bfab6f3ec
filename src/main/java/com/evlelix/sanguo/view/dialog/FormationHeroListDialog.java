/*
 * Shows a full-screen, cancelable list of heroes, configured through the nested Builder and filled
 * in initEventAndData. The builder writes a title, a hero list, an optional action label, the
 * showWuXing flag and a callback onto the dialog. initEventAndData then wires the toolbar, the
 * adapter, the optional content text and an optional single bottom tab, and loadLabelItems turns
 * each non-null hero into a LabelItem. The toolbar navigation button, any menu item and the tab
 * all close the dialog; only the tab runs the callback first.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.LabelItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import rx.functions.Func0;

@Data
public class FormationHeroListDialog extends AbstractBaseDialog {

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.content)
    TextView tvContent;

    /**
     * Label of the single bottom tab, set by Builder.content; when it is empty the tab bar is
     * hidden.
     */
    private String action;
    private DisplayItemAdapter<LabelItem> adapter;
    private List<Hero> heroList;
    /**
     * Called when the tab is tapped, just before the dialog closes; its Boolean result is ignored.
     */
    private Func0<Boolean> func;
    /**
     * When false, buildDescription strips the 当前五行 line from each hero's description; the default
     * true shows descriptions unchanged.
     */
    private boolean showWuXing = true;

    public FormationHeroListDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /**
         * Every builder method writes straight onto this one instance, so show() displays and
         * returns the same dialog that was configured.
         */
        private final FormationHeroListDialog dialog;

        public Builder(Context context) {
            dialog = new FormationHeroListDialog(context);
        }

        public Builder title(String title) {
            dialog.setTitle(title);
            return this;
        }

        /**
         * Stores the text as action, which becomes the bottom tab label, not the text of the
         * content TextView.
         */
        public Builder content(String content) {
            dialog.setAction(content);
            return this;
        }

        public Builder heroList(List<Hero> heroList) {
            dialog.setHeroList(heroList);
            return this;
        }

        public Builder showWuXing(boolean show) {
            dialog.setShowWuXing(show);
            return this;
        }

        public Builder func(Func0<Boolean> func) {
            dialog.setFunc(func);
            return this;
        }

        public FormationHeroListDialog show() {
            dialog.show();
            return dialog;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_formation_hero_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");
        toolbar.inflateMenu(R.menu.formation_menu);
        toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));

        adapter = new DisplayItemAdapter<>();
        adapter.setListener((action, item) -> onItemClick(action, item));
        adapter.setEmptyView(new EmptyView(getContext(), "没有找到武将信息"));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);

        // The content text comes from the base dialog; when it is empty the TextView is set to
        // GONE, so it takes no space instead of showing a blank line.
        if (!Fusion.isEmpty(getContent())) {
            tvContent.setText(getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // Only one tab is ever created, so the selected index is always 0 and onTabSelected
        // ignores it.
        if (!Fusion.isEmpty(action)) {
            ArrayList<CustomTabEntity> items = new ArrayList<>();
            items.add(new TabEntity(action));
            tabLayout.setTabData(items);
            tabLayout.setOnTabSelectListener((TabSelectListener) index -> onTabSelected(index));
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        loadLabelItems();
    }

    private void onNavigationClick(View view) {
        cancel();
    }

    private boolean onMenuItemClick(MenuItem item) {
        cancel();
        return true;
    }

    private void onTabSelected(int index) {
        if (this.func != null) {
            this.func.call();
        }
        cancel();
    }

    private static void onItemClick(Integer action, LabelItem obj) {
    }

    private void loadLabelItems() {
        List<LabelItem> labelItems = new ArrayList<>();
        // Null entries are skipped, and each remaining hero adds one LabelItem in list order, all
        // with id 0; the adapter's data is then replaced in one call.
        Stream.of(heroList)
               .filter(FormationHeroListDialog::hasHero)
               .forEach(hero -> this.addHeroLabel(labelItems, hero));
        adapter.setNewData(labelItems);
    }

    private void addHeroLabel(List<LabelItem> labelItems, Hero hero) {
        final String name = hero.getFormationName();
        final String desc = buildDescription(hero);
        labelItems.add(new LabelItem(0, name, desc, hero.getAvatar()));
    }

    private static boolean hasHero(Hero item) {
        return item != null;
    }

    private String buildDescription(Hero hero) {
        if (showWuXing) {
            return hero.getDesc();
        } else {
            // Example: "X\n当前五行:Y\nZ" becomes "X\nZ"; a 当前五行 line at the very start has no newline
            // before it and is kept.
            String desc = hero.getDesc();
            // Unlike the showWuXing branch, which passes a null description through, this branch
            // turns null into an empty string.
            if (desc == null) {
                return "";
            }
            // Drop the "current five elements" line from the description
            return desc.replaceAll("\\n当前五行:[^\\n]*", "");
        }
    }

    public static Builder builder(Context ctx) {
        return new Builder(ctx);
    }
}
