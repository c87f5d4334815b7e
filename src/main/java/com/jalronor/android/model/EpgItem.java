/*
 * A programme-guide entry holding a title and a start time parsed from "yyyy-MM-dd HH:mm".
 * parseEpgItems turns a JSON array into a list and keeps only entries whose time parsed.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpgItem {
	public String title;
	public Date startTime;
			
	/**
	 * Any failure, including a missing key or a bad date, is swallowed and leaves startTime null,
	 * which parseEpgItems uses to drop the entry.
	 */
	public EpgItem(JSONObject jObj) {
		try{
			title = jObj.getString("name");
			String timeStr = jObj.getString("time");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			startTime = sdf.parse(timeStr);
		}catch(Exception ex) {			
		}
	}
	
	/**
	 * Unlike the app list parser, an exception here keeps the items already collected instead of
	 * clearing them.
	 */
	public static ArrayList<EpgItem> parseEpgItems(String jsonStr) {
		ArrayList<EpgItem> epgList = new ArrayList<EpgItem>();
		Object obj = Utility.parseJSONObject(jsonStr);
		if (obj == null || !(obj instanceof JSONArray))
			return epgList;
		try{
			JSONArray jArr = (JSONArray)obj;
			int count = jArr.length();
			for (int i = 0; i < count; i++){
				JSONObject jItem = jArr.getJSONObject(i);
				EpgItem item = new EpgItem(jItem);
				if (item.startTime != null){
					epgList.add(item);
				}
			}
		}catch(Exception ex){
		}
		return epgList;
	}
	
	/**
	 * Prints the clock time and title, for example "20:30 News"; startTime must be non-null, which
	 * holds for items returned by parseEpgItems.
	 */
	public String toString() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(startTime) + " " + title;
	}
}
