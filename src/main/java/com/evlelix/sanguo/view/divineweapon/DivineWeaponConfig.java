/*
 * Reads the divine-weapon tuning values from the map held by App.sessionManager, and supplies a
 * hard-coded default for each key that is missing or has the wrong type. Every public getter goes
 * through getValue, which fetches the map again on each call, so nothing is cached here and values
 * follow whatever the session manager holds at that moment. Scalars pass through toInt and toLong,
 * and tables pass through getIntArray and getLongArray. Level-indexed tables are read at index
 * level, and their slot 0 is never read. Forge slots and speed-up cost are derived from these
 * readings.
 */
package com.evlelix.sanguo.view.divineweapon;

import com.evlelix.sanguo.App;

import java.util.List;
import java.util.Map;

/**
 * 神兵相关配置读取工具。
 */
public final class DivineWeaponConfig {

    /**
     * Returns null when there is no session manager or its config is not a Map; getValue turns
     * that null into "use the default" for every key.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getConfigMap() {
        if (App.sessionManager == null) {
            return null;
        }
        Object config = App.sessionManager.getDivineWeaponConfig();
        return config instanceof Map ? (Map<String, Object>) config : null;
    }

    public static int getFragmentComposeCount() {
        return getInt("blueprintFragmentComposeCount", 50);
    }

    public static long getFragmentComposeTongqian() {
        return getLong("blueprintFragmentComposeTongqian", 300000L);
    }

    public static int getUpgradeSourceCount() {
        return getInt("blueprintUpgradeSourceCount", 2);
    }

    public static long getComposeTongqianByLevel(int level) {
        long[] values = getLongArray("blueprintComposeTongqianByLevel",
                new long[]{0L, 300000L, 600000L, 1200000L, 2500000L, 5000000L});
        // Only levels 1 to length-1 index the table. Level 0, negative levels and levels past the
        // end return Long.MAX_VALUE rather than 0. With the default table, level 3 gives 1200000
        // and level 6 gives Long.MAX_VALUE.
        return level > 0 && level < values.length ? values[level] : Long.MAX_VALUE;
    }

    public static int getFragmentTradeBaseYuanbao() {
        return getInt("blueprintFragmentTradeBaseYuanbao", 2);
    }

    public static int getTradeBaseYuanbaoByLevel(int level) {
        int[] values = getIntArray("blueprintTradeBaseYuanbaoByLevel",
                new int[]{0, 100, 200, 400, 800, 1600});
        // Out-of-range levels give 0 here; with the defaults, level 2 gives 200 and level 9 gives
        // 0.
        return level > 0 && level < values.length ? values[level] : 0;
    }

    public static int getFinishedWeaponTradeBaseYuanbaoByLevel(int level) {
        int[] values = getIntArray("finishedWeaponTradeBaseYuanbaoByLevel",
                new int[]{0, 250, 500, 1000, 2000, 4000});
        return level > 0 && level < values.length ? values[level] : 0;
    }

    public static int getListingFeeYuanbao(int hours) {
        Map<String, Object> fees = getMap("listingFees");
        // Only exactly 48 selects the 48-hour fee, so any other hour count, such as 72 or 0, is
        // charged the 24-hour fee (default 5).
        if (hours == 48) {
            return toInt(fees == null ? null : fees.get("48hYuanbao"), 10);
        }
        return toInt(fees == null ? null : fees.get("24hYuanbao"), 5);
    }

    public static long getListingFeeTongqian(int hours) {
        Map<String, Object> fees = getMap("listingFees");
        // Uses the same 48-or-else rule as the yuanbao fee, reading the tongqian keys of the same
        // listingFees sub-map.
        if (hours == 48) {
            return toLong(fees == null ? null : fees.get("48hTongqian"), 200000L);
        }
        return toLong(fees == null ? null : fees.get("24hTongqian"), 100000L);
    }

    public static int getTransactionFeePercent() {
        return getInt("transactionFeePercent", 5);
    }

    public static int getMaxExchangeSlots() {
        return getInt("maxExchangeSlots", 5);
    }

    public static int getRequiredVip() {
        return getInt("requiredVip", 10);
    }

    public static int getForgeSlots(int vipLv) {
        // Entry i is the VIP level needed for slot i, and entry 0 is skipped.
        int[] requirements = getIntArray("forgeSlotRequiredVip", new int[]{0, 0, 5, 10});
        int slots = 0;
        // The loop counts the slots whose requirement the VIP level meets. With the defaults
        // {0,0,5,10}, VIP 0 gets 1 slot, VIP 5 gets 2 and VIP 10 gets 3. Math.max keeps at least
        // one slot even if the configured table is empty or too strict.
        for (int i = 1; i < requirements.length; i++) {
            if (vipLv >= requirements[i]) {
                slots++;
            }
        }
        return Math.max(1, slots);
    }

    public static int getExchangeSlots(int vipLv) {
        // Exchange access is all or nothing: below requiredVip the player gets 0 slots, and at or
        // above it the full maxExchangeSlots.
        if (vipLv < getRequiredVip()) {
            return 0;
        }
        return getMaxExchangeSlots();
    }

    /**
     * The level argument is not read; every level gets the single requiredVip value.
     */
    public static int getRequiredVipFor(int level) {
        return getRequiredVip();
    }

