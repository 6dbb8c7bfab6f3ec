/*
 * Shows the player's own exchange listings followed by placeholder shelf slots, with a header
 * banner summarizing counts. loadMyListings asks the presenter for data, and onListingsLoaded
 * rebuilds the list from "myListings" and "slotLimit". A Runnable repeats every second to drop
 * expired listings or refresh the text of visible rows, and it stops in onDestroy. Tapping a
 * listing offers to unlist it, an unlocked slot opens the selection screen with request code 1,
 * and a locked slot shows the VIP needed with a way to recharge. Successful listing or unlisting
 * is passed back to this screen's caller as RESULT_OK.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.charge.ChargeFragment;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IActionItem;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DivineWeaponExchangeMineActivity extends BaseActivity<GamePresenter> {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private DisplayItemAdapter<IDisplayItem> adapter;
    private final Handler handler = new Handler();
    /**
     * Set when the user leaves for recharge, so the next onResume reloads once, since slot unlocks
     * depend on the VIP level read in getAvailableSlots.
     */
    private boolean pendingRecharge;

    /**
     * Runs on the handler every 1000 ms and always reposts itself; when expired items were removed
     * it skips the text refresh, because removal already notified the adapter and started a
     * reload.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && !removeExpiredItems()) {
                refreshItemContents();
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public static void start(Activity from, int requestCode) {
        from.startActivityForResult(new Intent(from, DivineWeaponExchangeMineActivity.class), requestCode);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "商品上架");
        banner.setActionText("");
        // The adapter starts with an empty list so the empty view shows until onListingsLoaded
        // supplies rows.
        adapter = new DisplayItemAdapter<>(R.layout.recycle_list_item_divine_weapon_exchange, new ArrayList());
        adapter.closeLoadAnimation();
        adapter.setTitleTextSizeSp(13f);
        adapter.setEmptyView(new EmptyView(getActivity(), "暂无上架商品"));
        adapter.setListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        loadMyListings();
        // The ticker starts after the adapter exists, so its null check only matters if it runs
        // after teardown.
        handler.post(refreshTask);
    }

    private void onItemClick(Integer viewId, IDisplayItem item) {
        // Listings and slots share one list; other item types are ignored on click.
        if (item instanceof DivineWeaponListing) {
            confirmUnlist((DivineWeaponListing) item);
        } else if (item instanceof DivineWeaponSlotItem) {
            DivineWeaponSlotItem slotItem = (DivineWeaponSlotItem) item;
            if (slotItem.isUnlocked()) {
                DivineWeaponExchangeSelectActivity.start(getActivity(), 1);
            } else {
                showUnlockHint(slotItem.getRequiredVip());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Without removing the callback, the self-reposting task would keep firing after the
        // activity is gone.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a recharge detour, and clears the flag first so later resumes do not
        // trigger reloads.
        if (pendingRecharge && adapter != null) {
            pendingRecharge = false;
            loadMyListings();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the selection screen started from an unlocked slot; a listing made there
        // reloads this list and is passed up to this screen's caller.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadMyListings();
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Removes expired listings in place from the adapter's own list through the iterator, notifies
     * the adapter, and then reloads from the presenter so the slot rows are rebuilt; returns
     * whether anything was removed.
     */
    private boolean removeExpiredItems() {
        List<IDisplayItem> data = adapter.getData();
        boolean removed = false;
        for (Iterator<IDisplayItem> it = data.iterator(); it.hasNext(); ) {
            IDisplayItem item = it.next();
            if (item instanceof DivineWeaponListing && ((DivineWeaponListing) item).isExpired()) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            adapter.notifyDataSetChanged();
            loadMyListings();
        }
        return removed;
    }

    /**
     * Updates only the content text of rows currently on screen, so countdown-style text changes
     * without rebinding the whole list.
     */
    private void refreshItemContents() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        List<IDisplayItem> data = adapter.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        int headerCount = adapter.getHeaderLayoutCount();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Adapter positions include header rows, so the header count is subtracted to index
            // the data; with one header, adapter position 3 maps to data index 2.
            int dataPosition = position - headerCount;
            if (dataPosition < 0 || dataPosition >= data.size()) {
                continue;
            }
            IDisplayItem item = data.get(dataPosition);
            if (item instanceof DivineWeaponListing) {
                TextView content = (TextView) child.findViewById(R.id.content);
                if (content != null) {
                    String text = item.getContent();
                    CharSequence current = content.getText();
                    // The text is set only when it differs, avoiding a relayout every second for
                    // unchanged rows.
                    if (text != null && (current == null || !text.contentEquals(current))) {
                        content.setText(text);
                    }
                }
            }
        }
    }

    private void loadMyListings() {
        presenter.enterDivineWeaponExchange(this::onListingsLoaded);
    }

    /**
     * Expired listings are filtered out here as well as by the ticker, and entries that
     * DivineWeaponHelper.asMap cannot convert are skipped.
     */
    private void onListingsLoaded(Map map) {
        int maxSlots = getAvailableSlots(map);
        List<IDisplayItem> items = new ArrayList<>();
        Object listings = map == null ? null : map.get("myListings");
        if (listings instanceof List) {
            for (Object rawListing : (List) listings) {
                Map<String, Object> rawMap = DivineWeaponHelper.asMap(rawListing);
                if (rawMap != null) {
                    DivineWeaponListing listing = new DivineWeaponListing(rawMap, true);
                    if (!listing.isExpired()) {
                        items.add(listing);
                    }
                }
            }
        }
        int listingCount = items.size();
        int maxExchangeSlots = DivineWeaponConfig.getMaxExchangeSlots();
        // Slot rows continue numbering after the listings: with 2 listings, 5 maximum slots and 3
        // available, rows for slots 3, 4 and 5 are added, with only slot 3 unlocked.
        for (int i = listingCount + 1; i <= maxExchangeSlots; i++) {
            items.add(new DivineWeaponSlotItem(i, i <= maxSlots, DivineWeaponConfig.getRequiredVipFor(i)));
        }
        banner.setInfo("当前上架商品：" + listingCount + "，可用货架：" + maxSlots + "/" +
                maxExchangeSlots + "。");
        adapter.setNewData(items);
    }

    /**
     * The dialog warns that the listing fee is not refunded; confirming calls unlist with this
     * item's id.
     */
    private void confirmUnlist(DivineWeaponListing item) {
        ConfirmDialog.create(getActivity())
                .title(item.getTitle())
                .content(item.getShortContent() + "\n\n下架后上架费用不退还，确定要下架吗？")
                .label0("确定")
                .label1("取消")
                .func0(() -> unlist(item))
                .show();
    }

    private Boolean unlist(DivineWeaponListing item) {
        presenter.cancelDivineWeaponExchangeItem(item.getId(), this::onUnlistSuccess);
        return true;
    }

    private void onUnlistSuccess(Map map) {
        ToastUtils.showSuccess("下架成功");
        loadMyListings();
        // Tells this screen's caller that the user's listings changed.
        setResult(Activity.RESULT_OK);
    }

    private void showUnlockHint(int requiredVip) {
        ConfirmDialog.create(getActivity())
                .content("需要贵宾等级达到贵宾" + requiredVip + "解锁")
                .label0("确定")
                .label1("前往充值")
                .func1(this::gotoRecharge)
                .show();
    }

    private Boolean gotoRecharge() {
        pendingRecharge = true;
        ChargeActivity.start(getActivity(), ChargeFragment.class.getName());
        return true;
    }

    /**
     * Takes the larger of the server's slotLimit and the configured slots for the current VIP,
     * then caps it at the maximum: slotLimit 2, VIP allowance 3 and maximum 5 give 3. A missing
     * resource manager counts as VIP 0.
     */
    private static int getAvailableSlots(Map<String, Object> map) {
        int returned = DivineWeaponHelper.asInt(map == null ? null : map.get("slotLimit"));
        int vip = App.resourceManager == null ? 0 : App.resourceManager.getVip();
        return Math.min(DivineWeaponConfig.getMaxExchangeSlots(),
                Math.max(returned, DivineWeaponConfig.getExchangeSlots(vip)));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shop;
    }

    /**
     * Placeholder row for a shelf slot with no listing; unlocked decides its caption, action label
     * and what a click does in onItemClick.
     */
    private static class DivineWeaponSlotItem implements IActionItem, IDisplayItem {
        private final int slotIndex;
        private final boolean unlocked;
        private final int requiredVip;

        DivineWeaponSlotItem(int slotIndex, boolean unlocked, int requiredVip) {
            this.slotIndex = slotIndex;
            this.unlocked = unlocked;
            this.requiredVip = requiredVip;
        }

        boolean isUnlocked() {
            return unlocked;
        }

        int getRequiredVip() {
            return requiredVip;
        }

        @Override
        public String getTitle() {
            return "货架" + slotIndex + (unlocked ? "" : "（未解锁）");
        }

        @Override
        public String getContent() {
            if (unlocked) {
                return "空闲，可点击上架商品";
            }
            // Locked slots show both the required VIP level and the current one, read when the
            // text is built.
            return "解锁条件：贵宾等级达到贵宾" + requiredVip + "解锁\n当前贵宾等级：贵宾" +
                    (App.resourceManager == null ? 0 : App.resourceManager.getVip());
        }

        @Override
        public String getAvatar() {
            return Resource.getImage("货架");
        }

        @Override
        public String getAction() {
            return unlocked ? "上架" : "未解锁";
        }

        @Override
        public String getGadget() {
            return "";
        }
    }
}
