/*
 * Keeps the shared playback selection (current video, video info and collection) and sends each
 * change to the registered observers as an int type code. It also holds the device content list
 * and per-index filter lists for callers to read back. The load methods do no parsing themselves:
 * each builds a request callback from this context and the caller's listener (plus a cache key,
 * index or collection for some) and hands it to WebDataApi with a URL from AppSettings and a type
 * constant. Only the three current-value setters notify; the device and filter setters change
 * state silently.
 */
package com.jalronor.android.model;

import android.database.Observable;
import android.util.SparseArray;

import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.settings.AppSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class WebVideoContext extends Observable{	
	
	/* 
	 * 点播的上下文
	 * 该类为单例模式，观察者向该类注册，以接收当前视频、影片、季的变化通知
	 */
	
	public static final WebVideoContext shareInstance = new WebVideoContext();
	
	private WebVideoInfo currentWebVideoInfo;				// 当前影片
	private WebVideo currentWebVideo;						// 当前视频
	private WebVideoCollection currentWebVideoNav;			// 当前季
	/**
	 * Type codes 0 to 2 are what notifyChanged passes to observers in this class; codes 3 to 5
	 * below are only handed to WebDataApi requests here.
	 */
	final static public int kWebVideoContextType=0;	/* 当前视频  变化类型*/
	final static public int kWebVideoInfoContextType=1;	/* 当前影片  变化类型*/
	final static public int kWebVideoNavContextType=2;	/* 当前季    变化类型*/
	
	/**
	 * The value is assigned before observers are notified, so an observer that calls the getter
	 * inside its callback sees the new value; setting null also notifies.
	 */
	public void setCurrentWebVideo(WebVideo webVideo)
	{
		currentWebVideo = webVideo;
		this.notifyChanged(kWebVideoContextType);
	}
	public WebVideo getCurrentWebVideo()
	{
		return currentWebVideo;
	}
	public void setCurrentWebVideoInfo(WebVideoInfo webVideoInfo)
	{
		currentWebVideoInfo=webVideoInfo;
		this.notifyChanged(kWebVideoInfoContextType);
	}
	public WebVideoInfo getCurrentWebVideoInfo()
	{
		return currentWebVideoInfo;
	}
	public void setCurrentWebVideoNav(WebVideoCollection navInfo)
	{
		currentWebVideoNav=navInfo;
		this.notifyChanged(kWebVideoNavContextType);
	}
	public WebVideoCollection getCurrentWebVideoNav()
	{
		return currentWebVideoNav;
	}
	/**
	 * Walks mObservers from last to first while holding its lock and casts each one to
	 * CurrentWebVideoObserver, so every registered observer must implement that interface or the
	 * cast throws. Observers run on the caller's thread, and Observable uses the same lock for
	 * register and unregister.
	 */
	public void notifyChanged(int type) {
		synchronized (mObservers) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				((CurrentWebVideoObserver) mObservers.get(i)).onCurrentWebVideoChanged(type);
			}
		}
	}
	
	final public static int kWebVideoItemContextType = 3;
	final public static int kWebVideoFilterContextType = 4;
	public static final int kWebVideoUpgradeAttentionAndRecentlyContextType = 5;
	// 按索引缓存的当前筛选条件List
	private  SparseArray currentFilterConditions;
	//当前的设备列表
	private ArrayList currentDeviceContents;
	
	public ArrayList getCurrentDeviceContents() 
	{	
		return currentDeviceContents;
	}
	
	/**
	 * Empties the previously held list before taking the new one, so anyone still holding the old
	 * reference finds it empty; the new list is kept by reference.
	 */
	public void setCurrentDeviceContents(ArrayList currentDeviceContents) 
	{
		if(this.currentDeviceContents != null && this.currentDeviceContents .size() > 0)
			this.currentDeviceContents.clear();
		this.currentDeviceContents = currentDeviceContents;
	}
	
	/**
	 * Null comes back both when nothing was stored for the index and when the garbage collector
	 * has reclaimed the softly held list, so null does not mean the list was never set.
	 */
	public ArrayList getCurrentFilterCondition(int index) 
	{
		if (currentFilterConditions == null) 
			return null;
		
		SoftReference<ArrayList> filterRef = (SoftReference<ArrayList>)currentFilterConditions.get(index);
		return filterRef!=null?filterRef.get():null;
	}
	
	/**
	 * A null list is ignored and leaves any earlier entry in place; a new list for the same index
	 * replaces the old reference, and memory pressure can drop it later.
	 */
	public void setCurrentFilterCondition(int index, ArrayList conditions) {
		if (conditions == null)
			return;
		if (currentFilterConditions == null) {
			currentFilterConditions = new SparseArray<ArrayList>();
		}
		currentFilterConditions.put(index, new SoftReference<ArrayList>(conditions));
	}
	
	/**
	 * Returns the first non-null entry whose resource equals ResourceId and whose content title
	 * equals DeviceTitle, both compared exactly; empty arguments or an empty device list give
	 * null.
	 */
	public DeviceContent getCurrentPlayContent(String ResourceId, String DeviceTitle)
	{
		if (Utility.stringIsEmpty(ResourceId) || Utility.stringIsEmpty(DeviceTitle) || currentDeviceContents==null || currentDeviceContents.size()==0) 
			return null;
		
		ArrayList<DeviceContent> curContent = currentDeviceContents;
		for (DeviceContent itemContent : curContent){
			if (itemContent != null) {
				if (ResourceId.equals(itemContent.getResource()) && DeviceTitle.equals(itemContent.getContentTitle()) ) 
					return itemContent;
			}
		}
		return null;
	}
	
	/**
	 * The intro URL is built from videoId, and loadOffline is passed through unchanged; the
	 * listener reaches only the callback, together with this context.
	 */
	public void getWebVideoInfo(int videoId, OnLoadContextListener contextListener, boolean loadOffline) {
		WebVideoInfoRequestCallback webVideoIntroRequestCallback = new WebVideoInfoRequestCallback(this, contextListener);
		
		WebDataApi.requestWebVideoIntro(
				AppSettings.getVideoIntroUrl(videoId), 
				webVideoIntroRequestCallback, 
				kWebVideoInfoContextType,
				loadOffline);
	}
	
	/**
	 * Null or empty id arrays return without a request and without calling the listener, so the
	 * caller gets no reply in that case; cacheKey goes only to the callback.
	 */
	public void getUpgradeAttentionAndRecentlyVideoList(Integer[] videoIds, OnLoadContextListener contextListener, String cacheKey) {
		if (videoIds == null || videoIds.length == 0)
			return;
		WebVideoListRequestCallback webVideoListRequestCallback = new WebVideoListRequestCallback(this, contextListener, cacheKey);
		WebDataApi.requestWebVideo(
				AppSettings.getVideoUrl(videoIds), 
				webVideoListRequestCallback, 
				kWebVideoUpgradeAttentionAndRecentlyContextType);
	}
	
	/**
	 * The same index both selects the filter URL and is handed to the callback with this context.
	 */
	public void getTvFilterList(int index, OnLoadContextListener logicListener) {
		WebVideoFilterRequestCallback webVideoFilterRequestCallback = new WebVideoFilterRequestCallback(this, logicListener, index);
		
		WebDataApi.requestTvFilter(AppSettings.getTvFilterUrl(index), webVideoFilterRequestCallback, kWebVideoFilterContextType);
	}
	
	/**
	 * Loads the items of whatever getWebVideoCollection returns, which may pick and remember a
	 * default collection on the info. Error 6 means a null info; 65535 means no URL could be
	 * built, as when the info has no collection.
	 */
	public void getEpisodeList(WebVideoInfo webVideoInfo, OnLoadContextListener listener, boolean loadOffline) {
		if (webVideoInfo == null) {
			if (listener != null)
				listener.OnLoadError(6, "invalid input paramaters");
			return;
		}
		
		WebVideoCollection webVideoCollection = webVideoInfo.getWebVideoCollection();
		String requestUrl = "";
		
		if (webVideoCollection != null)
			requestUrl = AppSettings.getSourceListUrl(webVideoCollection.getCollectionId());
		if (Utility.stringIsEmpty(requestUrl) && listener != null) {
			listener.OnLoadError(65535, "request url is null");
			return;
		}
		
		WebVideoCollectionRequestCallback webVideoCollectionRequestCallback = new WebVideoCollectionRequestCallback(this, listener, webVideoCollection);
		
		WebDataApi.requestWebVideoItemList(requestUrl, webVideoCollectionRequestCallback, kWebVideoItemContextType, loadOffline);
	}

	/**
	 * Takes the collection explicitly instead of asking the info; with a null collection the URL
	 * stays an empty string and is passed to WebDataApi as it is. Both the info and the collection
	 * go to the item callback.
	 */
	public void getEpisodeList(WebVideoInfo webVideoInfo, WebVideoCollection webVideoCollection, OnLoadContextListener listener, boolean loadOffline) {
		if (webVideoInfo == null) {
			if (listener != null)
				listener.OnLoadError(6, "invalid input paramaters");
			return;
		}
		
		String sourceListUrl = "";
		if (webVideoCollection != null)
			sourceListUrl = AppSettings.getSourceListUrl(webVideoCollection.getCollectionId());
		WebVideoItemRequestCallback webVideoItemRequestCallback = new WebVideoItemRequestCallback(this, listener, webVideoInfo, webVideoCollection);
		
		WebDataApi.requestWebVideoItemList(sourceListUrl, webVideoItemRequestCallback, kWebVideoItemContextType, loadOffline);
	}

	/**
	 * Result of one of the loaders above: the parsed reply, or an error code with its message.
	 */
	public interface OnLoadContextListener {
		void OnLoadSuccess(Object data);

		void OnLoadError(int errorCode, String message);
	}
}
