/*
 * Carries the server's answer to a shop refresh, and updateContext writes the new balance and
 * refresh count for that shop into App.resourceManager. Most shops report their remaining currency
 * in remainArenaCoin, and their local refresh counter goes up by one. The two yuanbao shops take
 * the count from the server instead. The item list and the consumed or remaining-times fields are
 * only carried, since updateContext does not read them.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.ShopItem;
import com.evlelix.sanguo.model.enumrate.ShopType;

import java.util.List;

import lombok.Data;

/**
 * 刷新商店的结果
 */
@Data
public class ShopRefreshResult implements IContext {

    /**
     * 商品列表
     */
    private List<ShopItem> shopItemList;

    /**
     * 消耗的元宝
     */
    private int yuanbaoConsumed;

    /**
     * 剩余的元宝
     */
    private int remainYuanbao;

    /**
     * 剩余的刷新次数
     */
    private int remainRefreshTimes;

    /**
     * 已经刷新的次数
     */
    private int alreadyRefreshedTimes;

    /**
     * 消耗的竞技币
     */
    private int arenaCoinConsumed;

    /**
     * 剩余的竞技币，其他商店也用它表示剩余的货币
     */
    private int remainArenaCoin;

    /**
     * 消耗的征战币
     */
    private int conquestCoinConsumed;

    /**
     * 剩余的征战币
     */
    private int remainConquestCoin;

    /**
     * This field is read only for GuildWarShop, which does not use remainArenaCoin.
     */
    private int remainguildsBattleConquestCoin;

    /**
     * 刷新的商店
     */
    private ShopType type;

    @Override
    public void updateContext() {
        // There is no null check here, so a null type makes this switch throw
        // NullPointerException. Types without a case change nothing, because there is no default.
        switch (type) {
            case ArenaShop:
                // Balances are written without any condition, so the server's remaining value
                // replaces the local one even when nothing was spent.
                App.resourceManager.setArenaCoin(getRemainArenaCoin());
                // The counter is raised locally rather than taken from the result; for example, a
                // stored count of 2 becomes 3. Each call to updateContext adds one more.
                App.resourceManager.setRefreshArenaShopTimes(
                        App.resourceManager.getRefreshArenaShopTimes() + 1);
                break;
            case ConquestShop:
                App.resourceManager.setConquestCoin(remainConquestCoin);
                App.resourceManager.setRefreshConquestShopTimes(
                        App.resourceManager.getRefreshConquestShopTimes() + 1);
                break;

            case BlackShop:
                App.resourceManager.setYuanbao(remainYuanbao);
                // Here the server's alreadyRefreshedTimes replaces the stored count directly, so
                // repeated calls leave the same value.
                App.resourceManager.setRefreshBlackMarketTimes(alreadyRefreshedTimes);
                break;

            case NormalShop:
                App.resourceManager.setYuanbao(getRemainYuanbao());
                App.resourceManager.setRefreshShopTimes(getAlreadyRefreshedTimes());
                break;

            case PeakArenaShop:
                App.resourceManager.setPeakArenaCoin(getRemainArenaCoin());
                App.resourceManager.setRefreshPeakArenaShopTimes(
                        App.resourceManager.getRefreshPeakArenaShopTimes() + 1);
                break;

            case GuildShop:
                // The guild, guild main, temple, cross and league cases all read remainArenaCoin,
                // and each writes it into a different resourceManager balance.
                App.resourceManager.setGuildCoin(remainArenaCoin);
                App.resourceManager.setRefreshGuildShopTimes(
                        App.resourceManager.getRefreshGuildShopTimes() + 1);
                break;

            case GuildMainShop:
                App.resourceManager.setGuildMedal(remainArenaCoin);
                App.resourceManager.setRefreshWholeGuildShopTimes(
                        App.resourceManager.getRefreshWholeGuildShopTimes() + 1);
                break;

            case TempleShop:
                App.resourceManager.setBlackLeaf(remainArenaCoin);
                App.resourceManager.setRefreshDiaTempleShopTimes(
                        App.resourceManager.getRefreshDiaTempleShopTimes() + 1);
                break;

            case GuildWarShop:
                App.resourceManager.setGuildsBattleCoin(remainguildsBattleConquestCoin);
                // This case updates two balances, guild-war coin and yuanbao, each from its own
                // field.
                App.resourceManager.setYuanbao(remainYuanbao);
                App.resourceManager.setRefreshGuildsBattleShopTimes(
                        App.resourceManager.getRefreshGuildsBattleShopTimes() + 1);
                break;
            case CrossShop:
                App.resourceManager.setCrossCoin(remainArenaCoin);
                App.resourceManager.setRefreshCrossShopTimes(
                        App.resourceManager.getRefreshCrossShopTimes() + 1);
                break;
            case LeagueShop:
                App.resourceManager.setLeagueCoin(remainArenaCoin);
                App.resourceManager.setRefreshLeagueShopTimes(
                        App.resourceManager.getRefreshLeagueShopTimes() + 1);
                break;
        }
    }


}
