package com.jalronor.android.activity;

import android.view.View;
import android.view.WindowManager;

import com.jalronor.android.R;

final class ShowAuthDialogTask
    implements Runnable
{

    /**
     * Hides loading and shows the saved path dialog again, if one is kept.
     */
    public final void run()
    {
        parent.parent.parent.activity.hideLoading();
        if(parent.parent.parent.activity.authDialog != null)
            try
            {
                // show throws BadTokenException when the dialog's window is gone. The kept dialog
                // is then cleared.
                parent.parent.parent.activity.authDialog.show();
                View view = parent.parent.parent.activity.authDialog.findViewById(R.id.samba_path);
                if(view != null)
                    view.postDelayed(new ShowSoftInputTask(this, view), 50L);
            }
            catch(WindowManager.BadTokenException e)
            {
                MReliPlayerActivity.clearAuthDialog(parent.parent.parent.activity);
            }
    }

    final SambaErrorDialogTask parent;

    ShowAuthDialogTask(SambaErrorDialogTask sambaerrordialogtask)
    {
        parent = sambaerrordialogtask;
    }
}
