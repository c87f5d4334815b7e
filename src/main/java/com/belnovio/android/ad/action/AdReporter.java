package com.belnovio.android.ad.action;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;

/**
 * Sends ad reports (display durations) to the ad server's log URL.
 */
public final class AdReporter {
	/**
	 * Requests url once on a background thread; the reply is not read and a failure is only
	 * logged. An empty url does nothing.
	 */
	public static void report(String url) {
		if (Utility.stringIsEmpty(url))
			return;
		Utility.runInBackground(new ReportTask(url));
	}

	private static final class ReportTask implements Runnable {
		final String url;

		ReportTask(String url) {
			this.url = url;
		}

		@Override
		public final void run() {
			if (HttpRequest.httpRequestString(url) == null)
				Utility.LogD("AdLog", "report failed: " + url);
		}
	}
}
