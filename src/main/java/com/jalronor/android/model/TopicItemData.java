/*
 * Turns a topic JSON object's "list" array into topic entries. For each element,
 * parserTopicItemDatas reads the numeric "type", picks the matching subclass or a plain
 * TopicItemData, and fills the id from a key that depends on the type. It then sets the fields
 * that all entries share. The type numbers are TopicItemDataType ordinals, so the order of the
 * enum is part of the data format.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicItemData {
	public String name;
	public boolean isNew;
	public int id;
	public String icon;
	/**
	 * Raw "type" number from the JSON; it equals the ordinal of a TopicItemDataType constant, e.g.
	 * 5 for TOPICSTAR.
	 */
	public int topicItemType;
	public int videoDefinition;//VideoDefinition

    /**
     * Constants are matched by ordinal against the JSON "type", so inserting or reordering
     * constants changes how existing data is read; None takes 0.
     */
    public static enum TopicItemDataType {
        None,
        TOPICPLAYITEM,
        TOPICWEBVIDEOITEM,
        TOPICWEBVIDEO,
        TOPICLIVECHANNEL,
        TOPICSTAR,
        TOPIC,
        MARKET
    }

    /**
     * Returns null for a null or empty object, and an empty list when "list" is missing or empty.
     * Elements are skipped when they are not objects, lack "type", or carry a type with no branch
     * here (0 or above 7). Any exception ends the loop, and the entries gathered so far are
     * returned.
     */
    public static ArrayList parserTopicItemDatas(JSONObject json) {
        if (json == null || json.length() == 0)
            return null;
        ArrayList items = new ArrayList();
        try {
            if (!json.has("list"))
                return items;
            JSONArray array = json.getJSONArray("list");
            if (array == null || array.length() <= 0)
                return items;
            int len = array.length();
            for (int i = 0; i < len; i++) {
                Object item = array.get(i);
                if (item == null || !(item instanceof JSONObject))
                    continue;
                JSONObject itemJson = (JSONObject) item;
                TopicItemData itemData = null;
                int type = 0;
                if(itemJson.has("type")){
                    type = Utility.parseInt(itemJson.get("type"));
                    if (type == TopicItemDataType.TOPICPLAYITEM.ordinal()){
                        itemData = new TopicItemCanPlay(itemJson);
                    }
                    else if (type == TopicItemDataType.TOPICWEBVIDEOITEM.ordinal()){
                        itemData = new TopicWebVideoItem(itemJson);
                    }
                    else if(type == TopicItemDataType.TOPICWEBVIDEO.ordinal()) {
                        // When "vid" is present it is written into the WebVideo's id after
                        // parseObject has built it.
                        itemData = WebVideo.parseObject(itemJson, 0);
                        if(itemData != null && itemJson.has("vid")){
                            ((WebVideo) itemData).id = Utility.parseInt(itemJson.get("vid"));
                        }
                    }else if (type == TopicItemDataType.TOPICSTAR.ordinal()){
                        itemData = new Star();
                        if(itemJson.has("starId")){
                            itemData.id = Utility.parseInt(itemJson.get("starId"));
                        }
                    }
                    else if (type == TopicItemDataType.TOPICLIVECHANNEL.ordinal()){
                        itemData = new TopicItemData();
                        if(itemJson.has("liveChannelId")){
                            itemData.id = Utility.parseInt(itemJson.get("liveChannelId"));
                        }
                    }
                    else if (type == TopicItemDataType.TOPIC.ordinal()){
                        itemData = new TopicItemData();
                        if(itemJson.has("childTopicId")){
                            itemData.id = Utility.parseInt(itemJson.get("childTopicId"));
                        }
                    }
                    else if (type == TopicItemDataType.MARKET.ordinal()){
                        itemData = new MarketItemData(itemJson);
                    }

                    if (itemData != null)
                        itemData.topicItemType = type;
                }

                if(itemData != null) {
					// name starts as "", so every returned entry has a non-null name; a title is
					// also passed to the playable item through setPlayItemTitle.
					itemData.name = "";
					if(itemJson.has("title")){
						itemData.name =itemJson.getString("title");
						if(itemData instanceof TopicItemCanPlay)
                        ((TopicItemCanPlay)itemData).setPlayItemTitle(itemData.name);
					}
					if(itemJson.has("new"))
						itemData.isNew = itemJson.getBoolean("new");
					if(itemJson.has("vd"))
						itemData.videoDefinition = Utility.parseInt(itemJson.get("vd"));
					if(itemJson.has("thumbnail"))
						itemData.icon = itemJson.getString("thumbnail");
                    items.add(itemData);
				}
            }
        } catch(Exception e) {
        }
        return items;
    }
}
