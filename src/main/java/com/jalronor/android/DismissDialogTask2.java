package com.jalronor.android;

final class DismissDialogTask2 implements Runnable {
    final ApkDownloadListener listener;

    DismissDialogTask2(ApkDownloadListener listener) {
        this.listener = listener;
    }

    public final void run() {
        if (AppHelper.progressDialog != null) {
            AppHelper.progressDialog.dismiss();
            AppHelper.progressDialog = null;
        }
    }
}
