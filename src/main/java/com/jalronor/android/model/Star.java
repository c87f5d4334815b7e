/*
 * Builds Star topic items from JSON objects, reading imageUrl into icon, startId into id and name
 * into name.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Star extends TopicItemData {

	public Star(){
	    	super();
	}     
	public Star(JSONObject startData) {
		super();
		if(startData!=null && startData.length()!=0){
			// Each key is optional. An exception stops parsing and keeps the fields already set.
			try {
				
				if(startData.has("imageUrl")){
					this.icon = startData.getString("imageUrl");
				}
				if(startData.has("startId")){
					this.id = Utility.parseInt(startData.get("startId"));
				}
				if(startData.has("name")){
					this.name = startData.getString("name");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null for a null or empty array. Elements that are not objects are skipped, and an
	 * exception returns the stars built so far.
	 */
	public static ArrayList parserJsonArray(JSONArray list){
		ArrayList topicItemData = null;
		if(list!=null && list.length()!=0){
			topicItemData = new ArrayList();
			try {
				for(int i=0,leng = list.length();i<leng;i++){
					Object object = list.get(i);
					if(object!=null && object instanceof JSONObject){
						topicItemData.add(new Star((JSONObject)object));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return topicItemData;
		
	}
}
