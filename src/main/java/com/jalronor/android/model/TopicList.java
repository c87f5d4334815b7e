/*
 * Holds one page of topics: parseJson reads the "total" count and hands the whole object to
 * TopicData.parserTopicDatas for the "list" entries.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicList {
	public int totalCount;
	public ArrayList tpoics;
	
	public static TopicList parseJson(JSONObject jsonObject)
	{
		if (jsonObject == null) return null;
		TopicList result = new TopicList();
		// A null input gives null; a JSONException keeps the fields read so far and still returns
		// the result.
		try {
			if (jsonObject.has("total"))
				result.totalCount = Utility.parseInt(jsonObject.get("total"));
			if (jsonObject.has("list"))
				result.tpoics = TopicData.parserTopicDatas(jsonObject);
		} catch (JSONException e) {
		}
		return result;
	}
}
