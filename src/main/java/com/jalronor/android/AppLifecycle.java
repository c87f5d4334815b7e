/*
 * Tracks app-wide lifecycle events in static state shared by every screen. onCreated does one-time
 * launch work, onResume cancels the idle task that onPause posts and refreshes per-resume
 * services, and onPause arms that task to run after 30 seconds unless a resume comes first.
 */
package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.Utility;

public final class AppLifecycle {
   private static long launchTime;
   private static Runnable idleTimeoutTask;
   private static long lastPauseTime;
   private static long lastResumeTime;


   static {
       launchTime = 0L;
       lastResumeTime = 0L;
       lastPauseTime = 0L;
       idleTimeoutTask = new ActivationResetTask();
   }

   public static void onCreated(Context context) {
      Utility.LogD("alive", "onCreated:" + context.getClass().getName());
      // launchTime stays 0 until the first call, so the native libraries load and the launch event
      // is posted once per process.
      if(launchTime == 0L) {
         launchTime = System.currentTimeMillis();
         Utility.postInUIThread(new LaunchAnalyticsTask(), 500L);

         NativeLibManager.loadLib("ffmpeg");
         NativeLibManager.loadLib("anchor3jni");
      }

   }

   public static void onResume(Context context) {
      Utility.getMainHandler().removeCallbacks(idleTimeoutTask);
      Utility.ACTIVATED = true;
      Utility.LogD("alive", "onResume:" + context.getClass().getName());
      // more than half an hour since the last resume
      if((System.currentTimeMillis() - lastResumeTime) / 1000L > 1800L) {
         Utility.postInUIThread(new AliveEventTask(), 200L);
      }

      lastResumeTime = System.currentTimeMillis();
      // Default is created lazily here and must be a SambaDialogProvider, or the cast below
      // throws.
      if(BaseContentProvider.Default == null) {
         BaseContentProvider.Default = new SambaDialogProvider();
      }

      ((SambaDialogProvider)BaseContentProvider.Default).initSambaSupport(context);

      Utility.runInBackground(new StatFlushRunnable());
   }

   public static void onPause(Context context) {
      Utility.LogD("alive", "onPause:" + context.getClass().getName());
      lastPauseTime = System.currentTimeMillis();

      Utility.getMainHandler().postDelayed(idleTimeoutTask, 30000L);
   }
}
