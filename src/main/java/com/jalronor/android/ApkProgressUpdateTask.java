package com.jalronor.android;

import android.widget.TextView;

/**
 * Runnable that shows one progress value and transfer rate on the listener's progress bar and
 * speed label.
 */
final class ApkProgressUpdateTask implements Runnable {
    final ApkDownloadListener owner;
    final int progress;
    final float speed;

    ApkProgressUpdateTask(ApkDownloadListener listener, int pos, float rate) {
        this.owner = listener;
        this.progress = pos;
        this.speed = rate;
    }

    public final void run() {
        // Once the shared dialog has been dismissed and cleared, the update is skipped.
        if (AppHelper.progressDialog != null) {
            this.owner.progressBar.setProgress(this.progress);
            TextView speedView = this.owner.speedText;
            // One decimal place, so 12.345 prints as "12.3 KB/s", formatted with the default
            // locale.
            speedView.setText(String.format("%.1f KB/s", this.speed));
        }
    }
}
