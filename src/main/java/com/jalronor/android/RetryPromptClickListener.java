/*
 * Passed to show for the forced upgrade dialog. It forgets that dialog and opens a second dialog
 * saying the upgrade failed, which offers install now again or not upgrading.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class RetryPromptClickListener implements View.OnClickListener {
    final String apkPath;
    final int versionCode;

    RetryPromptClickListener(String path, int version) {
        this.apkPath = path;
        this.versionCode = version;
    }

    @Override
    public final void onClick(View v) {
        UpgradeManager.upgradeDialog = null;
        Context context = Utility.getCurrentContext();
        if (context != null) {
            // Install now goes through an UpgradeRetryClickListener built from this listener,
            // while the second button has no handler.
            new DialogBuilder(context, R.layout.alert_dialog2).setMessage(R.string.upgrade_failed_prompt).setTitle(R.string.upgrade_failed_title).setButton(R.id.btn1, R.string.installnow, new UpgradeRetryClickListener(this)).setButton(R.id.btn2, R.string.not_run_upgrade, null).show((View.OnClickListener) null).show();
        }
    }
}
