/*
 * Download callback for one lib's zip archive. On completion it unzips into a fresh timestamped
 * folder, expects exactly one file inside, and records either that file's path or an error message
 * on the LibData. Every completion or error is passed to the listener, which decides between
 * retrying and moving on.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest.OnDownloadProgress;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LibData;
import com.jalronor.android.settings.AppSettings;

import java.io.File;

final class ZipDownloadProgress extends OnDownloadProgress {
    final LibData libData;
    final LibStateListener listener;
    final String zipPath;


    ZipDownloadProgress(LibData libData, String zipPath, LibStateListener listener) {
        this.libData = libData;
        this.zipPath = zipPath;
        this.listener = listener;
    }

    @Override
    public final void onCompleted(long contentLength, String filePath) {
        // An empty download is treated as a failure with the message "length = 0".
        if(contentLength > 0L) {
            String downloadedPath = null;
            String unzipFolder = Utility.combinePath(AppSettings.getLibsFolder(), this.libData.libName + "_" + String.valueOf(System.currentTimeMillis()));
            if(Utility.unZipFile(this.zipPath, unzipFolder)) {
                File[] files = (new File(unzipFolder)).listFiles();
                // A folder with two files, a subfolder only, or nothing at all leaves the path
                // null and sets "zip is empty".
                if(files == null || files.length != 1 || !files[0].isFile()) {
                    this.libData.errorMessage = "zip is empty";
                } else {
                    downloadedPath = files[0].getAbsolutePath();
                }

                // The zip is deleted only after a successful unzip; if unzipping fails it stays in
                // place until the next cleanup in checkForUpgrades.
                Utility.deleteFile(new File(this.zipPath));
                // This runs even when no file was found, so the stored path is null in that case.
                this.libData.setDownloadedFilePath(downloadedPath);
            } else {
                this.libData.errorMessage = "unzip error";
            }
        } else {
            this.libData.errorMessage = "length = 0";
        }

        // Notifying the listener is what advances the chain, so every outcome reaches it.
        if(this.listener != null) {
            this.listener.onLibProcessed(this.libData);
        }
    }

    @Override
    public final void onError(Throwable error) {
        // A null throwable leaves the existing errorMessage unchanged.
        if(error != null) {
            this.libData.errorMessage = "error: " + error.getMessage();
        }

        if(this.listener != null) {
            this.listener.onLibProcessed(this.libData);
        }

    }

    @Override
    public final void onProgressChanged(int percent, float kbps) {
        // An empty map means the cycle has ended or was cleared, so late progress reports are
        // dropped.
        if(NativeLibManager.downloadProgress.size() != 0) {
            NativeLibManager.downloadProgress.put(this.libData.libName, Integer.valueOf(percent));
            // The UI is refreshed only while a dialog is open; closing it with the background
            // button stops these posts.
            if(NativeLibManager.progressDialog != null) {
                Utility.runInUIThread(new ProgressUpdateTask(kbps));
            }

        }
    }
}
