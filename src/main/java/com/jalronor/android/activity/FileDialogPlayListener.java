/*
 * Confirm-button handler for the dialog that asks whether to play a file without a known media
 * extension. On click it builds a play list from the file list's current adapter data and the
 * stored path, and broadcasts it as the play-begin notification.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.PlayList;

import java.util.List;

final class FileDialogPlayListener implements View.OnClickListener {
    final FileListItemClickListener parent;
    final String path;

    FileDialogPlayListener(FileListItemClickListener fileListItemClickListener, String str) {
        this.parent = fileListItemClickListener;
        this.path = str;
    }

    @Override
    public final void onClick(View view) {
        // The false flag matches the direct-play call in the item click listener, so a confirmed
        // file is passed on the same way as a recognized one.
        ObserverManager.getInstance().notify("notify_playactivity_begin", null, new PlayList((List) this.parent.activity.listView.getAdapterData(), this.path, false));
    }
}
