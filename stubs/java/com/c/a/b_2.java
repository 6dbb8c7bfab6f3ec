// Stand-in for the analytics SDK's page tracker com.c.a.b_2 (obfuscated, no readable name known): the SDK is not served; it accepts the calls this project makes and sends nothing.
package com.c.a;

public final class b_2 {
    private b_2() {
    }

    public static void a(String pageName) {
    }

    public static void b(String pageName) {
    }
}
