package com.jalronor.android;

import com.jalronor.android.view.player.PlayerController;

/**
 * Runnable that sends command 1015 to the player controller, passing the int given at
 * construction.
 */
final class PlayerCommand1015Task implements Runnable {
   final PlayerController controller;
   final int value;
   final FunctionReceiver receiver;


   PlayerCommand1015Task(FunctionReceiver receiver, PlayerController controller, int value) {
      this.receiver = receiver;
      this.controller = controller;
      this.value = value;
   }

   @Override
   public final void run() {
      // The int is boxed as an Integer, since sendCommand takes an object argument.
      this.controller.sendCommand(1015, Integer.valueOf(this.value));
   }
}
