// Stand-in for com.analytics.sdk.game.Analytics: the stats SDK is not served; it accepts the calls this project makes and sends nothing.
package com.analytics.sdk.game;

public final class Analytics {
    private Analytics() {
    }

    public static void onPurchase(String item, int count, double price) {
    }
}
