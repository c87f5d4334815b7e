/*
 * Builds a live-TV play item from a JSON channel object, reading its id, title, icon, province,
 * comma-separated category ids and a list of stream sources. The sources are reordered according
 * to the config_live_playpriority setting, and the first one becomes the current videoPath.
 * isInCateogry resolves several special category codes through favorites and the configured
 * province.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveChannel extends PlayItem {
	public String channelId = "";
	public String icon;
	public int cid;
	public String province;
	private ArrayList<Integer> categories = new ArrayList<Integer>();
	public int num;
	
	public LiveChannel() {
	}
	
	public LiveChannel(JSONObject objLiveChannel) {
		// Any exception stops parsing where it occurs. The code after the try still selects the
		// first source and sets the item type to HTTP live.
		try {
			if (objLiveChannel != null) {				
				channelId = String.valueOf(objLiveChannel.get("channelId"));
				if (objLiveChannel.has("title"))
					this.title = objLiveChannel.getString("title");
				if (objLiveChannel.has("icon")) {
					this.icon = objLiveChannel.getString("icon");
				}
				if (objLiveChannel.has("province"))
					this.province = objLiveChannel.getString("province");
				if (objLiveChannel.has("category")) {
					String categoryStr = objLiveChannel.getString("category");
					// For example, "3,0,5" yields categories 3 and 5: entries that parse to 0 are
					// dropped. cid takes the first kept id.
					String[] tempCategories = categoryStr.split(",");
					for(String tempCategory : tempCategories){
						int categoryInt = Utility.parseInt(tempCategory);
						if(categoryInt != 0){
							categories.add(categoryInt);
						}
					}
				}
				if (categories.size() > 0) {
					cid = categories.get(0);
				}
				if (objLiveChannel.has("list")) {
					JSONArray objChannelSources = objLiveChannel.getJSONArray("list");
					if (objChannelSources != null) {
						int count = objChannelSources.length();
						for (int i = 0; i < count; i++) {
							JSONObject objLiveChannelSource = objChannelSources.getJSONObject(i);
							// List entries without a url are skipped. originalIndex keeps the
							// position in the JSON list, so gaps remain where entries were
							// skipped.
							if (objLiveChannelSource != null && objLiveChannelSource.has("url")) {
								LiveChannelSource source = new LiveChannelSource(objLiveChannelSource);
								source.originalIndex = i;
								sources.add(source);
							}
						}
						
						int priority = AppSettings.getConfigInt("config_live_playpriority", 0);
						/**
						 * 已设置的第一个源是默认源
						 */
						sortLiveChannelSources(priority);
					}
				}
				if (objLiveChannel.has("num")) {
					num = Utility.parseInt(objLiveChannel.get("num"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This runs after sorting, so the default source is the first one in the chosen order.
		if (sources != null && sources.size() > 0) {
			sourceIndex = 0;
			videoPath = sources.get(0).url;
		}
		playItemType = PlayItemType.Http;
		playItemSubType = PlayItemSubType.Live;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof LiveChannel))
			return false;
		
		LiveChannel value = (LiveChannel)obj;
		
		return value.channelId.equals(channelId);
	}
	
	public boolean isInCateogry(int category) {
		// Codes -88, -90 and -91 are handled specially. -88 matches only when cid is -88, -90 asks
		// LiveChannelManager about favorites, and -91 compares the province case-insensitively
		// with the configured one. Any other code is looked up among the parsed categories.
		if (category == -88) {
			if (cid == -88)
				return true;
			return false;
		}
		else if (category == -90) {
			return LiveChannelManager.getInstance().isFavorited(channelId);
		}
		else if (category == -91) {
			if (Utility.stringIsEmpty(province))
				return false;
			if (province.equalsIgnoreCase(AppSettings.getProvince()))
				return true;
			return false;
		} else {
			if (categories == null)
				return false;
			return categories.contains(category);
		}
	}
	
	/**
	 * Restores cid to the first parsed category; with no categories, cid is left as it is.
	 */
	public void resetCategory() {
		if (categories.size() > 0) {
			cid = categories.get(0);
		}
	}
	
	/**
	 * Sorts the group, then overwrites this.sources from startIndex onward and returns the next
	 * free slot. For example, 3 normal and 2 other sources fill slots 0–2 and then 3–4. A null
	 * group returns startIndex unchanged.
	 */
	private int fillSources(int startIndex, ArrayList<PlaySource> sources, boolean normalOrder){
		if(sources == null || this.sources == null){
			return startIndex;
		}
		
		int size = sources.size();
		if(size > 1){
			if(normalOrder){
				Collections.sort(sources, new LiveSourceOrderComparator(this));
			}else{
				Collections.sort(sources, new LiveSourceReverseComparator(this));
			}
		}
		
		for(int i = 0; i < size; i++){
			this.sources.set(i + startIndex, sources.get(i));
		}
		startIndex += size;
		
		return startIndex;
	}
	
	/**
	 * Mode 1 sorts everything with the priority comparator. Modes 0 and 2 split the sources at a
	 * configured limit, 2 and 10 by default. Sources with priority from 0 to the limit go first,
	 * in normal order, and the rest, including negative priorities, go after them in reverse
	 * order. With limit 2, priorities [5, 1, -1, 2] split into {1, 2} followed by {5, -1}.
	 */
	public void sortLiveChannelSources(int priority){
		if(sources == null || sources.size() <= 1){
			return;
		}
		if(priority == 1){
			Collections.sort(sources, new LiveSourcePriorityComparator(this));
		}else if(priority == 0 || priority == 2){
			int limit = priority == 0 ? AppSettings.getConfigInt("config_live_playpriority_close", 2) : AppSettings.getConfigInt("config_live_playpriority_vd", 10);

			/**
			 * 比较正常的源
			 */
			ArrayList<PlaySource> normalSources = null;
			for(PlaySource source : sources){
				if(source == null || !(source instanceof LiveChannelSource)){
					continue;
				}
				if(((LiveChannelSource)source).priority < 0){
					continue;
				}
				if(((LiveChannelSource)source).priority <= limit){
					if(normalSources == null){
						normalSources = new ArrayList<PlaySource>();
					}
					normalSources.add(source);
				}
			}

			/**
			 * 其余的源（含未知状态），排在正常的源后面
			 */
			ArrayList<PlaySource> otherSources = null;
			for(PlaySource source : sources){
				if(source == null || !(source instanceof LiveChannelSource)){
					continue;
				}
				if(((LiveChannelSource)source).priority < 0 || ((LiveChannelSource)source).priority > limit ){
					if(otherSources == null){
						otherSources = new ArrayList<PlaySource>();
					}
					otherSources.add(source);
				}
			}

			/**
			 * 将测试结果进行填充到原数组
			 */
			int startIndex = 0;
			startIndex = fillSources(startIndex, normalSources, true);
			startIndex = fillSources(startIndex, otherSources, false);
		}
	}
	
	@Override
	public int getDecodeType() {
		// -1 means no decode type was set for this item. The current source's own type is used
		// first; otherwise the config_playlive_decode setting, falling back to the app default.
		if (decodeType == -1) {
			PlaySource source = getCurrentSource();
			if (source != null) {
				int decodeType = source.getDecodeType();
				if (decodeType != -1)
					return decodeType;
			}
			return AppSettings.getConfigInt("config_playlive_decode", AppSettings.getDefaultDecode());
		} else {
			if (decodeType == -1)
				return AppSettings.getDefaultDecode();
			return decodeType;
		}
	}
	
	public String getCurrentSourceId() {
		// The cast expects the current source to be a LiveChannelSource; with no current source,
		// the result is "".
		LiveChannelSource source = (LiveChannelSource)getCurrentSource();
		if(source != null){
			return source.sourceId;
		}
		return "";
	}
}
