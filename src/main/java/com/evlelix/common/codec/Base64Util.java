package com.evlelix.common.codec;

import android.util.Base64;

public class Base64Util {

    /**
     * Base64 text on one line, without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
