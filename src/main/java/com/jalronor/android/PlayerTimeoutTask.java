/*
 * Runnable that sends command 1000 with a null argument to a PlayerController; only the controller
 * is used.
 */
package com.jalronor.android;

import com.jalronor.android.view.player.PlayerController;

final class PlayerTimeoutTask implements Runnable {

	final FunctionReceiver receiver;
	final PlayerController controller;
	PlayerTimeoutTask(FunctionReceiver receiver, PlayerController controller) {
		super();
		this.receiver = receiver;
		this.controller = controller;
	}

	public final void run()
	{
		this.controller.sendCommand(1000, null);
	}
}
