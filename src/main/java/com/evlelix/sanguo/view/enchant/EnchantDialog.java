/*
 * Full-screen dialog where the player picks materials to feed into one equipped item's
 * enchantment. It lists only owned items worth enchant points, with consumables first. Count
 * changes from the adapter pass through a fill-to-target rule and then a cap, and the info text
 * shows the level and the progress including pending points. Submit turns the selection into a
 * list of type and count pairs and prices it per point. It then passes the list and the price to
 * the callback, asking first if any chosen material is flagged. Hero type and thing type must be
 * set before show, and a bus registration lets another screen make it reload after an enchant.
 */
package com.evlelix.sanguo.view.enchant;

import android.content.Context;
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
import com.evlelix.sanguo.model.entity.Equipment;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.adapter.ThingsAdapter;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Fusion;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class EnchantDialog extends AbstractBaseDialog {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.submit)
    Button btnSubmit;

    @BindView(R.id.info)
    TextView tvInfo;

    private ThingsAdapter adapter;

    /**
     * The adapter holds this same list instance, so loadThings refills it in place rather than
     * replacing it.
     */
    private List<Things> things = new ArrayList<>();

    private ThingType thingType;

    private HeroType heroType;

    /**
     * Receives the chosen materials and the total price; its Boolean result is ignored here.
     */
    private Func2<List<Things>, Integer, Boolean> callback;

    /**
     * Bus subscription opened in initEventAndData and closed in onDismiss; any post addressed to
     * this class triggers onRefresh.
     */
    protected Observable<Object> registration;

    public EnchantDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        // Both types are needed to find the equipment being enchanted, so without them the dialog
        // reports the item cannot be enchanted and cancels itself.
        if (heroType == null || thingType == null) {
            MessageDialog.newBuilder(getContext()).setContent("物品无法附魔!").build();
            cancel();
            return;
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(thingType.getTitleWithDescribe());
        toolbar.setNavigationContentDescription("返回");

        setTitle(thingType.getTitleWithDescribe());

        // The list must be filled before the adapter is built on it.
        loadThings();

        adapter = new ThingsAdapter(things);
        adapter.setHasStableIds(true);
        adapter.setEmptyView(new EmptyView(getContext(), getContext().getString(R.string.enchant_material_list_empty)));
        adapter.setCountListener(this::onThingsCountChanged);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);

        Rxv.clicks(btnSubmit, this::onSubmitClick);
        registration = RxBus.getInstance().register(this.getClass());
        RxBus.getInstance().OnEvent(registration, t -> {
            onRefresh(t);
        });

        updateInfo();
    }

    private void onNavigationClick(View view) {
        cancel();
    }

    /**
     * Materials with no point value are ignored. A new count of zero means fill to the target: the
     * row's selection is cleared, and enough units are picked to cover the points still missing,
     * rounded up and capped at the amount owned. Example: need 250, others selected 100, 60 points
     * per unit gives (150 + 59) / 60 = 3 units, or 2 if only 2 are owned. Any other count goes to
     * applySelection unchanged, where it is added to the current selection.
     */
    private void onThingsCountChanged(Things things, Integer newCount) {
        int points = things.getType().getCategory().getPoints();
        if (points <= 0) {
            return;
        }

        int needPoints = getEquipment().getRequiredEnchantPointToMaxLevel();

        Integer newCountFixed = newCount;
        if (newCount == 0) {
            // 处理剩余值
            things.setSelectedCount(0);
            if (needPoints > getSelectedPoints()) {
                // Integer ceiling division: adding points - 1 before dividing rounds any remainder
                // up to one more unit.
                newCountFixed = (needPoints - getSelectedPoints() + points - 1) / points;
                if (newCountFixed > things.getCount()) {
                    newCountFixed = (int) things.getCount();
                }
            }


        }
        applySelection(things, newCountFixed);
    }

    /**
     * With nothing selected the warning shows, but the list built below stays empty, so neither
     * the callback nor a confirmation is reached.
     */
    private void onSubmitClick(View view) {
        int points = getSelectedPoints();
        if (points <= 0) {
            MessageDialog
                    .newBuilder(getContext())
                    .setContent("您没有选择任何魔能材料!")
                    .build();
        }

        boolean[] sellPrompt = {false};
        List<Things> list = new ArrayList<>();
        Stream.of(this.things)
                .filter(EnchantDialog::hasSelection)
                .forEach(t -> collectSelected(list, sellPrompt, t));

        if (!Fusion.isEmpty(list)) {
            // The charge is capped at the points still needed to reach max level. Example: 280
            // points selected, 250 needed, price 10 per point gives 2500.
            int needPoints = getEquipment().getRequiredEnchantPointToMaxLevel();
            if (needPoints <= points) {
                points = needPoints;
            }

            if (sellPrompt[0]) {
                /* 包含高级材料 */
                int fixedPoints = points;
                ConfirmDialog.create(getContext())
                        .content("您附魔的材料中包含高级装备，确认要附魔吗？")
                        .func0(() -> submitEnchant(list, fixedPoints))
                        .show();
            } else {
                callback.call(list, thingType.getEnchantPrice() * points);
            }
        }
    }

    private static boolean hasSelection(Things things) {
        return things.getSelectedCount() > 0;
    }

    /**
     * Builds a fresh item whose count is the selected count, not the owned count; the boolean
     * array lets the lambda raise the prompt flag.
     */
    private static void collectSelected(List<Things> list, boolean[] sellPrompt, Things t) {
        list.add(new Things(t.getType(), t.getSelectedCount()));
        sellPrompt[0] |= t.getType().getCategory().isSellPrompt();
    }

    private Boolean submitEnchant(List<Things> list, int points) {
        callback.call(list, thingType.getEnchantPrice() * points);
        return true;
    }

    /**
     * Reloading resets every selection to zero, so after an enchant the dialog starts from the
     * updated inventory with nothing picked.
     */
    private void onRefresh(Object o) {
        loadThings();
        updateInfo();
        adapter.setNewData(this.things);
    }

    /**
     * Refuses any change once the item is at max level. It also refuses increases once the
     * selected points already cover what is needed, so one pick may overshoot the target, but no
     * further pick is accepted. Otherwise newCount is added to the current selection, not
     * assigned.
     */
    private void applySelection(Things things, Integer newCount) {
        int needPoints = getEquipment().getRequiredEnchantPointToMaxLevel();
        if (needPoints <= 0) {
            MessageDialog
                    .newBuilder(getContext())
                    .setContent("物品附魔达到最大星级!")
                    .build();
            return;
        }

        if (newCount > 0 && getSelectedPoints() >= needPoints) {
            MessageDialog
                    .newBuilder(getContext())
                    .setContent("物品附魔魔能已满!")
                    .build();
            return;
        }

        things.setSelectedCount(things.getSelectedCount() + newCount);
        adapter.notifyDataSetChanged();
        updateInfo();
    }

    /**
     * Rebuilds the list from the global inventory, keeping only items whose category has positive
     * points. Each kept item's selection is then reset.
     */
    private void loadThings() {
        things.clear();
        Stream.of(App.resourceManager.getThingList())
                .filter(EnchantDialog::hasEnchantPoints)
                .forEach(things::add);

        // Collections.sort is stable, so items keep their inventory order within the consumable
        // group and within the rest.
        Collections.sort(things, EnchantDialog::compareThings);

        Stream.of(things)
                .forEach(EnchantDialog::resetSelection);
    }

    private static boolean hasEnchantPoints(Things t) {
        return t.getType().getCategory().getPoints() > 0;
    }

    /**
     * Returns 0 for any two items on the same side of the consumable split, so no other ordering
     * is applied.
     */
    private static int compareThings(Things t1, Things t2) {
        /* 类别为 2 的物品排在前面 */
        if (t1.getType().getCategory().getCategory() == ThingCategory.CATE_CONSUME) {
            if (t2.getType().getCategory().getCategory() != ThingCategory.CATE_CONSUME) {
                return -1;
            }
        } else if (t2.getType().getCategory().getCategory() == ThingCategory.CATE_CONSUME) {
            if (t1.getType().getCategory().getCategory() != ThingCategory.CATE_CONSUME) {
                return 1;
            }
        }
        return 0;
    }

    private static void resetSelection(Things t) {
        t.setSelectedCount(0);
    }

    /**
     * Sums selected count times per-unit points; the one-slot array serves as a mutable total
     * inside the lambda.
     */
    private int getSelectedPoints() {
        int[] selectedPoints = new int[1];
        Stream.of(things).filter(EnchantDialog::isSelected)
                .forEach(t -> accumulatePoints(selectedPoints, t));

        return selectedPoints[0];
    }

    private static void accumulatePoints(int[] selectedPoints, Things t) {
        selectedPoints[0] += (t.getSelectedCount() * t.getType().getCategory().getPoints());
    }

    private static boolean isSelected(Things t) {
        return t.getSelectedCount() > 0;
    }

    /**
     * Looked up fresh on each call from the hero's slot for this thing type, so values read after
     * an enchant reflect the updated item.
     */
    private Equipment getEquipment() {
        return App.resourceManager
                .findHero(heroType)
                .getEquipment(thingType.getGuardPosition());
    }

    private void updateInfo() {
        Equipment equipment = getEquipment();
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("附魔星级：").append(equipment.getEnchantLevel()).append("\n");
        // Zero needed for the next level is shown as full; otherwise the current value shown
        // includes the points of the pending selection.
        int needPoints = equipment.getRequiredEnchantPointToNexLevel();
        if (needPoints == 0) {
            sb.append("附魔已满");
        } else {
            sb.append(MessageFormat.format("附魔进度：当前{0}点，升到下一等级需要{1}点",
                    equipment.getEnchantValue() + getSelectedPoints(),
                    needPoints));
        }
        sb.append("\n\n当前属性:\n" + equipment.getEquipDescription());
        tvInfo.setText(sb.toString());
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_enchant;
    }

    /**
     * Unregistering here keeps a dismissed dialog from receiving refresh posts.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (registration != null) {
            RxBus.getInstance().unregister(this.getClass(), registration);
            registration = null;
        }
    }

    public void setEnchantCallback(Func2<List<Things>, Integer, Boolean> callback) {
        this.callback = callback;
    }

    public void setHeroType(HeroType heroType) {
        this.heroType = heroType;
    }

    public void setThingType(ThingType thingType) {
        this.thingType = thingType;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final EnchantDialog dialog;

        public Builder(Context context) {
            dialog = new EnchantDialog(context);
        }

        public Builder setHeroType(HeroType heroType) {
            dialog.setHeroType(heroType);
            return this;
        }

        public Builder setCallback(Func2<List<Things>, Integer, Boolean> callback) {
            dialog.setEnchantCallback(callback);
            return this;
        }

        /**
         * Only the equipment's thing type is kept; the dialog reads the equipment itself through
         * the hero on each use.
         */
        public Builder setEquipment(Equipment equipment) {
            dialog.setThingType(equipment.getThingType());
            return this;
        }

        public EnchantDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
