package com.jalronor.android;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    DismissClickListener2() {
    }

    public final void onClick(View view) {
        if (AppHelper.progressDialog != null) {
            AppHelper.progressDialog.dismiss();
            AppHelper.progressDialog = null;
        }
    }
}
