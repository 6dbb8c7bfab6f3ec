/*
 * Reads a whole file as UTF-8 text and writes text to a file as UTF-8. Neither method throws on
 * I/O failure: both print the stack trace, and the reader then returns null.
 */
package com.evlelix.support.commonutils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * The file's UTF-8 text, or null when it cannot be read.
     */
    public static String loadCotentFormFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The copy stops when read returns -1 at end of stream; each chunk goes into the
            // in-memory buffer before one UTF-8 decode.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeToFile(String path, String content) {
        // FileOutputStream without append truncates an existing file, so content replaces it. A
        // null content throws NullPointerException, which the IOException catch does not take.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
