package com.jalronor.android.activity;

final class AdapterRefreshTask
    implements Runnable
{

    public final void run()
    {
        // Passes the item count, the index just after the last item.
        if(activity.indexAdapter != null)
            activity.indexAdapter.refreshAt(activity.indexAdapter.getItemCount());
    }

    final MReliPlayerActivity activity;

    AdapterRefreshTask(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
