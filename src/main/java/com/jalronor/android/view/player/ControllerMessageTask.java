/*
 * Runnable that passes the stored Message to the controller's handleMessage when run, so the
 * message is handled on whichever thread runs the task.
 */
package com.jalronor.android.view.player;

import android.os.Message;

final class ControllerMessageTask implements Runnable {
	final PlayerController controller;
	final Message message;

	ControllerMessageTask(PlayerController controller, Message message) {
		this.controller = controller;
		this.message = message;
	}

	@Override
	public void run() {
		this.controller.handleMessage(this.message);
	}
}
