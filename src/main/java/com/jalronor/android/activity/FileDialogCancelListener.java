/*
 * Cancel-button handler for the dialog that asks whether to play an unknown file type; its click
 * body is empty, so choosing it starts no playback.
 */
package com.jalronor.android.activity;

import android.view.View;

final class FileDialogCancelListener implements View.OnClickListener {
    final FileListItemClickListener parent;

    FileDialogCancelListener(FileListItemClickListener fileListItemClickListener) {
        this.parent = fileListItemClickListener;
    }

    @Override
    public final void onClick(View view) {
    }
}
