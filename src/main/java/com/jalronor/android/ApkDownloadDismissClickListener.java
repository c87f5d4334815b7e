/*
 * Click handler that dismisses the shared download progress dialog, if present, and clears its
 * static reference.
 */
package com.jalronor.android;

import android.view.View;

final class ApkDownloadDismissClickListener implements View.OnClickListener {
    ApkDownloadDismissClickListener() {
    }

    public final void onClick(View view) {
        if (AppHelper.progressDialog != null) {
            AppHelper.progressDialog.dismiss();
            // Clearing it makes later null checks skip the dismissed dialog.
            AppHelper.progressDialog = null;
        }
    }
}
