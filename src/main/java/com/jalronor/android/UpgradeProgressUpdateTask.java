/*
 * A Runnable carrying one progress snapshot, which it writes into the owner's progress bar and
 * speed label when run.
 */
package com.jalronor.android;

final class UpgradeProgressUpdateTask implements Runnable {
    final DownloadProgressListener owner;
    final int progress;
    final float speed;

    UpgradeProgressUpdateTask(DownloadProgressListener owner, int progress, float speed) {
        this.owner = owner;
        this.progress = progress;
        this.speed = speed;
    }

    @Override
    public final void run() {
        // Skips the update whenever UpgradeManager holds no download dialog.
        if (UpgradeManager.downloadDialog != null) {
            this.owner.progressBar.setProgress(this.progress);
            // Uses one decimal in the default locale, e.g. 12.345 gives "12.3 KB/s".
            this.owner.speedText.setText(String.format("%.1f KB/s", speed));
        }
    }
}
