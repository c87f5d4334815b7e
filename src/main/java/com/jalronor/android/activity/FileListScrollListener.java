/*
 * Scroll listener for the file list. Both callbacks have empty bodies, so scrolling changes no
 * state and triggers no loading in this class.
 */
package com.jalronor.android.activity;

import android.widget.AbsListView;

final class FileListScrollListener implements AbsListView.OnScrollListener {
    final FileListActivity activity;

    FileListScrollListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
