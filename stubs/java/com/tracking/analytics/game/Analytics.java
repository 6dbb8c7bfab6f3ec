// Stand-in for com.tracking.analytics.game.Analytics: the stats SDK is not served; it accepts the calls this project makes and sends nothing.
package com.tracking.analytics.game;

public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String item, int count, double price) {
    }
}
