package com.evlelix.support.commonutils;

public class FormatUtil {

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isMobileNO(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }
}
