/*
 * Hashes UTF-8 text with MD5 and writes each of the 16 digest bytes as two hex digits. The two
 * public methods differ only in the format string, which picks the letter case.
 */
package com.evlelix.support.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of the UTF-8 text as 32 hex digits: encoding in lower case, encodingUpperCase in upper
 * case.
 */
public class MD5 {

    public static String encoding(String text) {
        return hex(text, "%02x");
    }

    public static String encodingUpperCase(String text) {
        return hex(text, "%02X");
    }

    private static String hex(String text, String digitFormat) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff reads the byte as unsigned, so the byte -1 gives "ff" rather
                // than a sign-extended value.
                builder.append(String.format(digitFormat, b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
