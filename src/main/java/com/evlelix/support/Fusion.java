package com.evlelix.support;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Static helpers shared by the client: empty tests, fastjson parsing of the JSON text the server
 * puts into string fields, gzip text, and null-safe enum and integer parsing.
 */
public class Fusion {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    /**
     * A JSON array to a typed list. Empty or unparsable text gives null.
     */
    public static <T> List<T> getList(String json, Class<T> clazz) {
        if (isEmpty(json)) return null;
        try {
            return JSON.parseArray(json, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A JSON object to a typed object. Empty or unparsable text gives null.
     */
    public static <T> T getObject(String json, Class<T> clazz) {
        if (isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gunzips the bytes and reads them as UTF-8 text.
     */
    public static String decompressForGzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * The constant with this name, or null when the name is null or unknown.
     */
    public static <E extends Enum<E>> E valueOf(Class<E> type, String name) {
        if (name == null) return null;
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The constant with this ordinal, or null when the index is out of range.
     */
    public static <E extends Enum<E>> E valueOf(Class<E> type, int index) {
        E[] values = type.getEnumConstants();
        return index >= 0 && index < values.length ? values[index] : null;
    }

    public static int parseInteger(String text, int defaultValue) {
        if (isEmpty(text)) return defaultValue;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
