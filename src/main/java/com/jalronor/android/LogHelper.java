/*
 * Buffers timestamped log lines per level and appends them to one file per level. log formats each
 * line, always echoes it to the debug log, and keeps it only if the level's ordinal digit appears
 * in the loglevel setting. Kept lines wait in pendingLogs until flush moves each level's batch
 * into flushingLogs, and writeLogFile appends that batch. log and flush synchronize on the same
 * class lock, so a line is never added while a batch is being moved. The current file name for
 * each level lives in a config key; a file is ended by clearing that key, so the next write starts
 * a new one.
 */
package com.jalronor.android;

import android.util.SparseArray;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONStringer;

public final class LogHelper {
	/**
	 * Lines waiting for the next flush, keyed by LogLevel ordinal; each value is an ArrayList of
	 * formatted strings.
	 */
	private static SparseArray pendingLogs = new SparseArray();
	/**
	 * Batches being written, keyed the same way. A level present here is skipped by flush until
	 * writeLogFile removes it.
	 */
	private static SparseArray flushingLogs = new SparseArray();
	/**
	 * Size limit in bytes. The logfile_maxlength setting is in kilobytes, so the default 50 gives
	 * 51200.
	 */
	private static final long logFileMaxLength = 1024L * AppSettings.getConfigInt("logfile_maxlength", 50);
	/**
	 * Maximum file age in seconds outside Dev and Beta builds; -1 by default.
	 */
	private static final long logFileInterval = AppSettings.getConfigInt("logfile_interval", -1);
	/**
	 * Digits of the LogLevel ordinals to keep. The default keeps warning (3), error (4) and assert
	 * (5).
	 */
	private static final String logLevels = AppSettings.getConfig("loglevel", "345");

	public static void log(String l) {
		// The single-argument form records at info level, which the default loglevel 345 drops
		// after the debug echo.
		log(l, LogLevel.info_level, LogModule.common);
	}

	public static void log(String l, LogModule m) {
		// With a module but no level, the line is recorded as an error.
		log(l, LogLevel.error_level, m);
	}

