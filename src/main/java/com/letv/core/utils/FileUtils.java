/*
 * Stores and reads api answers as UTF-8 text, one file per key, in an api_cache folder under the
 * app's cache directory. Every method finds its file through apiCacheFile, which creates the
 * folder first, so the methods can be called in any order. A missing key, a missing file and a
 * failed read all give null, so callers treat all three as no cached answer.
 */
package com.letv.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The file cache of api answers (the fallback of VolleyDiskCache): one file per key in the app's
 * cache directory.
 */
public class FileUtils {

    /**
     * The folder is created on every call if it is missing, and the key is used as the file name
     * as it is.
     */
    private static File apiCacheFile(Context context, String key) {
        File dir = new File(context.getCacheDir(), "api_cache");
        dir.mkdirs();
        return new File(dir, key);
    }

    public static String getApiFileCache(Context context, String key) {
        if (key == null) {
            return null;
        }
        File file = apiCacheFile(context, key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // One read may return fewer bytes than asked, so this loops until the buffer is full;
            // at end of stream it stops and only the bytes read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces any earlier answer kept under the same key; a failed write is only printed.
     */
    public static void saveApiFileCache(Context context, String key, String data) {
        try (FileOutputStream out = new FileOutputStream(apiCacheFile(context, key))) {
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteApiFileCache(Context context, String key) {
        apiCacheFile(context, key).delete();
    }
}
