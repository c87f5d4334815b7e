/*
 * Runnable that sends an integer code to a PlayerController as command 1017, boxed as the
 * argument; the FunctionReceiver reference is stored but not used when running.
 */
package com.jalronor.android;

import com.jalronor.android.view.player.PlayerController;

final class PlayerCommandTask implements Runnable {

	final FunctionReceiver receiver;
	PlayerCommandTask(FunctionReceiver receiver, PlayerController controller,int code) {
		super();
		this.receiver = receiver;
		this.controller = controller;
		this.code = code;
	}

	final PlayerController controller;
	final int code;

	public final void run()
	{
		controller.sendCommand(1017, Integer.valueOf(code));
	}
}
