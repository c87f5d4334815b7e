/*
 * Runnable that stores a new play position on the listed item matching a file path, then refreshes
 * the list so the row shows it.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.FileItem;

final class FileItemPlayPositionRunnable implements Runnable {
    final FileListActivity activity;
    final String filePath;
    final int playPosition;

    FileItemPlayPositionRunnable(FileListActivity activity, String str, int i) {
        this.activity = activity;
        this.filePath = str;
        this.playPosition = i;
    }

    @Override
    public final void run() {
        FileItem item = this.activity.findItemByPath(this.filePath);
        // Skips silently when the path is no longer listed or the list view is gone, for example
        // after the user has moved to another folder.
        if (item != null && this.activity.listView != null) {
            item.PlayPosition = this.playPosition;
            this.activity.listView.notifyDataChanged();
        }
    }
}
