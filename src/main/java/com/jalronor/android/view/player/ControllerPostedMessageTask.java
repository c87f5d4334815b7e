/*
 * Runnable that passes its stored Message to the controller's handleMessage when run, letting a
 * message be posted and handled later.
 */
package com.jalronor.android.view.player;

import android.os.Message;

final class ControllerPostedMessageTask implements Runnable {
	final PlayerController controller;
	final Message message;

	ControllerPostedMessageTask(PlayerController controller, Message message) {
		this.controller = controller;
		this.message = message;
	}

	@Override
	public void run() {
		this.controller.handleMessage(this.message);
	}
}
