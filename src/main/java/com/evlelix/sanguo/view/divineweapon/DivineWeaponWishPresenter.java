/*
 * Runs the wish dialog for divine weapon blueprint fragments. openWish asks GamePresenter for wish
 * info, and its callback stores the returned map through updateData and then shows a
 * SelectionDialog that lists the wishable fragments with the current wish first. Picking an item
 * opens a dialog with three currency choices; each choice checks the balance held in the map, asks
 * for a second confirmation, then calls the service, and the reply refreshes the open dialog. All
 * state lives in the last server map plus a local start time and seconds snapshot, and a Handler
 * ticker redraws the countdown once a second while the dialog is showing. close stops the ticker.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.app.Activity;
import android.os.Handler;

import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 神兵界面内的图纸残页许愿。
 */
public final class DivineWeaponWishPresenter {

    private final Activity activity;
    private final GamePresenter service;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so tickTask and its
     * reposts run on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Holds the last map the service returned, and every read helper falls back to a default while
     * it is null.
     */
    private Map<String, Object> data;
    /**
     * startTime and remainSeconds are set together in updateData, and remainingSeconds counts down
     * locally from them.
     */
    private long startTime;
    private long remainSeconds;
    /**
     * The list dialog; refreshing and ticking only touch it while it is showing.
     */
    private SelectionDialog<WishItem> selectionDialog;

    /**
     * Reposts itself every second only while the dialog is showing, the wish is active and time
     * remains, so any failed check ends the loop.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (!tickWishTimer()) return;
            if (remainingSeconds() > 0) handler.postDelayed(this, 1000L);
        }
    };

    public DivineWeaponWishPresenter(Activity activity, GamePresenter service) {
        this.activity = activity;
        this.service = service;
    }

    /**
     * Dropping the dialog reference makes later refreshes and ticks find no dialog and stop the
     * ticker.
     */
    public void close() {
        stopTicker();
        selectionDialog = null;
    }

    public void openWish() {
        service.getDivineWeaponWishInfo(this::onWishLoaded);
    }

    private void onWishLoaded(Map data) {
        // updateData must run first because buildWishItems and the description read the new map
        // and snapshot.
        updateData(data);
        showWishList();
    }

    private void showWishList() {
        List<WishItem> items = buildWishItems();
        if (Fusion.isEmpty(items)) {
            showMessage("当前没有可许愿的神兵残页");
            return;
        }
        DisplayItemAdapter<WishItem> adapter = new DisplayItemAdapter<>(items);
        adapter.closeLoadAnimation();
        adapter.setTitleTextSizeSp(13f);

        // Any earlier tick is cancelled before the dialog is rebuilt. The restart happens after
        // show, because tickWishTimer needs selectionDialog to be set and showing.
        stopTicker();
        selectionDialog = SelectionDialog.<WishItem>builder(activity)
                .setTitle("许愿台")
                .setContent(buildWishDescription())
                .setAdapter(adapter)
                .setItemCallback(this::onItemSelected)
                .show();
        restartTicker();
    }

    private Boolean onItemSelected(Integer position, WishItem item) {
        confirmWish(item);
        return false;
    }

    private void confirmWish(WishItem item) {
        if (item == null) return;
        // Selecting the item already wished for offers release instead of another purchase.
        if (isWishActive() && item.type().equals(readString("weaponType"))) {
            ConfirmDialog.create(activity)
                    .content("当前许愿：" + currentWishName() + "\n剩余时长：" + remainingText())
                    .label0("放弃许愿").label1("关闭").canIgnore(true)
                    .func0(this::confirmRelease).show();
            return;
        }

        boolean hasOtherWish = isWishActive();
        String targetText = "许愿神兵：" + item.getTitle()
                + "\n许愿时长：24小时"
                + "\n许愿效果：提高" + item.fragmentName() + "的掉落概率";
        // While another wish is active, the text compares the current wish with the replacement
        // and the dialog has no title.
        if (hasOtherWish)
            targetText = "当前许愿：" + currentWishName() + "\n剩余时长：" + remainingText()
                    + "\n\n更换为：" + item.getTitle();
        // Each button leads through tryWish, and the label amounts come from the server map or
        // from config defaults.
        ConfirmDialog.Builder builder = ConfirmDialog.create(activity)
                .content(targetText)
                .label0(wishStoneCost() + "许愿石")
                .label1(yuanbaoCost() + "元宝")
                .label2(CurrencyUtil.formatCurrency(tongqianCost()) + "铜钱")
                .canIgnore(true)
                .func0(() -> wishWithStone(item))
                .func1(() -> wishWithYuanbao(item))
                .func2(() -> wishWithTongqian(item));
        if (!hasOtherWish) builder.title("神兵残页许愿");
        builder.show();
    }

