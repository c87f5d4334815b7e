/*
 * Holds one collection entry of a video: a title, a number, an episode count, type codes and an
 * optional WebVideoItemCollection of items. Instances come from server JSON. parseJson(JSONArray)
 * converts each object through parseJson(JSONObject), drops failures and sorts the list with
 * sortSeason. getWebVideoNav then finds an entry in that list by its collectionId.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebVideoCollection {
    private int collectionId;
    private String title;
    /**
     * Package-private, unlike the other fields, so code in this package can read and set it
     * directly.
     */
    int num;
    private int episodeCount;
    private int collectionType;
    private int contentType;
    
    private WebVideoItemCollection collection;
    
    public WebVideoCollection (){}
    
    public WebVideoCollection (int collectionId, String title){
        this.collectionId = collectionId;
        this.title = title;
    }
    
    public String getTitle() {
        return title;
    }
    
    public int getNum() {
        return num;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }
    
    public int getCollectionType() {
        return collectionType;
    }
    
    public int getContentType() {
        return contentType;
    }

    
    public int getCollectionId() {
        return collectionId;
    }

    
    public WebVideoItemCollection getCollection() {
        return collection;
    }

    
    /**
     * Returns null when no item collection has been set, otherwise the items of that collection.
     */
    public ArrayList getItems() {
        return collection == null ? null : collection.getItems();
    }

    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setNum(int num) {
        this.num = num;
    }
    
    /**
     * Sets episodeCount, the value getEpisodeCount returns.
     */
    public void setCount(int count) {
        this.episodeCount = count;
    }
    
    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }
    
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
    
    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    
    public void setCollection(WebVideoItemCollection collection) {
        this.collection = collection;
    }
    
    /**
     * Sorts the list in place; the order comes from WebVideoCollectionComparator given isDesc.
     */
    public static void sortSeason (ArrayList playList, boolean isDesc) {
        Collections.sort(playList, new WebVideoCollectionComparator(isDesc));
    }
    
    /**
     * Returns null, not an empty list, for a null or empty array. Elements that are not objects
     * throw JSONException and are skipped, as are objects that parseJson rejects. The rest are
     * sorted with isDesc false.
     */
    public static ArrayList parseJson (JSONArray jsonArray) {
        ArrayList playList = null;
        if (jsonArray == null || jsonArray.length() == 0)
            return playList;
        
        playList = new ArrayList();
        for (int i=0, len=jsonArray.length(); i<len; i++) {
            WebVideoCollection collection = null;
            try {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                collection = parseJson(jsonObj);
            } catch (JSONException e) {
            }
            if (collection != null)
                playList.add(collection);
        }
        
        sortSeason(playList, false);
        return playList;
    }
    
    /**
     * Matches index against each entry's collectionId, not against list positions; null entries
     * are skipped, and null is returned when nothing matches or index is negative.
     */
    public static WebVideoCollection getWebVideoNav(ArrayList playList, int index) {
        if (playList == null || playList.size() == 0 || index < 0) {
            return null;
        }
        
        for (Iterator it = playList.iterator(); it.hasNext(); ) {
            WebVideoCollection item = (WebVideoCollection) it.next();
            if (item != null) {
                if (item.collectionId == index) {
                    return item;
                }
            }
        }        
        return null;
    }
    
    /**
     * Returns null for a null or empty object. If a JSONException occurs part way, the fields read
     * before it are kept and the partly filled result is still returned.
     */
    public static WebVideoCollection parseJson (JSONObject obj) {
        
        if (obj == null || obj.length() == 0)
            return null;
        
        WebVideoCollection result = new WebVideoCollection();
        
        try {
            if (obj.has("collectionId"))
                result.collectionId = Utility.parseInt(obj.get("collectionId"));
            if (obj.has("title"))
                result.title = obj.getString("title");
            if (obj.has("num"))
                result.num = Utility.parseInt(obj.get("num"));
            if (obj.has("episodeCount"))
                result.episodeCount = Utility.parseInt(obj.get("episodeCount"));
            if (obj.has("collectionType"))
                result.collectionType = Utility.parseInt(obj.get("collectionType"));
            if (obj.has("contentType"))
                result.contentType = Utility.parseInt(obj.get("contentType"));
        } catch (JSONException e) {
            
        }
        
        return result;
    }
}
