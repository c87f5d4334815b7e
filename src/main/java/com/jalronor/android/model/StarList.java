package com.jalronor.android.model;

import org.json.JSONObject;

/**
 * A star list reply (STARLIST). WebDataApi sets outofDate and timeLabel from the reply wrapper
 * after parsing, as it does for WebVideoList.
 */
public class StarList {
	/** True when the reply is an older copy. */
	public boolean outofDate;
	public String timeLabel;

	/**
	 * Null for a null object.
	 */
	public static StarList parseJson(JSONObject json) {
		if (json == null)
			return null;
		StarList list = new StarList();
		list.timeLabel = "";
		return list;
	}
}
