/*
 * Makes the right D-pad key open the selected row of a file list. On key release it clicks the
 * item at the list's selected position and reports the key as handled.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class FileListKeyListener implements View.OnKeyListener {
    FileListKeyListener(FileListView fileListView) {
        this.fileList = fileListView;
    }

    final FileListView fileList;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Key-down events and all other keys return false, so default handling still runs.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                handled = true;
                fileList.listView.performItemClick(null, fileList.selectedPosition, 0);
            }
        }
        return handled;
    }
}
