/*
 * Shows the trade-hall listing screen. It reads optional search filters and a listing id from the
 * launching Intent, then asks the presenter for either the default hall data or a filtered page,
 * turning the returned maps into DivineWeaponListing rows. A handler ticks once a second: it drops
 * expired rows, which triggers a reload of page one, and otherwise refreshes the content text of
 * visible rows. Tapping a row opens a buy or a delist dialog depending on whether the listing is
 * the player's own, and both actions reload page one on success. The bottom tabs open the player's
 * own listings or a rules dialog.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DivineWeaponExchangeActivity extends BaseActivity<GamePresenter> {


    /**
     * Plain entry with no extras, so hasFilters is false and the first load uses the default hall
     * request.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DivineWeaponExchangeActivity.class));
    }

    /**
     * Null level bounds are left out of the Intent, so loadIntentParams can tell "no bound" from a
     * bound of 0; blank strings are later treated as absent.
     */
    public static void startWithFilter(Context context, String itemType, String keyword, Integer minLevel,
            Integer maxLevel, String sortType, boolean asc) {
        Intent intent = new Intent(context, DivineWeaponExchangeActivity.class);
        intent.putExtra("itemType", itemType);
        intent.putExtra("keyword", keyword);
        if (minLevel != null) {
            intent.putExtra("minLevel", minLevel);
        }
        if (maxLevel != null) {
            intent.putExtra("maxLevel", maxLevel);
        }
        intent.putExtra("sortType", sortType);
        intent.putExtra("asc", asc);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.category_search)
    Button btnCategorySearch;

    @BindView(R.id.manual_search)
    Button btnManualSearch;

    @BindView(R.id.refresh)
    Button btnRefresh;

    @BindView(R.id.bottom_nav)
    CommonTabLayout bottomNav;

    /**
     * Created only after the unlock checks in initEventAndData pass; the null checks elsewhere
     * cover an activity that finished early.
     */
    private DisplayItemAdapter<DivineWeaponListing> adapter;
    /**
     * 每秒移除已过期商品，并刷新可见条目的内容
     */
    private final Handler handler = new Handler();
    /**
     * Each tick reschedules itself 1000 ms later whatever happens; content is refreshed only when
     * nothing was removed, since a removal already starts a reload. The loop stops only through
     * removeCallbacks in onDestroy.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && !removeUnavailableItems()) {
                refreshVisibleContent();
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Order matters: onTabSelected maps index 0 to the listing screen and index 1 to the rules
     * dialog.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("商品上架"));
        add(new TabEntity("交易规则"));
    }};

    private String itemType;
    private String keyword;
    private Integer minLevel;
    private Integer maxLevel;
    /**
     * "time" with asc false is the neutral sort; any other combination makes hasFilters true.
     */
    private String sortType = "time";
    private boolean asc;
    /**
     * Page sent with searches; page 1 without filters uses the default hall request instead.
     */
    private int page = 1;
    /**
     * When positive, each load keeps only the listing with this id, and the empty view says it may
     * have been sold or delisted.
     */
    private int listingId;

    private void onItemAction(Integer position, DivineWeaponListing item) {
        showItemDialog(item);
    }

    private void onCategorySearchClick(View view) {
        openSearch(true);
    }

    private void onManualSearchClick(View view) {
        openSearch(false);
    }

    private void onRefreshClick(View view) {
        reloadFirstPage();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_divine_weapon_exchange;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // These checks run before any view setup, so after finish() the adapter stays null and the
        // timer is never started.
        if (App.isGameDataMissing()) {
            this.getActivity().finish();
            return;
        }

        if (!UnlockRules.isTradeHouseUnlocked()) {
            showError(0, UnlockRules.tradeHouseHint);
            this.getActivity().finish();
            return;
        }

        // Intent values must be read first, because the toolbar title depends on listingId and
        // hasFilters.
        loadIntentParams();
        this.setToolBar(toolbar, listingId > 0 || hasFilters() ? "查找结果" : "贵宾交易厅");

        adapter = new DisplayItemAdapter<>(R.layout.recycle_list_item_divine_weapon_exchange, new ArrayList<>());
        adapter.closeLoadAnimation();
        adapter.setHasStableIds(true);
        adapter.setTitleTextSizeSp(13f);
        adapter.setEmptyView(new EmptyView(this.getActivity(),
                listingId > 0 ? "商品可能已成交或已下架" : "交易厅暂无商品"));
        adapter.setListener((op, item) -> onItemAction(op, item));

        recyclerView.setAdapter(adapter);
        btnCategorySearch.setOnClickListener(view -> onCategorySearchClick(view));
        btnManualSearch.setOnClickListener(view -> onManualSearchClick(view));
        btnRefresh.setOnClickListener(view -> onRefreshClick(view));

        setupTabs();
        loadListings(true);
        // Starts the one-second loop; the first tick runs on the next pass of the main loop.
        handler.post(refreshRunnable);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // One extra expiry sweep when the screen comes back, on top of the timer.
            removeUnavailableItems();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops the self-rescheduling loop so it does not keep running after
        // the activity is destroyed.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    private void loadIntentParams() {
        Intent intent = this.getIntent();
        itemType = trimOrNull(intent.getStringExtra("itemType"));
        keyword = trimOrNull(intent.getStringExtra("keyword"));
        // hasExtra separates an absent bound from 0; passing only maxLevel 50 gives minLevel null
        // and maxLevel 50.
        minLevel = intent.hasExtra("minLevel") ? Integer.valueOf(intent.getIntExtra("minLevel", 0)) : null;
        maxLevel = intent.hasExtra("maxLevel") ? Integer.valueOf(intent.getIntExtra("maxLevel", 0)) : null;
        sortType = trimOrDefault(intent.getStringExtra("sortType"), "time");
        asc = intent.getBooleanExtra("asc", false);
        // Neither start method puts "listingId", so it is 0 unless a caller adds it to the Intent
        // directly.
        listingId = intent.getIntExtra("listingId", 0);
    }

    /**
     * 配置底部 Tab 栏
     */
    private void setupTabs() {
        bottomNav.setTabData(tabEntities);
        // The cast gives the method reference its target type, TabSelectListener.
        bottomNav.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
        for (int i = 0; i < bottomNav.getTabCount(); i++) {
            bottomNav.getTitleView(i).setTypeface(App.getTypeface());
            bottomNav.getTitleView(i).setGravity(Gravity.CENTER);
        }
    }

    private void onTabSelected(int position) {
        bottomNav.setCurrentTab(position);
        if (position == 0) {
            DivineWeaponExchangeMineActivity.start(this.getActivity(), 1);
        } else if (position == 1) {
            showRules();
        }
    }

    private void reloadFirstPage() {
        page = 1;
        loadListings(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK reloads; other results leave the list as it is.
        if (requestCode == 1
                && resultCode == RESULT_OK) {
            reloadFirstPage();
        }
    }

    private boolean removeUnavailableItems() {
        boolean changed = false;

        // Iterator.remove drops rows from the adapter's own list during traversal without a
        // ConcurrentModificationException.
        for (Iterator<DivineWeaponListing> it = adapter.getData().iterator(); it.hasNext(); ) {
            DivineWeaponListing item = it.next();
            if (item.isExpired()) {
                it.remove();
                changed = true;
            }
        }

        if (changed) {
            adapter.notifyDataSetChanged();
            // After any removal the first page is fetched again; two expired rows still cause one
            // notify and one reload.
            reloadFirstPage();
        }

        // True tells the timer to skip the content refresh on this tick.
        return changed;
    }

    private void refreshVisibleContent() {
        if (recyclerView == null || adapter == null)
            return;

        List<DivineWeaponListing> data = adapter.getData();
        if (data == null || data.isEmpty())
            return;

        // Child positions include header rows, so the header count is subtracted: with one header,
        // adapter position 3 maps to data index 2.
        int headerCount = adapter.getHeaderLayoutCount();

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            int adapterPosition = recyclerView.getChildAdapterPosition(itemView);

            // Rows with no adapter position, such as those being removed, are skipped.
            if (adapterPosition == RecyclerView.NO_POSITION)
                continue;

            int dataIndex = adapterPosition - headerCount;
            if (dataIndex < 0 || dataIndex >= data.size())
                continue;

            DivineWeaponListing item = data.get(dataIndex);
            TextView content;
            if (item != null
                    && (content = (TextView) itemView.findViewById(R.id.content)) != null) {
                String text = item.getContent();
                CharSequence current = content.getText();
                // Text is set only when it differs, so unchanged rows are not re-laid out every
                // second; contentEquals compares against any CharSequence already shown.
                if (text != null && (current == null || !text.contentEquals(current))) {
                    content.setText(text);
                }
            }
        }
    }


    private void openSearch(boolean categoryPage) {
        DivineWeaponExchangeSearchActivity.start(this.getActivity(), categoryPage);
        // With filters set, this screen is a results page and closes; the unfiltered hall stays
        // open beneath the search screen.
        if (hasFilters()) {
            safeFinish();
        }
    }

    private void loadListings(boolean reset) {
        if (reset) {
            page = 1;
        }

        // Opened via start(), page 1 calls enterDivineWeaponExchange; opened with keyword "x", it
        // calls the search with page 1 and size 20.
        if (!hasFilters() && page == 1) {
            presenter.enterDivineWeaponExchange(this::onListingsLoaded);
        } else {
            presenter.searchDivineWeaponExchange(itemType, keyword, minLevel, maxLevel, sortType, asc, page,
                    20, this::onListingsLoaded);
        }
    }

    private void onListingsLoaded(Map<String, Object> result) {
        // Ids of the player's own listings; a row whose id is here is built as mine, which makes
        // the dialog offer delisting instead of buying.
        Set<Integer> mineIds = new HashSet<>();

        Object mineObj = result == null ? null : result.get("myListings");

        if (mineObj instanceof List) {
            for (Object rowObj : (List<?>) mineObj) {
                // Non-map rows are skipped, and ids of 0 or below are not recorded.
                Map<String, Object> row = DivineWeaponHelper.asMap(rowObj);
                if (row != null) {
                    int id = DivineWeaponHelper.asInt(row.get("id"));
                    if (id > 0) {
                        mineIds.add(id);
                    }
                }
            }
        }

        List<DivineWeaponListing> items = new ArrayList<>();
        Object listingsObj = result == null ? null : result.get("listings");

        if (listingsObj instanceof List) {
            for (Object rowObj : (List<?>) listingsObj) {
                Map<String, Object> row = DivineWeaponHelper.asMap(rowObj);
                if (row != null) {
                    DivineWeaponListing item = new DivineWeaponListing(row,
                            mineIds.contains(DivineWeaponHelper.asInt(row.get("id"))));
                    // Expired listings are dropped on arrival; with listingId 42, only the row
                    // whose id is 42 survives.
                    if (!item.isExpired() && (listingId <= 0 || item.getId() == listingId)) {
                        items.add(item);
                    }
                }
            }
        }

        // Page 1 replaces the adapter data; later pages are appended to the existing list.
        if (page <= 1) {
            adapter.setNewData(items);
        } else {
            adapter.getData().addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void showItemDialog(DivineWeaponListing item) {
        if (item == null) {
            return;
        }

        // Own listings get a delist action plus a note that the listing fee is not refunded; other
        // listings get a buy action.
        if (item.isMine()) {
            ConfirmDialog.create(this.getActivity())
                    .title(item.getTitle())
                    .content(item.getShortContent() + "\n\n下架后上架费用不退还。")
                    .label0("下架商品")
                    .label1("关闭")
                    .func0(() -> delistItem(item))
                    .show();
        } else {
            ConfirmDialog.create(this.getActivity())
                    .title(item.getTitle())
                    .content(item.getShortContent())
                    .label0("购买")
                    .label1("关闭")
                    .func0(() -> buyItem(item))
                    .show();
        }
    }

    /**
     * Only sends the request and returns true to the dialog callback; the list reloads in
     * onDelistSuccess.
     */
    private Boolean delistItem(DivineWeaponListing item) {
        presenter.cancelDivineWeaponExchangeItem(item.getId(), this::onDelistSuccess);
        return true;
    }

    private void onDelistSuccess(Map<String, Object> result) {
        ToastUtils.showSuccess("下架成功");
        reloadFirstPage();
    }

    private Boolean buyItem(DivineWeaponListing item) {
        presenter.buyDivineWeaponExchangeItem(item.getId(), this::onBuySuccess);
        return true;
    }

    private void onBuySuccess(Map<String, Object> result) {
        // Uses showError with code 0 to display the success text.
        showError(0, "购买成功");
        reloadFirstPage();
    }

    private void showRules() {
        // Fees are read from DivineWeaponConfig each time the dialog opens, so the text follows
        // the current 24 h and 48 h listing fees and the transaction fee.
        int feePercent = DivineWeaponConfig.getTransactionFeePercent();
        ContentDialog.createBuilder(this.getActivity())
                .setTitle("贵宾交易厅规则")
                .setContent(
                        "1. 进入贵宾交易厅需要战队等级达到120级且贵宾等级达到10级。\n" +
                                "2. 进入后可同时上架5个商品。\n" +
                                "3. 图纸、残页和未装备神兵可交易，商品上架单价不能低于该商品的最低寄售单价。\n" +
                                "4. 上架24小时需" + CurrencyUtil.formatCurrency(DivineWeaponConfig.getListingFeeTongqian(24))
                                + "铜钱或" + DivineWeaponConfig.getListingFeeYuanbao(24) + "元宝，上架48小时需"
                                + CurrencyUtil.formatCurrency(DivineWeaponConfig.getListingFeeTongqian(48))
                                + "铜钱或" + DivineWeaponConfig.getListingFeeYuanbao(48) + "元宝。\n" +
                                "5. 成交、手动下架或到期下架后自动结算，上架费用不退还。\n" +
                                "6. 系统从交易价格中收取" + feePercent + "%手续费，最低收取1元宝。"
                )
                .build();
    }

    private boolean hasFilters() {
        // Any non-null filter, a sort other than "time", or ascending order counts;
        // startWithFilter with only sortType "price" gives true.
        return itemType != null || keyword != null || minLevel != null || maxLevel != null || !"time".equals(sortType)
                || asc;
    }

    private String trimOrNull(String value) {
        // Whitespace-only input becomes null, and " sword " becomes "sword".
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }

    /**
     * Null or blank input falls back to defaultValue; "" with "time" gives "time".
     */
    private String trimOrDefault(String value, String defaultValue) {
        return value == null || value.trim().length() == 0 ? defaultValue : value.trim();
    }
}