    private Boolean wishWithStone(WishItem item) {
        return tryWish(item, "WishStone");
    }

    private Boolean wishWithYuanbao(WishItem item) {
        return tryWish(item, "YuanBao");
    }

    private Boolean wishWithTongqian(WishItem item) {
        return tryWish(item, "TongQian");
    }

    /**
     * The balance is checked before this confirmation is shown and again in requestWish once it is
     * accepted. The method returns true once the confirmation is shown.
     */
    private boolean tryWish(WishItem item, String currency) {
        if (!checkCost(currency)) return false;
        ConfirmDialog.create(activity)
                .content("确定要花费" + costText(currency) + "进行许愿吗？")
                .func0(() -> doWish(item, currency)).show();
        return true;
    }

    private Boolean doWish(WishItem item, String currency) {
        requestWish(item, currency);
        return true;
    }

    private String costText(String currency) {
        if ("YuanBao".equals(currency)) return yuanbaoCost() + "元宝";
        if ("TongQian".equals(currency)) return CurrencyUtil.formatCurrency(tongqianCost()) + "铜钱";
        // Any currency other than the two above is priced as wish stones.
        return wishStoneCost() + "个许愿石";
    }

    private boolean requestWish(WishItem item, String currency) {
        if (!checkCost(currency)) return false;
        // hadWish is read before the request because updateData replaces the map, and the message
        // needs to tell a change from a first wish.
        boolean hadWish = isWishActive();
        service.wishDivineWeaponFragment(item.type(), currency, map ->
                onWishResult(hadWish, map));
        return true;
    }

    private void onWishResult(boolean hadWish, Map data) {
        // The snapshot is reset before the list and description read the remaining time, and
        // restartTicker schedules a tick only if the new data shows an active wish.
        updateData(data);
        refreshWishList();
        restartTicker();
        showMessage(hadWish ? "许愿神兵已更换" : "神兵残页许愿成功");
    }

    private boolean confirmRelease() {
        ConfirmDialog.create(activity)
                .content("您确定要放弃许愿吗？")
                .func0(this::requestRelease).show();
        return true;
    }

    private boolean requestRelease() {
        service.cancelDivineWeaponWish(this::onReleased);
        return true;
    }

    private void onReleased(Map data) {
        updateData(data);
        refreshWishList();
        // The ticker is stopped after the refresh, since a released wish has no countdown.
        stopTicker();
        showMessage("已放弃神兵残页许愿");
    }

    private void updateData(Map data) {
        this.data = data;
        this.startTime = System.currentTimeMillis();
        // A negative server value is clamped to zero. If the callback passes null, every read
        // falls back to defaults, but startTime is still set.
        this.remainSeconds = Math.max(0L, remainingOf("remainSeconds"));
    }

    private void refreshWishList() {
        SelectionDialog<WishItem> dialog = selectionDialog;
        // When the dialog is gone, only the ticker stops; otherwise the description and items are
        // rebuilt from the current map.
        if (dialog == null || !dialog.isShowing()) {
            stopTicker();
            return;
        }
        dialog.setContentText(buildWishDescription());
        DisplayItemAdapter<WishItem> adapter = dialog.getAdapter();
        if (adapter != null) adapter.setNewData(buildWishItems());
    }

    private void restartTicker() {
        stopTicker();
        // An active wish with zero seconds left schedules nothing.
        if (isWishActive() && remainingSeconds() > 0)
            handler.postDelayed(tickTask, 1000L);
    }

    private void stopTicker() {
        handler.removeCallbacks(tickTask);
    }

    private boolean tickWishTimer() {
        SelectionDialog<WishItem> dialog = selectionDialog;
        // Returns false to end the loop once the dialog is gone, and otherwise reports
        // isWishActive. Reaching zero seconds is handled by tickTask's remainingSeconds check.
        if (dialog == null || !dialog.isShowing()) {
            stopTicker();
            return false;
        }
        dialog.setContentText(buildWishDescription());
        return isWishActive();
    }

