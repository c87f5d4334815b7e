/*
 * Runs on the UI thread to ask the user before downloading in fallback mode; only its button
 * starts the downloads, through ConfirmUpgradeClickListener.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowUpgradeDialogTask implements Runnable {
   @Override
   public final void run() {
      // No null check is made here; checkForUpgrades posts this task only after seeing a non-null
      // context.
      DialogBuilder builder = (new DialogBuilder(Utility.getCurrentContext(), R.layout.dialog_simple_layout)).setMessage(R.string.dialog_upgradelib_title);
      builder = builder.setButton(R.id.dialog_button1, R.string.startdownload, new ConfirmUpgradeClickListener(this));
      Utility.showDialog(builder.createDialog(null, false));
   }
}
