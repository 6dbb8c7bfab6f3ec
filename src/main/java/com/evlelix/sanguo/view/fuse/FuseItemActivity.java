/*
 * Shows one recipe's materials plus its catalyst as a list and runs a forge from the single bottom
 * tab. The recipe arrives as the Serializable extra "fuseitem", written by start and read in
 * initEventAndData. Pressing the tab checks stock and copper, asks for confirmation, and then
 * sends the request through the presenter. The callback plays a sound at once and shows the
 * success or failure toast two seconds later. Tapping a row the player lacks may open drop
 * locations, and onGameContextUpdate refreshes the remaining-count label and the rows.
 */
package com.evlelix.sanguo.view.fuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.result.ComplexResult;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 锻造系统
 *
 */
public class FuseItemActivity extends BaseContextActivity<GamePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    DisplayItemAdapter<Things> adapter;

    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            this.add(new TabEntity("开始锻造"));
        }
    };

    /**
     * Set once from the intent in initEventAndData, then read by onFuseClick and fuse.
     */
    private FuseRecipe recipe;

    @Override
    protected void initInject() {
        this.getActivityComponent().inject(this);
    }

    public static void start(Context context, FuseRecipe recipe) {
        Intent starter = new Intent(context, FuseItemActivity.class);
        // The key must match the one read in initEventAndData.
        starter.putExtra("fuseitem", recipe);
        context.startActivity(starter);
    }

    private void playFuseEffect(boolean success) {

        // The forge sound plays immediately; the result sound and toast follow from the delayed
        // call below.
        SoundEffects.playEffect(Resource.getEffect("锻造"));

        // 两秒后提示锻造结果
        new Handler().postDelayed(() -> FuseItemActivity.this.showFuseResult(success), 2000);
    }

    /**
     * Static and free of activity state, so the delayed runnable needs only the success flag.
     * Success plays the new-item effect, failure the forge-failure effect.
     */
    private static void showFuseResult(boolean success) {
        if (success) {
            ToastUtils.showSuccess("锻造成功!");
            SoundEffects.playEffect(Resource.getEffect("新物品"));
        } else {
            ToastUtils.showFail("锻造失败!");
            SoundEffects.playEffect(Resource.getEffect("锻造失败"));
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Requires the extra written by start; the title line below dereferences the recipe.
        this.recipe = (FuseRecipe) this.getIntent().getSerializableExtra("fuseitem");

        this.setWindowTitle(recipe.getTarget().getName() + "锻造");

        // Rows are the materials in recipe order, followed by the catalyst as the last row. For
        // example, LONGHUN_HELMET gives four rows (three materials ×2, then WanMeiZhiShi ×2),
        // while a piece recipe gives two rows (100 pieces, then one MoFaZhiYao).
        List<Things> materials = new ArrayList<>();
        for (FuseMaterial m : recipe.getMaterials()) {
            Things t = new Things(m.getType(), m.getCount());
            t.setDisplayMode(Things.DM_DAY_FUSE);
            materials.add(t);
        }

        Things catalyst = new Things(recipe.getCatalyst(), recipe.getCatalystCount());
        catalyst.setDisplayMode(Things.DM_DAY_FUSE);
        materials.add(catalyst);

        // The adapter's data is the list that onFuseClick checks, so the catalyst row is checked
        // like any material.
        adapter = new DisplayItemAdapter<>(materials);
        this.recyclerView.setAdapter(adapter);
        this.adapter.setListener(this::onThingClick);

        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onFuseClick);

        // Shows the remaining count at open time; onGameContextUpdate rebuilds the same text
        // later.
        String label = "开始锻造（今日剩余锻造次数" + App.resourceManager.getRemainDuanZaoTimes() + "次）";
        tabLayout.getTitleView(0).setText(label);
    }

    private void onThingClick(Integer integer, Things things) {
        Things mt = App.resourceManager.findThing(things.getType());
        // Acts only when the player holds none of the item or fewer than the row requires;
        // otherwise the tap does nothing.
        if (mt == null || mt.getCount() < things.getCount()) {
            ThingType pieceType = things.getType().getPieceType();
            if (pieceType != null) {
                Things pieceThings = App.resourceManager.findThing(pieceType);
                // 碎片也不足，则显示碎片获取途径
                if (pieceThings == null || pieceThings.getCount() < PriceTable.getFuseCount(pieceType.getCategory())) {
                    CommonDialogs.showBattleDropSelection(this.getActivity(), pieceType);
                }
            } else if (App.sessionManager.hasSubBattleReward(things.getType())) {
                CommonDialogs.showBattleDropSelection(this.getActivity(), things.getType());
            }
        }
    }

    /**
     * 点击开始锻造按钮
     */
    private void onFuseClick(int position) {
        // Stops at the first short row, and a missing item counts as 0. For example, needing 2
        // HuiHuangHelmet while holding 1 shows the shortage dialog and skips the copper check.
        for (Things thing : this.adapter.getData()) {
            Things mt = App.resourceManager.findThing(thing.getType());
            long mc = mt != null ? mt.getCount() : 0;
            if (mc < thing.getCount()) {
                MessageDialog.newBuilder(this.getActivity())
                        .setContent("材料或催化剂不足，无法锻造！")
                        .build();
                return;
            }
        }

        // Copper is checked only after every row passes, against 200000 for piece recipes or
        // 2000000 for the rest.
        if (App.resourceManager.getTongqian() < recipe.getCopperCost()) {
            MessageDialog.newBuilder(this.getActivity())
                    .setContent("铜钱不足，无法锻造！")
                    .build();
            return;
        }

        String title = "锻造" + recipe.getTarget().getName();
        // MessageFormat formats numeric arguments with locale grouping, so 200000 may read as
        // "200,000".
        String label = MessageFormat.format("本次锻造有一定概率失败，确定要花费{0}铜钱进行物品锻造吗？今日剩余锻造次数{1}次。",
                recipe.getCopperCost(), App.resourceManager.getRemainDuanZaoTimes());

        // fuse runs only if the player confirms; declining leaves nothing sent.
        ConfirmDialog.create(this.getActivity())
                .title(title)
                .content(label)
                .func0(this::fuse)
                .show();
    }

    /**
     * Recipes with a piece send that piece to forgeWeaponPiece, and all others send the
     * target to forgeWeapon. The returned value goes back to ConfirmDialog through func0.
     */
    private Boolean fuse() {
        if (this.recipe.getPiece() != null) {
            ((GamePresenter) this.presenter).forgeWeaponPiece(
                    this.recipe.getPiece(),
                    this.recipe.getCatalyst(),
                    this::onFuseCallback);
        } else {
            ((GamePresenter) this.presenter).forgeWeapon(
                    this.recipe.getTarget(),
                    this.recipe.getCatalyst(),
                    this::onFuseReply);
        }

        // Always returns true once the request is issued; the forge outcome arrives later through
        // the callbacks.
        return true;
    }

    private void onFuseCallback(ComplexResult result) {
        // A getIsSuccessed value above 0 counts as success, and 0 or below counts as failure.
        this.playFuseEffect(result.getIsSuccessed() > 0);
    }

    private void onFuseReply(ComplexResult result) {
        // Handles the forgeWeapon reply exactly as onFuseCallback handles the piece reply.
        this.playFuseEffect(result.getIsSuccessed() > 0);
    }

    @Override
    public void onGameContextUpdate() {
        // Must stay in step with the label text built in initEventAndData.
        String label = "开始锻造（今日剩余锻造次数" + App.resourceManager.getRemainDuanZaoTimes() + "次）";
        tabLayout.getTitleView(0).setText(label);

        // The row list is unchanged; the redraw lets rows reflect updated holdings, and clicks
        // always read current stock from resourceManager.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        // The layout must contain the toolbar, recyclerView and bottom_nav ids that the view
        // binding requires.
        return R.layout.activity_awake;
    }
}
