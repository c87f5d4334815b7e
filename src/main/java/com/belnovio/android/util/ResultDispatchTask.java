/*
 * Delivers a result list to the handler's listener as read when the task runs, not when it was
 * posted.
 */
package com.belnovio.android.util;

import java.util.ArrayList;

final class ResultDispatchTask implements Runnable{
	final ResultHandler handler;
	final ArrayList results;
	
	ResultDispatchTask(ResultHandler handler, ArrayList results) {
		this.handler = handler;
		this.results = results;
	}

	@Override
	public void run() {
		if (handler.listener != null)
			handler.listener.onResultsReceived(results);
	}
}
