/*
 * Checks whether the player holds enough items to activate, upgrade or convert a five-element
 * attribute, and builds the confirmation prompt for it. Each public check calls computeCost, which
 * uses owned main items first, then fuses owned pieces into main items, then falls back to a
 * secondary item and that item's pieces. Fuse ratios and prices come from the session fuse-option
 * map, or from PriceTable when the map has no usable entry. Counts are read from
 * App.resourceManager at call time, and nothing is consumed here. A shortage gives a
 * not-sufficient result with a shortage message; otherwise the message lists the items and any
 * coin cost.
 */
package com.evlelix.sanguo.data;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.model.entity.ThingFuseOption;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.support.commonutils.CurrencyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 五行相关的工具类
 */
public class WuXingHelper {

    /**
     * 检测激活的消耗
     *
     * @param wuXingType 五行属性
     * @param count      所需物品数量
     */
    public static OperationCostResult checkActivateCost(WuXingType wuXingType, int count) {
        final OperationCostResult operationCostResult = new OperationCostResult();

        List<String> consumeItems = new ArrayList<>();
        long cost = 0L;

        // The generic WUXING item is the fallback, so a shortage of the attribute's own item can
        // be covered by that item or its pieces.
        final ThingType needThingType = WuXingType.WUXING.getItemType();
        final CostComponent component = computeCost(wuXingType.getItemType(), count, needThingType);

        // The shortage message names only the attribute's own item, even when the fallback item
        // also ran out.
        if (!component.isSufficient()) {
            operationCostResult.setSufficient(false);
            operationCostResult.setMessage(wuXingType.getItemType().getName() + "数量不足!");
            return operationCostResult;
        }

        consumeItems.addAll(component.getConsumedItems());
        cost += component.getSynthesisCoinCost();

        operationCostResult.setSufficient(true);
        // The synthesis coins go in as the auto-synthesis amount and the plain coin cost is 0, so
        // the prompt shows no separate coin charge.
        final String message = buildConfirmMessage(consumeItems, cost, 0L, "进行激活" + wuXingType.getName() + "属性吗？");
        operationCostResult.setMessage(message);
        return operationCostResult;
    }

    /**
     * 检测升级的消耗
     *
     * @param wuXingType    五行属性
     * @param count         所需物品数量
     * @param currentLevel  当前等级
     */
    public static OperationCostResult checkUpgradeCost(WuXingType wuXingType, int count, int currentLevel) {
        final OperationCostResult operationCostResult = new OperationCostResult();

        List<String> consumeItems = new ArrayList<>();
        long cost = 0L;

        final ThingType needThingType = WuXingType.WUXING.getItemType();
        // Same item sourcing as activation; only the prompt text differs.
        final CostComponent component = computeCost(wuXingType.getItemType(), count, needThingType);

        if (!component.isSufficient()) {
            operationCostResult.setSufficient(false);
            operationCostResult.setMessage(wuXingType.getItemType().getName() + "数量不足!");
            return operationCostResult;
        }

        consumeItems.addAll(component.getConsumedItems());
        cost += component.getSynthesisCoinCost();

        operationCostResult.setSufficient(true);
        // The prompt names the target level, currentLevel + 1, so a current level of 3 asks about
        // upgrading to level 4.
        final String message = buildConfirmMessage(consumeItems, cost, 0L, "进行升级至" + wuXingType.getName() + "属性" + (currentLevel + 1) + "级吗？");
        operationCostResult.setMessage(message);
        return operationCostResult;
    }

