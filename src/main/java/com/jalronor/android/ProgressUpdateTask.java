/*
 * Runs on the UI thread to show the current download speed and the average percent of all
 * upgrading libs in the shared progress dialog.
 */
package com.jalronor.android;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collection;

final class ProgressUpdateTask implements Runnable {
    final float speed;


    ProgressUpdateTask(float speed) {
        this.speed = speed;
    }

    @Override
    public final void run() {
        int total = 0;
        // Nothing is drawn once the dialog is closed or the map is cleared, and the size check
        // also prevents a division by zero below.
        if(NativeLibManager.progressDialog != null && NativeLibManager.downloadProgress.size() > 0) {
            TextView speedView = (TextView)NativeLibManager.progressDialog.findView(R.id.DialogContentText);
            ProgressBar progressBar = (ProgressBar)NativeLibManager.progressDialog.findView(R.id.DialogProgressBar);

            if(speedView != null) {
                // For example, a speed of 12.34 shows as "12.3 KB/s", formatted in the default
                // locale.
                speedView.setText(String.format("%.1f KB/s", new Object[]{Float.valueOf(this.speed)}));
            }

            if(progressBar != null) {
                // average progress over all libs being downloaded
                for(Integer percent : (Collection<Integer>)NativeLibManager.downloadProgress.values()) {
                    total = percent.intValue() + total;
                }

                // Integer division: with ffmpeg at 40 and anchor3jni at 100, the bar shows 140 / 2
                // = 70.
                progressBar.setProgress(total / NativeLibManager.downloadProgress.size());
            }
        }

    }
}
