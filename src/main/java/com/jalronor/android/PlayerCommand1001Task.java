package com.jalronor.android;

import com.jalronor.android.view.player.PlayerController;

/**
 * Runnable that sends command 1001 with a null argument to the player controller when run.
 */
final class PlayerCommand1001Task implements Runnable {
   final PlayerController controller;
   final FunctionReceiver receiver;


   PlayerCommand1001Task(FunctionReceiver receiver, PlayerController controller) {
      this.receiver = receiver;
      this.controller = controller;
   }

   @Override
   public final void run() {
      // The controller call runs on whichever thread runs this task.
      this.controller.sendCommand(1001, null);
   }
}
