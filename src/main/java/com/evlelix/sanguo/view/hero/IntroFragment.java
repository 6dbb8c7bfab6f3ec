/*
 * Shows one hero's six equipment slots and drives the actions on them through dialogs.
 * initEventAndData reads the hero type from the hosting HeroActivity, wires the slot clicks and
 * the upgrade button, and calls refresh to draw the slots. A slot click finds the hero and its
 * equipment by the view's ThingCategory tag, asks EquipmentViews for the equipment state and picks
 * a dialog for that state. Confirming a dialog calls the presenter to equip, assemble, fuse or
 * upgrade. Results play a sound, some also show a toast, and the jie upgrade resets the hero's
 * equipment data locally.
 */
package com.evlelix.sanguo.view.hero;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.data.EquipmentViews;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.entity.Equipment;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.ThingFuseOption1;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.persist.HeroJieLevelInfo;
import com.evlelix.sanguo.model.result.ComplexResult;
import com.evlelix.sanguo.model.result.EquipResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.response.ApiResponse;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class IntroFragment extends GameContextFragment<GamePresenter> {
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
     * Set only when the host is a HeroActivity; while it is null, refresh draws nothing.
     */
    private HeroType heroType;
    /**
     * Fallback until initEventAndData replaces it with the display width in pixels; passed to each
     * bindEquipSlot call.
     */
    private int screenWidth = 128;
    private final GuideType[] guideTypes = new GuideType[]{GuideType.Equip4};
    /**
     * Delegates to GuideType.blockRxvClick with the Equip4 guide; its Boolean result is the filter
     * given to the slot and upgrade clicks.
     */
    final Func1<Object, Boolean> clickFilter = o -> onContextEvent(o);
    Action1<View> clickHandler = view -> onEquipSlotClick(view);

    private Boolean onContextEvent(Object clickView) {
        return GuideType.blockRxvClick(clickView, guideTypes);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Ignores clicks whose view tag is not a ThingCategory, and stops silently when the hero, the
     * equipment in that category or the equipment's info is missing.
     */
    private void onEquipSlotClick(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof ThingCategory)) {
            return;
        }

        // 根据装备状态显示对应的对话框
        Hero hero = App.resourceManager.findHero(this.heroType);
        if (hero == null) {
            return;
        }

        Equipment equipment = hero.getEquipment((ThingCategory) tag);
        if (equipment == null) {
            return;
        }

        HeroJieLevelInfo equipInfo = equipment.getInfo();
        if (equipInfo == null) {
            return;
        }

        // The state selects the dialog; equipType comes from the info, while the Equiped branch
        // reads its type from the equipment itself.
        EquipStatus state = EquipmentViews.getEquipState(hero, equipment);
        ThingType equipType = equipInfo.getThingType();
        LogUtils.d(equipType);

        switch (state) {
            case Equiped:
                ThingType type = equipment.getThingType();
                String description = equipment.getEquipDescription();
                MessageDialog.newBuilder(getActivity())
                        .setSubmitText(type.getTitleWithDescribe())
                        .setContent("已激活属性:\n" + description)
                        .build();
                break;
            // Both states share one dialog that offers the drop route for the equipment itself.
            case NeedForging:
            case AcquireEquip:
                String text = equipInfo.getAttributeDescription();

                ConfirmDialog.create(getActivity())
                        .title(equipType.getTitleWithDescribe())
                        .content("拥有0件\n\n装备后可激活属性:\n" + text)
                        .label0("获得途径")
                        .func0(() -> showAcquireRoute(equipType))
                        .show();
                break;
            // Assembling from pieces here passes null as the follow-up, so no fuse selection
            // reopens afterwards.
            case AssemblePeice:
                String suffix = equipInfo.getAttributeDescription();

                ConfirmDialog.create(getActivity())
                        .title(equipType.getCategory().getPrefix() + equipType.getName())
                        .content("装备后可激活属性:\n" + suffix)
                        .label0("合成")
                        .func0(() -> assemblePiece(equipType))
                        .show();
                break;
            // A missing piece entry counts as 0 owned, and the required count comes from
            // PriceTable by the piece category, e.g. 3 owned of 10 shows both numbers before the
            // attribute text.
            case AcquirePiece:
                ThingType debrisType = equipType.getPieceType();
                Things debrisItem = App.resourceManager.findThing(debrisType);
                long debrisCount = debrisItem == null ? 0 : debrisItem.getCount();
                int requireCount = PriceTable.getFuseCount(debrisType.getCategory());

                String requireStr = "拥有碎片" + debrisCount;
                requireStr += "件,总共需要" + requireCount + "件\n\n";
                requireStr += "装备后可激活属性:\n" + equipInfo.getAttributeDescription();

                ConfirmDialog.create(getActivity())
                        .title(equipType.getTitleWithDescribe())
                        .content(requireStr)
                        .label0("碎片获得途径")
                        .func0(() -> showPieceRoute(debrisType))
                        .show();
                break;
            // Opens the recipe's material list rather than fusing directly.
            case AssembleList:
                String suffixInfo = equipInfo.getAttributeDescription();
                ConfirmDialog.create(getActivity())
                        .title(equipType.getCategory().getPrefix() + equipType.getName())
                        .content("装备后可激活属性:\n" + suffixInfo)
                        .label0("合成公式")
                        .func0(() -> openFuseSelection(equipType))
                        .show();
                break;
            // Fuses directly at the recipe's full price through confirmFuse.
            case AssembleThing:
                String equipName = equipInfo.getAttributeDescription();
                ConfirmDialog.create(getActivity())
                        .title(equipType.getCategory().getPrefix() + equipType.getName())
                        .content("装备后可激活属性:\n" + equipName)
                        .label0("合成")
                        .func0(() -> assembleThing(equipType))
                        .show();
                break;
            // Only reports the required hero level; this state offers no action.
            case AcquireLevel:
                showError(0, "需要武将等级达到" + equipInfo.getHeroLevel() + "级才能装备");
                break;
            case Available:
                Things equipData = App.resourceManager.findThing(equipType);
                // Checked again so the dialog never offers to equip an item that is missing or has
                // a count of 0.
                if (null == equipData || equipData.getCount() == 0) {
                    showError(0, "装备数据异常!");
                    return;
                }

                StringBuilder equipMessage = new StringBuilder("拥有 " + equipData.getCount() + "件\n装备后可激活属性:\n");
                equipMessage.append(equipInfo.getAttributeDescription());
                ConfirmDialog.create(getActivity())
                        .title(equipType.getTitleWithDescribe())
                        .content(equipMessage.toString())
                        .func0(() -> useThingOnHero(hero, equipData))
                        .show();
                break;
        }
    }

    /**
     * Passes the hero and item types to the presenter; the callback only plays the equip sound.
     */
    private Boolean useThingOnHero(Hero hero, Things equip) {
        ((GamePresenter) presenter).equipThing(hero.getType(), equip.getType(), result -> onEquipResult(result));
        return true;
    }

    private static void onEquipResult(EquipResult result) {
        SoundEffects.playEffect(Resource.getEffect("武将装备"));
    }

    /**
     * Opens the battle drop selection for the equipment type and returns true for the dialog, as
     * showPieceRoute does for the piece type.
     */
    private Boolean showAcquireRoute(ThingType thingType) {
        CommonDialogs.showBattleDropSelection(getActivity(), thingType);
        return true;
    }

    private Boolean assemblePiece(ThingType equipType) {
        confirmAssemble(equipType, null);
        return true;
    }

    private Boolean assembleThing(ThingType equipType) {
        confirmFuse(equipType);
        return true;
    }

    private Boolean openFuseSelection(ThingType equipType) {
        showFuseSelection(equipType);
        return true;
    }

    private Boolean showPieceRoute(ThingType debrisType) {
        CommonDialogs.showBattleDropSelection(getActivity(), debrisType);
        return true;
    }

    /**
     * Reads the recipe for equipType and marks each required Things with the assemble display mode
     * before listing them; Arrays.asList wraps the recipe's own array, so those same objects keep
     * the changed mode.
     */
    private void showFuseSelection(final ThingType equipType) {
        ThingFuseOption1 fuseOption = App.sessionManager.getFuseOptionsMap1().get(equipType);

        final List<Things> dataList = Arrays.asList(fuseOption.getNeedThings());
        for (Things item : dataList) {
            item.setDisplayMode(Things.DM_DAY_ASSEMBLE);
        }

        SelectionDialog.<Things>builder(getActivity())
                .setAdapter(new DisplayItemAdapter<>(dataList))
                .setTitle("合成装备")
                .setItemCallback((integer, item) -> onFuseMaterialPicked(equipType, integer, item))
                .show();
    }

    /**
     * Status 2 assembles that material from pieces and names equipType as the follow-up, so the
     * list reopens after success; status 1 does nothing; any other value opens the drop route for
     * the material's piece type.
     */
    private Boolean onFuseMaterialPicked(ThingType equipType, Integer position, Things item) {
        int fuseStatus = item.getAssembleStatus();
        if (fuseStatus == 2) {
            confirmAssemble(item.getType(), equipType);
        } else if (fuseStatus == 1) {
            return true;
        } else {
            CommonDialogs.showBattleDropSelection(getActivity(), item.getType().getPieceType());
        }

        return true;
    }

    @Override
    protected void initEventAndData() {
        // The display width is measured first so that refresh, called at the end, binds the slots
        // with the real width.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        this.screenWidth = outMetrics.widthPixels;

        // Outside a HeroActivity no clicks are wired and heroType stays null.
        if (getActivity() instanceof HeroActivity) {
            HeroActivity activity = (HeroActivity) getActivity();
            heroType = activity.getHeroType();
            Rxv.clicks(tvWeapon, clickFilter, clickHandler);
            Rxv.clicks(tvArmor, clickFilter, clickHandler);
            Rxv.clicks(tvBelt, clickFilter, clickHandler);
            Rxv.clicks(tvHelmet, clickFilter, clickHandler);
            Rxv.clicks(tvGlove, clickFilter, clickHandler);
            Rxv.clicks(tvGaiter, clickHandler);
            Rxv.clicks(btnUpgrade, clickFilter, view -> confirmUpgrade(view));

            refresh();
        }
    }

    /**
     * Confirmation comes before the presenter call because onUpgradeResponse wipes the hero's
     * equipment and magic data.
     */
    private void confirmUpgrade(View view) {
        ConfirmDialog.create(getActivity())
                .content("升阶后之前的附魔效果将全部消失，确定要升阶吗?")
                .func0(() -> upgradeHero())
                .show();
    }

    private Boolean upgradeHero() {
        ((GamePresenter) presenter).upgradeHeroJieLevel(heroType, response -> onUpgradeResponse(response));
        return true;
    }

    /**
     * The response is not read. On callback the jie level advances one step, all six equipment
     * slots are emptied and the six magic levels and points reset to 0 before reload. Nothing
     * happens if the hero can no longer be found.
     */
    private void onUpgradeResponse(ApiResponse response) {
        Hero hero = App.resourceManager.findHero(this.heroType);
        if (hero == null) {
            return;
        }

        hero.setJieLevel(hero.getJieLevel().next());
        hero.setEquipments(new ThingType[6]);
        hero.setMagicLevels(new int[]{0, 0, 0, 0, 0, 0});
        hero.setMagicPoints(new int[]{0, 0, 0, 0, 0, 0});
        hero.reload();

        SoundEffects.playEffect(Resource.getEffect("武将升阶"));
    }

    /**
     * Builds the price prompt for assembling fuseThingType from its pieces, with the price taken
     * from PriceTable by the piece category; needOptionPiece, when not null, is the target whose
     * fuse selection reopens after success.
     */
    private void confirmAssemble(ThingType fuseThingType, final ThingType needOptionPiece) {
        final ThingType pieceType = fuseThingType.getPieceType();
        String name = fuseThingType.getCategory().getPrefix() + fuseThingType.getName();
        final String title = "合成" + name;
        int needMoney = PriceTable.getFusePrice(pieceType.getCategory());
        String message = MessageFormat.format(getString(R.string.item_price_complex_price), needMoney);

        ConfirmDialog.create(getActivity())
                .title(title)
                .content(message)
                .func0(() -> doAssemble(pieceType, title, needOptionPiece))
                .show();
    }

    private Boolean doAssemble(ThingType pieceType, String title, ThingType needOptionPiece) {
        ((GamePresenter) presenter).fuseWeaponPiece(
                pieceType,
                result -> onAssembleResult(title, needOptionPiece, result));
        return true;
    }

    private void onAssembleResult(String title, ThingType needOptionPiece, ComplexResult result) {
        ToastUtils.showSuccess("恭喜您" + title + "成功!");
        SoundEffects.playEffect(Resource.getEffect("新物品"));

        // Reopening the material list lets the user go on with the next material of the same
        // recipe.
        if (null != needOptionPiece) {
            showFuseSelection(needOptionPiece);
        }
    }

    /**
     * Unlike confirmAssemble, the price shown is the recipe's full price from the session's fuse
     * options.
     */
    private void confirmFuse(ThingType fuseType) {
        ThingFuseOption1 fuseOption = App.sessionManager.getFuseOptionsMap1().get(fuseType);

        String name = fuseType.getCategory().getPrefix() + fuseType.getName();
        final String title = "合成" + name;
        String message = MessageFormat.format(getString(R.string.item_price_complex_price), fuseOption.getFullPrice());

        ConfirmDialog.create(getActivity())
                .title(title)
                .content(message)
                .func0(() -> doFuse(fuseType, title))
                .show();
    }

    private Boolean doFuse(ThingType fuseType, String title) {
        ((GamePresenter) presenter).fuseWeapon(
                fuseType,
                result -> onFuseResult(
                        title, result
                ));
        return true;
    }

    /**
     * Shows a success toast and plays the new item sound; no selection is reopened here.
     */
    private static void onFuseResult(String title, ComplexResult result) {
        ToastUtils.showSuccess("恭喜您" + title + "成功!");
        SoundEffects.playEffect(Resource.getEffect("新物品"));
    }

    @Override
    public void refresh() {
        if (this.heroType == null) {
            return;
        }
        Hero hero = App.resourceManager.findHero(this.heroType);
        if (hero == null) {
            return;
        }

        int emptyRes = R.drawable.empty_equip;
        EquipmentViews.bindEquipSlot(getActivity(), tvWeapon, ThingCategory.Weapon, emptyRes, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvArmor, ThingCategory.Armour, emptyRes, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvBelt, ThingCategory.WaistSupport, emptyRes, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvHelmet, ThingCategory.Helmet, emptyRes, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvGlove, ThingCategory.ArmGuard, emptyRes, hero, screenWidth);
        EquipmentViews.bindEquipSlot(getActivity(), tvGaiter, ThingCategory.LegGuard, emptyRes, hero, screenWidth);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hero_intro;
    }
}
