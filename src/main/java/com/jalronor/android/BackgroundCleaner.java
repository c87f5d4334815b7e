/*
 * Runs one shared MediaInfoWorker on a background thread and stops it with a bounded wait; it also
 * launches one-off cache cleanup threads. The worker and its thread are static, so all instances
 * share them. startCleanup runs only when no PlayerActivity is active. When stopAndCleanup gives
 * up waiting, it saves the worker's progress ids and discards the worker.
 */
package com.jalronor.android;

import android.app.Activity;

import com.belnovio.android.net.share.NetSharePlayHistory;
import com.belnovio.android.player.Anchor3JNILib;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.db.VideoFileDao;
import com.jalronor.android.settings.AppSettings;

public final class BackgroundCleaner {
  private static Thread cleanupThread;
  private static MediaInfoWorker cleanupTask;
  private Activity hostActivity;

  public BackgroundCleaner(Activity activity) {
    this.hostActivity = activity;
  }

  /**
   * Sets the stop flag, then polls every 100 ms while the thread is alive. The counter starts at
   * 50 and the loop exits after the check at 0, so the wait is about 5 s.
   */
  public static void stopAndCleanup() {
    if (cleanupThread != null && cleanupThread.isAlive()) {
      cleanupTask.stopped = true;

      int counter = 50;          // 5s
      while (true) {
        boolean running = cleanupThread.isAlive();
        boolean outOfTime = counter <= 0;         //5s
        if (!running) {
          break;
        }
        counter--;
        if (outOfTime) {
          break;
        } else {
          try {
            Thread.sleep(100);// 0.1s
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
      // Reached only on timeout. It stores both start ids so the next run resumes from them, marks
      // those items as hidden or failed, and cancels the native thread when its handle is
      // positive.
      if (counter <= 0) {
        int mediaInfoStartId = cleanupTask.mediaInfoStartId;
        AppSettings.setConfig("config_mediainfo_startid", String.valueOf(mediaInfoStartId));
        VideoFileDao.hideFileItem(mediaInfoStartId);

        int netShareStartId = cleanupTask.netShareStartId;
        AppSettings.setConfig("config_netsharemediainfo_startid", String.valueOf(netShareStartId));
        NetSharePlayHistory.updateNetShareInfoFailed(netShareStartId);
        int thread = cleanupTask.threadHandle;
        if (thread > 0) {
          Anchor3JNILib.getInstance().nativeCancelThread(thread);
        }
        // Dropping both references makes the next startCleanup build a fresh worker and thread.
        // When the worker finishes in time, nothing is reset and the same worker is reused.
        cleanupThread = null;
        cleanupTask.mediaInfoStartId = -1;
        cleanupTask.netShareStartId = -1;
        cleanupTask = null;
      }
    }
  }


  public final void startCleanup() {
    PlayerActivity playActivity = PlayerActivity.getInstance();
    boolean ableToTrigger = (playActivity == null || playActivity.isFinishing());

    if (ableToTrigger) {
      if (cleanupTask == null) {
        cleanupTask = new MediaInfoWorker(this);
      }
      // A Thread cannot be started twice, so a new one wraps the worker whenever there is none or
      // the old one has ended.
      if (cleanupThread == null || cleanupThread != null && !cleanupThread.isAlive()) {
        cleanupThread = new Thread(cleanupTask);
      }
      // Clearing the flag lets a worker stopped earlier run again.
      cleanupTask.stopped = false;
      if (!cleanupThread.isAlive()) {
        cleanupThread.start();
      }
    }
  }

  /**
   * Each call starts a new untracked thread, which stopAndCleanup neither waits for nor cancels.
   */
  public final void startResourceCleanup() {
    new Thread(new CacheCleanupTask(this)).start();
  }

}
