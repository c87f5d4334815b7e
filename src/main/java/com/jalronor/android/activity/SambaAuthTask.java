/*
 * Checks a share path's credentials in the background. A valid path continues with
 * AddSambaDeviceTask on the UI thread; otherwise the manager's error code goes to
 * SambaErrorDialogTask, also on the UI thread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.SambaManager;
import com.belnovio.android.util.Utility;

final class SambaAuthTask
    implements Runnable
{

    public final void run()
    {
        if(!SambaManager.isAuthValid(path))
        {
            // The static code is copied into a local right after the failed check, so the dialog
            // task gets the value from this check.
            int i = SambaManager.ErrorCode;
            Utility.runInUIThread(new SambaErrorDialogTask(this, i));
            return;
        } else
        {
            Utility.runInUIThread(new AddSambaDeviceTask(this));
            return;
        }
    }

    final String path;
    final SambaPathClickListener parent;

    SambaAuthTask(SambaPathClickListener sambapathclicklistener, String s)
    {
        parent = sambapathclicklistener;
        path = s;
    }
}
