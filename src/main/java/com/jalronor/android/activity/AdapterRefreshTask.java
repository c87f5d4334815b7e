/*
 * Runnable that asks the main activity's index list to refresh at the position equal to its
 * current item count, and does nothing when no list exists.
 */
package com.jalronor.android.activity;

final class AdapterRefreshTask
    implements Runnable
{

    public final void run()
    {
        if(activity.indexList != null)
            activity.indexList.refreshAt(activity.indexList.getItemCount());
    }

    final MReliPlayerActivity activity;

    AdapterRefreshTask(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
