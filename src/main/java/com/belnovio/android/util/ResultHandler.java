/*
 * Handler that keeps at most one task from postTask queued: each call removes the previous task if
 * still pending, replaces the listener and posts the new task.
 */
package com.belnovio.android.util;

import android.os.Handler;

import java.util.ArrayList;

public class ResultHandler extends Handler {
	ResultListener listener = null;
	private Runnable pendingTask = null;
	public final void postTask(Runnable task, ResultListener listener) {
		if (this.pendingTask != null) {
			removeCallbacks(pendingTask);
		}
		pendingTask = task;
		this.listener = listener;
		post(pendingTask);
	}

	/**
	 * Results are dropped when no listener is set yet.
	 */
	public final void dispatchResult(ArrayList results) {
		if (listener != null) {
			this.post(new ResultDispatchTask(this, results));
		}
	}
}
