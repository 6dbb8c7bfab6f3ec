// Stand-in for com.tracking.agent.game.Analytics: the stats SDK is not served; it accepts the calls this project makes and sends nothing.
package com.tracking.agent.game;

public final class Analytics {
    private Analytics() {
    }

    public static void trackPurchase(String item, int count, double price) {
    }
}
