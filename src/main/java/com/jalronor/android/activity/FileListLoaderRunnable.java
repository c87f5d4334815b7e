/*
 * Background task that loads the items for the activity's current path and passes the result list
 * to the activity's handler, if a handler is still set.
 */
package com.jalronor.android.activity;

import java.util.ArrayList;

public final class FileListLoaderRunnable implements Runnable {
    final FileListActivity activity;

    public FileListLoaderRunnable(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ArrayList results = this.activity.loadItems(this.activity.currentPath);
        if (this.activity.handler != null) {
            this.activity.handler.dispatchResult(results);
        }
    }
}
