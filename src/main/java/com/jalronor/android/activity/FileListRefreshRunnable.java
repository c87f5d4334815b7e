/*
 * Runnable run when storage mounts may have changed. It re-reads the mount points and keeps the
 * current folder only if it still lies under one of them.
 */
package com.jalronor.android.activity;

import com.jalronor.android.AppHelper;

import java.util.Iterator;

final class FileListRefreshRunnable implements Runnable {
    final FileListActivity activity;

    FileListRefreshRunnable(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.rootPaths = AppHelper.getMountPoints();
        // A null current path skips the root check and simply reloads.
        if (this.activity.currentPath != null) {
            Iterator iterator = this.activity.rootPaths.iterator();
            while (iterator.hasNext()) {
                if (this.activity.currentPath.startsWith((String) iterator.next())) {
                    return;
                }
            }
            // No mount point is a prefix of the path, so the path is cleared before loadFiles
            // runs, dropping a folder that no longer sits under any mount.
            this.activity.currentPath = null;
            this.activity.loadFiles();
            return;
        }
        this.activity.loadFiles();
    }
}
