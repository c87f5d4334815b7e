package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

import java.util.ArrayList;
import java.util.Date;

/**
 * A video downloaded as an m3u8 playlist plus its segments, kept in its own folder under the
 * download folder. The player plays it (PlayItem(Downloading), PlayList of downloads), stores the
 * play position on it, and the media-info pass fills its duration and media info.
 *
 * The records are kept in memory for the running process: this build has no download manager, so
 * a record exists only once something hands it to update().
 */
public class Downloading {
	public enum DOWNLOADSTATUS {
		/** Every segment is on disk. */
		DOWNLOADED,
	}

	private static final ArrayList<Downloading> records = new ArrayList<Downloading>();

	public int id;
	public String name;
	/** The m3u8 URL the video is downloaded from. */
	public String url;
	/** The page the video was found on. */
	public String referrer;
	/** Where the download was started: 1 Weibo, 2 cloud storage, anything else the browser. */
	public int dlType;
	/** The web video this download belongs to, 0 for none. */
	public int webVideoId;
	/** Null while the download is not finished. */
	public DOWNLOADSTATUS status;
	public int playPosition;
	public int duration;
	public Date playTime;
	/** Media info XML from the probe, null until probed. */
	public String mediaInfo;

	/**
	 * The folder holding download id's playlist and segments: the download folder plus the id.
	 */
	public static String getM3u8Folder(int id) {
		return Utility.combinePath(AppSettings.getDownloadFolder(), String.valueOf(id));
	}

	/**
	 * The local playlist: the m3u8 file name of the URL inside the download's folder.
	 */
	public String getM3u8FilePath() {
		return Utility.combinePath(getM3u8Folder(id), Utility.getFileName(url));
	}

	/**
	 * The thumbnail the media-info pass writes, in the download's folder.
	 */
	public String getSamplePath() {
		return Utility.combinePath(getM3u8Folder(id), "sample.png");
	}

	/**
	 * True once the local playlist exists, so a download can be played while it is still running.
	 */
	public boolean canPlay() {
		return !Utility.stringIsEmpty(url) && Utility.isFileExists(getM3u8FilePath());
	}

	/**
	 * All records, as a new list in the order they were first stored.
	 */
	public static ArrayList<Downloading> getDownloading() {
		synchronized (records) {
			return new ArrayList<Downloading>(records);
		}
	}

	public static Downloading getDownloadingById(int id) {
		synchronized (records) {
			for (Downloading record : records) {
				if (record.id == id)
					return record;
			}
		}
		return null;
	}

	/**
	 * The records of one web video; an empty list when there are none.
	 */
	public static ArrayList getDownloadingByWebVideoId(int webVideoId) {
		ArrayList result = new ArrayList();
		synchronized (records) {
			for (Downloading record : records) {
				if (record.webVideoId == webVideoId)
					result.add(record);
			}
		}
		return result;
	}

	/**
	 * Stores the record, replacing the stored one with the same id.
	 */
	public static void update(Downloading downloading) {
		if (downloading == null)
			return;
		synchronized (records) {
			for (int i = 0; i < records.size(); i++) {
				if (records.get(i).id == downloading.id) {
					records.set(i, downloading);
					return;
				}
			}
			records.add(downloading);
		}
	}

	/**
	 * Sets the probed media info and duration on the stored record with this id, if there is one.
	 */
	public static void updateMediaInfo(int id, String mediaInfo, int duration) {
		synchronized (records) {
			Downloading record = getDownloadingById(id);
			if (record != null) {
				record.mediaInfo = mediaInfo;
				record.duration = duration;
			}
		}
	}
}
