/*
 * Saves and reads text cache files keyed by an integer, each stored in the app cache directory as
 * <number>.pd. For example, key 3 maps to 3.pd there.
 */
package com.evlelix.sanguo.data;

import com.evlelix.sanguo.App;
import com.evlelix.support.commonutils.FileUtil;

import java.io.File;

public class CacheFiles {
    private static String cacheFilePath(int publicDataName) {
        return App.getAppContext().getCacheDir() + File.separator + publicDataName + ".pd";
    }

    public static boolean isCached(int publicDataName) {
        return new File(cacheFilePath(publicDataName)).exists();
    }

    public static String loadCache(int publicDataName) {
        return FileUtil.loadCotentFormFile(cacheFilePath(publicDataName));
    }

    public static void saveCache(int publicDataName, String content) {
        File f = new File(cacheFilePath(publicDataName));
        // An existing file is deleted before the new content is written; the result of the delete
        // is not checked.
        if (f.exists()) f.delete();
        FileUtil.writeToFile(cacheFilePath(publicDataName), content);

    }
}
