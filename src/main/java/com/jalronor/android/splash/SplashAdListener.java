/*
 * Forwards splash ad events to a SplashCallback: opening reports whether an ad was shown or
 * unavailable, and a click or a close reports finished. Only a close also tells the owning
 * SplashAdManager to release the ad. A null callback is allowed, in which case only the release on
 * close has any effect.
 */
package com.jalronor.android.splash;

import com.db.android.api.listener.AdListener;
import com.jalronor.android.view.SplashCallback;

final class SplashAdListener extends AdListener {
   final SplashCallback callback;
   final SplashAdManager owner;

   SplashAdListener(SplashAdManager owner, SplashCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void onAdClick() {
      if(this.callback != null) {
         this.callback.onFinished();
      }

   }

   @Override
   public final void onAdCloseed() {
      if(this.callback != null) {
         this.callback.onFinished();
      }

      this.owner.release();
   }

   @Override
   public final void onAdOpened(boolean opened) {
      if(this.callback != null) {
         if(opened) {
            this.callback.onAdShown();
         } else {
            this.callback.onAdUnavailable();
         }
      }

   }
}
