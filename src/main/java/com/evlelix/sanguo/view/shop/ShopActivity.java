/*
 * Shows the goods of one shop, chosen by the ShopType and chapter extras of the launching Intent,
 * and lets the user buy items, pay to refresh the stock and sell sellable things. initEventAndData
 * reads both extras into shopType and chapter, which every later presenter call reuses, so it must
 * run before any other method. The presenter answers through the ShopView callbacks: showShopItems
 * and showSoldItems fill the adapter, showThings re-enters the shop after a purchase, and
 * showItemCount settles a sale. A tap on an item runs onItemClick, then purchaseItem, then an
 * optional divine-weapon check, then showBuyDialog and finally buyThings.
 */
package com.evlelix.sanguo.view.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.ShopContract;
import com.evlelix.sanguo.presenter.ShopPresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.ShopItem;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Fusion;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generic shop screen for the ShopType carried in the Intent. startWithChapter launches
 * shop.getActivity(), so subclasses such as BlackShopActivity share this flow.
 */
public class ShopActivity extends BaseActivity<ShopPresenter> implements ShopContract.ShopView {
    /**
     * Defaults to 0 when the extra is absent, and is sent with every enter, refresh and purchase
     * request.
     */
    private int chapter;
    /**
     * Set only in initEventAndData. refreshBanner, showRefreshDialog and buyThings all read it.
     */
    ShopType shopType;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initEventAndData. Each new item list replaces its contents through setNewData.
     */
    DisplayItemAdapter<ShopItem> adapter;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context, ShopType shop) {
        startWithChapter(context, shop, 0);
    }

    /**
     * The "type" and "chapter" extras are read back in initEventAndData. start() passes chapter 0.
     */
    public static void startWithChapter(Context context, ShopType shop, int chapter) {
        // The target class comes from the ShopType, so the same two extras reach whichever
        // activity that shop maps to.
        Intent intent = new Intent(context, shop.getActivity());
        intent.putExtra("type", shop);
        intent.putExtra("chapter", chapter);
        context.startActivity(intent);
    }

    /**
     * Falls back to the generic shop_info text when the shop type gives no refresh text. It runs
     * after each item list update.
     */
    protected void refreshBanner() {
        String refreshInfo = shopType.getRefreshInfo();
        if (refreshInfo != null) {
            banner.setInfo(refreshInfo);
        } else {
            banner.setInfo(getString(R.string.shop_info));
        }
    }

    protected void showRefreshDialog() {
        //刷新一个商店需要支付等值物品，但是区别在于cost不同，是递增实现
        int remainCount = App.resourceManager.getShopRefreshTimes(shopType) + 1;
        // The price is looked up for the next refresh, which is today's refresh count plus one.
        // For example, after 2 refreshes today the price of refresh 3 is shown.
        int cost = PriceTable.getShopPrice(remainCount, shopType);
        // The default prompt shows the cost, the name of the currency spent and how many times the
        // shop was already refreshed today. Shop types not listed below keep it.
        String prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日已刷新"
                + App.resourceManager.getShopRefreshTimes(shopType) + "次）";
        //特例化处理
        if (shopType == ShopType.NormalShop) {
            // Each branch keeps the same wording but swaps the already-refreshed count for that
            // shop type's own remaining count.
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.GuildWarShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainMilitaryShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.ArenaShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainArenaShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.PeakArenaShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainPeakArenaShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.ConquestShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainConquestShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.TempleShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainTempleShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.GuildShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainGuildShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.GuildMainShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainWholeGuildShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.BlackShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainBlackShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.CrossShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainCrossShopRefreshTimes() + "次）";
        } else if (shopType == ShopType.LeagueShop) {
            prompt = "显示一批新货物需要消耗" + cost + shopType.getRefreshThingType().getName() + "，是否继续？（今日剩余" + App.resourceManager.getRemainLeagueShopRefreshTimes() + "次）";
        }
        // The refresh request is sent only if the user confirms.
        ConfirmDialog.create(getActivity())
                .content(prompt)
                .func0(() -> doRefresh())
                .show();
    }

    private Boolean doRefresh() {
        // The request's result is not awaited here. The dialog callback just gets true.
        presenter.refreshShop(shopType, chapter);
        return true;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The "type" extra must be present, because shopType is used immediately after.
        shopType = (ShopType) getIntent().getSerializableExtra("type");
        chapter = getIntent().getIntExtra("chapter", 0);
        // The toolbar title comes from the shop type, so the type must already be read.
        setToolBar(toolbar, shopType.getShopName());
        adapter = new DisplayItemAdapter<>();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // The adapter passes the tapped position and item. The position later becomes the purchase
        // slot.
        adapter.setListener((integer, item) -> {
            onItemClick(integer, item);
        });
        //连接到商店
        presenter.enterShop(shopType, chapter);
        // Tapping the banner offers a paid refresh of the goods.
        Rxv.clicks(banner, v -> onBannerClick(v));

        //点击了商店，弹出推销界面
        confirmSell();
    }

    private void onItemClick(Integer integer, ShopItem item) {
        if (item.isSold()) {
            showError(0, "该商品已经售罄!");
        } else {
            purchaseItem(integer, item);
        }
    }

    private void onBannerClick(View v) {
        showRefreshDialog();
    }

    private void confirmSell() {
        // Runs once each time the shop opens. When no sellable things are held, no dialog appears.
        List<Things> things = App.resourceManager.getThingsByCategory(ThingCategory.Sellable);
        if (!Fusion.isEmpty(things)) {
            StringBuilder sb = new StringBuilder();
            sb.append("您当前有商品可供出售，累计可以获得{0}铜钱，是否卖出以下商品:\n");
            int totalPrice = 0;
            for (Things thing : things) {
                // Each entry adds count × unit price. For example, 3 items at 50 plus 2 at 20
                // gives 190, which fills {0} in the header.
                totalPrice += thing.getCount() * thing.getProperty().getPrice();
                sb.append(thing.getTitleWithCount() + "\n");
            }
            //出售物品之前预测一下
            String prompt = MessageFormat.format(sb.toString(), totalPrice);
            ConfirmDialog.create(getActivity())
                    .content(prompt)
                    .func0(() -> sell(things))
                    .show();
        }
    }

    /**
     * The whole list built when the dialog opened is sent. Later changes to holdings are not
     * re-read.
     */
    private Boolean sell(List things) {
        presenter.sellThings(things);
        return true;
    }

    /**
     * 购买物品，如果物品是升级类型，则需要核查神装
     */
    protected void purchaseItem(int pos, ShopItem item) {
        Things goods = item.getGoods();
        // Only refining and attribute stones trigger the divine-weapon check. Everything else,
        // including goods-less items, goes straight to the buy dialog.
        if (goods != null && isUpgradeStone(goods.getType())) {
            //进一步判断是否有装备
            presenter.loadDivineWeaponBag(map -> confirmPurchase(pos, item, goods, map));
        } else {
            //显示商品确认对话框
            showBuyDialog(pos, item);
        }
    }

    /**
     * The map is the divine-weapon bag from the presenter. Without weapons the user confirms
     * twice, once here and once in the buy dialog.
     */
    private void confirmPurchase(int index, ShopItem item, Things goods, Map map) {
        if (hasWeapons(map)) {
            //拥有装备，直接购买
            showBuyDialog(index, item);
        } else {
            //提示尚未拥有神装
            ConfirmDialog.create(getActivity())
                    .content("您当前尚未拥有神兵，是否仍要继续购买" + goods.getTitleWithCount() + "？")
                    .func0(() -> buy(index, item))
                    .show();
        }
    }

    /**
     * Wraps showBuyDialog so it fits the dialog's Boolean callback.
     */
    private Boolean buy(int index, ShopItem item) {
        showBuyDialog(index, item);
        return true;
    }

    /**
     * These two types are the only goods that trigger the weapon-bag request.
     */
    private static boolean isUpgradeStone(ThingType type) {
        return type == ThingType.RefiningStone || type == ThingType.AttributeStone;
    }

    /**
     * A null map, a missing "weapons" key, a non-list value and an empty list all count as owning
     * no weapons.
     */
    private static boolean hasWeapons(Map<String, Object> map) {
        // Reads the value only when a map was delivered. A null map leaves weapons null, which
        // fails the instanceof test below.
        Object weapons = map == null ? null : map.get("weapons");
        if (!(weapons instanceof List)) {
            return false;
        }
        return !((List) weapons).isEmpty();
    }

    private void showBuyDialog(int index, ShopItem item) {
        Things things = item.getGoods();
        // Looks up what the user already holds of the same type. A null result is shown as an
        // owned count of 0.
        Things havingThings = App.resourceManager.findThing(things.getType());
        // Set only for RiYueZhiJing. It switches the text from the shop_buy_prompt string to the
        // two-line quantity and cost form.
        boolean showEquip = false;
        StringBuilder builder = new StringBuilder();
        if (things.getType() != null) {
            ThingType type = things.getType();
            // Equipment with a known hero type gets an extra first line naming that hero type.
            // Equipment without one gets no extra line.
            if (type.isEquip()) {
                HeroType heroType = type.getHeroType();
                if (heroType != null) {
                    builder.append(heroType.getName()).append("装备\n");
                }
            } else if (type == ThingType.RiYueZhiJing) {
                showEquip = true;
                builder.append("为其他星宿提供5000升级经验\n");
            }
        }
        if (!showEquip) {
            // The arguments are owned count (0 when none is held), quantity in this purchase, and
            // the price text.
            builder.append(getString(R.string.shop_buy_prompt, havingThings != null ? havingThings.getCount() : 0L,
                    things.getCount(), item.getContent()));
        } else {
            //显示特殊物品
            builder.append("本次购买").append(things.getCount()).append("件\n");
            builder.append("需要花费").append(item.getContent());
        }
        // The purchase is sent only when the user presses the confirm label. Cancelling leaves the
        // shop unchanged.
        ConfirmDialog.create(getActivity())
                .title(things.getTitle())
                .content(builder.toString())
                .label0("确认购买")
                .func0(() -> buyThings(index, things))
                .show();
    }

    private Boolean buyThings(int index, Things things) {
        // The server expects 1-based slots, so adapter index 0 is sent as 1.
        presenter.purchaseGoods(this.shopType, index + 1, things, chapter);
        return true;
    }

    @Override
    public void showShopItems(List<ShopItem> items) {
        // Removes items lacking goods or price from the passed list in place, so the caller's list
        // is changed. If nothing survives, the adapter keeps showing its previous items.
        if (!Fusion.isEmpty(items)) {
            //过滤掉无意义的店铺数据
            Iterator<ShopItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                ShopItem shopItem = iterator.next();
                if (shopItem.getGoods() == null || shopItem.getPrice() == null) {
                    iterator.remove();
                }
            }
        }
        if (!Fusion.isEmpty(items)) {
            adapter.setNewData(items);
        }
        // The banner is refreshed even when the list was null or filtered down to nothing.
        refreshBanner();
    }

    @Override
    public void showItemCount(int price) {
        // The sellable list is read again here, and each entry is zeroed locally to match the
        // completed sale.
        List<Things> things = App.resourceManager.getThingsByCategory(ThingCategory.Sellable);
        if (!Fusion.isEmpty(things)) {
            for (Things thing : things) {
                // The sale covers the whole sellable list, so every sellable count is zeroed
                // locally.
                App.resourceManager.setThingCount(thing.getType(), 0L);
            }
        }
        // price is the copper total reported back for the sale, not the estimate shown in the
        // confirm dialog.
        showError(0, "出售获得" + price + "铜钱!");
    }

    @Override
    public void showSoldItems(List<ShopItem> list) {
        // Unlike showShopItems, this list is shown without filtering out entries lacking goods or
        // price.
        adapter.setNewData(list);
        refreshBanner();
    }

    @Override
    public void showThings(Things things) {
        // After a purchase, entering the shop again reloads the goods and their sold state.
        presenter.enterShop(this.shopType, chapter);
    }

    @Override
    public boolean handleError(int code, String message) {
        // Code 8560 shows the server message and closes the shop once confirmed. All other codes
        // fall through to the base handler.
        if (code == 8560) {
            //提示后直接退出
            MessageDialog.newBuilder(getActivity())
                    .setContent(message)
                    .setConfirmCallback(() -> exitOnError())
                    .build();
            return true;
        } else {
            return super.handleError(code, message);
        }
    }

    /**
     * Closes the shop once the error message is confirmed. The callback gets true.
     */
    private Boolean exitOnError() {
        safeFinish();
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shop;
    }
}
