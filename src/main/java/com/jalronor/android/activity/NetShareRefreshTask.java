/*
 * Runnable that, when run, tells the singleton network-share device proxy to refresh all of its
 * devices.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.NetShareDeviceProxy;

final class NetShareRefreshTask
    implements Runnable
{

    public final void run()
    {
        NetShareDeviceProxy.getInstance().RefreshAll();
    }

    final MReliPlayerActivity activity;

    NetShareRefreshTask(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
