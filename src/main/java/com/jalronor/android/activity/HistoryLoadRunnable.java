/*
 * Background loader for the history screen. It starts the network share history check, keeps only
 * the local history items that have a positive play time and whose file still exists, sorts them
 * with the play-time comparator, and hands the list to the activity to post.
 */
package com.jalronor.android.activity;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.net.share.NetSharePlayHistoryManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.FileItem;

import java.util.ArrayList;
import java.util.Collections;

final class HistoryLoadRunnable implements Runnable {
    final HistoryActivity activity;

    HistoryLoadRunnable(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NetSharePlayHistoryManager.getInstance().startCheckNetSharePlayHistroy();
        ArrayList<FileItem> items = VideoHistory.getItems();
        ArrayList<FileItem> temp = new ArrayList();
        for (FileItem item : items) {
            // Entries with play time 0 or a missing file are left out of the display here, but
            // this code does not remove them from the history store.
            if (item.PlayTime > 0 && Utility.isFileExists(item.FilePath)) {
                temp.add(item);
            }
        }
        Collections.sort(temp, DisplayItem.compareByPlayTime);
        this.activity.postHistoryItems(temp);
    }
}
