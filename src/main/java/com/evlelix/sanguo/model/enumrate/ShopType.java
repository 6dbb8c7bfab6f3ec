/*
 * Enumerates the game's shops, binding each to the screen class that shows it, a display title,
 * the currency it trades in, the currency spent on refreshing stock and a key prefix. A private
 * helper reads the player's current balance of that currency from App.resourceManager, and
 * getRefreshInfo turns the balance into a message, so the balance is read anew on each call rather
 * than held here.
 */
package com.evlelix.sanguo.model.enumrate;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.view.shop.BlackShopActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;

/**
 * 说明：商店类型枚举
 *
 */
public enum ShopType {
    NormalShop(ShopActivity.class, "商店", ThingType.YuanBao, ""),
    ConquestShop(ShopActivity.class, "征服商店", ThingType.ConquestCoin, "conquest_"),
    ArenaShop(ShopActivity.class, "竞技场商店", ThingType.ArenaCoin, "arena_"),
    PeakArenaShop(ShopActivity.class, "巅峰商店", ThingType.PeakArenaCoin, "peakarena_"),
    GuildShop(ShopActivity.class, "副本商店", ThingType.GuildCoin, "guild_"),
    GuildMainShop(ShopActivity.class, "公会商店", ThingType.GuildMedal, "wholeguild_"),
    GuildWarShop(ShopActivity.class, "战场军需商店", ThingType.GuildsBattleCoin, "guildsbattle_"),
    TempleShop(ShopActivity.class, "黑暗神殿商店", ThingType.BlackLeaf, "diatemple_"),
    /**
     * Only the black market opens BlackShopActivity; every other constant shares ShopActivity and
     * is told apart by its other fields.
     */
    BlackShop(BlackShopActivity.class, "黑市", ThingType.YuanBao, "black_"),
    CrossShop(ShopActivity.class, "跨服竞技场商店", ThingType.CrossCoin, "cross_"),
    LeagueShop(ShopActivity.class, "公会联赛商店", ThingType.LeagueCoin, "league_"),
    ;
    private final String prefix;
    private final String shopName;
    private final Class<?> activity;
    private final ThingType thingType;
    private final ThingType refreshThingType;

    /**
     * Lets the refresh currency differ from the purchase currency; every constant declared above
     * uses the four-argument form instead, so getRefreshThingType equals getThingType for all of
     * them.
     */
    ShopType(Class<?> clazz, String shopName, ThingType thingType, ThingType refreshThingType, String prefix) {
        this.prefix = prefix;
        this.shopName = shopName;
        this.thingType = thingType;
        this.refreshThingType = refreshThingType;
        this.activity = clazz;
    }

    ShopType(Class<?> clazz, String shopName, ThingType thingType, String prefix) {
        this.prefix = prefix;
        this.shopName = shopName;
        this.thingType = thingType;
        this.refreshThingType = thingType;
        this.activity = clazz;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getShopName() {
        return shopName;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public ThingType getThingType() {
        return thingType;
    }

    public ThingType getRefreshThingType() {
        return refreshThingType;
    }

    /**
     * 获取相关货币
     *
     * @return 货币
     */
    private int getLeftMoney() {
        // NormalShop falls to -1 even though it trades YuanBao, while BlackShop reads that same
        // YuanBao balance; -1 is the signal getRefreshInfo turns into null, and a constant added
        // without its own case gets it too.
        switch (this) {
            case ArenaShop:
                return App.resourceManager.getArenaCoin();
            case PeakArenaShop:
                return App.resourceManager.getPeakArenaCoin();
            case BlackShop:
                return App.resourceManager.getYuanbao();
            case ConquestShop:
                return App.resourceManager.getConquestCoin();
            case GuildShop:
                return App.resourceManager.getGuildCoin();
            case GuildMainShop:
                return App.resourceManager.getGuildMedal();
            case GuildWarShop:
                return App.resourceManager.getGuildsBattleCoin();
            case TempleShop:
                return App.resourceManager.getBlackLeaf();
            case CrossShop:
                return App.resourceManager.getCrossCoin();
            case LeagueShop:
                return App.resourceManager.getLeagueCoin();
            case NormalShop:
            default:
                return -1;
        }
    }

    /**
     * 返回刷新信息，无货币信息时返回null
     *
     * @return 刷新信息
     */
    public String getRefreshInfo() {
        int leftMoney = getLeftMoney();
        // For ArenaShop with 250 coins the result is 您当前拥有250 followed by the ArenaCoin name,
        // taken from getThingType rather than the refresh currency.
        if (leftMoney < 0)
            return null;
        return "您当前拥有" + leftMoney + this.getThingType().getName();
    }
}
