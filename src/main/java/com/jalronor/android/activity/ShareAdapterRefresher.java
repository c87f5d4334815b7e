/*
 * Runnable that tells the share content list its data changed so that it redraws; it does nothing
 * when the list view is absent.
 */
package com.jalronor.android.activity;

final class ShareAdapterRefresher implements Runnable {
    final ShareDeviceContentActivity activity;

    ShareAdapterRefresher(ShareDeviceContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.fileList != null) {
            this.activity.fileList.notifyDataChanged();
        }
    }
}
