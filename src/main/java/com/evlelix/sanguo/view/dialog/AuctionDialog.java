/*
 * Shows one auction lot: two buttons with the current bid and buyout prices in yuanbao, the
 * current top bidder, and a description built from the lot's thing type. Callers use Builder to
 * set the AuctionData and two optional callbacks before show, and initEventAndData reads that data
 * to fill the views. Each button opens a ConfirmDialog. On confirmation the matching callback
 * runs, and this dialog closes when the callback is absent or returns true.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.AuctionData;
import com.evlelix.sanguo.model.entity.ThingProperty;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.PetType;
import com.evlelix.sanguo.view.star.model.StarType;

import java.text.MessageFormat;

import lombok.Data;
import lombok.EqualsAndHashCode;
import rx.functions.Func0;

/**
 * Lombok generates the getters and setters that Builder relies on; equality ignores the dialog
 * superclass state.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class AuctionDialog extends AbstractBaseDialog {

    @BindView(R.id.submit)
    Button btnSubmit;

    @BindView(R.id.cancel)
    Button btnCancel;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.content)
    TextView tvContent;

    @BindView(R.id.user)
    TextView tvUser;

    private boolean canIgnore;

    private String label0;

    /**
     * Runs when a bid is confirmed; returning false keeps the dialog open.
     */
    private Func0<Boolean> func0;

    private String label1;

    /**
     * Same contract as func0, but for a confirmed buyout.
     */
    private Func0<Boolean> func1;

    /**
     * The lot being shown. It is read without a null check, so it must be set before the views are
     * initialised.
     */
    private AuctionData data;

    public AuctionDialog(Context context) {
        super(context);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_auction;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(false);

        btnSubmit.setText(MessageFormat.format("竞拍价{0}元宝", data.getCurrentPrice()));
        btnCancel.setText(MessageFormat.format("一口价{0}元宝", data.getBuyoutPrice()));
        // 如果是我的竞拍
        if (data.isMyPrice()) {
            btnSubmit.setEnabled(false);
        }
        // Shows the bidder's name only when belongerId is positive; 0 or less means no bid yet and
        // shows 无.
        tvUser.setText("当前竞价者:" + (data.getBelongerId() > 0 ? data.getBelongerName() : "无"));

        // 提交竞价
        Rxv.clicks(btnSubmit, this::onSubmitClick);
        // 一口价购买
        Rxv.clicks(btnCancel, this::onCancelClick);

        tvTitle.setText(data.getThingType().getTitleWithDescribe());

        // The description source is chosen in order: a star type wins, then a pet type, and only
        // otherwise the category switch below.
        StarType starType = StarType.getByThingType(data.getThingType());
        PetType petType = PetType.getByThingType(data.getThingType());

        if (starType != null) {
            // RiYueZhiJing shows only price, description and experience. Every other star type
            // also lists level 1, red, and its property name plus base value.
            String content = (starType == StarType.RiYueZhiJing)
                    ? MessageFormat.format("卖出价格{0}铜钱\n{1}\n当前经验{2}", starType.getPrice(), starType.getDescription(), starType.getOfferExp())
                    : MessageFormat.format("1级，红色\n{0}+{1}\n当前经验{2}\n卖出价格{3}铜钱\n{4}",
                    starType.getProperty().getName(),
                    starType.getBaseValue(), starType.getOfferExp(), starType.getPrice(), starType.getDescription());
            tvContent.setText(content);
        } else if (petType != null) {
            tvContent.setText(petType.getEggDescribe());
        } else {
            StringBuilder sb = new StringBuilder();
            // May be null; both the lingzhi case and the trailing price line check it.
            ThingProperty thingProperty = App.sessionManager.getThingProperty(data.getThingType());
            switch (data.getThingType().getCategory()) {
                case HeroCard:
                    // 武将卡片
                    HeroType heroType = data.getThingType().getHeroType();
                    if (heroType != null) {
                        // PriceTable supplies how many cards this hero needs; that count and the
                        // hero name fill item_hero_complex.
                        int totalCards = PriceTable.getTotalCardsNeeded(heroType);
                        sb.append(MessageFormat.format(getContext().getString(R.string.item_hero_complex), totalCards, heroType.getName()));
                    }
                    break;
                case XukongChenAi:
                case WeiGuangFenChen:
                case YuanLiJueXing:
                case MiNengJingSui:
                    // 武将附魔材料
                    sb.append(MessageFormat.format(getContext().getString(R.string.item_enchant_hero), data.getThingType().getCategory().getPoints()));
                    break;
                case XyWeapon:
                case ShWeapon:
                case WxWeapon:
                case PtWeapon:
                case WmWeapon:
                    // 装备
                    if (data.getThingType().getHeroType() != null) {
                        sb.append(MessageFormat.format(getContext().getString(R.string.item_equip_hero), data.getThingType().getHeroType().getName()));
                    }
                    break;
                case LingZhi:
                    // 灵芝
                    if (thingProperty != null) {
                        sb.append(MessageFormat.format(getContext().getString(R.string.item_add_exp), thingProperty.getHeroExperienceAdd()));
                    }
                    break;
                case SweepTicket:
                    // 扫荡令
                    sb.append(getContext().getString(R.string.item_sweep));
                    break;
                case MoFaZhiYao:
                    sb.append(getContext().getString(R.string.item_catalyzer_mofazhiyao));
                    break;
                case WanMeiZhiShi:
                    sb.append(getContext().getString(R.string.item_catalyzer_wanmeizhishi));
                    break;
                case LHZFPiece:
                case MJZJPiece:
                case SXZJPiece:
                    // 碎片合成
                    int fuseCount = PriceTable.getFuseCount(data.getThingType().getCategory());
                    // The fused result is named by its category prefix joined to the single
                    // thing's name.
                    sb.append(MessageFormat.format(getContext().getString(R.string.item_piece_fuse), fuseCount, data.getThingType().getSingleThingType().getCategory().getPrefix() + data.getThingType().getSingleThingType().getName()));
                    break;
                case ConquestResurrectionOrder:
                    // 复活令
                    sb.append(getContext().getString(R.string.item_conquest_resurrection_order));
                    break;
                default:
                    // 其他碎片
                    if (data.getThingType().getSingleThingType() != null) {
                        // Reuses the fuseCount local declared in the piece case. It stays in scope
                        // across the switch block but is unassigned on this path, which is why it
                        // is assigned here.
                        fuseCount = PriceTable.getFuseCount(data.getThingType().getCategory());
                        sb.append(MessageFormat.format(getContext().getString(R.string.item_piece_complex), fuseCount, data.getThingType().getSingleThingType().getCategory().getPrefix() + data.getThingType().getSingleThingType().getName()));
                    }
                    break;
            }
            // The price sentence goes after any category text; without property data, a fixed
            // no-price notice is added instead.
            if (thingProperty != null) {
                sb.append(MessageFormat.format(getContext().getString(R.string.item_price), thingProperty.getPrice()));
                sb.append("。");
            } else {
                sb.append("没有相关的物品价格信息!");
            }
            tvContent.setText(sb.toString());
        }
    }

    /**
     * Only opens a confirmation that shows the bid price; the bid itself is handled in
     * confirmSubmit.
     */
    private void onSubmitClick(View view) {
        // 提交竞价
        ConfirmDialog.create(getContext())
                .content("一旦竞价成功，无法撤回，您确定要花费" + data.getCurrentPrice() + "元宝进行竞价吗？")
                .func0(this::confirmSubmit)
                .show();
    }

    /**
     * Closes this dialog when func0 is unset or reports success, and returns true to the
     * ConfirmDialog in both cases.
     */
    private Boolean confirmSubmit() {
        if (func0 == null || func0.call()) {
            cancel();
        }
        return true;
    }

    private void onCancelClick(View view) {
        // 一口价购买
        ConfirmDialog.create(getContext())
                .content("您确定要花费" + data.getBuyoutPrice() + "元宝一口价直接买下此件物品吗？")
                .func0(this::confirmBuyout)
                .show();
    }

    /**
     * Buyout counterpart of confirmSubmit, driven by func1.
     */
    private Boolean confirmBuyout() {
        if (func1 == null || func1.call()) {
            cancel();
        }
        return true;
    }

    /**
     * Creates the dialog up front and changes it through the Lombok setters; setData must be
     * called before show.
     */
    public static class Builder {
        private final AuctionDialog dialog;

        public Builder(Context context) {
            dialog = new AuctionDialog(context);
        }

        public AuctionDialog.Builder setFunc0(Func0<Boolean> action0) {
            dialog.setFunc0(action0);
            return this;
        }

        public AuctionDialog.Builder setFunc1(Func0<Boolean> action0) {
            dialog.setFunc1(action0);
            return this;
        }

        public AuctionDialog.Builder setData(AuctionData data) {
            dialog.setData(data);
            return this;
        }

        /**
         * Returns the shown dialog so callers can keep a reference to it.
         */
        public AuctionDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
