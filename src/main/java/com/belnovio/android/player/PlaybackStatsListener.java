package com.belnovio.android.player;

import java.io.Serializable;

/**
 * Experience record of one play source (PlaySource.mExperence), fed by PlaybackStats over all
 * sessions played from that source. getExperience() turns it into a score from 0 to 100: an
 * untried source scores 100, each error takes 45, each stall 5 and slow loading up to 20.
 * PlayerManager only switches to sources scoring above 10, so a source that failed twice is
 * skipped.
 */
public class PlaybackStatsListener implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Counted by PlaybackStats.markSwitch, with the target of the last switch. */
	public int switchCount = 0;
	public int switchTarget = 0;
	/** Counted by PlaybackStats.markReconnect. */
	public int reconnectCount = 0;

	private int errorCount = 0;
	private int loadingCount = 0;
	private long lastLoadingTime = 0;
	private int bufferingCount = 0;
	private long bufferingTime = 0;
	private int seekCount = 0;
	private long playTime = 0;
	private long pausedTime = 0;
	private int sessionCount = 0;

	public void onLoadingStart() {
		loadingCount++;
	}

	public void onLoadingEnd(long duration) {
		lastLoadingTime = duration;
	}

	public void onBufferingEnd(long start, long duration) {
		bufferingCount++;
		bufferingTime += duration;
	}

	/** PlaybackStats reports each seek as a retry; it does not count against the source. */
	public void onRetry(int position) {
		seekCount++;
	}

	public void onError(int code) {
		errorCount++;
	}

	public void onPaused(long totalPaused) {
		pausedTime = totalPaused;
	}

	public void onPlayEnd(long playDuration, long pauseDuration) {
		playTime += playDuration;
		pausedTime = pauseDuration;
	}

	public void onFinish() {
		sessionCount++;
	}

	/**
	 * Experience score, 0..100 (see the class comment). Loading takes 2 points per second above
	 * the first, at most 20.
	 */
	public long getExperience() {
		long score = 100;
		score -= 45L * errorCount;
		score -= 5L * bufferingCount;
		if (lastLoadingTime > 1000)
			score -= Math.min(20L, 2L * ((lastLoadingTime - 1000) / 1000));
		if (score < 0)
			score = 0;
		return score;
	}

	@Override
	public String toString() {
		return "PlaybackStatsListener [score=" + getExperience() + ", errors=" + errorCount + ", loadings=" + loadingCount
				+ ", buffering=" + bufferingCount + "/" + bufferingTime + "ms, seeks=" + seekCount + ", played="
				+ playTime + "ms, paused=" + pausedTime + "ms, sessions=" + sessionCount + ", switches="
				+ switchCount + ", reconnects=" + reconnectCount + "]";
	}
}
