package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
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
                new DialogBuilder(this.activity).setTitle(2131361957).setMessage(2131361958).setPositiveButton(2131361799, new HistoryDialogPlayListener(this, path, item)).setNegativeButton(2131361800, new HistoryDialogCancelListener(this)).setCloseListener((View.OnClickListener) null).show();
                return;
            }
        }
        // Reached only for a FileItem whose file is missing.
        this.activity.postDelayedCallback(Utility.getStringFromFormat(this.activity.getString(2131361956), path), 17);
    }
}
