/*
 * Parses a collection reply, an array of objects, into WebVideoItem records with ids, number,
 * title and thumbnail.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebVideoItem {
	
	public int videoId;
	
	public int collectionId;
	
	public int episodeId;
	
	public int number;
	
	public String title;
	
	public String thumbnail;
	
	/**
	 * Returns null for a null or empty array but an empty list when entries exist and none parse;
	 * entries that are empty objects are skipped.
	 */
	public static ArrayList parseJson(JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.length() == 0)
			return null;
		ArrayList items = new ArrayList();
		try {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				WebVideoItem item = parseJsonItem(jsonArray.getJSONObject(i));
				if (item != null)
					items.add(item);
			}
		} catch (Exception e) {
			// 解析出错时返回已解析的部分
		}
		return items;
	}
	
	/**
	 * Every key is optional: missing ones leave the ids and number at 0 and the strings null, and
	 * "imgUrl" is stored as thumbnail.
	 */
	public static WebVideoItem parseJsonItem(JSONObject jsonData) {
		if (jsonData == null || jsonData.length() == 0)
			return null;
		WebVideoItem item = new WebVideoItem();
		try {
			if (jsonData.has("eid"))
				item.episodeId = Utility.parseInt(jsonData.get("eid"));
			if (jsonData.has("vid"))
				item.videoId = Utility.parseInt(jsonData.get("vid"));
			if (jsonData.has("cid"))
				item.collectionId = Utility.parseInt(jsonData.get("cid"));
			if (jsonData.has("number"))
				item.number = Utility.parseInt(jsonData.get("number"));
			if (jsonData.has("title"))
				item.title = jsonData.getString("title");
			if (jsonData.has("imgUrl"))
				item.thumbnail = jsonData.getString("imgUrl");
		} catch (Exception e) {
			// 解析出错时保留已解析的字段
		}
		return item;
	}
}