	public static void log(String l, LogLevel k, LogModule m) {
		if (!Utility.stringIsEmpty(l)) {
			// Builds a line of the form [date time module]text, with the module name placed
			// between the time and the text.
			String log = String.format("[%s %s]%s", new Object[] { new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), m.name(), l });
			Utility.LogD("MoliLog", log);
			// Matches a single digit, so ordinals 0 to 5 all fit. For example, info_level has
			// ordinal 2, which is not in "345", so the line stops here.
			if (!logLevels.contains(String.valueOf(k.ordinal()))) //是否要打印log
				return;

			synchronized (LogHelper.class) {
				ArrayList logs = (ArrayList)pendingLogs.get(k.ordinal());
				if (logs == null) {
					logs = new ArrayList();
					pendingLogs.put(k.ordinal(), logs);
				}
				logs.add(log);
			}
			waitForFlush();
		}
	}


	public static synchronized void flush() {
		Utility.LogD("my", "MoliLogHelper flush");
		if (pendingLogs.size() > 0) {
			for (int i = 0; i < pendingLogs.size(); i++) {
				int k = pendingLogs.keyAt(i);
				ArrayList logs = (ArrayList)pendingLogs.get(k);
				ArrayList logsToFlush = (ArrayList)flushingLogs.get(k);
				// Handles only non-empty levels that are not already being written. An emptied
				// list stays in pendingLogs and is reused by log.
				if ((logs != null) && (logs.size() > 0) && (logsToFlush == null)) {
					// Copies before clearing because the same pending list object is kept and
					// refilled by later log calls.
					flushingLogs.put(k, new ArrayList(logs));
					logs.clear();
					writeLogFile(LogLevel.values()[k]);
				}
			}
		}
	}



	private static void writeLogFile(LogLevel k) {

		int i = k.ordinal();
		boolean needFlush = false;
		String fileNameKey;
		ArrayList logs;
		FileOutputStream fos = null;
		OutputStreamWriter fw;
		BufferedWriter logWriter = null;
		String fullPathFileName;
		Iterator iterator;
		String log;
		fileNameKey = String.format("%s%s", new Object[] { "config_logfilename_", k.name() });

		String fileName;
		logs = (ArrayList)flushingLogs.get(i);
		if ((logs != null) && (logs.size() > 0)) {

			String basePath = AppSettings.getAppLogPath();
			fileName = AppSettings.getConfig(fileNameKey, "");
			// No stored name means a new file. It is named level_currentMillis, the suffix is
			// later read back as the file's start time, and the file is marked to get a header.
			if (Utility.stringIsEmpty(fileName)) {
				fileName = k.name() + "_" + System.currentTimeMillis();
				AppSettings.setConfig(fileNameKey, fileName);
				needFlush = true;
			}

			try {

				fullPathFileName = Utility.combinePath(basePath, fileName);
				// Opened in append mode so that each flush adds to the current file.
				fos = new FileOutputStream(new File(fullPathFileName), true);
				fw = new OutputStreamWriter(fos, "utf-8");
				logWriter = new BufferedWriter(fw);

				if (needFlush) {
					// Header for a new file: file=name, the stored ip info if any, then a dashed
					// separator line.
					logWriter.write(String.format("%s=%s,", "file", fileName));
					String ipInfo = AppSettings.getConfig("config_ipinfo");
					if (!Utility.stringIsEmpty(ipInfo)) {
						logWriter.write(ipInfo);
					}
					logWriter.newLine();
					logWriter.write("---------------------------------------");
					logWriter.newLine();
				}
				iterator = logs.iterator();
				while(iterator.hasNext()){
					log = (String)iterator.next();
					logWriter.write(log);
					logWriter.newLine();


				}
				logWriter.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing the BufferedWriter also closes the wrapped writer and stream. fos is
					// closed directly only when the writer was never built.
					if (logWriter != null) {
						logWriter.close();
					} else if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!Utility.stringIsEmpty(fileName)) {
				File file = new File(Utility.combinePath(basePath, fileName));
				if (file.exists()) {
					// The start time is the digits after the last underscore. A name such as
					// error_level_5000 gives 5000 even though the level name has its own
					// underscore.
					long fileLogTime = Utility.parseLong(fileName.substring(fileName.lastIndexOf("_") + 1));
					// Ends the file when it exceeds the size limit or when its age in seconds
					// exceeds the interval. Dev and Beta builds use -1, as does the default
					// setting, and any age of zero or more exceeds -1, so in those cases every
					// write ends the file.
					if ((file.length() > logFileMaxLength) || (System.currentTimeMillis() - fileLogTime) / 1000L > (AppSettings.getBuildType() != BuildType.Dev && AppSettings.getBuildType() != BuildType.Beta ? logFileInterval : -1L)) {
						AppSettings.setConfig(fileNameKey, "");
					}
				}

			}

		}
		// Removed even when there was nothing to write, so the next flush picks this level up
		// again.
		flushingLogs.remove(i);
	}

	public static void logJson(Object[] key,Object[] value,LogLevel k,LogModule m){
		// A null array or arrays of different lengths log nothing. Each pair becomes a string
		// member, with String.valueOf turning nulls into "null"; for example, keys {a,b} with
		// values {1,null} give {"a":"1","b":"null"}.
		if(key != null && value != null && key.length == value.length){
			JSONStringer json = new JSONStringer();
			try {

				JSONStringer o = json.object();

				for (int i = 0; i < key.length; i++) {
					o.key(String.valueOf(key[i])).value(String.valueOf(value[i]));
				}
				json.endObject();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			log(json.toString(),k,m);
		}
	}
	private static synchronized void waitForFlush() {

	}


}
