/*
 * Boat types, each with a speed, a price and a nested PriceType naming the currency.
 * WoodenDragonBoat is free with price 0, and the other two are paid in YuanBao or RMB.
 */
package com.evlelix.sanguo.model.enumrate;

import lombok.Getter;

/**
 * <summary>
 * 战船类型
 * </summary>
 */
public enum BoatType {

    WoodenDragonBoat("橡木帆舟", 6, 0, PriceType.Free),

    XuanDragonBoat("玄铁快船", 10, 1000, PriceType.YuanBao),

    YaoDragonBoat("星辰旗舰", 15, 198, PriceType.RMB);

    BoatType(String name, int boatSpeed, int price, PriceType type) {
        this.name = name;
        this.boatSpeed = boatSpeed;
        this.price = price;
        this.priceType = type;
    }

    @Getter
    private String name;

    @Getter
    private int boatSpeed;

    @Getter
    private int price;

    @Getter
    private PriceType priceType;

    public enum PriceType {
        Free("免费"),
        YuanBao("元宝"),
        RMB("元");

        @Getter
        private String name;

        PriceType(String type) {
            this.name = type;
        }

        public int getValue() {
            // The value is the declaration position (Free 0, YuanBao 1, RMB 2), so reordering the
            // constants changes it.
            return ordinal();
        }
    }


}
