/*
 * Uploads the captured crash log, then writes it to crash.log in the app's files folder; the write
 * sits in finally, so it happens even when the upload throws.
 */
package com.belnovio.android.util;

import java.io.File;
import java.io.FileOutputStream;

final class ReportTask implements Runnable {
	final ReportClickListener clickListener;
	
	ReportTask(ReportClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		File filesDir = null;
		FileOutputStream stream = null;
		try {
			clickListener.crashHandler.sendCrashReport(clickListener.logContent);
		} catch (Exception e) {
			// upload failures are ignored; the log is still saved locally below
		} finally {
			if (clickListener.context != null)
				filesDir = clickListener.context.getFilesDir();
			if ((filesDir != null) && (filesDir.exists())) {
				String dirPath = filesDir.getAbsolutePath();
				try {
					// Opening the stream replaces any earlier crash.log, so only the latest report
					// is kept; a null or empty log leaves an empty file.
					stream = new FileOutputStream(dirPath + File.separator + "crash.log");
					if ((clickListener.logContent != null)
							&& (clickListener.logContent.length() > 0))
						stream.write(clickListener.logContent.getBytes());
				} catch (Exception e) {
					Utility.LogD("MoliCrashHandler",
							"an error occured while writing file..."
									+ e);
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
							// unable to close; nothing more to do
						}
					}
				}
			}
		}
	}
}
