package com.jalronor.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a TV filter reply (TVFILTER): {"list":[condition, ...]}. The result is the ArrayList of
 * WebVideoCondition that WebVideoFilterRequestCallback stores as the filter values of an index.
 */
public class FilterCondition {

	/**
	 * Returns null for a null object or a missing or empty "list". Entries that are not objects
	 * are skipped.
	 */
	public static ArrayList parseJson(JSONObject json) {
		if (json == null)
			return null;
		JSONArray array = json.optJSONArray("list");
		if (array == null || array.length() == 0)
			return null;
		ArrayList conditions = new ArrayList();
		for (int i = 0, len = array.length(); i < len; i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null)
				conditions.add(new WebVideoCondition(item));
		}
		return conditions;
	}
}
