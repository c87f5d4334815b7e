/*
 * Catches uncaught exceptions for the whole process: init installs this singleton as the default
 * handler and keeps the earlier one. On a crash it posts a toast, gathers the package version and
 * every Build field into extraInfo, appends the stack traces, logs the text and hands it to the
 * callback, then sleeps 3 s and kills the process. showCrashDialog wires the dialog buttons to
 * listeners that call back into this instance, and sendCrashReport uploads a log to the callback's
 * report URL.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	CrashDialogCallback uiCallback;
	private Thread.UncaughtExceptionHandler previousHandler;

	/**
	 * Key-value pairs for the report; the map lives as long as the singleton, so a later crash
	 * overwrites earlier values under the same key.
	 */
	private Map extraInfo = new HashMap();

	private static CrashHandler instance = new CrashHandler();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Keeps the context and the screen's callback and becomes the default handler for uncaught
	 * exceptions. The handler that was the default before is kept as previousHandler.
	 */
	public final void init(Context context, CrashDialogCallback callback) {
		this.context = context.getApplicationContext();
		this.uiCallback = callback;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself keeps a second init from making previousHandler point back to this
		// handler, which would call itself again.
		if (current != this)
			previousHandler = current;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Posts the log as a form body l=<encoded log> with 5 s connect and read timeouts; a null or
	 * empty log sends an empty body. URL and connection errors return early, while write errors
	 * are printed and the request still finishes.
	 */
	public final void sendCrashReport(String str) {
		URL url;
		try {
			url = new URL(uiCallback.getReportUrl());
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
			return;
		}

		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
			}
		} catch (IOException e2) {
			e2.printStackTrace();
			return;
		}

		OutputStream out = null;
		try {
			if (conn != null) {
				conn.setDoOutput(true);
				out = conn.getOutputStream();
			}

			String content = "";
			if (str != null && str.length() > 0)
				content = "l=" + Utility.encode(str);
			if (out != null)
				out.write(content.getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (conn != null) {
			try {
				// Reading the response code completes the exchange with the server; the code
				// itself is not used.
				conn.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			}
			conn.disconnect();
		}
	}

	/**
	 * Hands the callback the dialog's two button listeners: one uploads this log and saves it,
	 * the other only closes the dialog.
	 */
	public final void showCrashDialog(String stringBuilder, Context context) {
		final String logContent = stringBuilder;
		View.OnClickListener reportListener = new ReportClickListener(this, logContent, context);
		View.OnClickListener dismissListener = new DismissClickListener(this);
		if (uiCallback != null) {
			uiCallback.setDialogListener(reportListener, dismissListener);
		}
	}

	/**
	 * With a null throwable nothing is collected and the earlier handler runs if one exists; every
	 * other path sleeps 3 s and kills the process.
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean handled = true;
		if (ex != null)
			ex.printStackTrace();
		if (ex == null) {
			handled = false;
		} else {
			String toast = null;
			if (uiCallback != null)
				toast = uiCallback.getToastMessage();
			if (toast != null)
				Utility.runInUIThread(new ToastTask(this, toast));
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (packageInfo != null) {
					String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
					String versionCode = "" + packageInfo.versionCode;
					this.extraInfo.put("versionName", versionName);
					this.extraInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Utility.LogD("MoliCrashHandler",
						"an error occured when collect package info " + e);
			}
			// Copies every static Build field by reflection; a field whose value is null throws on
			// toString and is logged and skipped.
			for (Field field : Build.class.getDeclaredFields())
				try {
					field.setAccessible(true);
					this.extraInfo.put(field.getName(),
							field.get(null).toString());
					Utility.LogD("MoliCrashHandler", field.getName()
							+ " : " + field.get(null));
				} catch (Exception e) {
					Utility.LogD("MoliCrashHandler",
							"an error occured when collect crash info "
									+ e);
				}
			StringBuffer sb = new StringBuffer();
			for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) extraInfo
					.entrySet())
				sb.append(entry.getKey() + "=" + entry.getValue() + "\n");

			// Report layout: key=value lines, a dashed separator, the bracketed version name, then
			// the exception's stack trace followed by each cause's trace.
			StringBuffer reportBuffer = sb
					.append("---------------------------------------\n")
					.append("[" + Utility.getVersionName() + "]\n");

			StringWriter stackWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stackWriter);
			ex.printStackTrace(printWriter);
			for (Throwable content = ex.getCause(); content != null; content = content
					.getCause())
				content.printStackTrace(printWriter);
			printWriter.close();
			String reportContent = reportBuffer
					.append(stackWriter.toString()).toString();

			if (reportContent != null)
				Log.e("exception", reportContent);
			if (uiCallback != null)
				uiCallback.reportCrash(true, reportContent);
		}

		if ((!handled) && (this.previousHandler != null)) {
			this.previousHandler.uncaughtException(thread, ex);
		} else {
			// The 3 s pause lets the posted toast run before the process is killed.
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				Utility.LogD("MoliCrashHandler", "error : "
						+ e);
			}
			AnalyticsHelper.onKillProcess(context);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
