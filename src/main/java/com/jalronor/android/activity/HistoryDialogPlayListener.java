/*
 * Confirm-button handler for the history screen's play dialog. It holds the path and the displayed
 * item that was tapped. On click it wraps the history list's adapter data into a play list with
 * that path and broadcasts it as the play-begin notification.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.PlayList;

import java.util.List;

final class HistoryDialogPlayListener implements View.OnClickListener {
    final HistoryItemClickListener parent;
    final String path;
    final DisplayItem tag;

    HistoryDialogPlayListener(HistoryItemClickListener historyItemClickListener, String str, DisplayItem displayItem) {
        this.parent = historyItemClickListener;
        this.path = str;
        this.tag = displayItem;
    }

    @Override
    public final void onClick(View view) {
        // The last flag is true when the tapped item is not a local FileItem, and false for
        // FileItem entries.
        ObserverManager.getInstance().notify("notify_playactivity_begin", null, new PlayList((List) this.parent.activity.listView.getAdapterData(), this.path, !(this.tag instanceof FileItem)));
    }
}
