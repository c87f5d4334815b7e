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
        boolean flag = false;
        // Matches each history entry to a listed item by file path.
        ArrayList arraylist = VideoHistory.getItems();
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            FileItem fileitem = (FileItem)iterator.next();
            FileItem fileitem1 = SearchFileActivity.findFileItem(activity, fileitem.FilePath);
            // copy the media details from the history when the listed item lacks them
            if(fileitem1 != null
                    && (fileitem1.Duration == 0 || fileitem1.MediaInfo == null || fileitem1.Sample == null)
                    && (fileitem.Duration > 0 || fileitem.MediaInfo != null || fileitem.Sample != null))
            {
                // All three fields are copied together. A listed item with Duration 0 but a
                // Sample, matched to history with Duration 120 and no Sample, ends up with
                // Duration 120 and a null Sample.
                fileitem1.Duration = fileitem.Duration;
                fileitem1.MediaInfo = fileitem.MediaInfo;
                fileitem1.Sample = fileitem.Sample;
                flag = true;
            }
        }

        // The list is redrawn once, and only if at least one item changed.
        if(flag && activity.fileList != null)
            activity.fileList.notifyDataChanged();
    }

    final SearchFileActivity activity;

    SearchSyncTask(SearchFileActivity searchfileactivity)
    {
        activity = searchfileactivity;
    }
}
