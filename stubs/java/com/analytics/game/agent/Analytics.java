// Stand-in for com.analytics.game.agent.Analytics: the stats SDK is not served; it accepts the calls this project makes and sends nothing.
package com.analytics.game.agent;

public final class Analytics {
    private Analytics() {
    }

    public static void startLevel(String level) {
    }

    public static void finishLevel(String level) {
    }

    public static void failLevel(String level) {
    }

    public static void trackPurchase(String item, int count, double price) {
    }

    public static void onPurchase(String item, int count, double price) {
    }
}
