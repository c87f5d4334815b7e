/*
 * Background step started by StartupTask. Unless the main activity is destroyed, it registers the
 * activity for network-change notifications and then posts empty message 20 to it.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.ObserverManager;

final class NetworkObserverTask
    implements Runnable
{

    public final void run()
    {
        if(!parent.activity.isActivityDestroyed())
        {
            ObserverManager.getInstance().addObserver("notify_network_changed", parent.activity);
            parent.activity.postEmptyMessage(20);
        }
    }

    final StartupTask parent;

    NetworkObserverTask(StartupTask startuptask)
    {
        parent = startuptask;
    }
}
