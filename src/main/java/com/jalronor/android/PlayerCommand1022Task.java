package com.jalronor.android;

import com.jalronor.android.view.player.PlayerController;

/**
 * Runnable that sends command 1022 to the player controller, passing the int given at
 * construction.
 */
final class PlayerCommand1022Task implements Runnable {
   final PlayerController controller;
   final int value;
   final FunctionReceiver receiver;


   PlayerCommand1022Task(FunctionReceiver receiver, PlayerController controller, int value) {
      this.receiver = receiver;
      this.controller = controller;
      this.value = value;
   }

   @Override
   public final void run() {
      // The int is boxed as an Integer, since sendCommand takes an object argument.
      this.controller.sendCommand(1022, Integer.valueOf(this.value));
   }
}
