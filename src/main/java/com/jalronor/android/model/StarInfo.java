package com.jalronor.android.model;

import org.json.JSONObject;

/**
 * A star info reply (STARINFO). No caller reads any of its content.
 */
public class StarInfo {

	public StarInfo(JSONObject json) {
	}
}
