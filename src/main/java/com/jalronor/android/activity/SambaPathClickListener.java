/*
 * Click handler for the share-path input. It reads the text from the dialog's edit field inside
 * the clicked view, drops one trailing slash, dismisses the dialog, shows loading and runs
 * SambaAuthTask in the background.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.EditText;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

final class SambaPathClickListener
    implements View.OnClickListener
{

    public final void onClick(View v)
    {
        String path = ((EditText)v.findViewById(R.id.dialog_edittext)).getText().toString();
        if(path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        // The dialog is dismissed but the field keeps it, so later tasks can show it again or
        // clear it.
        if(activity.inputDialog != null)
            activity.inputDialog.dismiss();
        activity.showLoadingSafely();
        Utility.runInBackground(new SambaAuthTask(this, path));
    }

    final MReliPlayerActivity activity;

    SambaPathClickListener(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
