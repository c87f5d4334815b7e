/*
 * Background job started by BackgroundCleaner.startResourceCleanup. It clears caches and old APKs,
 * deletes stale ad resource files, then runs OldFileCleaner synchronously on the same thread.
 */
package com.jalronor.android;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

import java.io.File;

final class CacheCleanupTask implements Runnable {
    final BackgroundCleaner owner;

    CacheCleanupTask(BackgroundCleaner cleaner) {
        this.owner = cleaner;
    }

    public final void run() {
        CacheUtil.cleanCache();
        UpgradeManager.clearOldApks();

        File adFolder = new File(BaseSetting.getAdResFolder());
        if (adFolder.exists()) {
            File adFiles[] = adFolder.listFiles();
            if (adFiles != null) {
                for (File adFile : adFiles) {
                    long cacheFileTime = adFile.lastModified();
                    long lastCacheTime = System.currentTimeMillis() - cacheFileTime;
                    // The age is compared in seconds: 24*3600*15 is 1,296,000 s, or 15 days. A
                    // file modified 16 days ago is deleted and one from 14 days ago is kept. A
                    // future timestamp gives a negative age, so that file stays.
                    if (lastCacheTime / 1000 > 24 * 3600 * 15) {
                        //删除广告缓存pic(15天)
                        Utility.deleteFile(adFile);
                    }
                }
            }
        }

        OldFileCleaner oldFileCleaner = new OldFileCleaner(owner);
        oldFileCleaner.run();
    }
}
