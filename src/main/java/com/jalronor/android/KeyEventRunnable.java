/*
 * Injects one test key into the foreground activity for TestControllerStub. run turns the
 * requested action into key events, with a negative action meaning a full press. Each event goes
 * through sendKeySync, which hops to the UI thread and blocks until dispatch ends. run then sets
 * the shared done event so that the waiting setOption returns.
 */
package com.jalronor.android;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.belnovio.android.util.AutoResetEvent;
import com.belnovio.android.util.Utility;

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
		// A negative action sends a down and then an up with the same timestamps, so the key is
		// pressed and released.
		if(this.action < 0) {
			long now = SystemClock.uptimeMillis();
			sendKeySync(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, this.keyCode, 0));
			sendKeySync(new KeyEvent(now, now, KeyEvent.ACTION_UP, this.keyCode, 0));
			Utility.LogD("MoliTestControllerService", "sendKeyDownUpSync " + this.action + " " + this.keyCode);
		}
		else {
			long now = SystemClock.uptimeMillis();
			sendKeySync(new KeyEvent(now, now, this.action, this.keyCode, 0));
			Utility.LogD("MoliTestControllerService", "sendKeySync " + this.action + " " + this.keyCode);
		}

		// Set after all sending, whether or not a screen was found, which releases setOption's
		// wait.
		this.done.set();
	}

	/**
	 * Delivers the key to the foreground screen on its UI thread, as an injected key reaches this
	 * app's window, and waits up to 10 s until it is handled. Without a screen the key is dropped.
	 */
	private static void sendKeySync(final KeyEvent event) {
		Context context = Utility.getCurrentContext();
		if (!(context instanceof Activity))
			return;
		final Activity activity = (Activity) context;
		final AutoResetEvent handled = new AutoResetEvent(false);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.dispatchKeyEvent(event);
				} finally {
					// In finally so that the waiting thread is released even if dispatch throws.
					handled.set();
				}
			}
		});
		try {
			handled.waitOne(10000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}
