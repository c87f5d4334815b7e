package com.jalronor.android.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Parses a TV navigation reply (TVNAVIGATION). It has the shape of a filter reply,
 * {"list":[condition, ...]}, and gives the same ArrayList of WebVideoCondition.
 */
public class NavCondition {

	/**
	 * Null for a null object or a missing or empty "list".
	 */
	public static ArrayList parseJson(JSONObject json) {
		return FilterCondition.parseJson(json);
	}
}
