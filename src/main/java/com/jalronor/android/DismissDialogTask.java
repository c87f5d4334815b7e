/*
 * Runs on the UI thread after a failed upgrade to close the shared progress dialog and clear its
 * reference.
 */
package com.jalronor.android;

final class DismissDialogTask implements Runnable {
   @Override
   public final void run() {
      if(NativeLibManager.progressDialog != null) {
         NativeLibManager.progressDialog.dismiss();
         NativeLibManager.progressDialog = null;
      }

   }
}
