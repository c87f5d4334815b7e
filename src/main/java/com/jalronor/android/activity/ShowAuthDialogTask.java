/*
 * Callback of the share error dialog. It hides loading and shows the main activity's input dialog
 * again, then focuses the dialog's edit field and raises the soft keyboard after 50 ms.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.WindowManager;

import com.jalronor.android.R;

final class ShowAuthDialogTask
    implements Runnable
{

    public final void run()
    {
        parent.parent.parent.activity.hideLoading();
        if(parent.parent.parent.activity.inputDialog != null)
            try
            {
                parent.parent.parent.activity.inputDialog.show();
                View view = parent.parent.parent.activity.inputDialog.findViewById(R.id.dialog_edittext);
                if(view != null)
                    view.postDelayed(new ShowSoftInputTask(this, view), 50L);
            }
            catch(WindowManager.BadTokenException e)
            {
                // If show throws because the window token is no longer valid, the dialog reference
                // is dropped so later steps skip it.
                parent.parent.parent.activity.inputDialog = null;
            }
    }

    final SambaErrorDialogTask parent;

    ShowAuthDialogTask(SambaErrorDialogTask sambaerrordialogtask)
    {
        parent = sambaerrordialogtask;
    }
}
