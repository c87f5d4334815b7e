/*
 * Adds an app package name and a download URL, read from JSON when present, to topic item data.
 */
package com.jalronor.android.model;

import org.json.JSONObject;

public class MarketItemData extends TopicItemData {
	
	public String packageName;
	public String downloadUrl;

	public MarketItemData(JSONObject object) {
		super();
		if (object != null && object.length() != 0) {
			try {
				if (object.has("package"))
					this.packageName = object.getString("package");
				if (object.has("url"))
					this.downloadUrl = object.getString("url");
			} catch (Exception ex) {
			}
		}
	}
}
