package com.belnovio.android.util;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

/**
 * Usage analytics: named events with an optional label, a value map or a duration, plus the
 * session calls (onResume/onPause from the screens and CommonService, resetSession after the
 * clock was corrected, onKillProcess before the crash handler ends the process). This build keeps
 * no analytics service: every call is written to the device log under the tag "Analytics". The
 * context may be null (callers pass Utility.getCurrentContext()); it is not needed here.
 */
public final class AnalyticsHelper {
	private static final String TAG = "Analytics";

	private static final Object lock = new Object();
	/** Start of the current session in ms, 0 while no session is open. */
	private static long sessionStart = 0;
	/** Time of the last onResume in ms, 0 while paused. */
	private static long resumeTime = 0;

	public static void onEvent(Context context, String eventId) {
		record(eventId, null);
	}

	public static void onEvent(Context context, String eventId, String label) {
		record(eventId, label);
	}

	/**
	 * The values are written as "key=value" pairs, e.g. {type=live} for PlayBuffering_Duration.
	 */
	public static void onEvent(Context context, String eventId, Map<String, ?> values) {
		StringBuilder text = new StringBuilder();
		if (values != null) {
			for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (text.length() > 0)
					text.append(',');
				text.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		record(eventId, "{" + text + "}");
	}

	public static void onEventDuration(Context context, String eventId, long durationMs) {
		record(eventId, "duration=" + durationMs + "ms");
	}

	/**
	 * Opens a session if none is open, and marks the start of a visible period.
	 */
	public static void onResume(Context context) {
		synchronized (lock) {
			long now = System.currentTimeMillis();
			if (sessionStart == 0) {
				sessionStart = now;
				Log.i(TAG, "session start");
			}
			resumeTime = now;
		}
	}

	/**
	 * Ends the visible period started by the last onResume; a pause without a resume is ignored.
	 */
	public static void onPause(Context context) {
		synchronized (lock) {
			if (resumeTime != 0) {
				Log.i(TAG, "pause after " + (System.currentTimeMillis() - resumeTime) + "ms");
				resumeTime = 0;
			}
		}
	}

	/**
	 * Closes the open session and starts a new one from now, so that times measured before the
	 * clock was set are not mixed with later ones.
	 */
	public static void resetSession(Context context) {
		synchronized (lock) {
			long now = System.currentTimeMillis();
			if (sessionStart != 0)
				Log.i(TAG, "session end, " + (now - sessionStart) + "ms");
			sessionStart = now;
			if (resumeTime != 0)
				resumeTime = now;
			Log.i(TAG, "session start");
		}
	}

	public static void reportError(Context context, Throwable error) {
		Log.w(TAG, "error", error);
	}

	/**
	 * Called just before the process is killed: closes the open session.
	 */
	public static void onKillProcess(Context context) {
		synchronized (lock) {
			if (sessionStart != 0)
				Log.i(TAG, "session end (process killed), " + (System.currentTimeMillis() - sessionStart) + "ms");
			sessionStart = 0;
			resumeTime = 0;
		}
	}

	private static void record(String eventId, String detail) {
		Log.i(TAG, detail == null ? String.valueOf(eventId) : eventId + " " + detail);
	}
}
