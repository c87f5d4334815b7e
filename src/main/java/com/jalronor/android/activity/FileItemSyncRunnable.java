/*
 * Runnable that merges metadata from the video history into the items shown in the file list,
 * matching them by file path. It refreshes the list once at the end, and only when at least one
 * item changed.
 */
package com.jalronor.android.activity;

import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.FileItem;

import java.util.ArrayList;

final class FileItemSyncRunnable implements Runnable {
    final FileListActivity activity;

    FileItemSyncRunnable(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean isModified = false;
        for (FileItem historyItem : (ArrayList<FileItem>) VideoHistory.getItems()) {
            FileItem item = this.activity.findItemByPath(historyItem.FilePath);
            // Copies history metadata when the listed item lacks duration, media info or a
            // sample. The history entry must hold at least one value.
            if (item != null && (item.Duration == 0 || item.MediaInfo == null || item.Sample == null)
                    && (historyItem.Duration > 0 || historyItem.MediaInfo != null || historyItem.Sample != null)) {
                // All three fields are copied together, so a history entry holding only a duration
                // also replaces the item's media info and sample with the history's null values.
                item.Duration = historyItem.Duration;
                item.MediaInfo = historyItem.MediaInfo;
                item.Sample = historyItem.Sample;
                isModified = true;
            }
        }
        // Refreshing once after the loop avoids a redraw for each matched item.
        if (isModified && this.activity.listView != null) {
            this.activity.listView.notifyDataChanged();
        }
    }
}
