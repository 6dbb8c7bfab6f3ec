/*
 * Shows the current pet's enhance-only materials in a list, lets the player pick how many of each
 * to feed, and hands the picks with a points value to feedCallback. The materials list is rebuilt
 * from App.resourceManager with every selected count at zero. materialAdapter is built on that
 * same list, so count changes made by feedItem appear after notifyDataSetChanged. A row click adds
 * to one material's count, held back once the summed points reach what the pet needs for max
 * intimacy. The submit button gathers the picked rows and asks for confirmation when any of them
 * is flagged. An RxBus subscription set up in initEventAndData reloads the list on each event and
 * is released in onDismiss.
 */
package com.evlelix.sanguo.view.pet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.view.adapter.PetAdapter;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.CurrencyUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

@Deprecated
public class PetFeedDialog extends AbstractBaseDialog {

    private PetAdapter materialAdapter;
    /**
     * materialAdapter is created from this list, and loadMaterials clears and refills it in place
     * rather than replacing it.
     */
    private List<EnhanceMaterial> materials = new ArrayList<>();

    /**
     * Called with the selected materials and the capped points times 200; the Boolean it returns
     * is not used here.
     */
    private Func2<List<EnhanceMaterial>, Integer, Boolean> feedCallback;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.info)
    TextView tvInfo;

    /**
     * Kept so onDismiss can unregister it; it is set back to null afterwards.
     */
    protected Observable<Object> busSubscription;

    protected PetFeedDialog() {
        super(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_enchant;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);
        // With no current pet the dialog shows a message and cancels before any view setup, so the
        // adapter and the bus subscription are never created.
        Pet pet = PetContext.getInstance().getPet();
        if (pet == null) {
            MessageDialog.newBuilder(getContext()).setContent("该坐骑无法吞噬升级!").build();
            cancel();
            return;
        }
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        toolbar.setTitle(pet.getTitle());
        toolbar.setNavigationContentDescription("返回");
        setTitle(pet.getTitle());
        // Runs before the adapter is built so the adapter starts with the loaded rows.
        loadMaterials();
        materialAdapter = new PetAdapter(materials);
        materialAdapter.setHasStableIds(true);
        materialAdapter.setEmptyView(new EmptyView(getContext(), getContext().getString(R.string.enchant_material_list_empty)));
        // A count of 0 from a row click means "fill up to the max intimacy requirement", which
        // feedItemWithLimit works out.
        materialAdapter.setClickListener((item, integer) -> feedItemWithLimit(pet, item, integer));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(materialAdapter);
        btnSubmit.setText("喂食");
        Rxv.clicks(btnSubmit, view -> onSubmitClick(pet, view));
        // Registered under this class, so events posted to PetFeedDialog reach onDataChanged.
        busSubscription = RxBus.getInstance().register(getClass());
        RxBus.getInstance().OnEvent(busSubscription, o -> onDataChanged(o));
        updateInfo();
    }

    private void onNavigationClick(View view) {
        cancel();
    }

    /**
     * A negative unit ignores the click. A non-zero count goes to feedItem unchanged, while a
     * count of 0 is replaced by the number of units still needed to reach the limit.
     */
    private void feedItemWithLimit(Pet pet, EnhanceMaterial item, Integer count) {
        int unit = item.getUnit();
        if (unit < 0) {
            return;
        }
        // 数量为0时，自动补足到最大亲密度所需的数量
        if (count == 0) {
            int limit = pet.getRequirePointForMaxIntimacy();
            // Cleared first so that totalPoints below counts only the other rows' selections.
            item.setSelectedCount(0);
            if (limit > totalPoints()) {
                // Negative units returned above, so this is unit 0, where the division below would
                // throw; the whole stock is used instead.
                if (unit <= 0) {
                    count = item.getCount();
                } else {
                    // Ceiling division capped at stock: limit 100, others selected 30, unit 25
                    // gives (100-30+24)/25 = 3 units (75 points). If the limit is not above the
                    // total, count stays 0 and feedItem adds nothing.
                    count = (limit - totalPoints() + unit - 1) / unit;
                    if (count > item.getCount()) {
                        count = item.getCount();
                    }
                }
            }
        }
        feedItem(item, count);
    }


    private void onSubmitClick(Pet pet, View view) {
        feedSelected(pet);
    }

    private void onDataChanged(Object o) {
        loadMaterials();
        updateInfo();
        materialAdapter.setNewData(materials);
    }

    /**
     * Points passed on are min(max intimacy requirement, selected total) times 200; for example, a
     * total of 150 against a requirement of 120 gives 120 * 200 = 24000.
     */
    private void feedSelected(Pet pet) {
        final int total = totalPoints();
        if (countSelected() <= 0) {
            MessageDialog.newBuilder(getContext()).setContent("您没有选择任何魔能材料!").build();
            return;
        } else {
            // A one-element array so the static collectItem can set the flag from inside the
            // stream lambda.
            final boolean[] hasHight = {false};
            final List<EnhanceMaterial> selected = new ArrayList<>();
            //筛选中的装备是否有高级装备
            Stream.of(materials)
                    .filter(PetFeedDialog::hasStock)
                    .forEach(r -> collectItem(selected, hasHight, r));

            if (!Fusion.isEmpty(selected)) {
                int max = pet.getRequirePointForMaxIntimacy();
                if (max > total) {
                    max = total;
                }
                if (hasHight[0]) {
                    // Copied into an effectively final local for the lambda, because max may have
                    // been reassigned above.
                    final int m = max;
                    ConfirmDialog.create(getContext())
                            .content("您要吞噬的材料中包含高级装备，确认要吞噬吗？")
                            .func0(() -> submitFeed(selected, m))
                            .show();
                } else {
                    feedCallback.call(selected, max * 200);
                }
            }
        }
    }

    private static boolean hasStock(EnhanceMaterial r) {
        return r.getSelectedCount() > 0;
    }

    private static void collectItem(List<EnhanceMaterial> selected, boolean[] hasHight, EnhanceMaterial r) {
        selected.add(r);
        hasHight[0] |= r.isSellPrompt();
    }

    /**
     * Runs from the confirm dialog and makes the same call as the unconfirmed branch of
     * feedSelected.
     */
    private Boolean submitFeed(List<EnhanceMaterial> selectd, int max) {
        feedCallback.call(selectd, max * 200);
        return true;
    }

    /**
     * Adds count to the item's selection unless the pet's limit is zero or below, or a positive
     * count is asked for while the selected total already meets the limit; both cases only show a
     * message. The check uses the total before this addition.
     */
    private void feedItem(EnhanceMaterial item, Integer count) {
        int limit = PetContext.getInstance().getPet().getRequirePointForMaxIntimacy();
        if (limit <= 0) {
            MessageDialog.newBuilder(getContext()).setContent("喂食不能超过最大亲密度!").build();
        } else if (count > 0 && totalPoints() >= limit) {
            MessageDialog.newBuilder(getContext()).setContent("喂食不能超过最大亲密度!").build();
        } else {
            item.setSelectedCount(item.getSelectedCount() + count);
            materialAdapter.notifyDataSetChanged();
            updateInfo();
        }
    }

    /**
     * Each enhance-only Things becomes an EnhanceMaterial with its title, its type, its stock cast
     * to int and its type category's points as the unit; each selection then starts at zero.
     */
    private void loadMaterials() {
        materials.clear();
        Stream.of(App.resourceManager.getThingList())
                .filter(PetFeedDialog::isEnhanceMaterial)
                .map(PetFeedDialog::toFeedItem)
                .forEach(materials::add);
        Stream.of(materials).forEach(PetFeedDialog::resetCount);
    }

    private static boolean isEnhanceMaterial(Things r) {
        return r.getType().isEnhanceOnly();
    }

    private static EnhanceMaterial toFeedItem(Things r) {
        return new EnhanceMaterial(r.getTitle(), r.getType(), (int) r.getCount(), r.getType().getCategory().getPoints());
    }

    private static void resetCount(EnhanceMaterial item) {
        item.setSelectedCount(0);
    }

    /**
     * Sums selected count times unit over the selected rows. For example, 2 of unit 25 plus 1 of
     * unit 10 gives 60.
     */
    private int totalPoints() {
        int[] count = {0};
        Stream.of(materials)
                .filter(PetFeedDialog::isFeedable)
                .forEach(o -> sumPoints(count, o));
        return count[0];
    }

    private static void sumPoints(int[] count, EnhanceMaterial o) {
        count[0] += o.getSelectedCount() * o.getUnit();
    }

    private static boolean isFeedable(EnhanceMaterial r) {
        return r.getSelectedCount() > 0;
    }

    private static boolean isSelectable(EnhanceMaterial r) {
        return r.getSelectedCount() > 0;
    }

    /**
     * Counts rows, not units: two rows with 5 selected each give 2.
     */
    private long countSelected() {
        return Stream.of(materials)
                .filter(PetFeedDialog::isSelectable)
                .count();
    }

    /**
     * Reads the pet from PetContext again instead of using the one captured in initEventAndData.
     */
    private void updateInfo() {
        Pet pet = PetContext.getInstance().getPet();
        String content = "当前亲密度：" + CurrencyUtil.formatDouble(pet.getIntimacy()) + ";\n\n" + pet.getDesc();
        tvInfo.setText(content);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null when init returned early or the dialog was already dismissed, so unregistering
        // happens at most once.
        if (busSubscription != null) {
            RxBus.getInstance().unregister(getClass(), busSubscription);
            busSubscription = null;
        }
    }
}
