/*
 * Lists every fuse recipe as a clickable row and opens the per-recipe forging screen for the row
 * tapped. initEventAndData builds the adapter, wires both listeners and then fills the list, so
 * loadData must run after the adapter exists. The bottom bar has a single tab, and selecting it
 * opens a dialog with the forging description text. Row data comes only from the FuseRecipe
 * constants; nothing is fetched through the presenter here.
 */
package com.evlelix.sanguo.view.fuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.AuctionPresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 锻造系统
 *
 */
public class FuseActivity extends BaseActivity<AuctionPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    DisplayItemAdapter<FuseItemDisplay> adapter;

    /**
     * Holds one tab. Its index is ignored by onTabSelected, so selecting it always opens the
     * description dialog.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            this.add(new TabEntity(0, "锻造说明"));
        }
    };

    @Override
    protected void initInject() {
        this.getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, FuseActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        this.setToolBar(this.toolbar, "锻造系统");

        this.adapter = new DisplayItemAdapter<>();
        // Stable ids let the RecyclerView keep row identity across setNewData calls.
        this.adapter.setHasStableIds(true);
        this.recyclerView.setAdapter(this.adapter);
        // Tapping a row hands its FuseItemDisplay to onItemClick, which forwards only the wrapped
        // recipe.
        this.adapter.setListener(this::onItemClick);

        this.tabLayout.setTabData(tabs);
        // The cast makes the method reference target TabSelectListener, the type passed to
        // setOnTabSelectListener.
        this.tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);

        // Called last because it writes into the adapter created above.
        this.loadData();
    }

    private void onItemClick(Integer integer, FuseItemDisplay item) {
        // The recipe constant is passed as a Serializable intent extra, which enum constants
        // satisfy.
        FuseItemActivity.start(getActivity(), item.getRecipe());
    }

    /*
     *  显示锻造说明对话框
     */
    private void onTabSelected(int i) {
        ContentDialog.createBuilder(this.getActivity())
                .setTitleRes(R.string.fuse_description)
                .setContent(this.getString(R.string.fuse_note))
                .build();
    }

    private void loadData() {
        List<FuseItemDisplay> dataset = new ArrayList<>();
        // Adds one row per constant in declaration order, so the 18 recipes appear as 18 rows with
        // the three piece recipes first.
        for (FuseRecipe type : FuseRecipe.values()) {
            dataset.add(new FuseItemDisplay(type));
        }
        this.adapter.setNewData(dataset);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_fuse_system;
    }
}
