package com.evlelix.support.commonutils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SDCardUtils {

    /**
     * Appends to the named file in the app's folder on external storage. Null when that storage
     * is not available or the file cannot be opened.
     */
    public static BufferedOutputStream getFileOutputStream(Context context, String fileName) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) return null;
        try {
            return new BufferedOutputStream(new FileOutputStream(new File(dir, fileName), true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
