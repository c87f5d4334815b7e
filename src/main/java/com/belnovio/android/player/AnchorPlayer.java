/*
 * Drives playback through a native library addressed by an integer handle together with a
 * SegmentMediaPlayer for the current segment. Control calls go to the native handle when it is
 * positive and the library is set, then to the segment player if one exists. Close also deletes
 * the local files listed in vodList.
 */
package com.belnovio.android.player;

import android.os.Handler;

import com.belnovio.android.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class AnchorPlayer extends BasePlayer {

	public static AnchorPlayer getInstance() {
		return instance;
	}

	public final void Close() {
		super.Close();
		if (handle > 0 && anchorLib != null)
			anchorLib.TrsStop(handle);
		if (handle > 0 && anchorLib != null)
			anchorLib.TrsClose(handle);
		if (segmentPlayer != null)
			segmentPlayer.release();
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			timerTask.cancel();
			timerTask = null;
		}
		// Each non-empty url is treated as a local file path and deleted if that file exists;
		// empty entries are skipped.
		for (int i = 0; i < vodList.size(); i++) {
			VodList vodlist = (VodList) vodList.get(i);
			if (!Utility.stringIsEmpty(vodlist.url)) {
				File file = new File(vodlist.url);
				if (file.exists())
					file.delete();
			}
		}
	}

	public final int GetDuration() {
		if (handle > 0 && anchorLib != null)
			duration = (int) (1000D * anchorLib.TrsGetDuration(handle));
		return duration;
	}

	public final String getMInfo() {
		return null;
	}

	public final int GetPlayerState() {
		return 0;
	}

	public final int GetPlayerType() {
		return 0;
	}

	public final String getMState() {
		return null;
	}

	public final int GetPos() {
		int i;
		if (segmentPlayer != null)
			i = segmentPlayer.getCurrentPosition();
		else
			i = 0;
		// e.g. basePos 60000 with the segment at 1500 gives 61500; with no segment player the
		// result is basePos alone.
		return i + basePos;
	}

	public final boolean isMusic() {
		return false;
	}

	public final void Pause() {
		if (handle > 0 && anchorLib != null)
			anchorLib.TrsPause(handle);
		if (segmentPlayer != null)
			segmentPlayer.pause();
	}

	public final void Play() {
		if (handle > 0 && anchorLib != null)
			anchorLib.TrsStart(handle);
		if (started && segmentPlayer != null) {
			if (!paused)
				segmentPlayer.start();
			else
				segmentPlayer.pause();
		}
	}

	public final void Seek(int i) {
		if (handle > 0 && anchorLib != null)
			anchorLib.TrsSeek(handle, i);
		if (segmentPlayer != null)
			segmentPlayer.seekTo(i);
	}

	private int basePos;
	private Anchor3JNILib anchorLib;
	private int duration;
	private int handle;
	Handler handler;
	private static AnchorPlayer instance = null;
	private boolean paused;
	public SegmentMediaPlayer segmentPlayer;
	private Timer timer;
	private TimerTask timerTask;
	private ArrayList vodList;

	private boolean started;

	protected AnchorPlayer() {
		super(null, null, null);
	}
}
