package com.jalronor.android.view;

final class RefreshRunnable implements Runnable {
    RefreshRunnable(FileListView fileListView) {
        this.fileList = fileListView;
    }

    final FileListView fileList;

    @Override
    public final void run() {
        // Rebuilds the items, keeping the current selection index.
        fileList.setItems(fileList.selectedIndex);
    }
}
