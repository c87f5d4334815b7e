/*
 * Holds the current splash ad: show creates it in the given container, attaches a listener bound
 * to this manager and the callback, and opens it. release clears the ad and drops it, and the
 * listener calls release when the ad closes.
 */
package com.jalronor.android.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.db.android.api.type.SplashAd;
import com.jalronor.android.view.SplashCallback;

public final class SplashAdManager {
   private SplashAd splashAd = null;

   public final void release() {
      if(this.splashAd != null) {
         this.splashAd.onClear();
         this.splashAd = null;
      }

   }

   public final void show(Activity activity, ViewGroup container, SplashCallback callback) {
      this.splashAd = new SplashAd(activity, container);
      this.splashAd.setmListener(new SplashAdListener(this, callback));
      this.splashAd.open();
   }
}
