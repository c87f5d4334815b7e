/*
 * One web page to hand to the URL parser, with its site, media id, decode type and a list of
 * WebVideoSource entries, one per video definition. parserUrlParser reads a "list" array into
 * items through parserUrlParserItem, which builds and sorts each item's sources.
 * getallWebVideoSourceItems then merges the sources of several items into one sorted list.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlParserItem implements IParseSource{
    private String pageUrl;
    private String siteName;
    private String siteUrl;
    private int mediaId;
    /**
     * Public as well as behind a setter; parsing sets -1 when the JSON has no "decodeType".
     */
    public int decodeType;
    private ArrayList webVideoSourceItems;
    /**
     * True from the no-argument constructor, which is the one parsing uses; only the
     * three-argument constructor or setmChildSourceCanMutable set it otherwise.
     */
    private boolean childSourceCanMutable;

    
    
    public UrlParserItem(){
    	childSourceCanMutable = true;
    }

    /**
     * siteUrl, mediaId, decodeType and the source list stay at their defaults (null, 0, 0, null)
     * here.
     */
    public UrlParserItem(String pageUrl, String siteName, boolean childSourceCanMutable){
        this.pageUrl = pageUrl;
        this.siteName = siteName;
        this.childSourceCanMutable = childSourceCanMutable;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Always reports SD, whatever definitions the item's sources carry.
     */
    @Override
    public VideoDefinition getParseResolution() {
        return VideoDefinition.VideoDefinition_SD;
    }

    @Override
    public String getParseSource() {
        return pageUrl;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public ArrayList getWebVideoSourceItems() {
        return webVideoSourceItems;
    }
    public boolean isChildSourceCanMutable() {
        return childSourceCanMutable;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
    public void setmChildSourceCanMutable(boolean canMutable) {
        this.childSourceCanMutable = canMutable;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
    public void setmMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setWebVideoSourceItems(ArrayList webVideoSourceItems) {
        this.webVideoSourceItems = webVideoSourceItems;
    }
    /**
     * Returns null for a null or empty input. Otherwise it returns a new list of all sources,
     * skipping null items and items whose list is null or empty. The merged list is sorted only
     * when it holds more than one entry, so two items with sources [A] and [B, C] yield one sorted
     * three-entry list.
     */
    public static ArrayList getallWebVideoSourceItems(ArrayList urlParserItems){
    	
        if(urlParserItems == null || urlParserItems.size() == 0)
        	return null;
        ArrayList webVideoSourceItems = new ArrayList();
        for(Iterator it = urlParserItems.iterator(); it.hasNext();){
        	UrlParserItem parserItem = (UrlParserItem) it.next();
        	if(parserItem != null && parserItem.webVideoSourceItems != null && parserItem.webVideoSourceItems.size() != 0)
        		webVideoSourceItems.addAll(parserItem.webVideoSourceItems);
        }
        if(webVideoSourceItems.size() > 1){
        	WebVideoSource.sortWebVideoSourceItems(webVideoSourceItems, false);
        }
        return webVideoSourceItems;
    }
    
    

    /**
     * Null or empty input gives null; a missing "list" key or an empty array gives an empty list.
     * Non-object elements and items that parserUrlParserItem rejects with null are skipped. An
     * exception prints its trace and returns the items gathered so far.
     */
    public static ArrayList parserUrlParser(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0)
            return null;
        ArrayList items = new ArrayList();
        try {
            JSONArray array = null;
            if (jsonObject.has("list"))
                array = jsonObject.getJSONArray("list");
            if (array == null || array.length() == 0)
                return items;
            int len = array.length();
            for(int index = 0; index < len; index++){
                Object obj = array.get(index);
                if (obj == null || !(obj instanceof JSONObject))
                    continue;

                UrlParserItem urlItem = UrlParserItem.parserUrlParserItem((JSONObject)obj);
                if (urlItem == null)
                    continue;
                items.add(urlItem);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Missing keys leave pageUrl, siteName and siteUrl null, mediaId 0 and decodeType -1. Any
     * exception, including a null argument or a "vd" that is not an array, prints the trace and
     * returns null instead of a half-built item.
     */
    public static UrlParserItem parserUrlParserItem(JSONObject mediaJson){
        UrlParserItem item = null;
        try {
            item = new UrlParserItem();

            String pageUrl = null;
            String siteName = null;
            String siteUrl = null;
            int mediaId = 0;
            int decodeType = -1;
            if (mediaJson.has("pageUrl"))
                pageUrl = mediaJson.getString("pageUrl");
            if (mediaJson.has("siteName"))
                siteName = mediaJson.getString("siteName");
            if (mediaJson.has("siteUrl"))
                siteUrl = mediaJson.getString("siteUrl");
            if (mediaJson.has("mId"))
                mediaId = Utility.parseInt(mediaJson.get("mId"));
            if (mediaJson.has("decodeType"))
                decodeType = Utility.parseInt(mediaJson.get("decodeType"));

            item.setPageUrl(pageUrl);
            item.setSiteName(siteName);
            item.setSiteUrl(siteUrl);
            item.setmMediaId(mediaId);
            item.setDecodeType(decodeType);


            ArrayList itemData = new ArrayList();

            // Each "vd" entry becomes its own WebVideoSource that shares the page, site and media
            // data, with a sort id derived from that vd. For example, "vd":[3,1] gives two
            // sources, which are then sorted because there is more than one. An empty array leaves
            // the list empty.
            if (mediaJson.has("vd")) {
                JSONArray vdArray = mediaJson.getJSONArray("vd");
                int vdArrayLen = 0;
                if(vdArray != null)
                    vdArrayLen = vdArray.length();
                if(vdArrayLen > 0) {
                    for(int i = 0; i < vdArrayLen; i ++) {
                        int vd = Utility.parseInt(vdArray.get(i));
                        WebVideoSource webVideoSourceItem = new WebVideoSource(pageUrl, siteName, siteUrl, mediaId, vd, decodeType);
                        webVideoSourceItem.setSortId(webVideoSourceItem.getSortIdByVd());
                        itemData.add(webVideoSourceItem);
                    }
                    if(itemData.size() > 1){
                        WebVideoSource.sortWebVideoSourceItems(itemData, false);
                    }
                }
            } else{
                WebVideoSource webVideoSourceItem = new WebVideoSource(pageUrl, siteName, siteUrl, mediaId, 0, decodeType);
                itemData.add(webVideoSourceItem);
            }
            item.setWebVideoSourceItems(itemData);
        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }


}
