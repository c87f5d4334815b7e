package com.belnovio.android.player;

import com.jalronor.android.LogHelper;
import com.jalronor.android.LogLevel;
import com.jalronor.android.LogModule;

/**
 * Performance figures of one player (one createPlayer): time from start to the end of loading,
 * stalls (buffer reports below 100 until one of 100) with their count and total time, and seeks.
 * stop() writes them once as a qos log line; nothing is sent anywhere.
 */
public final class PerformanceCollector {
	private int index = 0;
	private int sourceCount = 1;
	private boolean live = false;

	private long startTime = 0;
	private long loadingStart = 0;
	private long loadingTime = -1;

	private boolean stalled = false;
	private long stallStart = 0;
	private int stallCount = 0;
	private long stallTime = 0;

	private int seekCount = 0;
	private boolean running = false;

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setSourceCount(int sourceCount) {
		this.sourceCount = sourceCount;
	}

	public final void setLive(boolean live) {
		this.live = live;
	}

	public final void resetTimer() {
		startTime = 0;
		loadingStart = 0;
		loadingTime = -1;
	}

	public final void resetBuffering() {
		stalled = false;
		stallStart = 0;
		stallCount = 0;
		stallTime = 0;
	}

	public final void resetCounters() {
		seekCount = 0;
	}

	public final void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	/**
	 * Logs the figures once; later calls do nothing until start() runs again.
	 */
	public final void stop() {
		if (!running)
			return;
		running = false;
		long now = System.currentTimeMillis();
		if (stalled) {
			stallTime += now - stallStart;
			stalled = false;
		}
		String line = String.format("player=%d live=%s sources=%d loading=%d stalls=%d stallTime=%d seeks=%d played=%d",
				index, live, sourceCount, loadingTime, stallCount, stallTime, seekCount,
				startTime > 0 ? now - startTime : 0);
		LogHelper.log(line, LogLevel.info_level, LogModule.qos);
	}

	/** Loading (opening) started: event 315. */
	public final void onBufferingStart() {
		loadingStart = System.currentTimeMillis();
	}

	/** Loading done: event 317. */
	public final void onBufferingEnd() {
		if (loadingStart > 0 && loadingTime < 0)
			loadingTime = System.currentTimeMillis() - loadingStart;
	}

	/**
	 * Buffer percent (event 308): below 100 opens a stall, 100 closes it.
	 */
	public final void onBufferUpdate(int percent) {
		long now = System.currentTimeMillis();
		if (percent >= 0 && percent < 100 && !stalled) {
			stalled = true;
			stallStart = now;
			stallCount++;
		} else if (percent >= 100 && stalled) {
			stalled = false;
			stallTime += now - stallStart;
		}
	}

	public final void onSeek() {
		seekCount++;
	}
}
