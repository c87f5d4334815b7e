package com.jalronor.android;

import com.jalronor.android.view.player.PlayerController;

/**
 * Runnable that sends command 1009 to the player controller, passing the int given at
 * construction.
 */
final class PlayerCommand1009Task implements Runnable {
   final PlayerController controller;
   final int value;
   final FunctionReceiver receiver;


   PlayerCommand1009Task(FunctionReceiver receiver, PlayerController controller, int value) {
      this.receiver = receiver;
      this.controller = controller;
      this.value = value;
   }

   @Override
   public final void run() {
      // The int is boxed as an Integer, since sendCommand takes an object argument.
      this.controller.sendCommand(1009, Integer.valueOf(this.value));
   }
}
