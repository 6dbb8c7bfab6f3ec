/*
 * Shows a full-screen dialog where the player picks materials to feed the current pet for enchant
 * points. loadItems builds one EnhanceMaterial list in display order: enhance-only things, the
 * player's other non-hero, non-egg pets, hero cards, then the remaining things that have points,
 * with consumables sorted first. Row clicks raise selected counts through enchantWith and
 * enchantItem, which check them against the points the pet still needs; updateInfo shows level and
 * progress. Submit passes the chosen materials and a point value to the callback set through the
 * Builder, after a confirmation when any material asks for one. An RxBus event reloads the list,
 * and dismissal unregisters it.
 */
package com.evlelix.sanguo.view.pet;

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
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.view.adapter.PetAdapter;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.common.EmptyView;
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

public class PetEnchantDialog extends AbstractBaseDialog {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.info)
    TextView tvInfo;

    /**
     * Holds the RxBus registration so onDismiss can unregister it; it is null again after
     * dismissal.
     */
    protected Observable<Object> subscription;
    private PetAdapter adapter;
    /**
     * The adapter is built on this same list, and loadItems clears and refills it in place.
     */
    private List<EnhanceMaterial> items = new ArrayList<>();
    /**
     * Receives the selected materials and requiredPoints * 200; it must be set before the submit
     * button is pressed.
     */
    private Func2<List<EnhanceMaterial>, Integer, Boolean> submitCallback;

    public PetEnchantDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_enchant;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setFullScreen(true);

        // Without a current pet the dialog shows a message and cancels before any listener is
        // attached or any item is loaded.
        Pet pet = PetContext.getInstance().getPet();
        if (pet == null) {
            MessageDialog.newBuilder(getContext()).setContent("该坐骑无法吞噬升级!").build();
            cancel();
            return;
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(pet.getTitle());
        toolbar.setNavigationContentDescription("返回");
        setTitle(pet.getTitle());

        // Items are loaded before the adapter is built, so the adapter starts with the filled
        // list.
        loadItems();

        adapter = new PetAdapter(items);
        adapter.setHasStableIds(true);
        adapter.setEmptyView(new EmptyView(getContext(), getContext().getString(R.string.enchant_material_list_empty)));
        // The adapter passes a count; enchantWith treats a count of 0 as a request to clear this
        // row and auto-fill it.
        adapter.setClickListener((material, integer) -> enchantWith(pet, material, integer));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);

        btnSubmit.setText("吞噬升级");
        Rxv.clicks(btnSubmit, v -> onSubmitClick(pet, v));
        // Registering under this class lets RxBus events trigger refresh; onDismiss removes the
        // registration.
        subscription = RxBus.getInstance().register(getClass());
        RxBus.getInstance().OnEvent(subscription, this::refresh);

        updateInfo();
    }

    private void onNavigationClick(View o) {
        cancel();
    }

    /**
     * Negative units are ignored. A count of 0 clears this row and then works out how many units
     * cover the rest of the requirement, rounded up and capped at stock. Example: 100 needed, 40
     * already selected in other rows, unit 25, gives (100 - 40 + 25 - 1) / 25 = 3. If the other
     * rows already meet the need, count stays 0 and the row is only cleared.
     */
    private void enchantWith(Pet pet, EnhanceMaterial item, Integer count) {
        int requiredPoints, points1 = item.getUnit();
        if (points1 < 0) {
            return;
        }

        if (count == 0) {
            requiredPoints = pet.getRequiredEnchantPointToMaxLevel();
            item.setSelectedCount(0);
            if (requiredPoints > totalEnchantPoints()) {
                // A unit of 0 would divide by zero below, so the whole stock is taken instead.
                if (points1 <= 0) {
                    count = item.getCount();
                } else {
                    count = (requiredPoints - totalEnchantPoints() + points1 - 1) / points1;
                    if (count > item.getCount()) {
                        count = item.getCount();
                    }
                }
            }
        }
        enchantItem(item, count);
    }

    /**
     * The single-element array lets collectItem raise the prompt flag from inside the stream
     * lambda. Points are summed before the selection check.
     */
    private void onSubmitClick(Pet pet, View v) {
        int points = totalEnchantPoints();
        if (countItems() <= 0) {
            MessageDialog.newBuilder(getContext()).setContent("您没有选择任何魔能材料!").build();
            return;
        }
        boolean[] isSellPrompt2 = {false};
        List<EnhanceMaterial> materials = new ArrayList<>();
        Stream.of(items).filter(PetEnchantDialog::hasQuantity)
                .forEach(item -> collectItem(materials, isSellPrompt2, item));

        if (Fusion.isEmpty(materials)) return;

        int requiredPoints = pet.getRequiredEnchantPointToMaxLevel();
        // The value sent is min(needed, selected) * 200. Example: 300 needed and 120 selected
        // gives 24000.
        if (requiredPoints > points) requiredPoints = points;

        // When any chosen material asks for a prompt, the callback runs only after the confirm
        // dialog is accepted.
        if (isSellPrompt2[0]) {
            // Copied into an effectively final local so the lambda can capture it.
            int confirmedPoints = requiredPoints;
            ConfirmDialog.create(getContext())
                    .content("您吞噬的材料中包含高级装备，确认要吞噬吗？")
                    .func0(() -> submit(materials, confirmedPoints))
                    .show();
        } else {
            submitCallback.call(materials, requiredPoints * 200);
        }
    }

    private static boolean hasQuantity(EnhanceMaterial item) {
        return item.getSelectedCount() > 0;
    }

    private static void collectItem(List<EnhanceMaterial> materials, boolean[] isSellPrompt2, EnhanceMaterial item) {
        materials.add(item);
        isSellPrompt2[0] |= item.isSellPrompt();
    }

    private Boolean submit(List<EnhanceMaterial> materials, int requiredPoints) {
        submitCallback.call(materials, requiredPoints * 200);
        return true;
    }

    private void refresh(Object o) {
        loadItems();
        updateInfo();
        adapter.setNewData(items);
    }

    /**
     * Stops every change once the pet needs no more points, and stops an increase once the
     * selected total meets the need. A count of 0 passes the second check, which lets the clearing
     * step in enchantWith go through. The check runs before the add, so one step can go past the
     * requirement.
     */
    private void enchantItem(EnhanceMaterial item, Integer count) {
        PetContext instance = PetContext.getInstance();
        Pet pet = instance.getPet();
        int requiredEnchantPoints = pet.getRequiredEnchantPointToMaxLevel();
        if (requiredEnchantPoints <= 0) {
            MessageDialog.newBuilder(getContext()).setContent("物品吞噬达到最大星级!").build();
            return;
        }
        if (count > 0 && totalEnchantPoints() >= requiredEnchantPoints) {
            MessageDialog.newBuilder(getContext()).setContent("物品吞噬魔能已满!").build();
            return;
        }
        item.setSelectedCount(item.getSelectedCount() + count);
        adapter.notifyDataSetChanged();
        updateInfo();
    }

    /**
     * Rebuilds items from the resource manager and PetContext; the order of the four passes is the
     * order shown in the list.
     */
    private void loadItems() {
        items.clear();
        Pet pet = PetContext.getInstance().getPet();

        Stream.of(App.resourceManager.getThingList())
                .filter(PetEnchantDialog::isEnhanceOnly)
                .map(PetEnchantDialog::toEnchantItem)
                .forEach(items::add);

        // The current pet is left out by id, so a pet cannot be fed to itself.
        Stream.of(PetContext.getInstance().getPets())
                .filter(PetEnchantDialog::isNotHero)
                .filter(PetEnchantDialog::isNotEgg)
                .filter(p -> isOtherPet(pet, p))
                .map(PetEnchantDialog::toPetItem)
                .forEach(items::add);

        // Hero cards are always worth a fixed 15 points per unit.
        Stream.of(App.resourceManager.getThingList())
                .filter(PetEnchantDialog::isHeroCard)
                .map(PetEnchantDialog::toHeroCardItem)
                .forEach(items::add);

        List<Things> things = new ArrayList<>();
        Stream.of(App.resourceManager.getThingList())
                .filter(PetEnchantDialog::isNotEnhanceOnly)
                .filter(PetEnchantDialog::hasEnchantPoints)
                .forEach(things::add);

        if (!Fusion.isEmpty(things)) {
            // compareThings puts consumables first. Collections.sort is stable, so things in the
            // same group keep resource-manager order.
            Collections.sort(things, PetEnchantDialog::compareThings);
            Stream.of(things)
                    .map(PetEnchantDialog::toThingItem)
                    .forEach(items::add);
        }

        // Every selection starts at zero after a load, including one caused by a refresh event.
        Stream.of(items).forEach(PetEnchantDialog::resetCount);
    }

    private static boolean isEnhanceOnly(Things o) {
        return o.getType().isEnhanceOnly();
    }

    private static EnhanceMaterial toEnchantItem(Things item) {
        return new EnhanceMaterial(
                item.getTitle(),
                item.getType(),
                (int) item.getCount(),
                item.getType().getCategory().getPoints());
    }

    private static boolean isNotHero(Pet o) {
        return o.getHeroType() == null;
    }

    private static boolean isNotEgg(Pet o) {
        return !o.isEgg();
    }

    private static boolean isOtherPet(Pet pet, Pet o) {
        return !o.getId().equals(pet.getId());
    }

    private static EnhanceMaterial toPetItem(Pet item) {
        // Another pet counts as a single unit worth half its total magic point, using integer
        // division, so 7 gives 3.
        return new EnhanceMaterial(item.getTitle(), item.getId(), 1, item.getTotalMagicPoint() / 2, item.getAvatar());
    }

    private static boolean isHeroCard(Things item) {
        return item.getType().getCategory() == ThingCategory.HeroCard;
    }

    private static EnhanceMaterial toHeroCardItem(Things item) {
        return new EnhanceMaterial(
                item.getTitle(),
                item.getType(),
                (int) item.getCount(),
                15);
    }

    private static boolean isNotEnhanceOnly(Things o) {
        return !o.getType().isEnhanceOnly();
    }

    private static boolean hasEnchantPoints(Things item) {
        return item.getType().getCategory().getPoints() > 0;
    }

    private static int compareThings(Things o1, Things o2) {
        if (o1.getType().getCategory().getCategory() == ThingCategory.CATE_CONSUME && o2.getType().getCategory().getCategory() != ThingCategory.CATE_CONSUME) {
            return -1;
        }
        if (o2.getType().getCategory().getCategory() == ThingCategory.CATE_CONSUME && o1.getType().getCategory().getCategory() != ThingCategory.CATE_CONSUME) {
            return 1;
        }
        return 0;
    }

    private static EnhanceMaterial toThingItem(Things item) {
        return new EnhanceMaterial(
                item.getTitle(),
                item.getType(),
                (int) item.getCount(),
                item.getType().getCategory().getPoints());
    }

    private static void resetCount(EnhanceMaterial item) {
        item.setSelectedCount(0);
    }

    /**
     * Adds selectedCount * unit over the selected rows in int arithmetic. Example: 2 units of 25
     * plus 1 unit of 10 gives 60.
     */
    private int totalEnchantPoints() {
        int[] points = {0};
        Stream.of(items)
                .filter(PetEnchantDialog::hasStock)
                .forEach(item -> sumPoints(points, item));

        return points[0];
    }

    private static void sumPoints(int[] points, EnhanceMaterial item) {
        points[0] += item.getSelectedCount() * item.getUnit();
    }

    private static boolean hasStock(EnhanceMaterial item) {
        return item.getSelectedCount() > 0;
    }

    private static boolean hasAmount(EnhanceMaterial item) {
        return item.getSelectedCount() > 0;
    }

    private long countItems() {
        return Stream.of(items)
                .filter(PetEnchantDialog::hasAmount)
                .count();
    }

    /**
     * Needs a current pet. It is read from PetContext each time, so a refresh shows the pet's
     * latest level and points.
     */
    private void updateInfo() {
        Pet pet = PetContext.getInstance().getPet();
        StringBuilder color = new StringBuilder();
        color.append("当前等级：")
                .append(pet.getLevel())
                .append(";" + "\n");

        // A requirement of zero or less shows the max-level text.
        if (pet.getRequiredEnchantPointToMaxLevel() <= 0) {
            color.append(MessageFormat.format("升级进度：当前{0}点,已经达到当前最大等级;\n", pet.getMagicPoint()));
        } else {
            // Shows the points needed for the next level, while selections are checked against the
            // points needed for the maximum level.
            color.append(MessageFormat.format("升级进度：当前{0}点,升到下一等级需要{1}点;\n", pet.getMagicPoint(), pet.getRequiredEnchantPointToNexLevel()));
        }

        color.append("\n")
                .append(pet.getDesc());

        tvInfo.setText(color.toString());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check makes a repeated dismiss skip the unregister.
        if (subscription != null) {
            RxBus.getInstance().unregister(getClass(), subscription);
            subscription = null;
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void setSubmitCallback(Func2<List<EnhanceMaterial>, Integer, Boolean> func) {
        submitCallback = func;
    }

    /**
     * Creates the dialog at once; call withSubmitCallback before the submit button can be pressed.
     */
    public static class Builder {
        private final PetEnchantDialog dialog;

        public Builder(Context context) {
            dialog = new PetEnchantDialog(context);
        }

        public Builder withSubmitCallback(Func2<List<EnhanceMaterial>, Integer, Boolean> func) {
            dialog.setSubmitCallback(func);
            return this;
        }

        public PetEnchantDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
