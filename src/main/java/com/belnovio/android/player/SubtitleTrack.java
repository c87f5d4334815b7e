/*
 * Parses a JSON payload listing subtitle tracks into SubtitleTrack objects holding an index and a
 * language.
 */
package com.belnovio.android.player;

import android.text.TextUtils;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubtitleTrack {

	public int index;
	public String language;

	private static SubtitleTrack parseTrack(JSONObject jobject) {
		if (jobject == null) {
			return null;
		}
		SubtitleTrack subtitletrack = new SubtitleTrack();
		try {
			// Missing keys keep the defaults, index 0 and language null; a wrongly typed value
			// stops filling, but the partial track is still returned.
			if (jobject.has("index")) {
				subtitletrack.index = jobject.getInt("index");
			}
			if (jobject.has("language")) {
				subtitletrack.language = jobject.getString("language");
			}

		} catch (JSONException jsonexception) {
		}
		return subtitletrack;
	}

	public static ArrayList parseTracks(byte abyte0[]) {
		// Null is returned for empty input, a parse result that is not a JSONObject, or a missing
		// subtitletracks key, while an empty array yields an empty list.
		if (abyte0 == null || abyte0.length == 0) {
			return null;
		}
		String s = Utility.bytesToString(abyte0);
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		// tracks parsed before a failure are still returned
		ArrayList arrylist = null;
		try {
			Object obj = Utility.parseJSONObject(s);
			if (obj != null && (obj instanceof JSONObject)) {
				JSONArray jsonarray = ((JSONObject) obj)
						.getJSONArray("subtitletracks");
				if (jsonarray != null) {
					arrylist = new ArrayList();
					// e.g. {"subtitletracks":[{"index":2,"language":"eng"},{}]} gives two tracks,
					// the second with index 0 and null language.
					for (int k = 0; k < jsonarray.length(); k++) {
						SubtitleTrack subtitletrack = parseTrack(jsonarray
								.getJSONObject(k));
						if (subtitletrack != null) {
							arrylist.add(subtitletrack);
						}
					}
				}
			}
		} catch (JSONException jsonexception) {
		} catch (Exception exception) {
		}
		return arrylist;
	}
}
