/*
 * Runnable that only restarts the SambaManager singleton and holds no reference to any click
 * handler.
 */
package com.jalronor.android;

import com.belnovio.android.net.share.SambaManager;

final class SambaRestartOnlyTask
    implements Runnable
{

    SambaRestartOnlyTask()
    {
    }

    public final void run()
    {
        SambaManager.getInstance().reStart();
    }
}
