/*
 * Probes media details in three passes, in order: local file items from VideoFileDao, then
 * downloads, then net share play history entries. Each probe runs on its own MediaInfoProbe thread
 * with up to 5 seconds to finish; a later one has its native thread cancelled. Results with an
 * output path, metadata or positive duration are saved, and each pass that saved something sends
 * its own observer notice. The local and net share start ids are kept in AppSettings so that a
 * later run resumes from them; setting stopped ends the work at its next check.
 */
package com.jalronor.android;

import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.net.share.NetSharePlayHistory;
import com.belnovio.android.player.Anchor3JNILib;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.db.VideoFileDao;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.Downloading;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.settings.AppSettings;

import java.util.ArrayList;

public final class MediaInfoWorker implements Runnable {
	private boolean hasUpdates; // set when a pass has updated any media info
	/**
	 * Checked between steps and in every pause loop; once set, passes end early and no change
	 * notices are sent.
	 */
	public boolean stopped;
	/**
	 * -1 means not yet loaded; run then reads the saved id, defaulting to 0.
	 */
	public int mediaInfoStartId;
	public int threadHandle;
	/**
	 * Same -1 convention as mediaInfoStartId, using the net share config key.
	 */
	public int netShareStartId;
	
	final BackgroundCleaner owner;

	public MediaInfoWorker(BackgroundCleaner cleaner) {
		this.owner = cleaner;
		mediaInfoStartId = -1;
		stopped = false;
		hasUpdates = false;
		threadHandle = 0;
		netShareStartId = -1;
	}

