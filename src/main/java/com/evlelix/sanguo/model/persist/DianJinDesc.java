/*
 * Holds tiers for repeatedly trading yuanbao for tongqian, where each index pairs a cumulative
 * times limit with its yuanbao cost and tongqian reward. getPosition picks the first tier whose
 * limit is at least the given count. The single-click lookups and the totals up to the end of a
 * tier are all derived from that index, and they read the static tables directly.
 */
package com.evlelix.sanguo.model.persist;

public class DianJinDesc {

    private static final int[] staticTimesLimitArr = { 1, 4, 9, 20, 39, 69, 100, 149, 199, 249, 300 };
    private static final int[] staticYuanbaoNeededArr = { 10, 20, 40, 100, 100, 100, 100, 100, 100, 100, 100 };
    private static final int[] staticTongqianGotArr = { 25000, 26000, 27000, 30000, 32000, 35000, 40000, 45000, 50000, 55000, 60000 };

    private int[] timesLimitArr;
    private int[] yuanbaoNeededArr;
    private int[] tongqianGotArr;
    public DianJinDesc() {
        timesLimitArr = DianJinDesc.staticTimesLimitArr;
        yuanbaoNeededArr = DianJinDesc.staticYuanbaoNeededArr;
        tongqianGotArr = DianJinDesc.staticTongqianGotArr;
    }

    public int[] getTimesLimitArr() {
        return timesLimitArr;
    }

    public int[] getYuanbaoNeededArr() {
        return yuanbaoNeededArr;
    }

    public int[] getTongqianGotArr() {
        return tongqianGotArr;
    }

    // 第一个上限不小于times的档位，找不到时返回0
    private int getPosition(int times) {
        for (int i = 0; i < DianJinDesc.staticTimesLimitArr.length; i++) {
            if (DianJinDesc.staticTimesLimitArr[i] >= times) {
                return i;
            }
        }
        // A count above the last limit of 300 falls back to tier 0, so it is priced like the first
        // tier.
        return 0;
    }

    //索引范围要对Arr的长度做判断？？？
    public int getYuanbaoNeeded(int times) {
        int pos = getPosition(times);
        if (DianJinDesc.staticYuanbaoNeededArr.length > pos) {
            return DianJinDesc.staticYuanbaoNeededArr[pos];
        }
        return 0;
    }

    public int getCoinAcquired(int times) {
        int pos = getPosition(times);
        if (DianJinDesc.staticTongqianGotArr.length > pos) {
            return DianJinDesc.staticTongqianGotArr[pos];
        }
        return 0;
    }

    //能点击的次数：要与limit（含）时保持一致,设置了数组应该有效,最多只能再点各级的limit数据一定>=times的位置
    public int getNextContinuousCount(int times) {
        int pos = getPosition(times);
        System.out.println("pos " + pos);
        // Clicks left in the current tier, counting the given one: for times 5, pos is 2 with
        // limit 9, giving 9 - 5 + 1 = 5.
        return DianJinDesc.staticTimesLimitArr[pos] - times + 1;
    }

    public int getNextContinuousNeeded(int times) {
        int nexted = getYuanbaoNeeded(times);
        // For times 5: 40 yuanbao per click times 5 clicks gives 200.
        return nexted * getNextContinuousCount(times);
    }

    public int getNextContinuousAcquired(int times) {
        int nexted = getCoinAcquired(times);
        // For times 5: 27000 tongqian per click times 5 clicks gives 135000.
        return nexted * getNextContinuousCount(times);
    }

}
