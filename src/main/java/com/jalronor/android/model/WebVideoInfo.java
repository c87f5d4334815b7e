/*
 * Models one video's intro reply: parseJson fills the descriptive fields, the list of collections
 * (seasons) and the recommended and latest episodes, and the instance then tracks which collection
 * and item are current. The play-choice methods combine that state with WebPlayHistory: a stored
 * history picks the collection and the episode, or the one after it when finished; otherwise the
 * current item or the recommendation is used. getWebVideoCollection picks the current collection
 * lazily and setCurrentNavById replaces it. Lookups such as getItemByNumber and getAdjacentItem
 * read whatever collection is current at call time, so switching first changes their results.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebVideoInfo {
	
	public int id;
	
	public String title;
	
	public String intro;
	
	public String label;
	
	public String imgUrl;
	
	public int vd;
	
	public String area;
	
	public String type;
	
	/**
	 * Parsed from the "children" array; stays null when the key is missing or parsing stopped
	 * earlier, which isEmpty and hasNav treat as having no collections.
	 */
	private ArrayList webVideoCollections = null;
	
	/**
	 * Its final value comes from the "firstPlay" object, and only when that object has a positive
	 * number and a non-empty title; otherwise it is null.
	 */
	public FirstPlay recommond = null;
	
	/**
	 * Filled from the "lastEpisode" object under the same positive-number and non-empty-title
	 * rule.
	 */
	public FirstPlay lastUpdateEpisode = null;
	
	/**
	 * The currently selected collection: picked lazily by getWebVideoCollection, switched by
	 * setCurrentNavById, and replaced by the history search in getNextPlayItem.
	 */
	private WebVideoCollection webVideoCollection = null;
	private WebVideoItem currentItem = null;
	
	public Info mInfo;
	
	/**
	 * Returns null only for null input. Any JSONException, such as a missing "id", "title",
	 * "intro", "area" or "type", stops parsing but still returns the object with the fields filled
	 * so far; for example, without "area" the type, collections, episodes and info all stay unset.
	 */
	public static WebVideoInfo parseJson(JSONObject jsonData) {
		WebVideoInfo webVideoInfo = null;
		if (jsonData == null) 
			return webVideoInfo;
		webVideoInfo = new WebVideoInfo();
		try {
			
			webVideoInfo.id = Utility.parseInt(jsonData.get("id"));
			webVideoInfo.title = jsonData.getString("title");
			webVideoInfo.intro = jsonData.getString("intro");
			
			if (jsonData.has("label"))
				webVideoInfo.label = jsonData.getString("label");
			if (jsonData.has("imgUrl"))
				webVideoInfo.imgUrl = jsonData.getString("imgUrl");
			if (jsonData.has("vd"))
				webVideoInfo.vd = jsonData.getInt("vd");
			
			// Joins the entries with "/", so ["US","UK"] becomes "US/UK"; an entry that cannot be
			// read is skipped without ending the loop.
			JSONArray areaItems = jsonData.getJSONArray("area");
			StringBuilder areaBuilder = new StringBuilder();
			if (areaItems != null && areaItems.length() > 0) {
				int countArea = areaItems.length();
				for (int i = 0; i < countArea; i ++) {
					try {
						areaBuilder.append(areaItems.getString(i));
						if (i != (countArea - 1)) {
							areaBuilder.append("/");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			webVideoInfo.area = areaBuilder.toString();
			
			// Same join as for area: ["Drama","Comedy"] gives "Drama/Comedy".
			JSONArray typeItems = jsonData.getJSONArray("type");
			StringBuilder typeBuilder = new StringBuilder();
			if (typeItems != null && typeItems.length() > 0) {
				int count = typeItems.length();
				for (int i = 0; i < count; i ++) {
					try {
						typeBuilder.append(typeItems.getString(i));
						if (i != (count - 1)) {
							typeBuilder.append("/");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			webVideoInfo.type = typeBuilder.toString();

			if(jsonData.has("children")) {
				webVideoInfo.webVideoCollections = WebVideoCollection.parseJson(jsonData.getJSONArray("children"));
			}
			
			// Whatever this block assigns, recommond and lastUpdateEpisode are both reassigned
			// just below from parseFirstPlay. A "firstPlay" value that is not an object throws
			// here and ends parsing before "info" is read.
			if(jsonData.has("firstPlay")){
				FirstPlay play = new FirstPlay();;
				JSONObject itemPlayJson = jsonData.getJSONObject("firstPlay");
				if(itemPlayJson.has("number"))
					play.number = itemPlayJson.getInt("number");
				if(itemPlayJson.has("title"))
					play.title = itemPlayJson.getString("title");
				if(itemPlayJson.has("collectionId"))
					play.collectionId = itemPlayJson.getInt("collectionId");

				if(itemPlayJson.has("imgUrl"))
					play.imageUrl = itemPlayJson.getString("imgUrl");

				if(play.number > 0 && (play.title!=null && play.title.length()>0))
				{
					webVideoInfo.recommond = play;
					webVideoInfo.lastUpdateEpisode = play;
				}
			}
			
			// lastUpdateEpisode is read from "lastEpisode", not from "firstPlay"; either field
			// becomes null when its object is missing or fails the number and title test.
			webVideoInfo.recommond = parseFirstPlay("firstPlay", jsonData);
			webVideoInfo.lastUpdateEpisode = parseFirstPlay("lastEpisode",jsonData);
			
			// An empty "info" object leaves mInfo null, which isVideoOffline reads as online.
			if(jsonData.has("info")){
				JSONObject objInfo = jsonData.getJSONObject("info");
				if(objInfo!=null && objInfo.length()>0){
					Info info = new Info();
					if(objInfo.has("code"))
						info.code = objInfo.getInt("code");
					if(objInfo.has("msg"))
						info.message = objInfo.getString("msg");
					if(objInfo.has("label"))
						info.label = objInfo.getString("label");
					webVideoInfo.mInfo = info;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return webVideoInfo;
	}
	/**
	 * Fills a FirstPlay from the object under key, keeping the fields parsed before any error, and
	 * returns it only if number is above zero and title is non-empty. For example
	 * {"number":3,"title":"Ep 3"} is returned, while {"number":0,"title":"Ep 0"} gives null.
	 */
	private static FirstPlay parseFirstPlay(String key,JSONObject jsonData){
		FirstPlay play = null;
		if(jsonData!=null && jsonData.length()>0 && !Utility.stringIsEmpty(key)){
			if(jsonData.has(key)){
				play = new FirstPlay();
				try{
					JSONObject itemPlayJson = jsonData.getJSONObject(key);
					if(itemPlayJson.has("number"))
						play.number = itemPlayJson.getInt("number");
					if(itemPlayJson.has("title"))
						play.title = itemPlayJson.getString("title");
					if(itemPlayJson.has("collectionId"))
						play.collectionId = itemPlayJson.getInt("collectionId");
					if(itemPlayJson.has("imgUrl"))
						play.imageUrl = itemPlayJson.getString("imgUrl");
				}catch(Exception e){
					e.printStackTrace();
				}

				if(play.number > 0 && !Utility.stringIsEmpty(play.title)){
					return play;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null at once for a single-movie video. With the flag set, only a collection of
	 * OfficialMovie content type is used: if the current one is not such, the history's collection
	 * ids are tried in order, and the first that matches an OfficialMovie collection becomes
	 * current. When none matches, the field is cleared, so getWebVideoCollection picks a default
	 * again on its next read. History is then read for that collection alone; without the flag,
	 * the video-wide history is used.
	 */
	public WebVideoItem getNextPlayItem(boolean notIncludeMovieColletion) {
		if (isSingle())
			return null;
		WebVideoItem nextPlayItem = null;
		WebPlayHistory history = null; 
		if(notIncludeMovieColletion){
			if(webVideoCollection==null || webVideoCollection.getContentType()!=WebVideoContentType.OfficialMovie.ordinal()){
				ArrayList collectionIds =WebPlayHistory.getCollectionIds(id);
				WebVideoCollection newCollection = null;
				if(collectionIds!=null && collectionIds.size()>0 && webVideoCollections!=null && webVideoCollections.size()>0){
					for(Object itemId:collectionIds){
						int collectionId = (Integer)itemId;
						for(Object collection_obj:webVideoCollections){
							WebVideoCollection collection = (WebVideoCollection)collection_obj;
							if(collection!=null && collectionId==collection.getCollectionId()){
								if(collection.getContentType()==WebVideoContentType.OfficialMovie.ordinal()){
									newCollection = collection;
									break;
								}
							}
						}
						if(newCollection!=null)
							break;
					}
				}
				
				webVideoCollection = newCollection;
			}
			if(webVideoCollection!=null){
				history = WebPlayHistory.getHistory(id, webVideoCollection.getCollectionId());
			}
		}
		else{
			history = WebPlayHistory.getHistory(id);
		}
		
		// This is captured before setCurrentNavById below; the first-item fallback reads it again
		// after the switch to the history season.
		WebVideoItemCollection nowCollection = getCurrentWebVideoCondition();
		ArrayList dataList = nowCollection == null ? null : nowCollection.getItems();
		// history.season is used as a collection id, and when no collection has that id
		// setCurrentNavById keeps the current one. An unfinished episode is resumed by its number,
		// while a finished one moves on through getAdjacentItem.
		if (history != null) {
			//set the collection as the one of history
			if (webVideoCollections != null && webVideoCollections.size() > 0) {
				setCurrentNavById(history.season);
			}
			
			if (!history.isComplete()) {
				nextPlayItem = getItemByNumber(history.episode);
			} else {
				nextPlayItem = getAdjacentItem(history.episode);
			}
		} else if (currentItem != null) {
			nextPlayItem = currentItem;
		} else if (recommond != null) {
			nextPlayItem = getItemByNumber(recommond.number); 
		}
		
		// Reached when history, the current item and the recommendation all gave nothing,
		// including when a number is missing from the collection; falls back to the first entry of
		// the current collection's item set.
		if (nextPlayItem == null) {
			nowCollection = getCurrentWebVideoCondition();
			dataList = nowCollection == null ? null : nowCollection.getItems();
			if (dataList != null && dataList.size() > 0) {
				nextPlayItem = (WebVideoItem) dataList.get(0);
			}
		}
		return nextPlayItem;
	}
	/**
	 * Builds a bare item holding only a title and a number, without touching the collections. A
	 * history episode of 5 gives title "5" and number 5; otherwise the recommendation's title and
	 * number are copied, and the result is null when neither exists.
	 */
	public WebVideoItem getPreparePlayItem() {
		WebVideoItem item = null;
		WebPlayHistory history = WebPlayHistory.getHistory(id);
		
		if (history != null) {
			item = new WebVideoItem();
			item.title = history.episode + "";
			item.number = history.episode;
		} else if (recommond != null) {
			item = new WebVideoItem();
			item.title = recommond.title;
			item.number = recommond.number;
		}
		return item;
	}
	/**
	 * Goes through getWebVideoCollection, so it may pick and keep a default collection as a side
	 * effect.
	 */
	public WebVideoItemCollection getCurrentWebVideoCondition() {
		WebVideoItemCollection currentWebVideoCondition = null;
		WebVideoCollection webVideoCollection = getWebVideoCollection();
		if (webVideoCollection != null) {
			currentWebVideoCondition = webVideoCollection.getCollection();
		}
		return currentWebVideoCondition;
	}
	
	/**
	 * Reads the field as it is, without the lazy default of getWebVideoCollection, so it returns
	 * null until a collection is current; the first item with a matching number wins.
	 */
	public WebVideoItem getItemByNumber(int number) { 
		ArrayList dataList = null;
		if (webVideoCollection != null) {
			dataList = webVideoCollection.getItems();
		}
		if (dataList == null)
			return null;
		for (Object obj : dataList) {
			WebVideoItem webVideoItem = (WebVideoItem) obj;
			if (webVideoItem.number == number) {
				return webVideoItem;
			}
		}
		return null;
	}
	/**
	 * Finds the item numbered episode and steps one place along the list: to index+1 when the
	 * collection's order is 1, otherwise to index-1. With numbers [1,2,3] and episode 2, order 1
	 * gives 3 and any other order gives 1; at either end the matched item itself is returned, and
	 * an unknown number gives null.
	 */
	private WebVideoItem getAdjacentItem(int episode) {
		WebVideoItemCollection collection  = getCurrentWebVideoCondition();
		if (collection == null)
			return null;
		
		ArrayList dataList = collection.getItems();
		WebVideoItem item = null;
		if (dataList == null || dataList.size() == 0)
			return null;
		int count = dataList.size(), index = 0;
		for (index = 0; index < count; index++) {
			item = (WebVideoItem) dataList.get(index);
			if (item.number == episode)
				break;
		}
		if (index >= count)
			return null;
		if (collection.getOrder() == 1) {
			if ((index + 1) < dataList.size()) {
				item = (WebVideoItem) dataList.get(index + 1);
			}
		} else if ((index - 1) >= 0) {
			item = (WebVideoItem) dataList.get(index - 1);
		}
		return item;
	}
	
	/**
	 * True with two or more collections, or with exactly one whose collection type is Year or
	 * Season; may set the current collection through getWebVideoCollection.
	 */
	public boolean hasNav() {
		if (webVideoCollections == null || webVideoCollections.size() <= 0) {
			return false;
		}
		if (webVideoCollections.size() <= 1) {
			WebVideoCollection webVideoCollection = getWebVideoCollection();
			if (webVideoCollection != null && (webVideoCollection.getCollectionType() == WebVideoCollectionType.Year.ordinal() || webVideoCollection.getCollectionType() == WebVideoCollectionType.Season.ordinal()))
				return true;
			else
				return false;
		} else {
			return true;
		}
	}
	
	public ArrayList getWebVideoCollections() {
		return webVideoCollections;
	}
	
	/**
	 * Switches only when an id matches; otherwise the previous current collection stays and is
	 * returned, possibly null.
	 */
	public WebVideoCollection setCurrentNavById(int id) {
		if (webVideoCollections != null && webVideoCollections.size() > 0) {
			for (Object obj : webVideoCollections) {
				WebVideoCollection  webVideoCollection_item = (WebVideoCollection) obj;
				if (webVideoCollection_item.getCollectionId() == id) {
					webVideoCollection = webVideoCollection_item;
					break;
				}
			}
		}
		return webVideoCollection;
	}
	
	public WebVideoCollection getNavById(int id) {
		if (webVideoCollections != null && webVideoCollections.size() > 0) {
			for (Object obj : webVideoCollections) {
				WebVideoCollection  webVideoCollection_item = (WebVideoCollection) obj;
				if (webVideoCollection_item.getCollectionId() == id) {
					return webVideoCollection_item;
				}
			}
		}
		return null;
	}
	
	/**
	 * On first need, picks the collection named by the recommendation when its collectionId is
	 * positive, else the first collection. If the recommended id matches none, the field stays
	 * null and the lookup runs again on the next call instead of falling back to the first
	 * collection.
	 */
	public WebVideoCollection getWebVideoCollection() {
		if (webVideoCollection == null) {
			if (recommond != null && recommond.collectionId > 0) {
				webVideoCollection = getNavById(recommond.collectionId);
			} else if (webVideoCollections != null && webVideoCollections.size() > 0){
				webVideoCollection = (WebVideoCollection) webVideoCollections.get(0);
			}
		}
		return webVideoCollection;
	}
	
	public boolean isEmpty() {
		return webVideoCollections == null || webVideoCollections.size() == 0;
	}
	
	//Collection类型为单集，并且是官方视频分类
	Boolean single = null;
	/**
	 * Computed once and cached in single: true only for exactly one collection whose collection
	 * type is Single and whose content type is OfficialMovie. Later changes to the current
	 * collection do not update the cached answer.
	 */
	public boolean isSingle()
	{
		if(single == null)
		{
			single = false;
			if(webVideoCollections != null && (webVideoCollections.size() == 1))
			{
				WebVideoCollection webVideoCollection = getWebVideoCollection();
				if(webVideoCollection != null && (webVideoCollection.getCollectionType() == WebVideoCollectionType.Single.ordinal())&&(webVideoCollection.getContentType() == WebVideoContentType.OfficialMovie.ordinal()))
					single = true;
			}
		}
		
		return single;
	}
	
	public void setCurrentItem(WebVideoItem item) {
		currentItem = item;
	}
	
	/**
	 * Leaves currentItem null when the number is not among the current collection's items, as
	 * getItemByNumber returns null then.
	 */
	public void setCurrentItem(int number) {
		currentItem = getItemByNumber(number);
	}
	
	public WebVideoItem getCurrentItem() {
		return currentItem;
	}
	
	//获取下一播放项
	public WebVideoItem getNextPlayItemCocos2d(boolean notIncludeMovieColletion){
		WebVideoItem result = getCurrentItem();
		if(result!=null)
			return result;
		WebPlayHistory history = WebPlayHistory.getHistory(id);
		
		if(isSingle()){
			if(history == null){
				if(!notIncludeMovieColletion && recommond!=null){
					setCurrentNavById(recommond.collectionId);
					result = new WebVideoItem();
					result.title = recommond.title;
					result.number = recommond.number;
				}
			}
			else{
				result = new WebVideoItem();
				result.title = history.episode + "";
				result.number = history.episode;
			}
		}
		else{
			if (history != null) {
				//set the collection as the one of history
				if (webVideoCollections != null && webVideoCollections.size() > 0) {
					setCurrentNavById(history.season);
				}
				
				if (!history.isComplete()) {
					result = getItemByNumber(history.episode);
				} else {
					result = getAdjacentItem(history.episode);
				}
			} else if (recommond != null) {
				setCurrentNavById(recommond.collectionId);
				result = new WebVideoItem();
				result.title = recommond.title;
				result.number = recommond.number;
			}
		}
		return result;
	}
	
	/**
	 * Without an "info" object mInfo is null, so the video counts as online and the message and
	 * label getters below return empty strings.
	 */
	public boolean isVideoOffline()
	{
		return mInfo!=null && mInfo.code!=0;
	}
	public String getVideoOfflineMessage(){
		return mInfo==null?"":mInfo.message;
	}
	public String getVideoOfflineLable(){
		return mInfo==null?"":mInfo.label;
	}

	/**
	 * The defaults of -1 and null stand for absent fields, so parseFirstPlay's positive-number and
	 * non-empty-title test rejects an object that lacks them.
	 */
	public static class FirstPlay
	{
		public int number = -1;
		public int collectionId = -1;
		public String title = null;
		public String imageUrl = null;
	}

	/**
	 * The "info" object of a video intro: a nonzero code marks the video as offline, with the
	 * message and label to show for it.
	 */
	public static class Info
	{
		public int code;
		public String message;
		public String label;
	}
}
