/*
 * Stores text in files under AppSettings.getCacheFolder(), with one folder per CacheType and one
 * subfolder per first character of the key's MD5 hash, and reads it back with an optional age
 * limit. getCachePath maps a key to its file and creates folders on the way, so readCache,
 * writeCache and ImageLoadTask agree on locations. cleanCache walks both type folders at most once
 * per configured interval and deletes files older than a per-type age.
 */
package com.jalronor.android;

import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class CacheUtil {

    /**
     * Creates the type folder if it is missing; the folder is named after the enum constant, such
     * as Image.
     */
    private static String getCacheDir(CacheType type)
    {
        String result = AppSettings.getCacheFolder();
        result = Utility.combinePath(result, type.name());
        File f = new File(result);
        if(!f.exists())
            f.mkdirs();
        return result;
    }

    // Cache files are spread over subfolders named by the first character of the key's MD5.
    public static String getCachePath(String key, CacheType type)
    {
        // Returns null when the hash is empty, which readCache and writeCache treat as nothing to
        // do.
        String result = null;
        String cacheKey = MD5Util.getMD5String(key);
        if (!Utility.stringIsEmpty(cacheKey))
        {
            String firstChar = cacheKey.substring(0, 1);
            String secondDir = Utility.combinePath(CacheUtil.getCacheDir(type), firstChar);
            File secondFile = new File(secondDir);
            if (!secondFile.exists())
                secondFile.mkdirs();
            result = Utility.combinePath(secondDir, cacheKey);
        }
        return result;
    }

    /**
     * With isExpired true, content is returned only while the file's age in whole seconds is at
     * most the type's expiry. For WebVideoData's default of 900, a file written 900.9 s ago still
     * counts (900 ≤ 900), and one written 901 s ago does not. A missing file then gives null; with
     * isExpired false the file is read regardless of age.
     */
    public static String readCache(String key, CacheType type, boolean isExpired)
    {
        String result = null;
        String cacheKey = CacheUtil.getCachePath(key, type);
        if (!Utility.stringIsEmpty(cacheKey))
        {
            if (isExpired)
            {
                File cacheFile = new File(cacheKey);
                if (cacheFile.exists())
                {
                    long modifyTime = cacheFile.lastModified();
                    long nowTime = System.currentTimeMillis();
                    int expireSeconds = getExpireSeconds(type);
                    if ((nowTime - modifyTime) / 1000 <= expireSeconds)
                        result = Utility.readFile(cacheKey);
                }
            } else
            {
                result = Utility.readFile(cacheKey);
            }
        }
        return result;
    }

    /**
     * Recursively deletes each file whose age in whole seconds is strictly greater than expired.
     * Directories are only descended into, never removed here.
     */
    private static void deleteExpiredFiles(File f, int expired)
    {
        if (f != null && f.exists())
            if (f.isFile())
            {
                long modifyTime = f.lastModified();
                long nowTime = System.currentTimeMillis();
                if ((nowTime - modifyTime) / 1000 > expired)
                    Utility.deleteFile(f);
            } else if (f.isDirectory())
            {
                File files[] = f.listFiles();
                // listFiles returns null on an I/O error, so that case is skipped.
                if (files != null)
                {
                    File aFile[];
                    int j = (aFile = files).length;
                    for (int i = 0; i < j; i++)
                    {
                        File childFile = aFile[i];
                        deleteExpiredFiles(childFile, expired);
                    }

                }
            }
    }

    /**
     * Empty content and the empty JSON object or array are not written, so any earlier file for
     * the key keeps its content.
     */
    public static void writeCache(String key, String content, CacheType type)
    {
        if (!Utility.stringIsEmpty(content) && !"{}".equals(content) && !"[]".equals(content))
        {
            String cacheKey = CacheUtil.getCachePath(key, type);
            if (!Utility.stringIsEmpty(cacheKey))
                try
                {
                    // Opened without append, so each write replaces the whole file; write errors
                    // are printed and swallowed.
                    FileWriter file = new FileWriter(cacheKey, false);
                    try
                    {
                        file.write(content);
                    }
                    finally
                    {
                        file.close();
                    }
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Runs at most once per cache_clean_interval seconds (default 1296000, 15 days), measured from
     * cache_clean_lasttime in seconds. With lastTime 1000 and the default interval, cleaning
     * happens only once the current time exceeds 1297000 s. Returns false only when cleaning
     * throws, leaving the timestamp unchanged so the next call tries again; a skipped run returns
     * true.
     */
    public static boolean cleanCache()
    {
        long nowTime = System.currentTimeMillis();
        int lastTime = AppSettings.getConfigInt("cache_clean_lasttime", 0);
        int cleanInterval = AppSettings.getConfigInt("cache_clean_interval", 1296000);
        if (lastTime + cleanInterval < nowTime / 1000)
        {
            try
            {
                File file = new File(CacheUtil.getCacheDir(CacheType.WebVideoData));
                // Video data is purged after a fixed 31104000 s (360 days), far longer than its
                // read expiry, while images use their configured expiry.
                deleteExpiredFiles(file, 31104000);
                file = new File(CacheUtil.getCacheDir(CacheType.Image));
                deleteExpiredFiles(file, CacheUtil.getExpireSeconds(CacheType.Image));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
            AppSettings.setConfig("cache_clean_lasttime", String.valueOf(System.currentTimeMillis() / 1000));
        }
        LogHelper.log((new StringBuilder("cleanCache")).append(" duration: ").append(String.valueOf(System.currentTimeMillis() - nowTime)).toString());
        return true;
    }

    /**
     * Defaults are 900 s (15 minutes) for WebVideoData and 1296000 s (15 days) for Image, each
     * overridable in AppSettings, and 86400 s (one day) for any other type.
     */
    private static int getExpireSeconds(CacheType type)
    {
        if (type == CacheType.WebVideoData)
        {
            return AppSettings.getConfigInt("cache_webvideo_expire", 900);
        }
        if (type == CacheType.Image)
        {
            return AppSettings.getConfigInt("cache_image_expire", 1296000);
        } else
        {
            return 86400;
        }
    }
}
