/*
 * Sends log requests as HTTP GETs and keeps failures for retry. Each public send method queues a
 * background task. innerSendLog makes the request, deletes a stored item once it succeeds, and
 * saves a new item to LogStorage when it fails. sendLog starts a flush of stored logs, and no new
 * flush is queued while the flag is set.
 */
package com.belnovio.android.log;

import com.belnovio.android.util.Utility;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LogUtil {
	static boolean mIsSendingLogInDB = false;
	private final static String LOG_TAG = "LogUtil";
	public final static int TYPE_AD = 1;
	public final static int TYPE_SESSION = 2;
	public final static int TYPE_STAT = 3;
	public final static int TYPE_UMENG = 4;

	private static boolean httpRequest(String url, Map headers) {

		boolean httpresult = false;
		HttpURLConnection connection = null;
		try {

			URL openurl = new URL(url);
			connection = (HttpURLConnection) openurl.openConnection();
			connection.setRequestProperty("Version", "HTTP/1.1");
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Connection", "close");
			connection.setConnectTimeout(5000);
			if (headers != null && headers.size() > 0) {
				for (Iterator iterator = headers.entrySet().iterator(); iterator
						.hasNext();) {
					Map.Entry e = (Map.Entry) iterator.next();
					// Header values are cast to String; any other type throws, which is caught and
					// reported as a failed send.
					connection.setRequestProperty((String) e.getKey(),
							(String) e.getValue());
				}
			}
			connection.setRequestMethod("GET");
			int responseCode = connection.getResponseCode();
			Utility.LogD("SendRequest", "ResponseCode=" + responseCode);
			// Only code 200 counts as success, so even a 204 reply is treated as a failure and the
			// item is kept.
			httpresult = (responseCode == HttpURLConnection.HTTP_OK);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null)
					connection.disconnect();
			} catch (Throwable e) {
			}
		}
		return httpresult;

	}

	static boolean innerSendLog(LogItem item) {
		boolean result = true;
		// An empty URL counts as success, so a stored item with no URL is simply deleted.
		if (Utility.stringIsEmpty(item.getUrl()) == false) {
			// Without a working network no request is attempted, and the item is kept for later.
			if (Utility.checkRealNetwork() == false) {
				result = false;
			} else {
				result = httpRequest(item.getUrl(), item.getHeaders());
			}
		}
		if (result) {
			Utility.LogD(LOG_TAG, "sendLog success: " + item.getUrl());
			if (item.getId() > 0) {
				LogStorage.deleteLog(item.getId());
			}
		} else {
			Utility.LogD(LOG_TAG, "sendLog fail: " + item.getUrl());
			// Only new items (id -1) are saved, so a stored item that fails again stays as its
			// existing row and is not duplicated.
			if (item.getId() <= 0) {
				LogStorage.save(item);
			}
		}
		return result;
	}

	public static void sendAdLog(String url) {
		sendAdLog(url, true);
	}

	public static void sendAdLog(String url, boolean replaceMacro) {
		if (Utility.stringIsEmpty(url) == false) {
			Runnable runnable = new SingleAdLogTask(replaceMacro, url);
			Utility.runInBackground(runnable);
		}
	}

	public static void sendAdLog(ArrayList urls) {
		sendAdLog(urls, true);
	}

	public static void sendAdLog(ArrayList urls, boolean appendCommonArg) {
		if (urls != null && urls.isEmpty() == false) {
			Runnable runnable = new AdLogSendTask(urls, appendCommonArg);
			Utility.runInBackground(runnable);
		}
	}

	public static void sendLog() {
		sendLog(0);
	}

	public static void sendLog(int count) {
		if (Utility.checkRealNetwork() && mIsSendingLogInDB == false) {
			// The flag is set before the task is queued, so a second call right after finds it set
			// and queues nothing.
			mIsSendingLogInDB = true;
			Runnable runnable = new DbLogFlushTask(count);
			Utility.runInBackground(runnable);
		}
	}

	public static void sendSessionLog(String url, Map headers) {
		if (Utility.stringIsEmpty(url) == false) {
			Runnable runnable = new SessionLogTask(url, headers);
			Utility.runInBackground(runnable);
		}
	}
}
