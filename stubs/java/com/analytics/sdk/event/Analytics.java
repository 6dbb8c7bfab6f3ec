// Stand-in for com.analytics.sdk.event.Analytics: the stats SDK is not served; it accepts the calls this project makes and sends nothing.
package com.analytics.sdk.event;

public final class Analytics {
    private Analytics() {
    }

    public static void onPurchase(String item, int count, double price) {
    }
}
