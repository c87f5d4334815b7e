package com.jalronor.android.activity;

import java.util.ArrayList;

public final class FileListLoaderRunnable implements Runnable {
    final FileListActivity activity;

    public FileListLoaderRunnable(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The listing is built for the path at run time. Results are dropped if no listener is
        // set.
        ArrayList results = FileListActivity.access$1500(this.activity, this.activity.currentPath);
        if (this.activity.resultListener != null) {
            this.activity.resultListener.onResultsReceived(results);
        }
    }
}
