/*
 * Probes one media file on a thread that MediaInfoWorker starts, then polls through done, giving
 * up after its wait. The probe's fields are filled in by the worker before start; result is read
 * after done or after a cancel.
 */
package com.jalronor.android;

import com.belnovio.android.player.Anchor3JNILib;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

final class MediaInfoProbe implements Runnable {
	public com.belnovio.android.player.MediaInfoProbe result;
	public String filePath;
	public String samplePath;
	public boolean done;
	public int threadHandle;
	final MediaInfoWorker owner;
	MediaInfoProbe(MediaInfoWorker owner){
		this.owner = owner;
		threadHandle = 0;
	}
	@Override
	public final void run() {
		done = false;
		// The native handle is stored before probing so that the worker can cancel this thread on
		// timeout.
		threadHandle = Anchor3JNILib.getInstance().nativeGetCurrentThreadHandle();
		Anchor3JNILib.getInstance().nativeEnableThreadCancel();
		com.belnovio.android.player.MediaInfoProbe mediaInfo = null;
		// With no sample path the library probe gets the app folder; otherwise it gets the sample
		// path.
		if (Utility.stringIsEmpty(samplePath))
			mediaInfo = new com.belnovio.android.player.MediaInfoProbe(
					filePath, AppSettings.getAppFolder());
		else
			mediaInfo = new 
			    com.belnovio.android.player.MediaInfoProbe(filePath, samplePath, (byte) 0);
		mediaInfo.probe();
		result = mediaInfo;
		done = true;
	}
}
