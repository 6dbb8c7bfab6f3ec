// Stand-in for com.gamestats.sdk.core.Analytics: the stats SDK is not served; it accepts the calls this project makes and sends nothing.
package com.gamestats.sdk.core;

public final class Analytics {
    private Analytics() {
    }

    public static void logPurchase(String item, int count, double price) {
    }
}
