/*
 * Closes the shared progress dialog and clears the reference; the downloads themselves keep
 * running.
 */
package com.jalronor.android;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View view) {
      if(NativeLibManager.progressDialog != null) {
         NativeLibManager.progressDialog.dismiss();
         NativeLibManager.progressDialog = null;
      }

   }
}
