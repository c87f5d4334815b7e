/*
 * Holds one stream source of a live channel: its id, priority and the playback fields inherited
 * from PlaySource, filled from a JSON object.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import org.json.JSONObject;

public class LiveChannelSource extends PlaySource {

	public String sourceId;
	public int priority;

	public LiveChannelSource() {
	}

	public LiveChannelSource(String sourceId, String url) {
		this.sourceId = sourceId;
		this.url = url;
	}

	public LiveChannelSource(JSONObject object) {
		try {
			if (object != null) {
				if (object.has("liveSourceId")) {
					this.sourceId = String.valueOf(object.get("liveSourceId"));
					if (sourceId.length() > 9) {
						// The display title is the last nine characters of the id, so
						// "ABCDEFGHIJKL" shows as "DEFGHIJKL".
						title = sourceId.substring(sourceId.length() - 9);
					} else {
						title = sourceId;
					}
				}
				if (object.has("priority")) {
					this.priority = Utility.parseInt(object.get("priority"));
				}
				if (object.has("vd")) {
					this.vd = Utility.parseInt(object.get("vd"));
				}
				if (object.has("url")) {
					this.url = object.getString("url");
				}
				if (object.has("decodeType")) {
					this.decodeType = Utility.parseInt(object.get("decodeType"));
				}
			}
		} catch (Exception ex) {
		}
	}

}
