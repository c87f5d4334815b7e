/*
 * Runs on a background thread and advances the upgrade by exactly one lib: it downloads the first
 * incomplete lib that needs an upgrade, or reports that lib at once when no download is needed.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LibData;
import com.jalronor.android.settings.AppSettings;

final class StartDownloadTask implements Runnable {
    @Override
    public final void run() {
        int index = 0;

        // only the first lib that is not completed yet is handled here
        while(index < NativeLibManager.libs.size()) {
            LibData data = (LibData)NativeLibManager.libs.get(index);
            if(data.isCompleted) {
                ++index;
                continue;
            }

            if(data.needUpgrade()) {
                // The timestamp makes each attempt's zip name unique, for example
                // "ffmpeg_<millis>.zip"; checkForUpgrades later deletes any such leftover because
                // it is not a .so file.
                String zipPath = Utility.combinePath(AppSettings.getLibsFolder(), data.libName + "_" + String.valueOf(System.currentTimeMillis()) + ".zip");
                HttpRequest.downloadFile(data.url, zipPath, false, new ZipDownloadProgress(data, zipPath, NativeLibManager.libListener));
            } else {
                // This report is synchronous on the current thread, and the handler then starts
                // the next run.
                NativeLibManager.libListener.onLibProcessed(data);
            }

            break;
        }
    }
}