    /**
     * 转化消耗
     *
     * @param wuXingType    五行属性
     * @param luoPanCount   罗盘数量
     * @param fromCount     所需五行物品数量
     * @param toNewCost     转换至新属性之铜钱转换花费
     * @param nextLevel     转换后的等级
     */
    public static OperationCostResult checkTransferCost(WuXingType wuXingType, int luoPanCount, int fromCount, long toNewCost, int nextLevel) {
        final OperationCostResult result = new OperationCostResult();

        // 1.罗盘计算
        final CostComponent luoPanComponent = computeCost(ThingType.WuXingLuoPan, luoPanCount, null);
        // The compass has no secondary type, so only owned compasses and fused compass pieces
        // count. It is checked before the element items, so a compass shortage is reported even
        // when the element items are also short.
        if (!luoPanComponent.isSufficient()) {
            result.setSufficient(false);
            result.setMessage(ThingType.WuXingLuoPan.getName() + "数量不足!");
            return result;
        }

        // 2.五行计算
        final ThingType needThingType = WuXingType.WUXING.getItemType();
        // Runs only after the compass check passes, and its inventory reads are separate from the
        // compass reads.
        final CostComponent costComponent = computeCost(wuXingType.getItemType(), fromCount, needThingType);
        if (!costComponent.isSufficient()) {
            result.setSufficient(false);
            result.setMessage(wuXingType.getItemType().getName() + "数量不足!");
            return result;
        }

        List<String> consumeItems = new ArrayList<>();

        // 3.汇总
        consumeItems.addAll(luoPanComponent.getConsumedItems());
        // The compass and element synthesis costs are kept apart, so each appears as its own
        // auto-synthesis clause rather than as one sum.
        final long luoPanSynthesisCost = luoPanComponent.getSynthesisCoinCost();

        consumeItems.addAll(costComponent.getConsumedItems());
        final long wuXingSynthesisCost = costComponent.getSynthesisCoinCost();

        // 4.消息
        StringBuilder message = new StringBuilder("你确定要消耗");
        // Items here are joined with an ASCII comma, while buildConfirmMessage uses a full-width
        // comma.
        message.append(String.join(",", consumeItems));
        if (luoPanSynthesisCost > 0L) {
            message.append("和").append(CurrencyUtil.formatCurrency(luoPanSynthesisCost)).append("铜钱(自动合成)");
        }
        if (wuXingSynthesisCost > 0L) {
            message.append("和").append(CurrencyUtil.formatCurrency(wuXingSynthesisCost)).append("铜钱(自动合成)");
        }
        // toNewCost is a plain coin charge printed after the synthesis costs; zero or a negative
        // value leaves it out.
        if (toNewCost > 0L) {
            message.append("和").append(CurrencyUtil.formatCurrency(toNewCost)).append("铜钱");
        }
        // nextLevel is printed as given, with no increment, unlike the upgrade prompt.
        message.append("转换至").append(wuXingType.getName()).append("属性").append(nextLevel).append("级吗？");

        final OperationCostResult operationCostResult = new OperationCostResult();
        operationCostResult.setSufficient(true);
        operationCostResult.setMessage(message.toString());
        return operationCostResult;
    }

    /**
     * 计算消耗
     *
     * @param mainType      主物品
     * @param count         所需的数量
     * @param secondaryType 次物品
     */
    private static CostComponent computeCost(ThingType mainType, int count, ThingType secondaryType) {
        final CostComponent costComponent = new CostComponent();

        // Step 1 takes as many owned main items as possible. For example, count 5 with 3 owned
        // records "3个…" and leaves 2 to find.
        final long currentCount = countOwned(mainType);
        long consumeCount = Math.min((long) count, currentCount);
        if (consumeCount > 0L) {
            costComponent.getConsumedItems().add(consumeCount + "个" + mainType.getName());
            // consumeCount is never above count, so the compound assignment narrows back to int
            // without loss. With count zero or negative nothing is recorded, and the component
            // stays sufficient with an empty list.
            count -= consumeCount;
        }

        // Step 2 covers what is still missing by fusing owned pieces of the main type.
        if (count > 0) {
            ThingType piece = findPieceType(mainType);
            count = fuseRemaining(count, piece, mainType, costComponent);
        }

        // Steps 3 and 4 run only when a secondary type is given; the compass path passes null and
        // skips them.
        if (count > 0 && secondaryType != null) {
            long secondaryCount = countOwned(secondaryType);
            consumeCount = Math.min((long) count, secondaryCount);
            if (consumeCount > 0L) {
                costComponent.getConsumedItems().add(consumeCount + "个" + secondaryType.getName());
                count -= consumeCount;
            }
        }

        if (count > 0 && secondaryType != null) {
            final ThingType secondaryPiece = findPieceType(secondaryType);
            count = fuseRemaining(count, secondaryPiece, secondaryType, costComponent);
        }

        // Any leftover count marks the component insufficient. The partial consumed list is kept,
        // but every caller returns early without reading it.
        if (count > 0) {
            costComponent.setSufficient(false);
        }

        return costComponent;
    }

