package com.jalronor.android;

import android.app.Instrumentation;
import android.view.KeyEvent;

import com.belnovio.android.util.AutoResetEvent;
import com.belnovio.android.util.Utility;

/**
 * Sends one key event on the handler it is posted to, then wakes the waiting setOption.
 */
final class KeyEventRunnable implements Runnable {
	final TestControllerStub owner;
	final int action;
	final int keyCode;
	final AutoResetEvent done;

	KeyEventRunnable(TestControllerStub owner, int action, int keyCode, AutoResetEvent done) {
		super();
		this.owner = owner;
		this.action = action;
		this.keyCode = keyCode;
		this.done = done;
	}
	
	@Override
	public final void run() {
		Instrumentation instrumentation = new Instrumentation();
		// A negative action sends a full down-and-up press. Otherwise action is used as the
		// KeyEvent action with repeat 0.
		if(this.action < 0) {
			instrumentation.sendKeyDownUpSync(this.keyCode);
			Utility.LogD("MoliTestControllerService", "sendKeyDownUpSync " + this.action + " " + this.keyCode);
		}
		else {
			long now = System.currentTimeMillis();
			instrumentation.sendKeySync(new KeyEvent(now, now, this.action, this.keyCode, 0));
			Utility.LogD("MoliTestControllerService", "sendKeySync " + this.action + " " + this.keyCode);
		}

		// If sending throws, this is never reached and the waiter runs until its 10 s timeout.
		this.done.set();
	}


}
