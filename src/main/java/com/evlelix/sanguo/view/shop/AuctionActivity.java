/*
 * Runs the auction hall screen: a list of lots, one tab that opens the rules, and a bid dialog for
 * each lot. A presenter timer fires every second. Each tick counts every lot's remaining seconds
 * down on the device and redraws the list; every sixth tick reloads the hall info from the
 * presenter instead. Bids and buyouts both go through placeBid, whose callback reports the
 * outcome, reloads the list and lowers the cached yuanbao balance. initEventAndData sets up the
 * adapter before it starts the timer, because onTick reads it.
 */
package com.evlelix.sanguo.view.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.AuctionPresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.AuctionData;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.dialog.AuctionDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.support.response.ApiResponse;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class AuctionActivity extends BaseActivity<AuctionPresenter> {

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initEventAndData. onTick and both load callbacks replace its data, so it must
     * exist before the first tick.
     */
    DisplayItemAdapter<AuctionData> adapter;
    /**
     * Holds a single tab. Its index reaches showRuleDialog, which does not use it.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {

        {
            add(new TabEntity(0, "规则说明"));
        }
    };

    /**
     * Counts ticks since the last sync with the server. onTick resets it to 0 once it passes 5.
     */
    private int tickCount = 0;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuctionActivity.class));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "竞拍大厅");
        adapter = new DisplayItemAdapter<>();
        // Stable ids let RecyclerView match rows across the full refresh it gets every second.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setListener((pos, o) -> {
            showBidDialog(pos, o);
        });

        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) position -> showRuleDialog(position));
        // The first full load uses loadAuctionHall. Later syncs on the timer use
        // loadAuctionHallInfo.
        loadItems();

        //设置定时器，竞拍信息实时反馈
        presenter.interval(1000, 1000, aLong -> {
            onTick(aLong);
        });
    }

    private void showBidDialog(Integer pos, AuctionData data) {
        AuctionDialog
                .builder(getActivity())
                .setData(data)
                .setFunc0(() -> bidAtCurrentPrice(data))
                .setFunc1(() -> buyout(data))
                .show();
    }

    private Boolean bidAtCurrentPrice(AuctionData data) {
        // A normal bid offers the lot's current price, with the buyout flag off.
        return placeBid(data.getId(), data.getCurrentPrice(), false);
    }

    private Boolean buyout(AuctionData data) {
        // A buyout offers the buyout price. The flag only changes the success message.
        return placeBid(data.getId(), data.getBuyoutPrice(), true);
    }

    private void showRuleDialog(int pos) {
        ContentDialog
                .createBuilder(getActivity())
                .setTitleRes(R.string.arena_rule_title)
                .setContent(getString(R.string.auction_note))
                .build();
    }

    private void onTick(Long aLong) {
        if (adapter.getData() != null) {
            //刷新拍卖时间
            Stream.of(adapter.getData()).forEach(data -> countDown(data));
            //5秒左右刷新一次,同步数据
            tickCount++;
            // The count goes 1, 2, ... 6 across ticks. On the sixth tick it passes 5, resets to 0
            // and reloads the data instead of calling notifyDataSetChanged, so the list syncs
            // about every six seconds.
            if (tickCount > 5) {
                tickCount = 0;
                presenter.loadAuctionHallInfo(list -> showItems(list));
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private static void countDown(AuctionData data) {
        // Stops at 0 so a lot never shows a negative remaining time.
        if (data.getRemainSeconds() > 0) {
            data.setRemainSeconds(data.getRemainSeconds() - 1);
        }
    }

    private void showItems(List list) {
        adapter.setNewData(list);
    }

    protected boolean placeBid(int id, int amount, boolean buyout) {
        // Returns true at once, before the server answers. The dialog callbacks get this value,
        // not the result of the bid.
        presenter.buyAuctionItem(id, amount, response -> onBidResult(buyout, amount, response));
        return true;
    }

    private void onBidResult(boolean buyout, int amount, ApiResponse response) {
        if (response.getCode() == IResponseCode.RC_OK) {
            showError(0, buyout ? "一口价购买成功,请到邮件中提取" : "出价成功!");
            loadItems();
            // Lowers the cached balance only after a success. For example, a balance of 500 and a
            // bid of 120 leave 380.
            App.resourceManager.setYuanbao(App.resourceManager.getYuanbao() - amount);
        } else {
            // On failure, passes the server's code and result text to showError, and the balance
            // stays unchanged.
            showError(response.getCode(), response.getResult());
        }
    }

    private void loadItems() {
        presenter.loadAuctionHall(list -> updateItems(list));
    }

    private void updateItems(List list) {
        adapter.setNewData(list);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_auction;
    }

}
