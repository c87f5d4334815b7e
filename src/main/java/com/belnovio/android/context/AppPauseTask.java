/*
 * Delayed runnable that marks the app paused by calling the given context's onAppPause once it
 * fires.
 */
package com.belnovio.android.context;

final class AppPauseTask implements Runnable {
	final BaseAppContext appContext;

	AppPauseTask(BaseAppContext baseappcontext) {
		appContext = baseappcontext;
	}

	public final void run() {
		appContext.onAppPause();
	}
}
