/*
 * Click handler that clears the SambaAuthorizeManager store, hands a Samba restart to
 * Utility.runInBackground, and posts a message saying cached passwords were cleared.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

final class ClearSambaClickListener implements View.OnClickListener {
    final MRBaseActivity activity;

    ClearSambaClickListener(MRBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SambaAuthorizeManager.getInstance().clear();
        // The restart is handed off here, and the message below is posted without waiting for it
        // to finish.
        Utility.runInBackground(new SambaRestartTask(this));
        MRBaseActivity activity = this.activity;
        if(activity != null)
            activity.postDelayedCallback(activity.getString(R.string.clear_all_cached_pwd), 80);
    }
}
