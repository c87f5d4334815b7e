/*
 * Handles a failed share-path check on the UI thread. Codes 13 and 1 close any input dialog and
 * open the share authorization dialog for the path; any other code shows an error dialog with
 * ShowAuthDialogTask as its callback.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.Utility;

final class SambaErrorDialogTask
    implements Runnable
{

    public final void run()
    {
        if(errorCode == 13 || errorCode == 1)
        {
            if(parent.parent.activity.inputDialog != null)
            {
                parent.parent.activity.inputDialog.dismiss();
                // The reference is cleared so later steps do not act on the dismissed dialog.
                parent.parent.activity.inputDialog = null;
            }
            SambaAuthorizeManager.showAuthoDialog(Utility.getCurrentContext(), parent.path, new SambaAuthorizeCallbackImpl(this));
        } else
        {
            SambaAuthorizeManager.showErrorDialog(Utility.getCurrentContext(), errorCode, new ShowAuthDialogTask(this));
        }
    }

    final int errorCode;
    final SambaAuthTask parent;

    SambaErrorDialogTask(SambaAuthTask sambaauthtask, int i)
    {
        parent = sambaauthtask;
        errorCode = i;
    }
}
