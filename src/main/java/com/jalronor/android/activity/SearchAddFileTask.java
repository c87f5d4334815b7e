/*
 * Appends one found file item to the search activity's result list, and skips it if the list no
 * longer exists.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.FileItem;

final class SearchAddFileTask
    implements Runnable
{

    public final void run()
    {
        if(activity.fileList != null)
            activity.fileList.addItem(item);
    }

    final SearchFileActivity activity;
    final FileItem item;

    SearchAddFileTask(SearchFileActivity searchfileactivity, FileItem fileitem)
    {
        activity = searchfileactivity;
        item = fileitem;
    }
}
