/*
 * Stores a new playback position on the search result whose path matches, then redraws the list.
 * Nothing happens if no item matches or the list is gone.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.FileItem;

final class SearchSetPlayPositionTask
    implements Runnable
{

    public final void run()
    {
        FileItem fileitem = SearchFileActivity.findFileItem(activity, path);
        if(fileitem != null && activity.fileList != null)
        {
            // The item is changed in place, so the notify call is what makes the new position
            // show.
            fileitem.PlayPosition = position;
            activity.fileList.notifyDataChanged();
        }
    }

    final SearchFileActivity activity;
    final String path;
    final int position;

    SearchSetPlayPositionTask(SearchFileActivity searchfileactivity, String s, int i)
    {
        activity = searchfileactivity;
        path = s;
        position = i;
    }
}
