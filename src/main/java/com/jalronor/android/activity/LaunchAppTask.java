/*
 * Runnable that opens the app entry held by an index item through AppListManager, passing the main
 * activity as the context.
 */
package com.jalronor.android.activity;

import com.jalronor.android.AppListManager;
import com.jalronor.android.model.IndexItem;

final class LaunchAppTask
    implements Runnable
{

    public final void run()
    {
        AppListManager.openAppItem(activity, item.appItem);
    }

    final MReliPlayerActivity activity;
    final IndexItem item;

    LaunchAppTask(MReliPlayerActivity reliPlayerActivity, IndexItem indexitem)
    {
        activity = reliPlayerActivity;
        item = indexitem;
    }
}
