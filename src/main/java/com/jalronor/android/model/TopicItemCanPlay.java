/*
 * Builds a playable topic item whose TopicPlayItem holds one source per object in the JSON media
 * array. Each source gets the title, pageUrl and mediaUrl values in its title, pageUrl and url
 * fields. The play item title is set separately through setPlayItemTitle.
 */
package com.jalronor.android.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicItemCanPlay extends TopicItemData {

    /**
     * Null when there is no media array, when the array is empty, or when parsing fails.
     */
    private TopicPlayItem playItem;

    public TopicItemCanPlay(JSONObject object) {
        super();
        if (object != null && object.length() != 0) {
            try {
                if (object.has("media")) {
                    JSONArray jsonArray = object.getJSONArray("media");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        TopicPlayItem topicPlayItem = new TopicPlayItem();
                        for (int i = 0, leng = jsonArray.length(); i < leng; i++) {
                            Object tempObj = jsonArray.get(i);
                            // Elements that are not JSON objects are skipped, and missing keys
                            // leave the source's fields unset.
                            if (tempObj != null && tempObj instanceof JSONObject) {
                                JSONObject jobject2 = (JSONObject) tempObj;
                                TopicPlayItemSource playItemSourceInfo = new TopicPlayItemSource();

                                if (jobject2.has("title")) {
                                    playItemSourceInfo.title = jobject2.getString("title");
                                }
                                if (jobject2.has("pageUrl")) {
                                    playItemSourceInfo.pageUrl = jobject2.getString("pageUrl");
                                }

                                if (jobject2.has("mediaUrl")) {
                                    playItemSourceInfo.url = jobject2.getString("mediaUrl");
                                }
                                topicPlayItem.sources.add(playItemSourceInfo);
                            }
                        }
                        // Assigned only after the whole array is read, so an exception part-way
                        // leaves playItem null rather than partly filled.
                        playItem = topicPlayItem;
                    }

                }
            } catch (Exception e) {}
        }
    }

    public TopicPlayItem getPlayItem() {
        return playItem;
    }

    public void setPlayItem(TopicPlayItem playItem) {
        this.playItem = playItem;
    }
    
    /**
     * Does nothing when no play item was built.
     */
    public void setPlayItemTitle(String topicName){
    	if(playItem!=null){
    		playItem.title = topicName;
    	}
    }
}
