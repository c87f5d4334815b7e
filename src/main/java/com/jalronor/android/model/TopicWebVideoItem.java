/*
 * Topic entry for a web video, filled from the entry's nested "media" object with the video id,
 * the collection id (from "parentId"), the episode type and the number.
 * TopicItemData.parserTopicItemDatas builds it for type TOPICWEBVIDEOITEM and then sets the shared
 * fields.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import org.json.JSONObject;

public class TopicWebVideoItem extends TopicItemData {

    /**
     * A null or empty object, or a missing "media" key (getJSONObject throws and the exception is
     * swallowed), leaves all four fields at 0; keys read before a failure keep their values.
     */
    public TopicWebVideoItem(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0)
            return;
        try {
            JSONObject mediaJson = jsonObject.getJSONObject("media");
            if (mediaJson == null || mediaJson.length() == 0)
                return;
            if (mediaJson.has("vid"))
                webVideoId = Utility.parseInt(mediaJson.get("vid"));
            if (mediaJson.has("parentId"))
                collectionId = Utility.parseInt(mediaJson.get("parentId"));
            if (mediaJson.has("episodeType"))
                episodeType = Utility.parseInt(mediaJson.get("episodeType"));
            if (mediaJson.has("number"))
                number = Utility.parseInt(mediaJson.get("number"));
        } catch (Exception e) {
        }
    }

    public int getCollectionId() {
        return collectionId;
    }

    public int getEpisodeType() {
        return episodeType;
    }

    public int getNumber() {
        return number;
    }

    public int getWebVideoId() {
        return webVideoId;
    }
    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setEpisodeType(int episodeType) {
        this.episodeType = episodeType;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setWebVideoId(int webVideoId) {
        this.webVideoId = webVideoId;
    }

    private int webVideoId;
    private int collectionId;  //专辑id
    private int episodeType;
    private int number;
}
