/*
 * Handles taps on the local file list. A directory tap saves the scroll state under the current
 * key, moves the activity's current path into that directory and reloads. A file tap also saves
 * state, then reports a missing file, starts playback for a known media extension, or asks through
 * a dialog whether to try an unknown type. The dialog buttons are the file dialog play and cancel
 * listeners, which reach back to the activity through this object.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.widget.DialogBuilder;

import java.util.List;

final class FileListItemClickListener implements AdapterView.OnItemClickListener {
    final FileListActivity activity;

    FileListItemClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DisplayItem item = (DisplayItem) adapterView.getItemAtPosition(position);
        if (item != null) {
            if (item.IsDirectory) {
                // The state is recorded before currentPath is reassigned and loadFiles runs.
                this.activity.listStates.put(this.activity.currentKey(), this.activity.listView.saveState());
                this.activity.currentPath = item.getFilePath();
                this.activity.loadFiles();
                return;
            }
            // Keeps this folder's scroll state, so a later reload returns to the played row.
            this.activity.listStates.put(this.activity.currentKey(), this.activity.listView.saveState());
            String path = item.getFilePath();
            // The missing-file message is the string resource formatted with the path and then
            // passed to the activity's delayed callback.
            if (!Utility.isFileExists(path)) {
                this.activity.postDelayedCallback(Utility.getStringFromFormat(this.activity.getString(R.string.prompt_file_not_exists), path), 17);
            } else if (VideoHistory.hasMediaExtension(path, true)) {
                // The whole adapter data becomes the play list, together with the tapped path.
                ObserverManager.getInstance().notify("notify_playactivity_begin", null, new PlayList((List) this.activity.listView.getAdapterData(), path, false));
            } else {
                // For unrecognized extensions the user must confirm. The close listener is null
                // and the cancel listener's body is empty, so only the positive button leads to
                // playback.
                new DialogBuilder(this.activity).setTitle(R.string.dialog_playunknown_title).setMessage(R.string.dialog_playunknown_msg).setPositiveButton(R.string.ok, new FileDialogPlayListener(this, path)).setNegativeButton(R.string.cancel, new FileDialogCancelListener(this)).setCloseListener((View.OnClickListener) null).show();
            }
        }
    }
}