	@Override
	public final void run() {
		threadHandle = Anchor3JNILib.getInstance().nativeGetCurrentThreadHandle();
		Anchor3JNILib.getInstance().nativeEnableThreadCancel();
		if(mediaInfoStartId < 0)
			mediaInfoStartId = AppSettings.getConfigInt("config_mediainfo_startid", 0);
		if(netShareStartId < 0)
			netShareStartId = AppSettings.getConfigInt("config_netsharemediainfo_startid", 0);
		while (true) {
			long startTime = System.currentTimeMillis();
			if (stopped)
				break;
			FileItem item = VideoFileDao.getNextFileItem(mediaInfoStartId);
			// A null item ends the local pass.
			if(item == null)
				break;
			// Only a positive id moves the start id; that moved id is what gets saved and what a
			// timeout hides.
			if(item.Id > 0)
				mediaInfoStartId = item.Id;
			final MediaInfoProbe probe = new MediaInfoProbe(this);
			probe.filePath = item.FilePath;
			Thread probeThread = new Thread(probe);
			probeThread.start();
			// wait up to 5 seconds for the probe, then cancel its thread
			for(int i = 50; i > 0 && !probe.done; i--) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A probe still running after the wait has its native thread cancelled and its item
			// hidden.
			if(!probe.done) {
				int threadHandle = probe.threadHandle;
				Anchor3JNILib.getInstance().nativeCancelThread(threadHandle);
				VideoFileDao.hideFileItem(mediaInfoStartId);
			}
			// A stop during the wait ends the pass before results or the start id are saved.
			if (stopped)
				break;
			
			// result is set only once probe() returns, so a probe that never returned leaves it
			// null and nothing is saved.
			com.belnovio.android.player.MediaInfoProbe mediaInfo = probe.result;
			if ((mediaInfo != null) && (mediaInfo.outputPath != null || mediaInfo.metadata != null || mediaInfo.duration > 0)) {
				hasUpdates = true;
				VideoHistory.updateMediaInfo(mediaInfo.path, mediaInfo.duration, mediaInfo.outputPath, mediaInfo.metadata);
			}
			
			/*
			 * save the start id, so the remaining items are
			 * checked again on the next start
			 */
			if(item.Id > 0)
				AppSettings.setConfig("config_mediainfo_startid",	String.valueOf(mediaInfoStartId));
			long endTime = System.currentTimeMillis();
			long timeLength = (endTime - startTime);
			Utility.LogD("media info thread:", "get thumbnail time length: "	+ timeLength);
			
			// Pauses about as long as the probe took, in 100 ms ticks rounded up: a 250 ms probe
			// gives (250 + 99) / 100 = 3 ticks, so 300 ms of pause.
			long clickTime = ((timeLength + 99) / 100);
			while (!stopped && clickTime > 0) {
				clickTime--;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// hasUpdates is cleared here so that each later pass reports only its own changes.
		if (hasUpdates && !stopped) {
			hasUpdates = false;
			ObserverManager.getInstance().notify("notify_localvideo_metalinfo_detacked", null, null);
		}
		
		ArrayList<Downloading> downloadings = Downloading.getDownloading();
		if (downloadings != null) {
			for (Downloading downloading : downloadings) {
				if (stopped)
					break;
				if (downloading.canPlay()) {
					String thumbnailPath = downloading.getSamplePath();
					// A playable download is probed when its sample file is missing, or when it
					// has finished downloading and still has a duration of 0.
					if (!Utility.isFileExists(thumbnailPath)
							|| (downloading.duration == 0 && downloading.status == Downloading.DOWNLOADSTATUS.DOWNLOADED)) {
						long startTime = System.currentTimeMillis();
						
						final MediaInfoProbe probe = new MediaInfoProbe(this);						
						probe.filePath = downloading.getM3u8FilePath();
						// Giving a sample path makes the probe use it in place of the app folder.
						probe.samplePath = thumbnailPath;
						Thread probeThread = new Thread(probe);
						probeThread.start();
						for(int i = 50; i > 0 && !probe.done; i--) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// A timeout here marks nothing, so the same download can be picked again
						// on a later run.
						if(!probe.done) {
							int threadHandle = probe.threadHandle;
							Anchor3JNILib.getInstance().nativeCancelThread(threadHandle);
						}
						if (stopped) {
							break;
						}
						
						com.belnovio.android.player.MediaInfoProbe mediaInfo = probe.result;
						if ((mediaInfo != null) && (mediaInfo.outputPath != null || mediaInfo.metadata != null || mediaInfo.duration > 0)) {
							hasUpdates = true;
							// Only non-null metadata and a positive duration replace the stored
							// values before the pair is written back.
							if(mediaInfo.metadata != null) {
								downloading.mediaInfo = mediaInfo.metadata;
								Utility.LogD("Debug", "xmlInfo="+mediaInfo.metadata);
							}
							if(mediaInfo.duration > 0)
								downloading.duration = mediaInfo.duration;
							Downloading.updateMediaInfo(downloading.id, downloading.mediaInfo, downloading.duration);
						}
						
						long endTime = System.currentTimeMillis();
						long timeLength = (endTime - startTime);
						Utility.LogD("media info thread:", "get thumbnail time length: " + timeLength);
						long clickTime = (timeLength + 99) / 100;
						while (!stopped && clickTime > 0) {
							clickTime--;
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		if(hasUpdates && !stopped) {
			ObserverManager.getInstance().notify("notify_downloadvideosample_changed", null, null);
			hasUpdates = false;
		}
		// Net share pass: walks play history entries from netShareStartId.
		while (true) {
			if (stopped)
				break;
			NetSharePlayHistory history = NetSharePlayHistory.getNetSharePlayHistoryByStartId(netShareStartId);
			if (history == null)
				break;
			if (history.Id > 0)
				netShareStartId = history.Id;
			// Entries that already have a sample file are skipped without probing; their moved
			// start id is saved only after a later probe.
			if (Utility.isFileExists(history.Sample) || history.Id <= 0)
				continue;
			long startTime = System.currentTimeMillis();
			NetSharePlayHistory.PlayHistoryCreator creator = null;
			// Only history types 0 and 1 get a creator: the extra info names a class whose static
			// PLAYHISTORY_CREATOR field is read; any lookup error leaves creator null and skips
			// the entry.
			if(history.getPlayHistoryType() == 0 || history.getPlayHistoryType() == 1) {
				try {
					Class<?> clazz = Class.forName(history.getExtraInfo().getString("class"));
					if(clazz != null)
						creator = (NetSharePlayHistory.PlayHistoryCreator)clazz.getField("PLAYHISTORY_CREATOR").get(null);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			if(creator == null)
				continue;
			DeviceContent content = (DeviceContent)creator.createFromPlayHistory(history);
			if(content == null)
				continue;
			final MediaInfoProbe probe = new MediaInfoProbe(this);						
			// The content's resource is what gets probed.
			probe.filePath = content.getResource();
			Thread probeThread = new Thread(probe);
			probeThread.start();
			for(int i = 50; i > 0 && !probe.done; i--) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A timed-out entry is marked failed through its history id.
			if(!probe.done) {
				int threadHandle = probe.threadHandle;
				Anchor3JNILib.getInstance().nativeCancelThread(threadHandle);
				NetSharePlayHistory.updateNetShareInfoFailed(history.Id);
			}
			if (stopped) 
				break;
			
			com.belnovio.android.player.MediaInfoProbe mediaInfo = probe.result;
			if ((mediaInfo != null) && (mediaInfo.outputPath != null || mediaInfo.metadata != null || mediaInfo.duration > 0)) {
				hasUpdates = true;
				NetSharePlayHistory.updateNetShareInfo(history, mediaInfo.outputPath, mediaInfo.duration);
			}
			
			if (history.Id > 0)
				AppSettings.setConfig("config_netsharemediainfo_startid", String.valueOf(netShareStartId));
			long endTime = System.currentTimeMillis();
			long timeLength = (endTime - startTime);
			// Same rounded-up pause as the local pass.
			long clickTime = (timeLength + 99) / 100;
			while (!stopped && clickTime > 0) {
				clickTime--;
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(hasUpdates && !stopped) {
			ObserverManager.getInstance().notify("notify_netsharesample_changed", null, null);
			hasUpdates = false;
		}
	}
}
