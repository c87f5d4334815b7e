/*
 * Holds one topic's id, title, images, new flag and item list, filled from a JSON object whose
 * keys are all optional. parserTopicData builds one topic and, when the object has a list key,
 * attaches its items. parserTopicDatas builds a list of topics from the list array without item
 * data.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicData {

	private int id;
	private String title;
    private String posterImg;

    private ArrayList topicItemData;

    private String thumbnail;
    private String topicBg;
    
    private boolean isNew;

    
    
    public boolean isNew() {
		return isNew;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}
	
	public String getTopicBg() {
		return topicBg;
	}

	public void setTopicBg(String topicBg) {
		this.topicBg = topicBg;
	}
    
	public void setTopicPosterImg(String posterImg) {
		this.posterImg = posterImg;
	}
    
    public String getTopicPosterImg() {
		return posterImg;
	}
    
    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
    public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public ArrayList getTopicItemData() {
		return topicItemData;
	}

	public void setTopicItemData(ArrayList topicItemData) {
		this.topicItemData = topicItemData;
	}

	public TopicData(JSONObject topicObj){
    	if(topicObj!=null  && topicObj.length()!=0){
    		// Any exception is swallowed, so a bad value stops parsing and leaves that field and
    		// the later ones at their defaults.
    		try {
				if(topicObj.has("topicId")){
					id = Utility.parseInt(topicObj.get("topicId"));
				}
				if(topicObj.has("title")){
					this.title = topicObj.getString("title");
				}
				
				if(topicObj.has("posterImg")){
					posterImg = topicObj.getString("posterImg");
                }

                if(topicObj.has("thumbnail")){
                    this.thumbnail =topicObj.getString("thumbnail");
                }

                if(topicObj.has("topicBg")){
                	topicBg = topicObj.getString("topicBg");
                }
                if(topicObj.has("new")){
                	isNew = Utility.parseBoolean(topicObj.get("new"));
                }
			} catch (Exception e) {}

    	}
    }
	
    public static TopicData parserTopicData(JSONObject object){
    	if(object!=null && object.length()!=0){
    		TopicData data = new TopicData(object);
    		if(object.has("list")){
    			// The whole object, not the list array, is handed to
    			// TopicItemData.parserTopicItemDatas.
    			data.setTopicItemData(TopicItemData.parserTopicItemDatas(object));
    		}
    		return data;
    	}
    	return null;
    }
	
    /**
     * Returns null when the object is empty or has no list key. Returns an empty list when the
     * array is empty or cannot be read. Elements that are not JSON objects are skipped.
     */
    public static ArrayList parserTopicDatas(JSONObject object){
    	ArrayList list = null;
    	if(object!=null  && object.length()!=0){
    		if(object.has("list")){
    			list = new ArrayList();
    			try{
    				JSONArray array = object.getJSONArray("list");
    				if(array!=null && array.length()>0){
    					for(int i=0,leng=array.length();i<leng;i++){
    						Object jobject = array.get(i);
    						if(jobject!=null && jobject instanceof JSONObject){
    							// Only the constructor runs here, so these topics carry no item
    							// data.
    							list.add(new TopicData((JSONObject)jobject));
    						}
    					}
    				}
    				
    			}catch(Exception e){
    				
    			}
    		}
    	}
    	return list;
    }

}
