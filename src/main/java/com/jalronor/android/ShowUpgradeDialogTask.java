package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowUpgradeDialogTask implements Runnable {
   @Override
   public final void run() {
      DialogBuilder builder = (new DialogBuilder(Utility.getCurrentContext(), 2130903045)).setMessage(2131361963);
      builder = builder.setButton(2131165203, 2131361964, new ConfirmUpgradeClickListener(this));
      Utility.showDialog(builder.createDialog(null, false));
   }
}
