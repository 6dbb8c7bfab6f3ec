/*
 * Formats dates with SimpleDateFormat in the China locale, and turns counts of seconds into
 * Chinese duration and how-long-ago text. Each public method ends in getStringByFormat or in
 * duration, which splits seconds into days, hours, minutes and seconds.
 */
package com.evlelix.support.commonutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";

    public static String getStringByFormat(Date date, String pattern) {
        // A new formatter is built on each call, so calls share no formatter state.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getStringByFormat(long millis, String pattern) {
        return getStringByFormat(new Date(millis), pattern);
    }

    /**
     * Takes seconds, not millis: 1700000000 becomes 1700000000000 ms before formatting.
     */
    public static String formatData(String pattern, long seconds) {
        return getStringByFormat(seconds * 1000L, pattern);
    }

    /**
     * A length of time in seconds, e.g. 3725 gives "1小时2分钟5秒".
     */
    public static String getFriendlyDuration(long seconds) {
        return duration(seconds, true);
    }

    public static String getFriendTimeOffer(long millis) {
        // Millis are cut to whole seconds, so 59999 ms counts as 59 seconds.
        return duration(millis / 1000L, true);
    }

    public static String getFriendTimeOfferNoSecond(long millis) {
        return duration(millis / 1000L, false);
    }

    private static String duration(long seconds, boolean withSeconds) {
        // Negative input counts as zero. For 3725 there are no days; 3725 is at least 3600, giving
        // 1小时; 3725 % 3600 = 125, giving 2分钟; 125 % 60 = 5, giving 5秒.
        seconds = Math.max(0L, seconds);
        StringBuilder builder = new StringBuilder();
        if (seconds >= 86400L) builder.append(seconds / 86400L).append("天");
        if (seconds % 86400L >= 3600L) builder.append(seconds % 86400L / 3600L).append("小时");
        if (seconds % 3600L >= 60L) builder.append(seconds % 3600L / 60L).append("分钟");
        // Seconds show when they are non-zero or when nothing else was written, so 0 gives "0秒".
        // Without seconds, 45 gives "不到1分钟" and 3600 gives "1小时".
        if (withSeconds && (seconds % 60L > 0 || builder.length() == 0)) builder.append(seconds % 60L).append("秒");
        return builder.length() == 0 ? "不到1分钟" : builder.toString();
    }

    /**
     * How long ago a moment was: "刚刚", "5分钟前", "3小时前", "2天前", and the date from 30 days on.
     */
    public static String getfriendlyTime(long millis) {
        // A moment in the future gives negative seconds, which fall under "刚刚".
        long seconds = (System.currentTimeMillis() - millis) / 1000L;
        if (seconds < 60L) return "刚刚";
        if (seconds < 3600L) return seconds / 60L + "分钟前";
        if (seconds < 86400L) return seconds / 3600L + "小时前";
        if (seconds < 30L * 86400L) return seconds / 86400L + "天前";
        return getStringByFormat(millis, dateFormatYMD);
    }

    /**
     * Today as a number, e.g. 20240131.
     */
    public static int getIntDate() {
        // An eight-digit yyyyMMdd value fits in an int.
        return Integer.parseInt(getStringByFormat(new Date(), "yyyyMMdd"));
    }
}
