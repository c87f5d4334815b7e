/*
 * Receives each lib's outcome, decides between retrying it, moving on to the next lib, or
 * finishing the whole upgrade. All of this runs under NativeLibManager.lock, and each call either
 * restarts StartDownloadTask or settles the final state. On failure it reports and shows the
 * errors; on success it stages each downloaded library as a .bak file and records its new version.
 */
package com.jalronor.android;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.LibData;
import com.jalronor.android.settings.AppSettings;

import java.io.File;

final class LibCompletionHandler implements LibStateListener {
    @Override
    public final void onLibProcessed(LibData result) {
        if(result != null) {
            // The lock serialises completion handling, because callbacks arrive from download
            // threads as well as from StartDownloadTask.
            synchronized(NativeLibManager.lock) {
                // a failed download is retried up to two more times
                if(result.hasError() && result.downloadTimes < 2) {
                    // Starting from 0, as RetryClickListener resets it, the first two failures
                    // only bump the count; the lib stays incomplete, so the next StartDownloadTask
                    // picks it up again, and the third failure marks it completed.
                    ++result.downloadTimes;
                } else {
                    result.isCompleted = true;
                }

                // Once every lib is completed, the upgrade ends; a lib that gave up after its
                // retries still counts as completed here.
                if(NativeLibManager.allLibsCompleted()) {
                    if(NativeLibManager.libs != null) {
                        boolean hasError = false;
                        String errorText = "";

                        for(int index = 0; index < NativeLibManager.libs.size(); ++index) {
                            if(((LibData)NativeLibManager.libs.get(index)).hasError()) {
                                // For example, two failures give "[ffmpeg]unzip
                                // error\r\n[anchor3jni]length = 0", with a null message replaced
                                // by Utility.checkNullString.
                                errorText = (errorText.length() > 0 ? errorText + "\r\n" : errorText) + String.format("[%s]%s", ((LibData)NativeLibManager.libs.get(index)).libName, Utility.checkNullString(((LibData)NativeLibManager.libs.get(index)).errorMessage));
                                hasError = true;
                            }
                        }

                        // A single failed lib blocks installing any of them, so successful
                        // downloads stay on disk untouched until a retry succeeds.
                        if(hasError) {
                            AnalyticsHelper.onEvent(Utility.getCurrentContext(), "LibDownloadError", Utility.getLibType().name());
                            if(NativeLibManager.progressDialog != null) {
                                Utility.runInUIThread(new DismissDialogTask());
                            }

                            // Clearing the map stops ZipDownloadProgress from recording progress,
                            // and resetting upgrading lets checkForUpgrades or a retry start over.
                            NativeLibManager.downloadProgress.clear();
                            NativeLibManager.upgrading = false;
                            if(NativeLibManager.fallbackMode) {
                                Utility.runInUIThread(new ShowErrorTask(errorText));
                            }
                        } else {
                            boolean updated = false;

                            for(int index = 0; index < NativeLibManager.libs.size(); ++index) {
                                LibData data = (LibData)NativeLibManager.libs.get(index);
                                if(data.isDownloadedSuccess()) {
                                    // The library is staged as its lib file name plus ".bak",
                                    // which loadLib renames over the live library on the next
                                    // load.
                                    Utility.copyFile(data.downloadedFilePath, Utility.combinePath(AppSettings.getLibsFolder(), NativeLibManager.getLibFileName(data.libName) + ".bak"), true);
                                    // The version is stored only after the copy, keyed as libName
                                    // + "_version", which loadLib compares against
                                    // getDefaultVersion.
                                    AppSettings.setConfig(NativeLibManager.getVersionKey(data.libName), String.valueOf(data.newVersion));
                                    // Only the extracted file is deleted here; the staged .bak
                                    // copy is what remains.
                                    Utility.deleteFile(new File(data.downloadedFilePath));
                                    updated = true;
                                }
                            }

                            if(updated) {
                                AnalyticsHelper.onEvent(Utility.getCurrentContext(), "LibDownloadSuccess", Utility.getLibType().name());
                            }

                            if(NativeLibManager.progressDialog != null) {
                                Utility.runInUIThread(new DismissProgressOnSuccessTask());
                            }

                            // A restart notice appears only in fallback mode and only when at
                            // least one library was actually staged.
                            if(NativeLibManager.fallbackMode && updated) {
                                Utility.runInUIThread(new ShowUpdateResultDialogTask());
                            }

                            NativeLibManager.downloadProgress.clear();
                            NativeLibManager.upgrading = false;
                        }
                    }
                } else {
                    // start download for next lib
                    NativeLibManager.startDownloads();
                }
            }
        }

    }
}
