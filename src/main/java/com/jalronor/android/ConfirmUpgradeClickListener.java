package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ConfirmUpgradeClickListener implements View.OnClickListener {
    final ShowUpgradeDialogTask owner;


    ConfirmUpgradeClickListener(ShowUpgradeDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if(Utility.getCurrentContext() != null) {
            NativeLibManager.progressDialog = new DialogBuilder(Utility.getCurrentContext(), 2130903043);
            Utility.showDialog(NativeLibManager.progressDialog.setButton(2131165203, 2131361931, new DismissClickListener()).createDialog(null, false));
        }

        NativeLibManager.startDownloads();
    }
}
