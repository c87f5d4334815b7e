/*
 * Adds each fetched app entry to the main activity's index list as a new index item and refreshes
 * the row where it landed. AppListRequestListener queues it on the UI thread.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.AppItem;
import com.jalronor.android.model.IndexItem;

import java.util.ArrayList;
import java.util.Iterator;

final class AddAppItemsTask
    implements Runnable
{

    public final void run()
    {
        ArrayList arraylist = items;
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            AppItem appitem = (AppItem)iterator.next();
            // The list is checked again for every entry, so entries are skipped once the list is
            // null rather than failing, and null entries are skipped too.
            if(parent.activity.indexList == null || appitem == null)
                continue;
            IndexItem indexitem = new IndexItem(appitem);
            parent.activity.indexList.addItem(indexitem);
            // The position is looked up after the add instead of being assumed, and a negative
            // result skips the refresh.
            int index = parent.activity.indexList.indexOf(indexitem);
            if(index >= 0)
                parent.activity.indexList.refreshAt(index);
        }

    }

    final ArrayList items;
    final AppListRequestListener parent;

    AddAppItemsTask(AppListRequestListener applistrequestlistener, ArrayList arraylist)
    {
        parent = applistrequestlistener;
        items = arraylist;
    }
}
