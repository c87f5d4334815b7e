/*
 * Handles taps on the history list. Each tapped entry is played, confirmed through a dialog first,
 * or reported as missing. Playable entries are sent to the player observer as a PlayList built
 * from the whole adapter data and starting at the tapped path. The dialog's OK button hands the
 * same path and item to HistoryDialogPlayListener, which reads the list data back through this
 * listener's activity field.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.widget.DialogBuilder;

import java.util.List;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;

    HistoryItemClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DisplayItem item = (DisplayItem) adapterView.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        // Directories are ignored.
        if (item.IsDirectory) {
            return;
        }
        String path = item.getFilePath();
        // Only FileItem entries need an existing file; other entries skip the check.
        if (!(item instanceof FileItem) || Utility.isFileExists(path)) {
            // True just when the path passes the media extension check. Otherwise the user must
            // confirm before playing.
            boolean hasHistory;
            if (VideoHistory.hasMediaExtension(path, true)) {
                hasHistory = true;
            } else {
                hasHistory = false;
            }
            if (hasHistory) {
                // The last flag is true for entries that are not FileItem.
                ObserverManager.getInstance().notify("notify_playactivity_begin", null, new PlayList((List) this.activity.listView.getAdapterData(), path, !(item instanceof FileItem)));
                return;
            } else {
                // On OK, HistoryDialogPlayListener works out the same non-FileItem flag from the
                // stored item, so playback matches a direct click.
                new DialogBuilder(this.activity).setTitle(R.string.dialog_playunknown_title).setMessage(R.string.dialog_playunknown_msg).setPositiveButton(R.string.ok, new HistoryDialogPlayListener(this, path, item)).setNegativeButton(R.string.cancel, new HistoryDialogCancelListener(this)).setCloseListener((View.OnClickListener) null).show();
                return;
            }
        }
        // Reached only for a FileItem whose file is missing.
        this.activity.postDelayedCallback(Utility.getStringFromFormat(this.activity.getString(R.string.prompt_file_not_exists), path), 17);
    }
}
