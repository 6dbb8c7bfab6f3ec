/*
 * Shows a full-screen, cancelable wish dialog with a toolbar, an intro text, one wish item card,
 * three wish buttons and an optional row of buttons that lead to ways of obtaining items. Callers
 * go through the nested Builder, which stores the title, content, button labels and click
 * callbacks in fields before show(). initEventAndData then reads those fields, finds the card's
 * child views and binds every click through Rxv. After showing, bindWish fills the card and,
 * through updateObtainPath, records the hero type that the card-source button reads later. Labels
 * set before the views exist stay in fields, and initEventAndData reapplies them through
 * refreshButtonLabels.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import rx.functions.Action0;
import rx.functions.Func0;

public class DivineWeaponWishDialog extends AbstractBaseDialog {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.content)
    TextView tvContent;

    @BindView(R.id.wish_item)
    View wishItem;

    @BindView(R.id.btn_wish_stone)
    Button btnWishStone;

    @BindView(R.id.btn_yuanbao)
    Button btnYuanbao;

    @BindView(R.id.btn_tongqian)
    Button btnTongqian;

    @BindView(R.id.btn_card_obtain)
    Button cardObtainButton;

    @BindView(R.id.btn_iron_obtain)
    Button ironObtainButton;

    @BindView(R.id.ll_obtain_path)
    LinearLayout obtainPathLayout;

    /**
     * Child views looked up inside wishItem; they stay null until initEventAndData runs, which is
     * why bindWish checks each one before using it.
     */
    private TextView titleView;
    private TextView contentView;
    private TextView gadgetView;
    private ImageView avatorView;
    /**
     * Hero type last passed to updateObtainPath. When it is null, navigateToCardSource shows a
     * message instead of the battle drop selection.
     */
    private HeroType heroType;
    private Action0 itemClickAction;
    /**
     * Callbacks for the three wish buttons. The click handlers ignore their Boolean results, and
     * an unset callback makes its button do nothing.
     */
    private Func0<Boolean> wishStoneAction;
    private Func0<Boolean> yuanbaoAction;
    private Func0<Boolean> tongqianAction;
    /**
     * Label overrides for the wish buttons; a null or empty value leaves the layout's own text in
     * place.
     */
    private String wishStoneText;
    private String yuanbaoText;
    private String tongqianText;

    public DivineWeaponWishDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_divine_weapon_wish;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setFullScreen(true);

        this.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Falls back to the built-in title when the Builder gave none or gave an empty one.
        this.toolbar.setTitle(Fusion.isEmpty(getTitle()) ? "许愿台" : getTitle());
        this.toolbar.setNavigationContentDescription("返回");

        this.titleView = wishItem.findViewById(R.id.title);
        this.contentView = wishItem.findViewById(R.id.content);
        this.gadgetView = wishItem.findViewById(R.id.gadget);
        this.avatorView = wishItem.findViewById(R.id.avator);
        // The card's action child is hidden when it exists; a card layout without it is tolerated.
        View actionView = wishItem.findViewById(R.id.action);
        if (actionView != null) {
            actionView.setVisibility(View.GONE);
        }

        // Content is applied only when non-empty, so an empty value leaves tvContent with whatever
        // text the layout defines.
        if (!Fusion.isEmpty(getContent())) {
            this.tvContent.setText(getContent());
            this.tvContent.setTypeface(App.getContentTypeface());
        }

        // Applies labels stored by Builder.withWishTexts, which could not reach the buttons before
        // the views were bound.
        refreshButtonLabels();
        cardObtainButton.setTypeface(App.getButtonTypeface());
        ironObtainButton.setTypeface(App.getButtonTypeface());
        ironObtainButton.setContentDescription("神铁获得途径");

        // Click binding
        Rxv.clicks(cardObtainButton, this::onCardObtainClick);
        Rxv.clicks(ironObtainButton, this::onIronObtainClick);
        // Starts with the obtain-path row hidden and the stored hero type cleared until bindWish
        // supplies one.
        updateObtainPath(null);

        Rxv.clicks(wishItem, this::onWishItemClick);
        Rxv.clicks(btnWishStone, this::onWishStoneClick);
        Rxv.clicks(btnYuanbao, this::onYuanbaoClick);
        Rxv.clicks(btnTongqian, this::onTongqianClick);
    }

    private void onNavigationClick(View v) {
        this.cancel();
    }

    private void onCardObtainClick(View v) {
        navigateToCardSource();
    }

    private void onIronObtainClick(View v) {
        showGuildShopConfirm();
    }

    private void onWishItemClick(View v) {
        if (itemClickAction != null) {
            itemClickAction.call();
        }
    }

    private void onWishStoneClick(View v) {
        if (wishStoneAction != null) {
            wishStoneAction.call();
        }
    }

    private void onYuanbaoClick(View v) {
        if (yuanbaoAction != null) {
            yuanbaoAction.call();
        }
    }

    private void onTongqianClick(View v) {
        if (tongqianAction != null) {
            tongqianAction.call();
        }
    }

    /**
     * Stores the content even before the views exist. Once they are bound, empty content hides the
     * text view, unlike initEventAndData, which only skips setting the text.
     */
    public void updateContent(String content) {
        this.setContent(content);

        if (this.tvContent == null) {
            return;
        }

        if (Fusion.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    /**
     * Safe to call before initEventAndData in the sense that each view is null-checked, but then
     * only the hero type is recorded. Title size 13 is in sp, and the gadget is made INVISIBLE so
     * it still takes up its space.
     */
    public void bindWish(String title, String content, String avator, HeroType heroType) {
        if (this.titleView != null) {
            this.titleView.setText(title);
            this.titleView.setTextSize(13);
        }

        if (this.contentView != null) {
            this.contentView.setText(content);
        }

        if (this.gadgetView != null) {
            this.gadgetView.setVisibility(View.INVISIBLE);
        }

        if (this.avatorView != null && !Fusion.isEmpty(avator)) {
            Bitmap bmp = Resource.loadBitmap(App.getAppContext(), avator);

            // The avatar is replaced only when the bitmap loads; otherwise the previous image
            // stays.
            if (bmp != null)
                this.avatorView.setImageBitmap(bmp);
        }

        updateObtainPath(heroType);
    }

    /**
     * The hero type is stored before the layout check, so the card button works from it even if no
     * layout is bound. For a hero type named X, the card button reads "X卡牌获得途径".
     */
    private void updateObtainPath(HeroType heroType) {
        this.heroType = heroType;
        if (obtainPathLayout == null) {
            return;
        }

        if (heroType == null) {
            obtainPathLayout.setVisibility(View.GONE);
            return;
        }

        obtainPathLayout.setVisibility(View.VISIBLE);
        String cardButtonText = heroType.getName() + "卡牌获得途径";
        cardObtainButton.setText(cardButtonText);
        cardObtainButton.setContentDescription(cardButtonText);
        ironObtainButton.setContentDescription("神铁获得途径");
    }

    /**
     * Returns silently when no hosting Activity can be found. A hero type without a card type gets
     * the no-battle-drop prompt, and one with a card type opens the battle drop selection for that
     * card.
     */
    private void navigateToCardSource() {
        Activity activity = findActivity();
        if (activity == null) {
            return;
        }

        ThingType cardType = heroType == null ? null : heroType.getCardType();
        if (cardType == null) {
            MessageDialog.newBuilder(getContext()).setContent(activity.getString(R.string.prompt_item_no_battle_drop)).build();
            return;
        }
        CommonDialogs.showBattleDropSelection(activity, cardType);
    }

    /**
     * Explains where the item comes from; the first button runs onGuildShopConfirmed and the
     * second only cancels.
     */
    private void showGuildShopConfirm() {
        ConfirmDialog.create(getContext())
                .content("获得神铁可以通过神兵回收、公会商店购买、黑暗神殿商店购买，战场军需商店购买，跨服竞技场商店购买和黑市购买等。")
                .label0("跳转到公会商店")
                .label1("取消")
                .func0(this::onGuildShopConfirmed)
                .show();
    }

    private Boolean onGuildShopConfirmed() {
        openGuildShop();
        // Always reports true to the confirm dialog, whether or not the shop actually opened.
        return true;
    }

    private void openGuildShop() {
        // A guild id of zero or below counts as having no guild, which shows a message and opens
        // no shop.
        if (App.resourceManager.getGuildId() <= 0) {
            MessageDialog.newBuilder(getContext()).setContent("您还没有公会").setSubmitText("确定").build();
            return;
        }

        Activity activity = findActivity();
        if (activity != null) {
            ShopActivity.start(activity, ShopType.GuildMainShop);
        }
    }

    // Unwraps the dialog's context until the hosting Activity is found
    private Activity findActivity() {
        // A theme wrapper around an Activity is peeled off until the Activity is reached; a chain
        // that ends in a context that is not a wrapper yields null.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Can be called before or after show(); before binding, the texts are only stored.
     */
    public void setButtonTexts(String wishStone, String yuanbao, String tongqian) {
        this.wishStoneText = wishStone;
        this.yuanbaoText = yuanbao;
        this.tongqianText = tongqian;
        refreshButtonLabels();
    }

    /**
     * The typeface is applied to every bound button, while the text is changed only when its
     * override is non-empty.
     */
    private void refreshButtonLabels() {
        if (btnWishStone != null) {
            btnWishStone.setTypeface(App.getButtonTypeface());
            if (!Fusion.isEmpty(wishStoneText)) {
                btnWishStone.setText(wishStoneText);
            }
        }

        if (btnYuanbao != null) {
            btnYuanbao.setTypeface(App.getButtonTypeface());
            if (!Fusion.isEmpty(yuanbaoText)) {
                btnYuanbao.setText(yuanbaoText);
            }
        }

        if (btnTongqian != null) {
            btnTongqian.setTypeface(App.getButtonTypeface());
            if (!Fusion.isEmpty(tongqianText)) {
                btnTongqian.setText(tongqianText);
            }
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Creates the dialog at once, and each with* call writes straight into its fields. show()
     * returns the dialog so the caller can later call bindWish or updateContent on it.
     */
    public static class Builder {
        private final DivineWeaponWishDialog dialog;

        public Builder(Context context) {
            this.dialog = new DivineWeaponWishDialog(context);
        }

        public Builder withTitle(String title) {
            this.dialog.setTitle(title);
            return this;
        }

        public Builder withContent(String content) {
            this.dialog.setContent(content);
            return this;
        }

        public Builder withWishTexts(String wishStone, String yuanbao, String tongqian) {
            this.dialog.setButtonTexts(wishStone, yuanbao, tongqian);
            return this;
        }

        public Builder withItemClick(Action0 action) {
            this.dialog.itemClickAction = action;
            return this;
        }

        public Builder withWishStoneAction(Func0<Boolean> action) {
            this.dialog.wishStoneAction = action;
            return this;
        }

        public Builder withYuanbaoAction(Func0<Boolean> action) {
            this.dialog.yuanbaoAction = action;
            return this;
        }

        public Builder withTongqianAction(Func0<Boolean> action) {
            this.dialog.tongqianAction = action;
            return this;
        }

        public DivineWeaponWishDialog show() {
            this.dialog.show();
            return this.dialog;
        }
    }
}
