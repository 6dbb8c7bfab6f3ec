/*
 * Shows the detail screen for one inventory item, looked up by the type passed in the launching
 * intent. It builds an intro text whose sentences and price lines depend on the item's category,
 * and may wire the use button to a flow for that category. Each flow collects a count through
 * dialogs, checks it, sometimes asks for confirmation, then calls a presenter method. The callback
 * updates the resource manager or the held item, then redraws the title or closes the screen. The
 * field `thing` is set in initEventAndData and read by every handler; the blueprint compose path
 * replaces it with a fresh lookup.
 */
package com.evlelix.sanguo.view.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.sanguo.model.result.ComplexResult;
import com.evlelix.sanguo.model.result.SellResult;
import com.evlelix.sanguo.model.result.UseGiftResult;
import com.evlelix.sanguo.model.result.UseGoldenPillResult;
import com.evlelix.sanguo.model.result.UseResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.CurrencyUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server actions go through the inherited `presenter`; results come back through lambdas that run
 * the on* callbacks below.
 */
public class ItemActivity extends BaseActivity<GamePresenter> {

    private static final Logger LOG = LoggerFactory.getLogger(ItemActivity.class);

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.name)
    TextView tvName;

    @BindView(R.id.intro)
    TextView tvIntro;

    @BindView(R.id.avator)
    ImageView ivAvator;

    @BindView(R.id.subtitle)
    TextView tvSubTitle;

    @BindView(R.id.sell)
    Button btnSell;

    @BindView(R.id.use)
    Button btnUse;

    /**
     * The item on display. It is assigned in initEventAndData before any button is wired, and
     * reassigned in applyComposeResult so later handlers see the new count.
     */
    private Things thing;

    @Override
    protected int getLayout() {
        return R.layout.activity_item;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * The type travels as a Serializable extra under the key "item", which initEventAndData reads
     * back with getSerializableExtra.
     */
    public static void start(Context context, ThingType thingType) {
        Intent intent = new Intent(context, ItemActivity.class);
        intent.putExtra("item", thingType);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Each early return closes the screen before any view code dereferences `thing`. This
        // happens when game data is missing, the extra is absent, or the resource manager finds no
        // item of that type.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        ThingType thingType = (ThingType) getIntent().getSerializableExtra("item");
        if (thingType == null) {
            finish();
            return;
        }

        thing = App.resourceManager.findThing(thingType);
        if (thing == null) {
            finish();
            return;
        }

        // Binds the property only when it is absent; later price lines still check getProperty for
        // null.
        if (thing.getProperty() == null) {
            App.sessionManager.bindThingProperty(thing);
        }

        setToolBar(toolbar, thing.getTitle());

        //头像
        ivAvator.setImageBitmap(Resource.loadBitmap(getActivity(), thing.getAvatar()));

        tvName.setTypeface(App.getBoldTypeface());

        tvSubTitle.setTypeface(App.getTypeface());
        tvSubTitle.setText(thing.getCategoryName());

        Rxv.clicks(btnSell, this::onSellClick);

        // Hidden by default. Only the categories that offer an action make it visible and attach a
        // click handler, and INVISIBLE keeps its layout space.
        btnUse.setVisibility(View.INVISIBLE);

        // With no type or no category the intro stays empty and only the name line at the end is
        // set.
        if (thing.getType() != null && thing.getType().getCategory() != null) {
            // divine weapon blueprints and fragments show their own price text
            boolean isCompose = false;

            StringBuilder sb = new StringBuilder();
            // Each case appends its sentence to sb. Some cases also turn on the use button with a
            // specific handler.
            switch (thing.getType().getCategory()) {
                case XyWeapon:
                case PtWeapon:
                case ShWeapon:
                case WmWeapon:
                case WxWeapon:
                    //显示装备武将
                    if (thing.getType().getHeroType() != null) {
                        String format = getString(R.string.item_equip_hero);
                        sb.append(MessageFormat.format(format, thing.getType().getHeroType().getName()));
                    }
                    break;
                case WeiGuangFenChen:
                case XukongChenAi:
                case YuanLiJueXing:
                // Enchant materials report the point value taken from their category.
                case MiNengJingSui: {
                    String format = getString(R.string.item_enchant_hero);
                    String content = MessageFormat.format(format, thing.getType().getCategory().getPoints());
                    sb.append(content);
                    break;
                }
                // Piece categories show how many pieces fuse into the named item. The name is the
                // category prefix plus the name of the single thing type. Unlike the default
                // branch, these offer no compose button.
                case SXZJPiece:
                case MJZJPiece:
                case LHZFPiece: {
                    int fuseCount = PriceTable.getFuseCount(thing.getType().getCategory());
                    String format = getString(R.string.item_piece_fuse);
                    String itemName = thing.getType().getSingleThingType().getCategory().getPrefix() +
                            thing.getType().getSingleThingType().getName();
                    format = MessageFormat.format(format, fuseCount, itemName);
                    sb.append(format);
                    break;
                }
                // Golden pills show the experience gain from the item's property, then optionally
                // the hero it belongs to. Use goes straight to a count prompt.
                case GoldenPill:
                    sb.append(MessageFormat.format(getString(R.string.item_add_team_exp), thing.getProperty().getHeroExperienceAdd()));
                    btnUse.setVisibility(View.VISIBLE);
                    Rxv.clicks(btnUse, this::onUseGoldenPillClick);
                    if (thing.getType().getHeroType() != null) {
                        sb.append(MessageFormat.format(getString(R.string.item_equip_hero), thing.getType().getHeroType().getName()));
                    }
                    break;
                // Lingzhi is used on a chosen hero, so its handler starts with a hero picker.
                case LingZhi:
                    if (thing.getProperty() != null) {
                        sb.append(MessageFormat.format(getString(R.string.item_add_exp), thing.getProperty().getHeroExperienceAdd()));
                    }
                    btnUse.setVisibility(View.VISIBLE);
                    Rxv.clicks(btnUse, this::onUseClick);
                    break;
                case SweepTicket:
                    sb.append(getString(R.string.item_sweep));
                    break;
                case HeroCard:
                    HeroType heroType = thing.getType().getHeroType();
                    if (heroType != null) {
                        int totalCards = PriceTable.getTotalCardsNeeded(heroType);
                        String format = getString(R.string.item_hero_complex);
                        sb.append(MessageFormat.format(format, totalCards, heroType.getName()));
                    }
                    break;
                case MoFaZhiYao:
                    sb.append(getString(R.string.item_catalyzer_mofazhiyao));
                    break;
                case WanMeiZhiShi:
                    sb.append(getString(R.string.item_catalyzer_wanmeizhishi));
                    break;
                case ConquestResurrectionOrder:
                    sb.append(getString(R.string.item_conquest_resurrection_order));
                    break;
                case GengJinLingZhu:
                case QingMuLingZhong:
                case XuanShuiYUSUi:
                case LiHuoJingPo:
                case HouTuJieJing:
                case HunDunWuXingZhu:
                    sb.append(MessageFormat.format(
                            getString(R.string.item_wuxing_material),
                            WuXingType.getNameByItemType(thing.getType())));
                    break;
                case WuXingLuoPan:
                    sb.append(getString(R.string.item_wuxing_exchange));
                    break;
                // Fragments compose into the first blueprint level; see composeBlueprint.
                case DivineWeaponBlueprintFragment:
                    appendFragmentIntro(sb);
                    btnUse.setText(R.string.item_action_complex);
                    btnUse.setVisibility(View.VISIBLE);
                    Rxv.clicks(btnUse, this::onComposeClick);
                    isCompose = true;
                    break;
                // The button appears only when PriceTable names a next blueprint level. A
                // top-level blueprint gets the intro alone, and isCompose still suppresses the
                // generic price lines.
                case DivineWeaponBlueprint:
                    appendBlueprintIntro(sb);
                    ThingType nextType = PriceTable.getNextBlueprint(thing.getType());
                    if (nextType != null) {
                        appendBlueprintComplex(sb, nextType);
                        btnUse.setText(R.string.item_action_complex);
                        btnUse.setVisibility(View.VISIBLE);
                        Rxv.clicks(btnUse, view -> onComposeDialogClick(nextType, view));
                    }
                    isCompose = true;
                    break;
                case DivineWeaponMaterial:
                    // Only the four listed material types get a description; any other type in
                    // this category adds nothing here.
                    switch (thing.getType()) {
                        case DivineIron:
                            sb.append(getString(R.string.item_divine_weapon_material_divine_iron));
                            break;
                        case RefiningStone:
                            sb.append(getString(R.string.item_divine_weapon_material_refining_stone));
                            break;
                        case AttributeStone:
                            sb.append(getString(R.string.item_divine_weapon_material_attribute_stone));
                            break;
                        case WishStone:
                            sb.append(getString(R.string.item_divine_weapon_material_wish_stone));
                            break;
                        default:
                            break;
                    }
                    break;
                // Any other category that names a single thing type is treated as fusable pieces
                // and gets a compose button. Without one, only the price lines below are added.
                default:
                    if (thing.getType().getSingleThingType() != null) {
                        int fuseCount = PriceTable.getFuseCount(thing.getType().getCategory());
                        String format = getString(R.string.item_piece_complex);
                        String itemName = thing.getType().getSingleThingType().getCategory().getPrefix() +
                                thing.getType().getSingleThingType().getName();
                        format = MessageFormat.format(format, fuseCount, itemName);
                        sb.append(format);

                        btnUse.setText(R.string.item_action_complex);
                        btnUse.setVisibility(View.VISIBLE);
                        Rxv.clicks(btnUse, this::onFusePieceClick);
                    }
                    break;
            }

            if (!isCompose) {
                if (thing.getProperty() != null) {
                    // The fuse-price line requires a real fuse price, since Integer.MAX_VALUE
                    // marks none. The category must also lie outside forgeSet and must not be a
                    // blueprint fragment.
                    if (PriceTable.getFusePrice(thing.getType().getCategory()) != Integer.MAX_VALUE &&
                            !ThingCategory.forgeSet.contains(thing.getType().getCategory()) &&
                            thing.getType().getCategory() != ThingCategory.DivineWeaponBlueprintFragment) {
                        sb.append(MessageFormat.format(getString(R.string.item_compound_price),
                                CurrencyUtil.formatCurrency(PriceTable.getFusePrice(thing.getType().getCategory()))));
                    }

                    sb.append(MessageFormat.format(getString(R.string.item_price), CurrencyUtil.formatCurrency(getThingPrice())));
                    sb.append("。");
                } else {
                    sb.append("没有相关的物品价格信息!");
                }
            }

            tvIntro.setText(sb.toString());

            //礼包
            if (thing.getType().isGift()) {
                btnUse.setText(R.string.item_action_use);
                btnUse.setVisibility(View.VISIBLE);
                Rxv.clicks(btnUse, this::onGiftUseClick);

                btnSell.setVisibility(View.GONE);
            }
        }

        // Set last so it also happens when the category branch is skipped.
        tvName.setText(thing.getTitleWithCount());
    }

    private void onSellClick(View view) {
        // The whole held count, cast to int, is both the dialog's prefilled value and the upper
        // limit for selling.
        askSellCount(thing, (int) thing.getCount());
    }

    private void onUseClick(View view) {
        chooseHeroForUse(thing, (int) thing.getCount());
    }

    private void onUseGoldenPillClick(View view) {
        askGoldenPillCount(thing, (int) thing.getCount());
    }

    private void onComposeClick(View view) {
        composeBlueprint();
    }

    /**
     * Upgrading a blueprint costs getDivineWeaponLimit() blueprints per new item, which is the
     * divisor in showComposeInput.
     */
    private void onComposeDialogClick(ThingType thingType, View view) {
        String errorMessage = "图纸数量不足,无法合成";
        showComposeInput(thingType, PriceTable.getDivineWeaponLimit(), errorMessage);
    }

    private void onFusePieceClick(View view) {
        composeFragments();
    }

    private void onGiftUseClick(View view) {
        chooseComposeCategory();
    }

    /**
     * Fills the fragment template with the fragments needed, the first blueprint's description,
     * the budget and this item's unit price.
     */
    private void appendFragmentIntro(StringBuilder stringBuilder) {
        ThingType first = PriceTable.getFirstBlueprint(thing.getType());
        String typeName = describeType(first);

        String format = getString(R.string.item_divine_weapon_fragment_complex);
        String text = MessageFormat.format(format,
                PriceTable.getDivineWeaponCount(),
                typeName,
                CurrencyUtil.formatCurrency(PriceTable.getDivineWeaponBudget()),
                CurrencyUtil.formatCurrency(getThingPrice()));
        stringBuilder.append(text);
    }

    /**
     * When PriceTable gives an empty display name, the type's own name with "图纸" removed is used.
     * A blueprint with no hero type leaves the holder blank.
     */
    private void appendBlueprintIntro(StringBuilder stringBuilder) {
        String weaponName = PriceTable.getWeaponDisplayName(thing.getType());
        if (weaponName.length() == 0) {
            weaponName = thing.getType().getName().replace("图纸", "");
        }

        HeroType heroType = thing.getType().getHeroType();
        String holderName = heroType == null ? "" : heroType.getName();

        String format = getString(R.string.item_divine_weapon_blueprint_intro);
        String text = MessageFormat.format(format,
                holderName,
                weaponName,
                CurrencyUtil.formatCurrency(getThingPrice()));
        stringBuilder.append(text);
    }

    /**
     * Starts a new line, then states the per-item blueprint cost, the source and target
     * descriptions, and the price looked up by the target's blueprint level.
     */
    private void appendBlueprintComplex(StringBuilder stringBuilder, ThingType nextType) {
        stringBuilder.append("\n");

        String format = getString(R.string.item_divine_weapon_blueprint_complex);
        String text = MessageFormat.format(format,
                PriceTable.getDivineWeaponLimit(),
                describeType(thing.getType()),
                describeType(nextType),
                CurrencyUtil.formatCurrency(PriceTable.getDivineWeaponPrice(
                        PriceTable.getBlueprintLevel(nextType))));
        stringBuilder.append(text);
    }

    /**
     * Returns 0 when the item has no property, so intro text still formats.
     */
    private int getThingPrice() {
        return thing.getProperty() == null ? 0 : thing.getProperty().getPrice();
    }

    /**
     * A null type gives "". A name X with hero Y gives "X(Y)"; a type with no hero gives just its
     * name.
     */
    private String describeType(ThingType thingType) {
        if (thingType == null) {
            return "";
        }

        HeroType heroType = thingType.getHeroType();
        if (heroType == null) {
            return thingType.getName();
        }

        return thingType.getName() + "(" + heroType.getName() + ")";
    }

    /**
     * A null first blueprint means this item cannot be composed, so the user gets a message and no
     * input dialog.
     */
    private void composeBlueprint() {
        ThingType nextType = PriceTable.getFirstBlueprint(thing.getType());
        if (nextType == null) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("当前道具无法合成神兵图纸")
                    .build();
            return;
        }

        String errorMessage = "残页数量不足,无法合成";
        showComposeInput(nextType, PriceTable.getDivineWeaponCount(), errorMessage);
    }

    private void showComposeInput(ThingType nextType, int cost, String emptyMessage) {
        // Floor division gives how many items the held stack can pay for, for example 25 held at
        // cost 10 gives 2. A cost of 0 or less yields 0 instead of dividing by zero, and any
        // result of 0 shows emptyMessage.
        int maxCount = cost > 0 ? (int) (thing.getCount() / cost) : 0;
        if (maxCount <= 0) {
            MessageDialog.newBuilder(getActivity())
                    .setContent(emptyMessage)
                    .build();
            return;
        }

        EditDialog.create(getActivity())
                .setTitle("请输入合成数量")
                .setContent(String.valueOf(maxCount))
                .setInputType(2)
                .setCallback(input -> onComposeCountEntered(maxCount, nextType, input))
                .show();
    }

    /**
     * Checks in order for empty text, non-numeric text, a count of 0 or less, and a count above
     * maxCount. Only a count that passes all four reaches confirmCompose; every branch returns
     * true. For example, maxCount 2 and input 3 shows "最多可合成2个".
     */
    private Boolean onComposeCountEntered(int maxCount, ThingType nextType, String input) {
        if (input == null || input.length() == 0) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("请输入正确的数值")
                    .build();
            return true;
        }

        int count;
        try {
            count = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("请输入正确的数值")
                    .build();
            return true;
        }

        if (count <= 0) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("合成数量必须大于0")
                    .build();
            return true;
        }

        if (count > maxCount) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("最多可合成" + maxCount + "个")
                    .build();
            return true;
        }

        confirmCompose(nextType, count);
        return true;
    }

    /**
     * The level and unit price come from the target type, and the base name from the held type. A
     * price of Integer.MAX_VALUE shows as 0. Otherwise the long multiplication keeps large totals
     * from overflowing int, so 5000 times 3 shows 15000.
     */
    private void confirmCompose(ThingType nextType, int count) {
        int sourceLevel = PriceTable.getBlueprintLevel(nextType);
        String sourceName = PriceTable.getBlueprintBaseName(thing.getType());
        int price = PriceTable.getDivineWeaponPrice(sourceLevel);
        long totalPrice = price == Integer.MAX_VALUE ? 0L : (long) price * count;
        String typeName = describeType(nextType);

        ConfirmDialog.create(getActivity())
                .title("合成" + typeName)
                .content("确定花费" + CurrencyUtil.formatCurrency(totalPrice) +
                        "铜钱合成" + count + "个" + typeName + "吗？")
                .func0(() -> requestCompose(sourceName,
                        sourceLevel,
                        count,
                        nextType,
                        typeName))
                .show();
    }

    /**
     * Sends the base name, level and count; onComposeSuccess runs with the server's result map.
     */
    private Boolean requestCompose(String sourceName, int sourceLevel, int count, ThingType nextType, String typeName) {
        presenter.synthesizeDivineWeaponBlueprint(sourceName, sourceLevel, count,
                map -> onComposeSuccess(nextType, count, typeName, map));
        return true;
    }

    private void onComposeSuccess(ThingType nextType, int count, String typeName, Map<String, Object> map) {
        applyComposeResult(nextType, count, map);
        ToastUtils.showSuccess("合成" + typeName + "成功!");
    }

    /**
     * A null map leaves local state as it is. Otherwise the copper balance and both item counts
     * are overwritten from the map, with missing or non-numeric values becoming 0.
     */
    private void applyComposeResult(ThingType nextType, int count, Map<String, Object> map) {
        if (map == null) {
            return;
        }

        App.resourceManager.setTongqian(toLong(map.get("remainTongqian")));
        ThingType sourceType = thing.getType();
        App.resourceManager.setThing(sourceType, toLong(map.get("remainSourceCount")));
        App.resourceManager.setThing(nextType, toLong(map.get("remainTargetCount")));

        // Looks the item up again instead of trusting the old object. A null result closes the
        // screen; otherwise `thing` now points at the fresh entry.
        Things remainSource = App.resourceManager.findThing(sourceType);
        if (remainSource == null) {
            safeFinish();
        } else {
            thing = remainSource;
            tvName.setText(thing.getTitleWithCount());
        }
    }

    /**
     * Any Number is widened to long; null or any other value becomes 0.
     */
    private long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /**
     * A null category is used for gifts that need no choice. Returns true so it can serve directly
     * as a dialog action.
     */
    private boolean composeByCategory(ThingCategory category) {
        presenter.useGiftBox(thing.getType(), category, result -> onGiftUsed(result));

        return true;
    }

    private void onGiftUsed(UseGiftResult result) {
        // The reward dialog appears only when the result carries an item, and it lists that single
        // item.
        if (result.getThings() != null) {
            List<Things> things = new ArrayList<>();
            things.add(result.getThings());

            RewardDialog.builder(getActivity())
                    .setTitle("使用成功")
                    .setContent("")
                    .setItems(things)
                    .setSubmitCallback(this::refreshThingTitle)
                    .show();
        }
    }

    /**
     * Looks the type up again after the gift was used. The screen closes if nothing is left,
     * otherwise the title shows the new count.
     */
    private Boolean refreshThingTitle() {
        Things newThing = App.resourceManager.findThing(thing.getType());
        if (newThing == null) {
            safeFinish();
        } else {
            tvName.setText(newThing.getTitleWithCount());
        }

        return true;
    }

    private void chooseComposeCategory() {
        // Four choice-box types first ask which category to take. The two piece boxes share one
        // list of five armour slots, and the other two boxes each list three piece categories.
        // Every other gift is opened at once with a null category.
        if (thing.getType().equals(ThingType.PoJunPieceChoiceBox) ||
                thing.getType().equals(ThingType.HuiHuangPieceChoiceBox)) {
            DynamicDialog.createBuilder(getActivity())
                    .setContent("请选择您需要的装备类型")
                    .addAction(ThingCategory.Helmet.getName(), this::pickHelmet)
                    .addAction(ThingCategory.Armour.getName(), this::pickArmour)
                    .addAction(ThingCategory.WaistSupport.getName(), this::pickWaistSupport)
                    .addAction(ThingCategory.ArmGuard.getName(), this::pickArmGuard)
                    .addAction(ThingCategory.LegGuard.getName(), this::pickLegGuard)
                    .show();
        } else if (thing.getType().equals(ThingType.OrangePieceChoiceBox)) {
            DynamicDialog.createBuilder(getActivity())
                    .setContent("请选择您需要的装备类型")
                    .addAction(ThingCategory.QXJZPiece.getName(), this::pickQxjzPiece)
                    .addAction(ThingCategory.CKHFPiece.getName(), this::pickCkhfPiece)
                    .addAction(ThingCategory.JXXLPiece.getName(), this::pickJxxlPiece)
                    .show();
        } else if (thing.getType().equals(ThingType.RedPieceChoiceBox)) {
            DynamicDialog.createBuilder(getActivity())
                    .setContent("请选择您需要的装备类型")
                    .addAction(ThingCategory.TSZFPiece.getName(), this::pickTszfPiece)
                    .addAction(ThingCategory.HYSRPiece.getName(), this::pickHysrPiece)
                    .addAction(ThingCategory.TSYSPiece.getName(), this::pickTsysPiece)
                    .show();
        } else {
            composeByCategory(null);
        }
    }

    /**
     * Each pick method binds one fixed category so it can be passed as a dialog action reference.
     */
    private Boolean pickHelmet() {
        return composeByCategory(ThingCategory.Helmet);
    }

    private Boolean pickArmour() {
        return composeByCategory(ThingCategory.Armour);
    }

    private Boolean pickWaistSupport() {
        return composeByCategory(ThingCategory.WaistSupport);
    }

    private Boolean pickArmGuard() {
        return composeByCategory(ThingCategory.ArmGuard);
    }

    private Boolean pickLegGuard() {
        return composeByCategory(ThingCategory.LegGuard);
    }

    private Boolean pickQxjzPiece() {
        return composeByCategory(ThingCategory.QXJZPiece);
    }

    private Boolean pickCkhfPiece() {
        return composeByCategory(ThingCategory.CKHFPiece);
    }

    private Boolean pickJxxlPiece() {
        return composeByCategory(ThingCategory.JXXLPiece);
    }

    private Boolean pickTszfPiece() {
        return composeByCategory(ThingCategory.TSZFPiece);
    }

    private Boolean pickHysrPiece() {
        return composeByCategory(ThingCategory.HYSRPiece);
    }

    private Boolean pickTsysPiece() {
        return composeByCategory(ThingCategory.TSYSPiece);
    }

    private void composeFragments() {
        // With isAssemble false the user gets a confirm dialog that links to where fragments drop,
        // and no count prompt.
        if (!thing.isAssemble()) {
            ConfirmDialog.create(getActivity())
                    .content("碎片数量不足,无法合成")
                    .label0("碎片获得途径")
                    .func0(this::openFragmentSource)
                    .show();
        } else {
            int fuseCount = PriceTable.getFuseCount(thing.getType().getCategory());
            // Same floor division as in showComposeInput, using the category's fuse count; a count
            // of 0 or less gives 0.
            int maxCount = fuseCount > 0 ? (int) (thing.getCount() / fuseCount) : 0;
            if (maxCount <= 0) {
                MessageDialog.newBuilder(getActivity())
                        .setContent("碎片数量不足,无法合成")
                        .build();
                return;
            }

            EditDialog.create(getActivity())
                    .setTitle("请输入合成数量")
                    .setContent(String.valueOf(maxCount))
                    .setInputType(2)
                    .setCallback(input -> onFragmentCountEntered(maxCount, input))
                    .show();
        }
    }

    private Boolean openFragmentSource() {
        CommonDialogs.showBattleDropSelection(getActivity(), thing.getType());
        return true;
    }

    /**
     * Uses the same four checks, in the same order, as onComposeCountEntered before building the
     * confirmation.
     */
    private Boolean onFragmentCountEntered(int maxCount, String input) {
        if (input == null || input.length() == 0) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("请输入正确的数值")
                    .build();
            return true;
        }

        int count;
        try {
            count = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("请输入正确的数值")
                    .build();
            return true;
        }

        if (count <= 0) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("合成数量必须大于0")
                    .build();
            return true;
        }

        if (count > maxCount) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("最多可合成" + maxCount + "个")
                    .build();
            return true;
        }

        int price = PriceTable.getFusePrice(thing.getType().getCategory());

        // Integer.MAX_VALUE means no fuse price and shows 0; otherwise long arithmetic keeps price
        // times count from overflowing.
        long totalPrice = price == Integer.MAX_VALUE ? 0 : (long) price * count;

        // The product name is the item's title with "碎片" removed, reused in the dialog title and
        // the success toast.
        String newName = thing.getTitle().replace("碎片", "");
        String label = "合成" + newName;
        String text = "确定花费" + CurrencyUtil.formatCurrency(totalPrice) +
                "铜钱合成" + count + "个" + newName + "吗？";

        ConfirmDialog.create(getActivity())
                .title(label)
                .content(text)
                .func0(() -> requestFragmentCompose(count, label))
                .show();

        return true;
    }

    private Boolean requestFragmentCompose(int count, String label) {
        presenter.fusePiecesByAmount(thing.getType(), count, result -> onFragmentComposed(label, result));
        return true;
    }

    /**
     * After a fusion the screen always closes rather than refreshing, because the held piece count
     * has changed.
     */
    private void onFragmentComposed(String label, ComplexResult result) {
        ToastUtils.showSuccess("恭喜您" + label + "成功!");

        SoundEffects.playEffect(Resource.getEffect("新物品"));

        safeFinish();
    }

    /**
     * The picker lists every hero from the resource manager; picking one moves on to the count
     * prompt.
     */
    private void chooseHeroForUse(Things things, int count) {
        DisplayItemAdapter<Hero> adapter = new DisplayItemAdapter(App.resourceManager.getHeroList());

        SelectionDialog.<Hero>builder(getActivity())
                .setTitle("请选择武将")
                .setAdapter(adapter)
                .setItemCallback((integer, hero) -> onHeroChosen(things, count, integer, hero))
                .show();
    }

    private Boolean onHeroChosen(Things things, int count, Integer integer, Hero resultData) {
        askUseCount(resultData, things, count);
        return true;
    }

    /**
     * Prefilled with the full held count; the typed text goes to the presenter as a string,
     * unparsed.
     */
    private void askUseCount(Hero hero, Things things, int count) {
        EditDialog.create(getActivity())
                .setTitle(R.string.action_use_number)
                .setContent(String.valueOf(count))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setCallback(text -> requestUseOnHero(hero, things, text))
                .show();
    }

    private Boolean requestUseOnHero(Hero hero, Things things, String text) {
        presenter.useThing(hero.getType(), things.getType(), text, this::onUseResult);

        return true;
    }

    /**
     * Closes once the server reports none left; otherwise the screen stays as it is.
     */
    private void onUseResult(UseResult result) {
        if (result.getRemainCount() == 0)
            safeFinish();
    }

    private void askGoldenPillCount(Things things, int count) {
        EditDialog.create(getActivity())
                .setTitle(R.string.action_use_number)
                .setContent(String.valueOf(count))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setCallback(text -> requestGoldenPillUse(things, text))
                .show();
    }

    /**
     * Builds a one-element list holding the pill type and the parsed count. Text that is not a
     * number shows a toast and returns before any request is sent.
     */
    private Boolean requestGoldenPillUse(Things things, String text) {
        List<Things> resources = new ArrayList<>();
        Things resource = new Things();

        try {
            resource.setType(things.getType());
            resource.setCount(Integer.valueOf(text));
            resources.add(resource);
        } catch (NumberFormatException e) {
            ToastUtils.showFail("您的输入不正确,请重新输入");
            return true;
        }

        presenter.upgradeTeamLevel(resources, result -> onGoldenPillUsed(things, resource, result));

        return true;
    }

    /**
     * The parameter named thing shadows the field and is the request object holding the amount
     * used; that amount is subtracted from the held object.
     */
    private void onGoldenPillUsed(Things old, Things thing, UseGoldenPillResult result) {
        old.setCount(old.getCount() - thing.getCount());

        // Read before the flag is cleared, so the code below knows a level-up dialog is pending.
        // In that case closing is left to checkThingDepleted, which runs from the dialog. For
        // example, with 10 held and 10 used, a level-up shows the dialog first and closes after
        // it. Without a level-up the screen closes at once.
        boolean isLevelUp = App.resourceManager.isLevelUp();
        if (App.resourceManager.isLevelUp()) {
            App.resourceManager.setLevelUp(false);
            CommonDialogs.showLevelUpDialog(getActivity(), () -> checkThingDepleted(old));
        }

        if (old.getCount() == 0) {
            if (!isLevelUp) {
                safeFinish();
            }
        } else {
            tvName.setText(old.getTitleWithCount());
        }
    }

    /**
     * Called from the level-up dialog's callback; it closes the screen only when the held count
     * has reached 0.
     */
    private Boolean checkThingDepleted(Things old) {
        if (old.getCount() == 0) {
            safeFinish();
        }
        return true;
    }

    private void askSellCount(Things things, int count) {
        EditDialog.create(getActivity())
                .setTitle(R.string.action_sell_number)
                .setContent(String.valueOf(count))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setCallback(text -> onSellCountEntered(count, things, text))
                .show();
    }

    /**
     * Rejects non-numeric text and counts of 0 or less with a toast, and counts above limitCount
     * with a dialog. The still-unparsed text is then passed on for the sale.
     */
    private Boolean onSellCountEntered(int limitCount, Things things, String input) {
        try {
            int number = Integer.valueOf(input);
            if (number <= 0) {
                ToastUtils.showFail("您的输入不正确,请重新输入");
                return true;
            }
            if (number > limitCount) {
                MessageDialog.newBuilder(getActivity())
                        .setContent("最多可出售" + limitCount + "个")
                        .build();
                return true;
            }
        } catch (NumberFormatException e) {
            ToastUtils.showFail("您的输入不正确,请重新输入");
            return true;
        }

        // Categories flagged for a sell prompt need an extra confirmation; all others are sold
        // right away.
        if (things.getType().getCategory().isSellPrompt()) {
            String content = "您出售的商品中包含高级装备，确认要出售吗？";
            ConfirmDialog.create(getActivity())
                    .content(content)
                    .func0(() -> confirmSell(things, input))
                    .show();
        } else {
            requestSell(things, input);
        }

        return true;
    }

    private Boolean confirmSell(Things things, String text) {
        requestSell(things, text);

        return true;
    }

    private void requestSell(Things things, String text) {
        presenter.sellThing(things.getType(), text, result -> onSellResult(things, result));
    }

    private void onSellResult(Things things, SellResult result) {
        ToastUtils.showSuccess("出售成功,获得铜钱" + result.getTongQianGot());
        // The screen closes when the server reports none left. Otherwise the held object takes the
        // remaining count and the title is redrawn from it.
        if (result.getRemainCount() == 0) {
            finish();
        } else {
            things.setCount(result.getRemainCount());
            tvName.setText(things.getTitleWithCount());
        }
    }
}
