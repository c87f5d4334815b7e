/*
 * Describes one playback source: its URL, title, page URL, index and decode type, each instance
 * with its own PlaybackStatsListener.
 */
package com.jalronor.android.model;

import com.belnovio.android.player.PlaybackStatsListener;

import java.io.Serializable;

public class PlaySource implements Serializable {

	public String url;
	public String title;
	public int vd;
	public PlaybackStatsListener mExperence = new PlaybackStatsListener();
	public String pageUrl;
	public int originalIndex;
	
	public static final int DECODE_HW = 1;
	public static final int DECODE_SW = 2;
	public static final int DECODE_UNKNOWN = 0;
	public int decodeType;
	
	/**
	 * Maps decodeType to 0 for DECODE_HW, 1 for DECODE_SW and -1 for DECODE_UNKNOWN or any other
	 * value.
	 */
	public int getDecodeType() {
		if (decodeType == DECODE_HW) {
			return 0;
		} else if (decodeType == DECODE_SW) {
			return 1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Compares the title with the given string exactly. A null title gives false.
	 */
	public boolean isSameSourceType(String source) {
		if (this == null || this.title == null) return false;
		return this.title.equals(source);
	}

	public PlaySource() {

	}

	public PlaySource(String url) {
		this.url = url;
	}
}