    private boolean checkCost(String currency) {
        // A missing balance key reads as 0, so any positive cost fails. An unknown currency passes
        // every check.
        if ("WishStone".equals(currency) && remainingOf("remainWishStone") < wishStoneCost()) {
            showMessage("许愿石不足");
            return false;
        }
        if ("YuanBao".equals(currency) && remainingOf("remainYuanbao") < yuanbaoCost()) {
            showMessage("元宝不足");
            return false;
        }
        if ("TongQian".equals(currency) && remainingOf("remainTongqian") < tongqianCost()) {
            showMessage("铜钱不足");
            return false;
        }
        return true;
    }

    private List<WishItem> buildWishItems() {
        List<WishItem> items = new ArrayList<>();
        Object raw = data == null ? null : data.get("availableWeaponTypes");
        if (!(raw instanceof List)) return items;

        String currentWishType = readString("weaponType");
        WishItem currentWishItem = null;
        // Entries that are not maps or have an empty type are skipped. If several entries match
        // the current wish, only the last is kept, and it is moved to index 0.
        for (Object value : (List<?>) raw) {
            if (!(value instanceof Map)) continue;
            WishItem item = new WishItem((Map) value, currentWishType);
            if (Fusion.isEmpty(item.type())) continue;
            if (item.isOwned()) currentWishItem = item;
            else items.add(item);
        }
        if (currentWishItem != null) items.add(0, currentWishItem);
        return items;
    }

