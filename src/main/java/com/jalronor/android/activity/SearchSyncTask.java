/*
 * Fills in missing media details on search results from the video history. Each history entry is
 * matched to a listed item by file path, and the list is redrawn once at the end, only if some
 * item changed.
 */
package com.jalronor.android.activity;

import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.FileItem;

import java.util.ArrayList;
import java.util.Iterator;

final class SearchSyncTask
    implements Runnable
{

    public final void run()
    {
        boolean changed = false;
        ArrayList histories = VideoHistory.getItems();
        for(Iterator iterator = histories.iterator(); iterator.hasNext();)
        {
            FileItem historyItem = (FileItem)iterator.next();
            FileItem listedItem = SearchFileActivity.findFileItem(activity, historyItem.FilePath);
            // copy the media details from the history when the listed item lacks them
            if(listedItem != null
                    && (listedItem.Duration == 0 || listedItem.MediaInfo == null || listedItem.Sample == null)
                    && (historyItem.Duration > 0 || historyItem.MediaInfo != null || historyItem.Sample != null))
            {
                // All three fields are copied together, so values the listed item already had are
                // replaced too. For example, a listed item with Duration 0, MediaInfo M and Sample
                // S, matched to a history entry with Duration 500 and both others null, ends up
                // with Duration 500, MediaInfo null and Sample null.
                listedItem.Duration = historyItem.Duration;
                listedItem.MediaInfo = historyItem.MediaInfo;
                listedItem.Sample = historyItem.Sample;
                changed = true;
            }
        }

        // One notify covers every change made in the loop.
        if(changed && activity.fileList != null)
            activity.fileList.notifyDataChanged();
    }

    final SearchFileActivity activity;

    SearchSyncTask(SearchFileActivity searchfileactivity)
    {
        activity = searchfileactivity;
    }
}
