package com.jalronor.android.view;

final class RefreshRunnable implements Runnable {
    RefreshRunnable(FileListView fileListView) {
        this.fileList = fileListView;
    }

    final FileListView fileList;

    @Override
    public final void run() {
        // The adapters redraw on each add; this re-applies the current selection so the selected
        // row and the indicator line up again with the grown list.
        fileList.setSelection(fileList.selectedPosition);
    }
}
