/*
 * Cancel-button handler for the history screen's play dialog; its click body is empty, so choosing
 * it starts no playback.
 */
package com.jalronor.android.activity;

import android.view.View;

final class HistoryDialogCancelListener implements View.OnClickListener {
    final HistoryItemClickListener parent;

    HistoryDialogCancelListener(HistoryItemClickListener historyItemClickListener) {
        this.parent = historyItemClickListener;
    }

    @Override
    public final void onClick(View view) {
    }
}
