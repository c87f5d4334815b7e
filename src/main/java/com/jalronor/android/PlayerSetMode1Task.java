package com.jalronor.android;

import com.jalronor.android.view.player.PlayerController;

/**
 * Runnable that calls seekTo2 with 1 on the player controller when run.
 */
final class PlayerSetMode1Task implements Runnable {
   final PlayerController controller;
   final FunctionReceiver receiver;


   PlayerSetMode1Task(FunctionReceiver receiver, PlayerController controller) {
      this.receiver = receiver;
      this.controller = controller;
   }

   @Override
   public final void run() {
      // The value 1 is fixed here; PlayerSetMode2Task passes 2 instead.
      this.controller.seekTo2(1);
   }
}
