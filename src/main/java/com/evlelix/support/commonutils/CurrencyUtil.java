package com.evlelix.support.commonutils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CurrencyUtil {

    /**
     * Amounts from 10000 on are shown in 万 and from 100000000 on in 亿, with at most two
     * decimals, cut rather than rounded: 12345 gives "1.23万", 9999 stays "9999".
     */
    public static String formatCurrency(long amount) {
        if (Math.abs(amount) < 10000L) return String.valueOf(amount);
        DecimalFormat format = newFormat();
        format.setRoundingMode(RoundingMode.DOWN);
        if (Math.abs(amount) < 100000000L) return format.format(amount / 1e4) + "万";
        return format.format(amount / 1e8) + "亿";
    }

    /**
     * At most two decimals: 12.5 gives "12.5", 3.0 gives "3".
     */
    public static String formatDouble(double value) {
        return newFormat().format(value);
    }

    private static DecimalFormat newFormat() {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.CHINA));
    }
}