    private String buildWishDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("神兵图纸残页获取：挑战血浴神兵第15章及后续关卡有概率掉落；");
        sb.append("\n未开启许愿：概率掉落随机武将神兵残页；");
        sb.append("\n已开启许愿：概率掉落的神兵残页，优先产出许愿目标武将的残页；");
        // The current wish is shown only while it is active and has time left; otherwise the "not
        // wishing" line is shown.
        if (isWishActive() && remainingSeconds() > 0) {
            sb.append("\n当前许愿：");
            sb.append(currentWishName());
            sb.append("；");
            sb.append("\n剩余时长：");
            sb.append(remainingText());
            sb.append("。");
        } else {
            sb.append("\n当前未开启许愿。");
        }
        return sb.toString();
    }

    /**
     * 当前许愿目标：服务端 fragmentType/exclusiveHeroType 优先，其次用 weaponType 对照列表。
     */
    private String currentWishName() {
        ThingType thingType = toThingType(data == null ? null : data.get("fragmentType"));
        // The name comes from fragmentType's name, else weaponName plus "残页", else a generic
        // label, and a hero found by exclusiveHeroName is appended in full-width parentheses.
        String base = thingType != null ? thingType.getName()
                : (Fusion.isEmpty(readString("weaponName")) ? "神兵残页" : readString("weaponName") + "残页");
        String hero = exclusiveHeroName(thingType);
        return Fusion.isEmpty(hero) ? base : base + "（" + hero + "）";
    }

    /**
     * Looks for the hero in this order: exclusiveHeroType in the map, the hero of fragmentType,
     * then the availableWeaponTypes entry whose type equals weaponType. The first matching entry
     * ends the search even if it has no hero.
     */
    private String exclusiveHeroName(ThingType fragmentType) {
        HeroType hero = toHeroType(data == null ? null : data.get("exclusiveHeroType"));
        if (hero != null) return hero.getName();
        if (fragmentType != null && fragmentType.getHeroType() != null)
            return fragmentType.getHeroType().getName();
        String weaponType = readString("weaponType");
        if (Fusion.isEmpty(weaponType) || data == null) return "";
        Object raw = data.get("availableWeaponTypes");
        if (!(raw instanceof List)) return "";
        for (Object value : (List<?>) raw) {
            if (!(value instanceof Map)) continue;
            Map map = (Map) value;
            if (weaponType.equals(String.valueOf(map.get("type")))) {
                hero = toHeroType(map.get("exclusiveHeroType"));
                return hero == null ? "" : hero.getName();
            }
        }
        return "";
    }

    private String remainingText() {
        return formatDuration(remainingSeconds());
    }

    /**
     * 许愿中时按本地经过的时间倒计时，否则直接取服务端剩余秒数。
     */
    private long remainingSeconds() {
        // startTime is 0 until updateData has run. Example: remainSeconds 100 and 30.7 s elapsed
        // gives an elapsed of 30 after integer division, so 70 is returned, and the result never
        // goes below 0.
        if (!isWishActive() || startTime <= 0L)
            return Math.max(0L, remainingOf("remainSeconds"));
        long elapsed = Math.max(0L, (System.currentTimeMillis() - startTime) / 1000L);
        return Math.max(0L, remainSeconds - elapsed);
    }

    private boolean isWishActive() {
        if (data == null) return false;
        Object active = data.get("active");
        // The flag may be a Boolean, a nonzero Number or the string "true" in any case. Any other
        // value, such as "false", falls through to the check on remainSeconds or on a wishEndTime
        // later than the current epoch milliseconds.
        if (active instanceof Boolean) return (Boolean) active;
        if (active instanceof Number) return ((Number) active).intValue() != 0;
        if (active != null && "true".equalsIgnoreCase(String.valueOf(active))) return true;
        return remainingOf("remainSeconds") > 0L
                || remainingOf("wishEndTime") > System.currentTimeMillis();
    }

    private int wishStoneCost() {
        // A non-Number or missing server value uses the config default, and the long is narrowed
        // to int.
        return (int) readLong("wishStoneCost", DivineWeaponConfig.getWishStoneCost());
    }

    private int yuanbaoCost() {
        return (int) readLong("yuanbaoCost", DivineWeaponConfig.getWishYuanbaoCost());
    }

    private long tongqianCost() {
        return readLong("tongqianCost", DivineWeaponConfig.getWishTongqianCost());
    }

    private long remainingOf(String key) {
        return readLong(key, 0L);
    }

    /**
     * Only Number values are used, so a numeric String gives the default.
     */
    private long readLong(String key, long defaultValue) {
        Object value = data == null ? null : data.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    private String readString(String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private void showMessage(String message) {
        MessageDialog.newBuilder(activity).setContent(message).build();
    }

    /**
     * Accepts an enum instance or its constant name, and an unknown name gives null.
     */
    private static ThingType toThingType(Object value) {
        if (value instanceof ThingType) return (ThingType) value;
        if (value == null) return null;
        try {
            return ThingType.valueOf(String.valueOf(value));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Uses the same fallbacks as toThingType, applied to HeroType.
     */
    private static HeroType toHeroType(Object value) {
        if (value instanceof HeroType) return (HeroType) value;
        if (value == null) return null;
        try {
            return HeroType.valueOf(String.valueOf(value));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String formatDuration(long totalSeconds) {
        long seconds = Math.max(0L, totalSeconds);
        long hours = seconds / 3600L;
        long minutes = seconds % 3600L / 60L;
        long sec = seconds % 60L;
        return hours + "小时" + minutes + "分" + sec + "秒";
    }

    /**
     * A null map or missing key gives the empty string.
     */
    private static String mapString(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Wraps one availableWeaponTypes entry together with the type currently wished for, which
     * isOwned compares against.
     */
    private static final class WishItem implements IDisplayItem {

        private final Map<String, Object> data;
        private final String weaponType;

        WishItem(Map<String, Object> data, String weaponType) {
            this.data = data;
            this.weaponType = weaponType;
        }

        String type() {
            return mapString(data, "type");
        }

        String fragmentName() {
            return mapString(data, "fragmentName");
        }

        boolean isOwned() {
            // When nothing is wished for, weaponType is empty and no item counts as owned.
            return !Fusion.isEmpty(weaponType) && weaponType.equals(type());
        }

        @Override
        public String getTitle() {
            // The hero is appended in full-width parentheses, and an owned item is prefixed with
            // "已许愿：".
            String title = fragmentName();
            String hero = exclusiveHeroName();
            if (!Fusion.isEmpty(hero)) title += "（" + hero + "）";
            return isOwned() ? "已许愿：" + title : title;
        }

        @Override
        public String getContent() {
            return "许愿后概率掉落的神兵残页，优先产出" + fragmentName() + "。";
        }

        private String exclusiveHeroName() {
            HeroType hero = toHeroType(data == null ? null : data.get("exclusiveHeroType"));
            return hero == null ? "" : hero.getName();
        }

        @Override
        public String getAvatar() {
            return "EQUIP/神兵图纸残页.png";
        }

        @Override
        public String getGadget() {
            return "";
        }
    }
}
