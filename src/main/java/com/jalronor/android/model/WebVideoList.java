package com.jalronor.android.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A list of web videos from the server (WEBVIDEO, SEARCH, UPDATEFAVORITES and WEBVIDEOSYNC
 * replies): {"videos":[video, ...]}. WebDataApi sets outofDate and timeLabel from the reply
 * wrapper after parsing.
 */
public class WebVideoList {
	public ArrayList<WebVideo> videos;
	/** True when the reply is an older copy. */
	public boolean outofDate;
	public String timeLabel;

	/**
	 * Null for a null object. The videos are read as WebVideo.parseArray reads a bare array
	 * reply (no parent); videos is null when the key is missing.
	 */
	public static WebVideoList parseJson(JSONObject json) {
		if (json == null)
			return null;
		WebVideoList list = new WebVideoList();
		list.videos = WebVideo.parseArray(json.optJSONArray("videos"), 0);
		list.timeLabel = "";
		return list;
	}
}
