/*
 * Runs a forge workshop screen. It fetches a workshop info map from the presenter, shows one
 * inflated row per slot map, and keeps the rows current with a one-second ticker. showArtisanInfo
 * receives every load, reload, forge, claim and speed-up result; it rebuilds all rows and
 * re-anchors the server clock that countdowns and heat-decay hints read. Clicking a row branches
 * on its status string to a speed-up confirmation, a claim, the forge dialog or a VIP unlock hint.
 * The ticker asks for a reload when a forge finishes or heat decay falls due, and the refreshing
 * flag keeps a second refresh from starting before the first one's result arrives.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.charge.ChargeFragment;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DivineWeaponActivity extends BaseActivity<GamePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_artisan)
    TextView artisanView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout bottomNav;
    @BindView(R.id.tv_currency)
    TextView currencyView;
    @BindView(R.id.forge_slots)
    LinearLayout slotsLayout;
    /**
     * onTabSelected picks its action by comparing these title strings, so a title changed here
     * must also be changed there.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity("贵宾交易厅"));
            add(new TabEntity("许愿台"));
            add(new TabEntity("锻造规则"));
        }
    };
    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity, so
     * the ticker runs on the same thread as the views it updates.
     */
    private final Handler handler = new Handler();
    private final List<WeaponSlot> slots = new ArrayList<>();
    /**
     * Keys are "slotIndex:heat:idleSince" strings built in canRequestHeatTick, and values are
     * elapsedRealtime stamps of the last heat-tick request for that state.
     */
    private final Map<String, Long> lastForgeTimes = new HashMap<>();
    /**
     * Null until the first result arrives, and null again after a null result; onResume and
     * openForgeDialog read null as "not loaded".
     */
    private Map<String, Object> artisanInfo;
    private DivineWeaponForgeDialog forgeDialog;
    private DivineWeaponWishPresenter forgeController;
    private boolean refreshing;
    /**
     * serverTimeBase and elapsedBase are captured together, so currentServerTime can advance
     * server time by the monotonic clock without trusting the device wall clock.
     */
    private long serverTimeBase;
    private long elapsedBase;
    /**
     * Holds the config default until a result supplies a positive interval.
     */
    private long heatDecayMillis = DivineWeaponConfig.getHeatDecayIntervalMillis();
    /**
     * The |= operator evaluates both sides, so every slot is ticked even after an earlier slot has
     * already asked for a reload. The task re-posts itself every 1000 ms whether or not anything
     * changed.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            boolean shouldReload = false;
            for (WeaponSlot slot : slots) {
                shouldReload |= slot.tickForge();
            }
            // The refreshing flag allows only one refresh at a time; showArtisanInfo clears it
            // when the result arrives.
            if (shouldReload && !refreshing) {
                refreshing = true;
                reloadArtisanInfo();
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, DivineWeaponActivity.class));
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * The ticker is posted right away, but it does nothing until the first result fills the slots
     * list.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "神兵铸台");
        forgeController = new DivineWeaponWishPresenter(getActivity(), this.presenter);
        setupTabs();
        loadArtisanInfo();
        handler.post(ticker);
    }

    /**
     * Removing the callbacks stops the ticker from touching views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(ticker);
        if (forgeController != null) {
            forgeController.close();
        }
        super.onDestroy();
    }

    /**
     * While artisanInfo is still null, the first load started in initEventAndData is pending, so
     * no second load is started here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (artisanInfo != null) {
            loadArtisanInfo();
        }
    }

    private void setupTabs() {
        bottomNav.setTabData(tabEntities);
        // The cast picks TabSelectListener as the target interface of the method reference.
        bottomNav.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
        for (int i = 0; i < bottomNav.getTabCount(); i++) {
            bottomNav.getTitleView(i).setTypeface(App.getTypeface());
            bottomNav.getTitleView(i).setGravity(Gravity.CENTER);
        }
    }

    private void onTabSelected(int position) {
        // The tab highlight moves before the unlock check, so it moves even when the trade house
        // is locked and an error is shown instead.
        bottomNav.setCurrentTab(position);
        String title = tabEntities.get(position).getTabTitle();
        if ("贵宾交易厅".equals(title)) {
            if (!UnlockRules.isTradeHouseUnlocked()) {
                showError(0, UnlockRules.tradeHouseHint);
                return;
            }
            DivineWeaponExchangeActivity.start(getActivity());
        } else if ("许愿台".equals(title)) {
            forgeController.openWish();
        } else {
            showRuleDialog();
        }
    }

    /**
     * The first entry load and later reloads both deliver to showArtisanInfo; only the ticker uses
     * the refresh variant.
     */
    private void loadArtisanInfo() {
        presenter.enterDivineWeaponWorkshop(this::showArtisanInfo);
    }

    private void reloadArtisanInfo() {
        presenter.refreshDivineWeaponWorkshop(this::showArtisanInfo);
    }

    /**
     * refreshing is cleared before the null check, so a failed refresh still lets the ticker
     * request another.
     */
    private void showArtisanInfo(Map<String, Object> info) {
        refreshing = false;
        artisanInfo = info;
        if (info == null) {
            artisanView.setText("工匠信息暂不可用");
            return;
        }
        long serverTime = toLong(info.get("serverTime"));
        // A missing or non-positive serverTime falls back to the device wall clock; elapsedBase is
        // taken at the same moment so both anchor the same instant.
        serverTimeBase = serverTime > 0 ? serverTime : System.currentTimeMillis();
        elapsedBase = SystemClock.elapsedRealtime();
        long decayInterval = toLong(info.get("heatDecayIntervalMillis"));
        heatDecayMillis = decayInterval > 0 ? decayInterval : DivineWeaponConfig.getHeatDecayIntervalMillis();
        int level = toInt(info.get("artisanLevel"));
        int proficiency = toInt(info.get("proficiency"));
        int nextLevelProficiency = toInt(info.get("nextLevelProficiency"));
        // For example, proficiency 120 with next 300 shows "120/300"; a next value of 0 shows the
        // proficiency with a max-level suffix.
        String progress = nextLevelProficiency > 0 ? proficiency + "/" + nextLevelProficiency : proficiency + "（已达最高等级）";
        artisanView.setText("当前工匠等级：" + level + "级，熟练度：" + progress + "，最高可以锻造" + toInt(info.get("maxForgeLevel")) + "级神兵。");
        currencyView.setText("");
        // Views and slot objects are cleared together, so the slots list and the row layout stay
        // one-to-one and in the same order. List items that are not maps are skipped.
        slotsLayout.removeAllViews();
        slots.clear();
        Object slotList = info.get("slots");
        if (slotList instanceof List<?>) {
            for (Object item : (List<?>) slotList) {
                if (item instanceof Map) {
                    WeaponSlot slot = new WeaponSlot((Map<String, Object>) item);
                    slots.add(slot);
                    slotsLayout.addView(slot.slotView);
                }
            }
        }
    }

    private void showRuleDialog() {
        ContentDialog.createBuilder(getActivity())
                .setTitleRes(R.string.divine_weapon_rule_title)
                .setContent(getString(R.string.divine_weapon_rule_content))
                .build();
    }

    private void openForgeDialog(WeaponSlot slot) {
        if (artisanInfo == null || slot == null) {
            showError(0, "锻造台信息暂不可用");
            return;
        }
        // A second tap while the dialog is showing is ignored, so no duplicate forge dialog opens.
        if (forgeDialog != null && forgeDialog.isShowing()) {
            return;
        }
        // Every callback ends in loadArtisanInfo, so the rows are rebuilt from fresh server data
        // after each forge, claim or speed-up.
        forgeDialog = DivineWeaponForgeDialog.open(getActivity(), artisanInfo, slot.slotData, new DivineWeaponForgeDialog.ForgeCallback() {
            @Override
            public void onForge(int slotIndex, String customText, int weaponType, int times) {
                presenter.startDivineWeaponForge(slotIndex, customText, weaponType, times, this::handleForgeResult);
            }

            private void handleForgeResult(Map<String, Object> result) {
                loadArtisanInfo();
            }

            @Override
            public void onClaim(int slotIndex) {
                presenter.claimDivineWeapon(slotIndex, this::handleClaimResult);
            }

            private void handleClaimResult(Map<String, Object> result) {
                showClaimResult(result);
                loadArtisanInfo();
            }

            @Override
            public void onSpeedUp(int slotIndex) {
                presenter.speedupDivineWeaponForge(slotIndex, this::handleSpeedUpResult);
            }

            private void handleSpeedUpResult(Map<String, Object> result) {
                showNewItemEffect();
                loadArtisanInfo();
            }
        });
    }

    private void showUnlockHint(int requiredVip) {
        // formatLevel turns 10 or more into a "10 and above" form, matching the slot 3
        // requirement.
        ConfirmDialog.create(getActivity())
                .content("需要贵宾等级达到贵宾" + formatLevel(requiredVip) + "解锁")
                .label0("确定").label1("前往充值").func1(this::openChargeForUnlock).show();
    }

    private Boolean openChargeForUnlock() {
        ChargeActivity.start(getActivity(), ChargeFragment.class.getName());
        return true;
    }

    /**
     * Anything that is not a Number, including null or a numeric string, becomes 0, and callers
     * treat 0 as absent.
     */
    private static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /**
     * For example, a base of 1,000,000 with elapsedBase 5,000 and a current elapsed time of 8,500
     * gives 1,003,500. The max keeps the result from going below the base.
     */
    private long currentServerTime() {
        return serverTimeBase + Math.max(0, SystemClock.elapsedRealtime() - elapsedBase);
    }

    /**
     * Reached from rows in WaitingClaim status; it sends a claim for the slot's index.
     */
    private void unlockSlot(WeaponSlot slot) {
        if (slot == null) {
            return;
        }
        presenter.claimDivineWeapon(slot.slotIndex, this::onSlotUpdated);
    }

    private void onSlotUpdated(Map<String, Object> result) {
        showClaimResult(result);
        loadArtisanInfo();
    }

    /**
     * Remaining seconds are turned back into milliseconds to price the speed-up. If nothing
     * remains or the price is 0, the rows are reloaded instead of charging.
     */
    private void onSpeedUpRequested(WeaponSlot slot) {
        if (slot == null) {
            return;
        }
        long remainSeconds = slot.remainingForgeSeconds();
        if (remainSeconds <= 0) {
            loadArtisanInfo();
            return;
        }
        int cost = DivineWeaponConfig.getForgeSpeedupYuanbao(remainSeconds * 1000L);
        if (cost <= 0) {
            loadArtisanInfo();
            return;
        }
        // The balance is checked on the client before asking; if it is short, the second button
        // leads to the charge screen.
        if (App.resourceManager.getYuanbao() < cost) {
            ConfirmDialog.create(getActivity())
                    .content("元宝不足，加速需要" + cost + "元宝")
                    .label0("确定").label1("前往充值")
                    .func1(this::openChargeForSpeedUp).show();
            return;
        }
        // func0 is bound to the first label, which is the confirm button here; the cancel button
        // has no action.
        ConfirmDialog.create(getActivity())
                .content("确定要花费" + cost + "元宝进行加速锻造吗？")
                .label0("确定").label1("取消")
                .func0(() -> speedUpSlot(slot)).show();
    }

    private Boolean openChargeForSpeedUp() {
        ChargeActivity.start(getActivity(), ChargeFragment.class.getName());
        return true;
    }

    private Boolean speedUpSlot(WeaponSlot slot) {
        presenter.speedupDivineWeaponForge(slot.slotIndex, this::onSpeedUpDone);
        return true;
    }

    private void onSpeedUpDone(Map<String, Object> result) {
        showNewItemEffect();
        loadArtisanInfo();
    }

    private void showNewItemEffect() {
        SoundEffects.playEffect(Resource.getEffect("新物品"));
    }

    private void showClaimResult(Map<String, Object> result) {
        // A null result or a result without a claimedWeapon map still shows a generic success
        // dialog.
        Object weaponData = result == null ? null : result.get("claimedWeapon");
        if (!(weaponData instanceof Map)) {
            MessageDialog.newBuilder(getActivity())
                    .setTitle("领取神兵成功")
                    .setContent("神兵已放入背包")
                    .setSubmitText("确定").build();
            return;
        }
        DivineWeaponItem weapon = new DivineWeaponItem((Map<String, Object>) weaponData, "");
        MessageDialog.newBuilder(getActivity())
                .setTitle(weapon.getTitle())
                .setContent(weapon.getBaseDescription())
                .setSubmitText("确定").build();
    }

    private String describeForging(Map<String, Object> slot, long remainSeconds) {
        return describeWeapon(slot) + "\n锻造剩余时长：" + formatDuration(remainSeconds);
    }

    /**
     * The display name is resolved in this order: the workshop's type list or PriceTable (through
     * weaponTypeName), then weaponName, then name. An exclusive hero, if one is found, is appended
     * in parentheses.
     */
    private String describeWeapon(Map<String, Object> data) {
        int weaponLevel = toInt(data.get("weaponLevel"));
        String weaponType = stringOf(data.get("weaponType"));
        String weaponTypeName = weaponTypeName(weaponType);
        if (weaponTypeName.isEmpty()) {
            weaponTypeName = stringOf(data.get("weaponName"));
        }
        String name = weaponTypeName.isEmpty() ? stringOf(data.get("name")) : weaponTypeName;
        String exclusiveHeroName = exclusiveHeroName(weaponType);
        String result = DivineWeaponItem.formatNameWithLevel(name, weaponLevel);
        if (!exclusiveHeroName.isEmpty()) {
            result += "（" + exclusiveHeroName + "）";
        }
        return result;
    }

    /**
     * Only Forging and WaitingClaim rows show a weapon image, built as "EQUIP/" plus the short
     * name plus ".png"; every other case, and any case with no name, uses the station image.
     */
    private String slotImagePath(Map<String, Object> slot, String status) {
        if ("Forging".equals(status) || "WaitingClaim".equals(status)) {
            String weaponType = stringOf(slot.get("weaponType"));
            String weaponTypeName = weaponTypeName(weaponType);
            if (weaponTypeName.isEmpty()) {
                weaponTypeName = stringOf(slot.get("weaponName"));
            }
            if (weaponTypeName.isEmpty()) {
                weaponTypeName = stringOf(slot.get("name"));
            }
            if (weaponTypeName.length() > 0) {
                return "EQUIP/" + DivineWeaponHelper.shortWeaponName(weaponTypeName) + ".png";
            }
        }
        return "UI/锻造台.png";
    }

    /**
     * The first entry whose type or name equals weaponType supplies the name. If none matches,
     * PriceTable is used; an empty weaponType never matches an entry.
     */
    private String weaponTypeName(String weaponType) {
        Object value = artisanInfo == null ? null : artisanInfo.get("availableWeaponTypes");
        if (value instanceof List<?>) {
            for (Object item : (List<?>) value) {
                if (!(item instanceof Map)) {
                    continue;
                }
                Map<String, Object> map = (Map<String, Object>) item;
                if (matchesWeapon(weaponType, map)) {
                    return stringOf(map.get("name"));
                }
            }
        }
        String fallback = PriceTable.getWeaponName(weaponType);
        return fallback.length() > 0 ? fallback : "";
    }

    /**
     * The first matching entry decides the result even when its hero field is empty, in which case
     * "" is returned and PriceTable is not consulted.
     */
    private String exclusiveHeroName(String weaponType) {
        Object value = artisanInfo == null ? null : artisanInfo.get("availableWeaponTypes");
        if (value instanceof List<?>) {
            for (Object item : (List<?>) value) {
                if (!(item instanceof Map)) {
                    continue;
                }
                Map<String, Object> map = (Map<String, Object>) item;
                if (matchesWeapon(weaponType, map)) {
                    return heroTypeName(map.get("exclusiveHeroType"));
                }
            }
        }
        HeroType exclusiveHero = PriceTable.getWeaponHero(weaponType);
        return exclusiveHero == null ? "" : exclusiveHero.getName();
    }

    /**
     * An empty weaponType is rejected up front, so entries with empty type or name cannot match
     * it.
     */
    private static boolean matchesWeapon(String weaponType, Map<String, Object> map) {
        return weaponType.length() > 0 && (weaponType.equals(stringOf(map.get("type")))
                || weaponType.equals(stringOf(map.get("name"))));
    }

    /**
     * Accepts either an enum constant name or a display name and always returns the display name;
     * unknown values give "".
     */
    private static String heroTypeName(Object value) {
        String heroName = stringOf(value);
        if (heroName.length() == 0) {
            return "";
        }
        for (HeroType type : HeroType.values()) {
            if (type.name().equals(heroName) || type.getName().equals(heroName)) {
                return type.getName();
            }
        }
        return "";
    }

    // Slots 2 and 3 need at least VIP 5 and VIP 10, whatever the server says
    private static int requiredVip(Map<String, Object> slot) {
        // For example, slot 2 with a server value of 3 requires 5, and with a server value of 7 it
        // requires 7; other slots use the server value unchanged.
        int slotIndex = toInt(slot.get("slotIndex"));
        int requiredVip = toInt(slot.get("requiredVip"));
        if (slotIndex == 2) {
            return Math.max(requiredVip, 5);
        }
        if (slotIndex == 3) {
            return Math.max(requiredVip, 10);
        }
        return requiredVip;
    }

    private static boolean isSlotUnlocked(Map<String, Object> slot) {
        int requiredVip = requiredVip(slot);
        // Both the server flag and the local VIP level must pass; the flag must be Boolean.TRUE
        // exactly, so a string "true" counts as locked.
        return Boolean.TRUE.equals(slot.get("unlocked")) && App.resourceManager.getVip() >= requiredVip;
    }

    private static String formatLevel(int level) {
        return level >= 10 ? level + "以上" : String.valueOf(level);
    }

    private static String formatDuration(long seconds) {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds: 3725/3600 = 1, 125/60 =
        // 2, and 3725%60 = 5.
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long rest = seconds % 60L;
        return hours + "小时" + minutes + "分" + rest + "秒";
    }

    private static String chineseNumeral(int value) {
        // Only 1 to 3 get numerals, which covers the three slots the VIP rules mention; other
        // values fall back to digits.
        switch (value) {
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            default:
                return String.valueOf(value);
        }
    }

    /**
     * Unlike String.valueOf, null maps to "" so that the emptiness checks work.
     */
    private static String stringOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_divine_weapon;
    }

    /**
     * Holds one row's view and parsed server state. Because rows are rebuilt on every load, these
     * fields always reflect the last map received. slotData is the same map object held in
     * artisanInfo's slot list.
     */
    private final class WeaponSlot {
        final Map<String, Object> slotData;
        final int slotIndex;
        final long finishTime;
        final View slotView;
        final TextView titleView;
        final TextView stateView;
        final ImageView stationImage;
        int heatValue;
        long idleSince;

        WeaponSlot(Map<String, Object> data) {
            slotData = data;
            slotIndex = toInt(data.get("slotIndex"));
            finishTime = toLong(data.get("forgeFinishTime"));
            // Heat is clamped to the range 0 to max; for example, with a max of 10, a server value
            // of 12 shows 10 and -1 shows 0.
            heatValue = Math.max(0, Math.min(DivineWeaponConfig.getMaxHeat(), toInt(data.get("heatValue"))));
            idleSince = toLong(data.get("idleSince"));
            slotView = LayoutInflater.from(DivineWeaponActivity.this)
                    .inflate(R.layout.item_divine_weapon_forge_slot, slotsLayout, false);
            titleView = slotView.findViewById(R.id.tv_slot_title);
            stateView = slotView.findViewById(R.id.tv_slot_state);
            stationImage = slotView.findViewById(R.id.iv_forge_station);
            // Status is read from the map at click time, so the switch to WaitingClaim made by
            // tickForge takes effect without a rebuild. A missing status becomes "null" and falls
            // through to the unlock check.
            slotView.setOnClickListener(v -> {
                String status = String.valueOf(data.get("status"));
                if ("Forging".equals(status)) {
                    DivineWeaponActivity.this.onSpeedUpRequested(this);
                } else if ("WaitingClaim".equals(status)) {
                    DivineWeaponActivity.this.unlockSlot(this);
                } else if (DivineWeaponActivity.isSlotUnlocked(data)) {
                    DivineWeaponActivity.this.openForgeDialog(this);
                } else {
                    DivineWeaponActivity.this.showUnlockHint(DivineWeaponActivity.requiredVip(data));
                }
            });
            refresh();
        }

        /**
         * The unlock check comes before the status checks, so a locked slot shows its VIP
         * requirement whatever its status. A Forging slot without finishTime shows the server's
         * static remainSeconds.
         */
        void refresh() {
            boolean unlocked = DivineWeaponActivity.isSlotUnlocked(slotData);
            String status = String.valueOf(slotData.get("status"));
            titleView.setText("锻造台" + DivineWeaponActivity.chineseNumeral(slotIndex)
                    + "，炉火：" + heatValue + "/" + DivineWeaponConfig.getMaxHeat());
            loadStationImage(status);
            if (!unlocked) {
                stateView.setText("解锁条件：贵宾等级达到贵宾"
                        + DivineWeaponActivity.formatLevel(DivineWeaponActivity.requiredVip(slotData)) + "解锁");
            } else if ("Forging".equals(status)) {
                long remainingSeconds = finishTime > 0 ? remainingForgeSeconds() : DivineWeaponActivity.toLong(slotData.get("remainSeconds"));
                stateView.setText(DivineWeaponActivity.this.describeForging(slotData, remainingSeconds));
            } else if ("WaitingClaim".equals(status)) {
                stateView.setText(DivineWeaponActivity.this.describeWeapon(slotData)
                        + "锻造完成，点击领取" + heatDecayHint());
            } else {
                stateView.setText("空闲，点击开始锻造" + heatDecayHint());
            }
            updateAccessibility();
        }

        /**
         * Title and state are merged into one spoken label on the row, and the child views are
         * hidden from accessibility so they are not read twice. The version check is there because
         * setImportantForAccessibility needs API 16.
         */
        void updateAccessibility() {
            CharSequence status = stateView.getText();
            String description = "锻造台" + DivineWeaponActivity.chineseNumeral(slotIndex)
                    + "，当前炉火值为：" + heatValue + "，最高炉火值可以达到" + DivineWeaponConfig.getMaxHeat()
                    + (status == null || status.length() == 0 ? "" : "，" + status);
            slotView.setContentDescription(description);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                stateView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                stationImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }

        /**
         * If the weapon image fails to load, the station image is tried; if both fail, the
         * previous bitmap stays.
         */
        void loadStationImage(String status) {
            Bitmap bitmap = Resource.loadBitmap(DivineWeaponActivity.this, slotImagePath(slotData, status));
            if (bitmap == null) {
                bitmap = Resource.loadBitmap(DivineWeaponActivity.this, "UI/锻造台.png");
            }
            if (bitmap != null) {
                stationImage.setImageBitmap(bitmap);
            }
        }

        /**
         * Counts down only when finishTime is known. When it reaches zero, the status is written
         * into the shared slot map, the row is redrawn, and true is returned so the ticker
         * reloads. Idle and claimable rows are redrawn every second to update the heat-decay
         * countdown.
         */
        boolean tickForge() {
            boolean shouldRequestForgeTick = canRequestHeatTick();
            String status = String.valueOf(slotData.get("status"));
            if ("Forging".equals(status) && finishTime > 0) {
                long remainSeconds = remainingForgeSeconds();
                // remainingForgeSeconds never goes below 0, so this equality catches every
                // finished forge.
                if (remainSeconds == 0L) {
                    slotData.put("status", "WaitingClaim");
                    refresh();
                    DivineWeaponActivity.this.showNewItemEffect();
                    shouldRequestForgeTick = true;
                } else {
                    stateView.setText(DivineWeaponActivity.this.describeForging(slotData, remainSeconds));
                    updateAccessibility();
                }
            } else if (DivineWeaponActivity.isSlotUnlocked(slotData)
                    && ("Idle".equals(status) || "WaitingClaim".equals(status))) {
                if ("WaitingClaim".equals(status)) {
                    stateView.setText(DivineWeaponActivity.this.describeWeapon(slotData)
                            + "锻造完成，点击领取" + heatDecayHint());
                } else {
                    stateView.setText("空闲，点击开始锻造" + heatDecayHint());
                }
                updateAccessibility();
            }
            return shouldRequestForgeTick;
        }

        long remainingForgeSeconds() {
            long remainingMillis = finishTime - DivineWeaponActivity.this.currentServerTime();
            // Ceiling division: 1,001 ms shows 2 s and 1,000 ms shows 1 s, so the display reads 0
            // only when the time is fully up.
            return remainingMillis > 0L ? (remainingMillis + 999L) / 1000L : 0L;
        }

        long heatDecaySeconds() {
            // -1 means no hint: there is no heat to lose, no idle timestamp, or no positive
            // interval. For example, idleSince 10,000, an interval of 60,000 and a current time of
            // 65,500 leave 4,500 ms, which shows as 5 s.
            if (heatValue <= 0 || idleSince <= 0 || DivineWeaponActivity.this.heatDecayMillis <= 0) {
                return -1L;
            }
            long remainingMillis = idleSince + DivineWeaponActivity.this.heatDecayMillis - DivineWeaponActivity.this.currentServerTime();
            return remainingMillis > 0L ? (remainingMillis + 999L) / 1000L : 0L;
        }

        String heatDecayHint() {
            long remainSeconds = heatDecaySeconds();
            if (remainSeconds < 0) {
                return "";
            }
            return "\n炉火值将在" + DivineWeaponActivity.formatDuration(remainSeconds) + "后衰减1层";
        }

        // True once the heat decay is due; the same state is reported at most once a minute
        boolean canRequestHeatTick() {
            String status = String.valueOf(slotData.get("status"));
            if (!"Idle".equals(status) && !"WaitingClaim".equals(status)) {
                return false;
            }
            if (heatValue <= 0 || idleSince <= 0) {
                return false;
            }
            if (DivineWeaponActivity.this.currentServerTime() < idleSince + DivineWeaponActivity.this.heatDecayMillis) {
                return false;
            }
            // The key includes heat and idleSince, so once a reload brings new values the new
            // state can trigger at once, while an unchanged state waits 60,000 ms of
            // elapsedRealtime between requests.
            String key = slotIndex + ":" + heatValue + ":" + idleSince;
            long now = SystemClock.elapsedRealtime();
            Long lastRequest = lastForgeTimes.get(key);
            if (lastRequest != null && now - lastRequest < 60000L) {
                return false;
            }
            lastForgeTimes.put(key, now);
            return true;
        }
    }

}
