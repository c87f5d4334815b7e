/*
 * Callback for the app-list request. On completion it reads the list from AppListManager and, if
 * the list is non-empty, hands it to AddAppItemsTask on the UI thread; errors are ignored.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppListManager;

import java.util.ArrayList;

final class AppListRequestListener
    implements AsyncRequest
{

    public final void RequestComplete(Object sender, Object res)
    {
        // The sender and result arguments are not read; the entries come from the manager.
        ArrayList arraylist = AppListManager.getAppList();
        // A null or empty list posts nothing, so the index list stays as it was.
        if(arraylist != null && arraylist.size() > 0)
        {
            Utility.runInUIThread(new AddAppItemsTask(this, arraylist));
        }
    }

    public final void RequestError(Object sender, int statusCode, String errorMsg)
    {
    }

    final MReliPlayerActivity activity;

    AppListRequestListener(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
