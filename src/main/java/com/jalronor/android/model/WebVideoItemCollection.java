package com.jalronor.android.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The episode list of one collection (WEBVIDEOITEMLIST reply): {"order":N,"list":[item, ...]}.
 * An order of 1 means the next episode follows in the list; any other order means it precedes.
 */
public class WebVideoItemCollection {
	private ArrayList items;
	private int order;

	/**
	 * Returns null for a null object. items is null when "list" is missing or empty, and order
	 * stays 0 when "order" is missing.
	 */
	public static WebVideoItemCollection parseJson(JSONObject json) {
		if (json == null)
			return null;
		WebVideoItemCollection result = new WebVideoItemCollection();
		result.items = WebVideoItem.parseJson(json.optJSONArray("list"));
		result.order = json.optInt("order");
		return result;
	}

	public ArrayList getItems() {
		return items;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