    /**
     * Turns owned pieces into whole items to cover `remaining`, and returns how many are still
     * missing. Consumed pieces and coin cost are added to `component`. A session fuse option with
     * a positive count takes precedence; PriceTable is used only when no such option exists.
     */
    private static int fuseRemaining(int remaining, ThingType pieceType, ThingType wholeType, CostComponent component) {
        // A null piece type means the item cannot be fused, so the count is returned unchanged.
        if (pieceType == null) {
            return remaining;
        }

        ThingFuseOption option = findFuseOption(pieceType, wholeType);
        if (option != null && option.getCount() > 0) {
            final long currentPieceCount = countOwned(pieceType);
            // Only whole batches count. With an option count of 10 and 25 owned pieces, 2 fusions
            // are possible; if remaining is 1, only one fusion is used, costing 10 pieces and one
            // price.
            final long fuseCount = currentPieceCount / (long) option.getCount();
            final long fused = Math.min((long) remaining, fuseCount);
            if (fused > 0L) {
                final long consumePieces = fused * (long) option.getCount();
                component.getConsumedItems().add(consumePieces + "个" + pieceType.getName());
                // Writes the field directly and adds to it, so cost builds up across main and
                // secondary fusions in the same component.
                component.synthesisCoinCost += fused * (long) option.getPrice();
                remaining -= (int) fused;
            }
            // Once an option applies, the method returns here even if pieces ran short, and the
            // PriceTable rule is not tried.
            return remaining;
        }

        final int composeCount = PriceTable.getFuseCount(pieceType.getCategory());
        final int composePrice = PriceTable.getFusePrice(pieceType.getCategory());
        // A composePrice of Integer.MAX_VALUE, or a composeCount that is not positive, is treated
        // as no fuse rule for the category.
        if (composeCount > 0 && composePrice != Integer.MAX_VALUE) {
            final long currentPieceCount = countOwned(pieceType);
            final long fuseCount = Math.min(remaining, currentPieceCount / composeCount);
            if (fuseCount > 0L) {
                // composeCount * fuseCount is long arithmetic; for example, 10 per fusion times 3
                // fusions lists 30 pieces.
                component.getConsumedItems().add(composeCount * fuseCount + "个" + pieceType.getName());
                component.synthesisCoinCost += composePrice * fuseCount;
                remaining -= (int) fuseCount;
            }
        }

        return remaining;
    }

    /**
     * 创建升级/激活/转换激活的确认信息
     *
     * @param cost 铜钱开销
     */
    private static String buildConfirmMessage(List<String> consumeItems, long synthesisCoinCost, long cost, String content) {
        StringBuilder message = new StringBuilder("你确定要消耗");

        // Items are joined with a full-width comma; an empty list leaves only the cost clauses and
        // the content after the prefix.
        message.append(String.join("，", consumeItems));
        // The synthesis clause is printed only when positive.
        if (synthesisCoinCost > 0L) {
            message.append(", ").append(CurrencyUtil.formatCurrency(synthesisCoinCost)).append("铜钱(自动合成)");
        }

        if (cost > 0L) {
            message.append("，").append(CurrencyUtil.formatCurrency(cost)).append("铜钱");
        }

        message.append(content);
        return message.toString();
    }

    /**
     * Maps a whole item type to its piece type through the WuXingType table, with the compass
     * handled separately. It returns null when no piece type exists, and fuseRemaining treats null
     * as no fusing.
     */
    private static ThingType findPieceType(ThingType wholeThingType) {
        for (WuXingType type : WuXingType.values()) {
            if (type.getItemType() == wholeThingType) {
                return type.getPieceType();
            }
        }
        if (wholeThingType == ThingType.WuXingLuoPan) {
            return ThingType.WXLPPiece;
        }
        return null;
    }

    /**
     * 当前拥有的数量
     */
    private static long countOwned(ThingType type) {
        // A null type counts as zero owned.
        if (type == null) {
            return 0;
        }

        final Things things = App.resourceManager.findThing(type);
        // An item type with no inventory entry reads as zero owned.
        return things != null ? things.getCount() : 0L;
    }

    /**
     * Looks up the piece's category first, then the whole item's category, and casts the map value
     * to ThingFuseOption. Null means no option, which sends fuseRemaining to PriceTable.
     */
    private static ThingFuseOption findFuseOption(ThingType pieceType, ThingType wholeType) {
        final Map<?, ?> fuseOptionsMap = App.sessionManager.getFuseOptionsMap();
        // A null map yields no option, so fusion falls back to PriceTable.
        if (fuseOptionsMap == null) {
            return null;
        }

        if (pieceType != null) {
            final ThingFuseOption fuseOption = (ThingFuseOption) fuseOptionsMap.get(pieceType.getCategory());
            if (fuseOption != null) {
                return fuseOption;
            }
        }

        if (wholeType != null) {
            final ThingFuseOption wholeOption = (ThingFuseOption) fuseOptionsMap.get(wholeType.getCategory());
            if (wholeOption != null) {
                return wholeOption;
            }
        }

        return null;
    }

    /**
     * Lombok generates the accessors; `sufficient` starts false and `message` starts null until a
     * check sets them.
     */
    @Data
    public static class OperationCostResult {
        private boolean sufficient;
        private String message;
    }

    /**
     * 消耗组件
     */
    @Data
    private static class CostComponent {
        /**
         * 物品是否足够
         */
        private boolean sufficient = true;
        /**
         * 消耗的物品描述
         */
        private List<String> consumedItems = new ArrayList<>();
        /**
         * 合成所花的铜钱数量
         */
        private long synthesisCoinCost = 0L;
    }
}
