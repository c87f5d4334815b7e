/*
 * Runs on the UI thread after a successful upgrade to close the shared progress dialog and clear
 * its reference.
 */
package com.jalronor.android;

final class DismissProgressOnSuccessTask implements Runnable {
   @Override
   public final void run() {
      if(NativeLibManager.progressDialog != null) {
         NativeLibManager.progressDialog.dismiss();
         NativeLibManager.progressDialog = null;
      }

   }
}
