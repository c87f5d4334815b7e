/*
 * Runnable that makes the file list's empty view visible (View.VISIBLE), and does nothing when
 * that view has not been set.
 */
package com.jalronor.android.activity;

final class FileListProgressRunnable implements Runnable {
    final FileListActivity activity;

    FileListProgressRunnable(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.emptyView != null) {
            this.activity.emptyView.setVisibility(0);
        }
    }
}
