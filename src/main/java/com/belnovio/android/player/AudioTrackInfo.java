/*
 * Decodes a JSON document holding an audiotracks array into a list of track records, each with an
 * optional numeric index and language string. parseTracks walks the array and hands each element
 * to parseTrack.
 */
package com.belnovio.android.player;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudioTrackInfo {
	public int index;
	public String language;
	
	/**
	 * Missing keys leave index at 0 and language null. A value of the wrong type stops the
	 * remaining reads and returns a partly filled record.
	 */
	private static AudioTrackInfo parseTrack(JSONObject jsonObject){
		AudioTrackInfo result = null;
		if(jsonObject == null){
			return result;
		}
		result = new AudioTrackInfo();
		try{
			if(jsonObject.has("index")){
				result.index = jsonObject.getInt("index");
			}
			if(jsonObject.has("language")){
				result.language = jsonObject.getString("language");
			}
		}catch(JSONException e){
		}
		return result;
	}
	
	public static ArrayList parseTracks(byte[] data){
		ArrayList result = null;
		// Null or empty input, a missing audiotracks array and malformed JSON all yield null. An
		// error at element i ends the loop and returns the tracks parsed before it.
		if(data == null || data.length == 0){
			return result;
		}
		String string = Utility.bytesToString(data);
		if(string != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(string);
				JSONArray jsonArray =jsonObject.getJSONArray("audiotracks");
				if(jsonArray != null) {
					result = new ArrayList();
					int size = jsonArray.length();
					for(int i=0;i<size;i++) {
						AudioTrackInfo item = parseTrack(jsonArray.getJSONObject(i));
						if(item != null) {
							result.add(item);
						}
					}
						
				}
			} catch (JSONException e1) {
			}catch (Exception e2) {
				
			}
			
		}
		return result;
	}
	
	
}
