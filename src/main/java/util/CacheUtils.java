package util;

import android.net.Uri;

import common.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies of local media files in the app's cache folder, one file per key.
 */
public class CacheUtils {
    /**
     * Set by ApplicationContext when the app starts.
     */
    public static File cacheDir;

    public static String getCachePath(String key) {
        return new File(cacheDir, key.replaceAll("[^A-Za-z0-9._-]", "_")).getPath();
    }

    public static boolean isCached(Uri uri) {
        return new File(getCachePath(uri.toString())).exists();
    }

    public static void copyToCache(String cachePath, String uri) {
        try {
            File target = new File(cachePath);
            // Creates the cache folder on first use. Its result is not checked, so a failure
            // surfaces as the copy's IOException.
            target.getParentFile().mkdirs();
            Files.copy(new File(Uri.parse(uri).getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A missing or unreadable source is logged and skipped, and no cache file is written.
            Logger.logException(e);
        }
    }
}
