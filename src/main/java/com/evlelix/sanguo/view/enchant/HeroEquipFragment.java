/*
 * Shows the six equipment slots of the hero last received over the bus and opens the enchant flow
 * for a tapped slot. A tap is checked for a slot tag, an equipped item and remaining enchant room
 * before the material dialog opens. The dialog's callback asks the player to confirm the price,
 * then sends the selection as JSON to the presenter. When that finishes, each listed item's count
 * is passed to consumeThing, and the open dialog is told over the bus to reload.
 */
package com.evlelix.sanguo.view.enchant;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.data.EquipmentViews;
import com.evlelix.sanguo.model.entity.Equipment;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;

import java.util.List;

import rx.functions.Action1;

public class HeroEquipFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.weapon)
    TextView tvWeapon;

    @BindView(R.id.helmet)
    TextView tvHelmet;

    @BindView(R.id.armor)
    TextView tvArmor;

    @BindView(R.id.belt)
    TextView tvBelt;

    @BindView(R.id.glove)
    TextView tvGlove;

    @BindView(R.id.gaiter)
    TextView tvGaiter;

    @BindView(R.id.upgrade)
    Button btnUpgrade;

    /**
     * Replaced by the real display width in initEventAndData before any slot is bound.
     */
    private int screenWidth = 128;

    /**
     * Stays null until a HeroType arrives through onRxData; until then taps and refreshes do
     * nothing.
     */
    private HeroType heroType;

    /**
     * One listener shared by all six slots; which slot was tapped is told apart by the view's tag.
     */
    Action1<View> clickListener = this::onCategoryClick;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    private void onCategoryClick(View view) {

        Object tag = view.getTag();
        if (!(tag instanceof ThingCategory)) {
            return;
        }

        if (heroType == null) {
            return;
        }

        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) {
            return;
        }

        Equipment equipment = hero.getEquipment((ThingCategory) tag);
        if (equipment == null || !equipment.isEquipped()) {
            showError(0, "装备栏为空，无法附魔");
            return;
        }

        // Filtering maxed items here avoids opening a dialog whose every selection would be
        // refused.
        if (equipment.getRequiredEnchantPointToMaxLevel() <= 0) {
            showError(0, "该装备已满附魔");
            return;
        }

        EnchantDialog.builder(getActivity())
                .setHeroType(heroType)
                .setEquipment(equipment)
                .setCallback((things, integer) -> confirmEnchant(equipment, things, integer))
                .show();
    }

    /**
     * Runs when the dialog submits; the price was computed there from the capped points and is
     * only shown here.
     */
    private Boolean confirmEnchant(Equipment equipment, List<Things> things, Integer price) {
        ConfirmDialog.create(getActivity())
                .content("本次附魔需要消耗" + price + "铜钱,是否继续?")
                .func0(() -> performEnchant(equipment, things))
                .show();
        return true;
    }

    private Boolean performEnchant(Equipment equipment, List<Things> things) {

        // The things list holds the selected amounts, so its JSON is the exact set of materials
        // being spent.
        presenter.enchant(heroType, equipment.getThingType(),
                JSON.toJSONString(things),
                () -> onEnchantDone(things));
        return true;
    }

    /**
     * Passes the item's count, which here is the amount selected in the dialog, to consumeThing.
     */
    private static void refundThings(Things thi) {
        App.resourceManager.consumeThing(thi.getType(), thi.getCount());
    }

    private void onEnchantDone(List<Things> things) {

        Stream.of(things)
                .forEach(HeroEquipFragment::refundThings);

        // The posted value is ignored by the dialog; any post to its class makes it reload
        // materials and info.
        RxBus.getInstance().post(EnchantDialog.class, 0);
        showError(0, "附魔成功!");
    }

    @Override
    protected void initEventAndData() {

        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;

        Rxv.clicks(tvWeapon, clickListener);
        Rxv.clicks(tvArmor, clickListener);
        Rxv.clicks(tvBelt, clickListener);
        Rxv.clicks(tvHelmet, clickListener);
        Rxv.clicks(tvGlove, clickListener);
        Rxv.clicks(tvGaiter, clickListener);

        // The upgrade button in this shared layout is hidden on the enchant screen.
        btnUpgrade.setVisibility(View.GONE);

        refresh();
    }

    @Override
    protected void onRxData(Object o) {
        if (o instanceof HeroType) {
            heroType = (HeroType) o;
            refresh();
        }
    }

    @Override
    public void refresh() {
        if (heroType == null) return;

        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) return;

        EquipmentViews.bindEquipSlot(getActivity(), tvWeapon, ThingCategory.Weapon, R.drawable.empty_equip, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvArmor, ThingCategory.Armour, R.drawable.empty_equip, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvBelt, ThingCategory.WaistSupport, R.drawable.empty_equip, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvHelmet, ThingCategory.Helmet, R.drawable.empty_equip, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvGlove, ThingCategory.ArmGuard, R.drawable.empty_equip, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvGaiter, ThingCategory.LegGuard, R.drawable.empty_equip, hero, screenWidth);

        // The cast requires this fragment to be hosted by EnchantActivity.
        final EnchantActivity activity = (EnchantActivity) getActivity();
        if (activity != null) {
            activity.setWindowTitle(hero.getType().getName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hero_intro;
    }
}
