// Stand-in for the analytics SDK's agent com.c.a.a.a_2 (obfuscated, no readable name known): the SDK is not served; it accepts the calls this project makes and sends nothing.
package com.c.a.a;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }

    public static void c(Activity activity) {
    }

    public static void a(int level) {
    }

    public static void a(String item, int count, double price) {
    }

    public static void e(String level) {
    }
}
