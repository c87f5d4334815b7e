/*
 * Runnable that applies a gesture seek: it broadcasts the new position through ObserverManager,
 * then seeks the player controller to it.
 */
package com.jalronor.android;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.view.player.PlayerController;

final class GestureProgressTask implements Runnable {
   final PlayerController controller;
   final FunctionReceiver receiver;
   final int progress;


   GestureProgressTask(FunctionReceiver receiver, int progress, PlayerController controller) {
      this.receiver = receiver;
      this.progress = progress;
      this.controller = controller;
   }

   @Override
   public final void run() {
      // Observers are notified before the seek, and the position is passed as a boxed Integer.
      ObserverManager.getInstance().notify("notify_player_gesturecontroll_progress_changed", null, Integer.valueOf(this.progress));
      this.controller.seekTo(this.progress);
   }
}
