/*
 * Carries the server's answer to a shop purchase, and updateContext copies it into the shared
 * App.resourceManager state. Cost and balance come as pairs for each currency. Only the pair that
 * matches the shop type is applied, and only when its cost is above zero. The bought goods are
 * added afterwards. Lombok's @Data supplies the getters and setters used to fill these fields.
 */
package com.evlelix.sanguo.model.result;

import com.analytics.sdk.game.Analytics;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.Purchase;
import com.evlelix.sanguo.model.enumrate.ShopType;

import lombok.Data;

/**
 * 商店购买结果
 */
@Data
public class ShopPurchaseResult implements IContext {

    /**
     * 消耗的铜钱
     */
    int consumedTongqian;

    /**
     * 剩余的铜钱
     */
    long remainTongqian;

    /**
     * 消耗的元宝
     */
    int consumedYuanbao;

    /**
     * 剩余的元宝
     */
    int remainYuanbao;

    /**
     * 消耗竞技币
     */
    int consumedArenaCoin;
    /**
     * Remaining balances are absolute values that are written straight into resourceManager, not
     * deltas. Each one is ignored unless its matching consumed field is above zero.
     */
    int remainArenaCoin;
    int consumedPeakArenaCoin;
    int remainPeakArenaCoin;
    //征战币
    int consumedConquestCoin;

    int remainConquestCoin;
    int consumedGuildMedal;
    int remainGuildMedal;

    //黑叶
    int consumedBlackLeaf;
    int remainBlackLeaf;

    int consumedGuildCoin;
    int remainGuildCoin;

    int consumedGuildsBattleCoin;
    int remainGuildsBattleCoin;

    int consumedCrossCoin;
    int remainCrossCoin;

    int consumedLeagueCoin;
    int remainLeagueCoin;

    /**
     * 购买的物品
     */
    private Things goods;
    /**
     * 购买的商店
     */
    private ShopType type;

    @Override
    public void updateContext() {
        // A null type skips everything, including adding the goods, so the type has to be set
        // before updateContext runs.
        if (type == null)
            return;

        switch (this.type) {
            case ArenaShop:
                if (consumedArenaCoin > 0) {
                    App.resourceManager.setArenaCoin(remainArenaCoin);
                }
                break;
            case ConquestShop:
                if (consumedConquestCoin > 0) {
                    App.resourceManager.setConquestCoin(remainConquestCoin);
                }
                break;
            case BlackShop:
            case NormalShop:
                // Analytics records one purchase event valued at the yuanbao spent. For example,
                // spending 50 yuanbao gives onPurchase(BUY_GOODS, 1, 50). Purchases paid only in
                // tongqian report nothing.
                if (consumedYuanbao > 0) {
                    App.resourceManager.setYuanbao(getRemainYuanbao());
                    Analytics.onPurchase(Purchase.BUY_GOODS.name(), 1, getConsumedYuanbao());
                }
                // The two currencies are checked independently, so a purchase that charges both
                // yuanbao and tongqian updates both balances.
                if (consumedTongqian > 0) {
                    App.resourceManager.setTongqian(getRemainTongqian());
                }
                break;
            case PeakArenaShop:
                if (consumedPeakArenaCoin > 0)
                    App.resourceManager.setPeakArenaCoin(remainPeakArenaCoin);
                break;
            case GuildShop:
                if (consumedGuildCoin > 0)
                    App.resourceManager.setGuildCoin(remainGuildCoin);
                break;
            case GuildMainShop:
                if (consumedGuildMedal > 0)
                    App.resourceManager.setGuildMedal(remainGuildMedal);
                break;
            case TempleShop:
                if (consumedBlackLeaf > 0)
                    App.resourceManager.setBlackLeaf(remainBlackLeaf);
                break;
            case GuildWarShop:
                if (consumedGuildsBattleCoin > 0)
                    App.resourceManager.setGuildsBattleCoin(remainGuildsBattleCoin);
                // 无 break，继续执行 CrossShop 分支
            case CrossShop:
                if (consumedCrossCoin > 0)
                    App.resourceManager.setCrossCoin(remainCrossCoin);
                break;
            case LeagueShop:
                if (consumedLeagueCoin > 0)
                    App.resourceManager.setLeagueCoin(remainLeagueCoin);
                break;
        }
        // This runs for every non-null type, even when nothing was consumed. It also runs for
        // types with no case above, because the switch has no default.
        App.resourceManager.addThing(goods);
    }

}