    public static int getRefineStoneCost(int level) {
        int[] values = getIntArray("refineStoneCostByLevel", new int[]{0, 1, 2, 3, 4, 5});
        return level > 0 && level < values.length ? values[level] : 0;
    }

    public static long getRefineTongqianCost(int level) {
        long[] values = getLongArray("refineTongqianCostByLevel",
                new long[]{0L, 100000L, 200000L, 300000L, 400000L, 500000L});
        return level > 0 && level < values.length ? values[level] : 0L;
    }

    public static int getMaxHeat() {
        return getInt("maxHeat", 10);
    }

    public static long getHeatDecayIntervalMillis() {
        return getLong("heatDecayIntervalMillis", 172800000L);
    }

    public static int getForgeSpeedupYuanbaoPerUnit() {
        return getInt("forgeSpeedupYuanbaoPerUnit", 10);
    }

    public static long getForgeSpeedupUnitMillis() {
        return getLong("forgeSpeedupUnitMillis", 600000L);
    }

    public static int getForgeSpeedupUnits(long remainingMillis) {
        if (remainingMillis <= 0L) {
            return 0;
        }
        long unitMillis = getForgeSpeedupUnitMillis();
        // Ceiling division, so any partial unit is charged as a whole unit. With the default unit
        // of 600000 ms, 600000 ms remaining gives 1 unit and 600001 ms gives 2.
        return (int) ((remainingMillis + unitMillis - 1L) / unitMillis);
    }

    public static int getForgeSpeedupYuanbao(long remainingMillis) {
        // Example with the defaults: 25 minutes left is 1500000 ms, which gives 3 units at 10
        // yuanbao each, for 30 yuanbao.
        return getForgeSpeedupUnits(remainingMillis) * getForgeSpeedupYuanbaoPerUnit();
    }

    public static int getWishStoneCost() {
        return getInt("wishStoneCost", 1);
    }

    public static int getWishYuanbaoCost() {
        return getInt("wishYuanbaoCost", 25);
    }

    public static long getWishTongqianCost() {
        return getLong("wishTongqianCost", 500000L);
    }

    private static int getInt(String key, int defaultValue) {
        return toInt(getValue(key), defaultValue);
    }

    private static long getLong(String key, long defaultValue) {
        return toLong(getValue(key), defaultValue);
    }

    private static Object getValue(String key) {
        Map<String, Object> config = getConfigMap();
        return config == null ? null : config.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> getMap(String key) {
        Object value = getValue(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /**
     * Accepts an int[] as stored, a List, or a Number[], and falls back to the whole default array
     * for null or any other type.
     */
    private static int[] getIntArray(String key, int[] defaultValue) {
        Object value = getValue(key);
        if (value instanceof int[]) {
            return (int[]) value;
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            int[] result = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // The result has the list's length, not the default's length. A non-Number element
                // takes the default at the same index, or 0 beyond it, so [1,"x",3] with the
                // default {0,1,2,...} becomes [1,1,3].
                result[i] = toInt(list.get(i), i < defaultValue.length ? defaultValue[i] : 0);
            }
            return result;
        }
        if (value instanceof Number[]) {
            Number[] array = (Number[]) value;
            int[] result = new int[array.length];
            for (int i = 0; i < array.length; i++) {
                // In a Number[], a null element becomes 0 rather than the default entry.
                result[i] = array[i] == null ? 0 : array[i].intValue();
            }
            return result;
        }
        return defaultValue;
    }

    private static long[] getLongArray(String key, long[] defaultValue) {
        Object value = getValue(key);
        if (value instanceof long[]) {
            return (long[]) value;
        }
        // An int[] is widened element by element, so an int table can be configured where long
        // values are expected.
        if (value instanceof int[]) {
            int[] array = (int[]) value;
            long[] result = new long[array.length];
            for (int i = 0; i < array.length; i++) {
                result[i] = array[i];
            }
            return result;
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            long[] result = new long[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = toLong(list.get(i), i < defaultValue.length ? defaultValue[i] : 0L);
            }
            return result;
        }
        if (value instanceof Number[]) {
            Number[] array = (Number[]) value;
            long[] result = new long[array.length];
            for (int i = 0; i < array.length; i++) {
                result[i] = array[i] == null ? 0L : array[i].longValue();
            }
            return result;
        }
        return defaultValue;
    }

    private static int toInt(Object value, int defaultValue) {
        // Any Number is accepted and narrowed with intValue, so 2.9 becomes 2. A numeric String
        // such as "10" is not parsed and yields the default.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    private static long toLong(Object value, long defaultValue) {
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }
}
