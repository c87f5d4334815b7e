/*
 * Click handler for search results. Tapping an item that is not a directory starts playback: a
 * PlayList is built from all result entries and announced through ObserverManager.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.PlayList;

import java.util.List;

final class SearchItemClickListener
    implements AdapterView.OnItemClickListener
{

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        DisplayItem displayitem = (DisplayItem)parent.getItemAtPosition(position);
        // Null items and directories are ignored.
        if(displayitem != null && !displayitem.IsDirectory)
        {
            String s = displayitem.getFilePath();
            // The playlist gets the whole adapter data plus the clicked path; the flag is true
            // when the item is a DisplayItem that is not a FileItem.
            PlayList playlist = new PlayList((List)activity.fileList.getAdapterData(), s, !(displayitem instanceof FileItem));
            ObserverManager.getInstance().notify("notify_playactivity_begin", null, playlist);
        }
    }

    final SearchFileActivity activity;

    SearchItemClickListener(SearchFileActivity searchfileactivity)
    {
        activity = searchfileactivity;
    }
}
