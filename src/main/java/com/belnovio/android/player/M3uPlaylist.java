/*
 * Holds a playlist as two maps, segment durations in seconds and segment URLs, both keyed
 * 0..count-1 and filled by PlaylistLoader. Once loaded, next hands out URLs in order, seek moves
 * the cursor to the segment that contains a time, and getPositionMs sums the durations before the
 * cursor. After finished is set, next returns null, seek does nothing and getPositionMs returns 0.
 */
package com.belnovio.android.player;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class M3uPlaylist {
	String url = null;
	String baseUrl = null;
	private Map extras = null;
	String content = null;
	float totalDuration = 0.0f;
	Integer count = 0;

	private Integer currentIndex = 0;

	boolean loaded = false;
	boolean loading = false;
	private boolean finished = false;

	HashMap durations = null;
	HashMap urls = null;

	PlaylistListener listener = null;
	
	public M3uPlaylist(String url) {
		this.url = url;
	}

	/**
	 * Reads the text between #EXTINF: and the first comma, so "#EXTINF:9.5,title" gives 9.5. No
	 * match or an unparsable number gives 0.
	 */
	static Float parseExtinf(String string) {
		Float result = 0.0f;
		try {
			Pattern p = Pattern.compile("#EXTINF:(\\S+),");
			Matcher m = p.matcher(string);
			if (m.find()) {
				String duration = m.group(1);
				if (duration != null && duration.length() > 0) {
					result = new Float(Float.parseFloat(duration));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Absolute http(s) URLs pass through unchanged. A path starting with / keeps base up to the
	 * first slash at or after index 8, which is past the scheme and host. Any other URI replaces
	 * the last path component of base, so ".../a/list.m3u8" with "s1.ts" gives ".../a/s1.ts".
	 */
	static String resolveUrl(String base, String url) {
		String result = null;
		try {
			if (url != null) {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					result = url;
				} else if (url.startsWith("../")) {
					// TODO Can this happen ???
				} else if (url.startsWith("/")) {
					int schemeIndex = base.indexOf("/", 8);
					if (schemeIndex > 0) {
						result = base.substring(0, schemeIndex) + url;
					}
				} else {
					int directoryIndex = base.lastIndexOf("/");
					if (directoryIndex > 0) {
						result = base.substring(0, directoryIndex) + "/" + url;
					}
				}

				if (result != null) {
					// Lines come from splitting on \n, so a CRLF playlist leaves a trailing
					// carriage return that must be stripped here.
					if (result.endsWith("\r")) {
						result = result.replaceAll("\r", "");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public final void seek(int ms) {
		if (!loaded || finished)
			return;
		
		

		float seconds = ms / 1000f;
		if (seconds < 0 || seconds > totalDuration) {
			return;
		}

		float position = 0;
		// stays -1 when no segment contains the position, so the index is left unchanged
		int seekIndex = -1;

		
		// With durations 10, 10, 10 and ms 15000, the time is 15 s, which first falls below the
		// running sum (20) at i = 1.
		for (int i = 0; i < count; i++) {
			position += (Float) durations.get(i);
			
			if (seconds < position) {
				seekIndex = i;
				break;
			}
		}
		
		if (loaded && !finished && seekIndex >= 0 && seekIndex < (Integer) count) {
			currentIndex = seekIndex;
		}
	}

	public final void setListener(PlaylistListener listener) {
		this.listener = listener;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	public final boolean isLoading() {
		return this.loading;
	}

	public final int getTotalDurationMs() {
		return (int) (this.totalDuration * 1000);
	}
	
	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Returns the URL at the cursor and advances the cursor. Once the last URL has been returned,
	 * finished is set and every later call returns null.
	 */
	public final String next() {
		String url = null;
		if (!loaded || currentIndex >= count || finished) {
			finished = true;
			return null;
		}
		
		try {
			url = (String) urls.get(currentIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		currentIndex++;
		
		if (currentIndex >= count) {
			finished = true;
		}
		
		return url;
	}

	public final float getPositionMs() {
		float position = 0;
		if (!loaded || finished || currentIndex >= count) {
			return position;
		}
		
		for (int i = 0; i < currentIndex; i++) {
			position += (Float) durations.get(i);
		}
		
		return position * 1000;
	}
}
