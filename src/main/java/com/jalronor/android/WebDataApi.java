/*
 * Sends typed web requests and turns their replies into model objects for the caller. Each public
 * request method checks the network first. Offline, most answer from the cache or report error
 * code 2; online, several answer from the cache before queuing a request. makeRequestContext
 * stores the URL, type, caller and caller's context in _contextMap under the integer it returns,
 * and sendRequest queues the URL with the singleton as callback and that integer as context.
 * RequestComplete and RequestError find the entry, convert or forward the reply with the caller's
 * own context, and remove it.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.BaseWebApi;
import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.net.util.WebDataType;
import com.belnovio.android.net.util.WebRequest;
import com.belnovio.android.net.util.WebResponseData;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FilterCondition;
import com.jalronor.android.model.NavCondition;
import com.jalronor.android.model.ScrollSubtitleData;
import com.jalronor.android.model.StarInfo;
import com.jalronor.android.model.StarList;
import com.jalronor.android.model.TopicData;
import com.jalronor.android.model.TopicItemData;
import com.jalronor.android.model.TopicList;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.model.WebVideoItemCollection;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.settings.AppSettings;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebDataApi extends BaseWebApi {
    private WebDataApi() {
        super();
    }

    private static WebDataApi instance;
    /**
     * Lazily creates the one callback instance shared by every queued request; synchronized so two
     * threads cannot create two.
     */
    private static synchronized WebDataApi getInstance() {
        if (instance == null) {
            instance = new WebDataApi();
        }
        return instance;
    }
    
    @Override
    public final void RequestComplete(Object context, Object data) {
    // Replies whose context has no entry are ignored, and nothing reaches any caller.
    if (_contextMap.containsKey(context)) {
        RequestContext c = _contextMap.get(context);
        if (c != null) {
            AsyncRequest source = c.getSource();
            WebDataType dataType = c.getType();
            // Elapsed time since the context's request time. For example, a request made at 1000
            // ms and answered at 7000 ms gives 6000, which passes the 5000 check below and logs a
            // warning with the URL.
            long duration = System.currentTimeMillis() - c.getRequestTime();
            HashMap<String,Object> values = new HashMap<String, Object>();
            values.put("type", dataType.name());
            values.put("__ct__", String.valueOf(duration));
            // The WebRequest analytics event and StatHelper type are recorded only when
            // AppHelper.isWithinOneDay accepts the duration; the slow-request log below does not
            // depend on it.
            if (AppHelper.isWithinOneDay(duration)) {
            	AnalyticsHelper.onEvent(Utility.getContext(), "WebRequest",values);
            	StatHelper.setType(dataType.name());
            }
            if (duration > 5000) {
                LogHelper.log("WebRequest url=" + c.getUrl() + ", duration=" +  String.valueOf(duration) , LogLevel.warning_level, LogModule.common);
            }
            try {
                Object result = null;
                // For downloads the result is the path written, taken from the filePath value that
                // downloadFile stored in the context.
                if (dataType == WebDataType.DOWNLOAD) {
                    String filePath = (String) c.getValue("filePath");
                    byte[] bufferData = (byte[]) data;
                    // A missing path or empty body writes nothing and yields null, so the caller
                    // can tell a failed save from a saved file.
                    if (!Utility.stringIsEmpty(filePath) && bufferData != null && bufferData.length > 0)
                        Utility.saveFile(filePath, (byte[]) data);
                    else 
                    	filePath = null;
                    result = filePath;
                } 
                else if (dataType == WebDataType.SETTING) {
                    // Settings produce no result; requestSettings registers this instance as
                    // source, so the forwarding check below sends them nowhere.
                    AppSettings.loadInBackground(bytesToString((byte[])data));
                }
                else if (dataType == WebDataType.MAC) {
                    // MAC replies are parsed but not cached.
                    String content = (String) bytesToString((byte[]) data);
                    result = parseResponse(content, dataType);
                }
                else if (dataType == WebDataType.SEARCHENGINEICON) {
                }
                else if (dataType == WebDataType.WEBVIDEO) {
                	String oldContent ="";
                	boolean outofDate = false;
                	String timeLabel = "";
                	// A WEBVIDEO reply may come wrapped in WebResponseData with an out-of-date
                	// flag and time label; bare bytes leave these as false and the empty string.
                	if(data != null && data instanceof WebResponseData){
                		WebResponseData reponseData = (WebResponseData)data;
                		oldContent = bytesToString((byte[]) reponseData._data);
                		outofDate = reponseData._outofDate;
                		timeLabel = reponseData._timeLabel;
                	}else{
                		oldContent = bytesToString((byte[]) data);
                	}
                    // An empty reply caches nothing and leaves result null.
                    if (!Utility.stringIsEmpty(oldContent)) {
                    	String url = c.getUrl();
                    	// Cuts from the last time-label parameter to the end. For example,
                    	// "list?page=2&time-label=x" is cached as "list?page=2", the key
                    	// requestWebVideo reads offline.
                    	if(!Utility.stringIsEmpty(url) && url.contains("&time-label=")){
                    		int timeLabeIndex = url.lastIndexOf("&time-label=");
                    		url = url.substring(0, timeLabeIndex);
                    	}
                        // The cache is written before parsing, so a reply that parses to null is
                        // still cached.
                        CacheUtil.writeCache(url, oldContent, CacheType.WebVideoData);
                        result = parseResponse(oldContent, dataType);
                        // The wrapper's flag and label are copied onto the parsed list; a
                        // JSONArray reply gives another type and skips this.
                        if(result != null && result instanceof WebVideoList){
                        	((WebVideoList)result).outofDate = outofDate;
                        	((WebVideoList)result).timeLabel = timeLabel;
                        }
                    }
                }
                else if (dataType == WebDataType.TVFILTER) {
                    // This and the next cached types share one pattern: non-empty text is cached
                    // under the exact request URL, then parsed.
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                    	CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.TVNAVIGATION) {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.SEARCH) {
                    // Search results are parsed but never cached, so an offline search has nothing
                    // to fall back on.
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.WEBVIDEOINTRO) {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                    	CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.WEBVIDEOITEMLIST) {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.SOURCEINFO) {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.WEBVIDEOPOSTER) {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.WEBVIDEORECOMMEND) {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.UPDATEFAVORITES)
                {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        
                    }
                }
                else if (dataType == WebDataType.WEBVIDEOSYNC)
                {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        
                    }
                }
                else if(dataType == WebDataType.EPG){
                    // EPG and STRING return the decoded text unparsed and uncached.
                    String content = (String) bytesToString((byte[]) data);
                    result = content;
                }
                else if (dataType == WebDataType.STRING)
                {
                    String content = (String) bytesToString((byte[]) data);
                    result = content;
                }
                else if (dataType == WebDataType.TOPICSLIST)
                {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if(dataType == WebDataType.TOPICSITEMLIST)
                {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if(dataType == WebDataType.TOPICNAV)
                {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.STARLIST)
                {
                	// The same unwrapping and time-label trimming as WEBVIDEO, applied to star
                	// lists.
                	String oldContent ="";
                	boolean outofDate = false;
                	String timeLabel = "";
                	if(data != null && data instanceof WebResponseData){
                		WebResponseData reponseData = (WebResponseData)data;
                		oldContent = bytesToString((byte[]) reponseData._data);
                		outofDate = reponseData._outofDate;
                		timeLabel = reponseData._timeLabel;
                	}else{
                		oldContent = bytesToString((byte[]) data);
                	}
                    if (!Utility.stringIsEmpty(oldContent)) {
                    	String url = c.getUrl();
                    	if(!Utility.stringIsEmpty(url) && url.contains("&time-label=")){
                    		int timeLabeIndex = url.lastIndexOf("&time-label=");
                    		url = url.substring(0, timeLabeIndex);
                    	}
                        CacheUtil.writeCache(url, oldContent, CacheType.WebVideoData);
                        result = parseResponse(oldContent, dataType);
                        // As for video lists, the flag and label go onto the parsed StarList.
                        if(result != null && result instanceof StarList){
                        	((StarList)result).outofDate = outofDate;
                        	((StarList)result).timeLabel = timeLabel;
                        }
                    }
                }
                else if (dataType == WebDataType.STARINFO)
                {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        CacheUtil.writeCache(c.getUrl(), content, CacheType.WebVideoData);
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.DANMAKU)
                {
                    // Danmaku, episode and media URL replies are parsed only, not cached.
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.WEBVIDEOEPISODE)
                {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        result = parseResponse(content, dataType);
                    }
                }
                else if (dataType == WebDataType.MEDIAURL)
                {
                    String content = (String) bytesToString((byte[]) data);
                    if (!Utility.stringIsEmpty(content)) {
                        result = parseResponse(content, dataType);
                    }
                }
                else
                {
                    // Any other type, including DOWNLOAD's neighbours not listed, gets the plain
                    // decoded text.
                    result = bytesToString((byte[]) data);
                }
        
                // The caller receives its own context object back, not the integer key used
                // internally.
                Object c2 = c.getContext();
                // Skipping this instance as source stops a settings reply from being forwarded
                // back into this method.
                if(source != null && source != this)
                	source.RequestComplete(c2, result);
            }
            catch (Exception e) {
            	// A failed cast, parse or save in any branch becomes a RequestError with type 0.
            	if(source != null && source != this)
            	{
            	    String errorMsg = "";
            	    // The message comes from the exception's cause; without a cause the caller
            	    // gets the empty string.
            	    if(e.getCause() != null)
            	        errorMsg = e.getCause().getMessage();
                    Object c2 = c.getContext();
                    source.RequestError(c2, 0, errorMsg);
            	}
            }
            // The entry is removed after both success and failure, so each key is answered once.
            _contextMap.remove(context);
        }
    }
}

    @Override
    public final void RequestError(Object context, int errorType, String errorString) {
    // Errors for unknown contexts are dropped; a tracked one is forwarded with the caller's
    // context, and its entry is always removed.
    if (_contextMap.containsKey(context)) {
        RequestContext c = _contextMap.get(context);
        if (c != null) {
            AsyncRequest source = c.getSource();
            // A request with no source has no one to notify, so only its entry is removed.
            if (source == null) {
                _contextMap.remove(context);
                return;
            }
    
            Object c2 = c.getContext();
            source.RequestError(c2, errorType, errorString);
            _contextMap.remove(context);
        }
    }
}

    /**
     * Returns null when JsonParser yields null for the text. A JSON object is mapped to a model by
     * type, and a JSON array only for WEBVIDEO. Any other combination returns the input string
     * unchanged; for example, an array reply to a SEARCH request comes back as raw text.
     */
    private static Object parseResponse(String data, WebDataType type) {
    Object result = data;
    Object resultObject = JsonParser.parseJSONObject(data);
    if (resultObject == null)
        result = null;
    else if (resultObject instanceof JSONObject) {
        if (type == WebDataType.WEBVIDEO) {
            result = WebVideoList.parseJson((JSONObject) resultObject);
        }
        else if (type == WebDataType.SEARCH) {
            result = WebVideoList.parseJson((JSONObject) resultObject);
        }
        else if (type == WebDataType.WEBVIDEOINTRO) {
            result = WebVideoInfo.parseJson((JSONObject) resultObject);
        }
        else if (type == WebDataType.UPDATEFAVORITES) {
            result = WebVideoList.parseJson((JSONObject) resultObject);
        }
        else if (type == WebDataType.WEBVIDEOSYNC) {
            result = WebVideoList.parseJson((JSONObject) resultObject);
        }
        else if (type == WebDataType.TVFILTER) {
            result = FilterCondition.parseJson((JSONObject) resultObject);
        }
        else if (type == WebDataType.TVNAVIGATION) {
            result = NavCondition.parseJson((JSONObject) resultObject);
        }
        else if (type == WebDataType.WEBVIDEOITEMLIST) {
            result = WebVideoItemCollection.parseJson((JSONObject)resultObject);
        }
        else if (type == WebDataType.TOPICSLIST) {
            result = TopicList.parseJson((JSONObject)resultObject);
        }
        else if (type == WebDataType.TOPICSITEMLIST) {
            result = TopicItemData.parserTopicItemDatas((JSONObject)resultObject);
        }
        else if (type == WebDataType.TOPICNAV) {
            result = TopicData.parserTopicData((JSONObject)resultObject);
        }
        else if (type == WebDataType.SOURCEINFO) {
            result = UrlParserItem.parserUrlParser((JSONObject)resultObject);
        }
        else if (type == WebDataType.STARLIST) {

            result = StarList.parseJson((JSONObject)resultObject);
        }
        else if (type == WebDataType.STARINFO) {
            result = new StarInfo((JSONObject) resultObject);
        }
        else if (type == WebDataType.DANMAKU) {
            result = new ScrollSubtitleData((JSONObject) resultObject);
        }
        else if (type == WebDataType.WEBVIDEOEPISODE) {
            result = WebVideoItem.parseJsonItem((JSONObject) resultObject);
        }
        else if (type == WebDataType.MEDIAURL) {
            result = UrlParserItem.parserUrlParserItem((JSONObject) resultObject);
        }        
    }
    else if (resultObject instanceof JSONArray) {
        // Array replies start parsing at index 0.
        if (type == WebDataType.WEBVIDEO) {
            result = WebVideo.parseArray((JSONArray)resultObject, 0);
        }
    }
    
    return result;
}

	
    /**
     * Offline, AppSettings gets null to load from. Online, the singleton itself is the source, so
     * the reply goes to AppSettings in RequestComplete.
     */
    public static void requestSettings(String url) {
        if (!Utility.checkRealNetwork()) {
            AppSettings.loadInBackground(null);
            return;
        }
        
        WebDataApi api = getInstance();
        Integer context = makeRequestContext(url, WebDataType.SETTING, api, 0);
        sendRequest(url, Integer.valueOf(context.intValue()));
    }

    /**
     * Online it skips the cache entirely and always queues a request; offline it falls back to the
     * entry stored under the trimmed URL.
     */
    public static void requestWebVideo(String url, AsyncRequest sourceRequest, Object context) {
        // the offline cache is keyed without the time label
        String cacheUrl = url;
    	if(!Utility.stringIsEmpty(url) && url.contains("&time-label="))
    	{
    		int timeLabeIndex = url.lastIndexOf("&time-label=");
        	cacheUrl = url.substring(0, timeLabeIndex);
    	}
    	
    	
        // Offline reads pass false to readCache, while the online cache checks elsewhere pass
        // true.
        if (!Utility.checkRealNetwork()) {
            String content = CacheUtil.readCache(cacheUrl, CacheType.WebVideoData, false);
            if(!Utility.stringIsEmpty(content))
                sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.WEBVIDEO));
            else
                sourceRequest.RequestError(context, 2, null);
            return;
        }
        
        Integer c = makeRequestContext(url, WebDataType.WEBVIDEO, sourceRequest, context);
        // The request is queued only if makeRequestContext left an entry under the returned key.
        RequestContext rc = _contextMap.get(c.intValue());
        if(rc != null) {
        	// Stores page as -1 in the context.
        	rc.setValue("page", -1);
            sendRequest(url, c.intValue());
        }
    }
    
    /**
     * isCache lets the caller force a network request online; offline the cache is used either
     * way.
     */
    public static void requestWebVideoIntro(String url, AsyncRequest sourceRequest, Object context, boolean isCache) {
        if (!Utility.checkRealNetwork()) {
            String content = CacheUtil.readCache(url, CacheType.WebVideoData, false);
            if (!Utility.stringIsEmpty(content))
                sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.WEBVIDEOINTRO));
            else 
                sourceRequest.RequestError(context, 2, null);
            return;
        }
        
        // A hit passes checkWebCacheStringIsEmpty and completes synchronously on the calling
        // thread without a request.
        if(isCache) {
        	String content = CacheUtil.readCache(url, CacheType.WebVideoData, true);
        	if(!Utility.checkWebCacheStringIsEmpty(content)) {
        		 sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.WEBVIDEOINTRO));
        		 return;
        	}
        }
        
        Integer c = makeRequestContext(url, WebDataType.WEBVIDEOINTRO, sourceRequest, context);
        sendRequest(url, c.intValue());
    }
    
    /**
     * Unlike the video intro, an online TV filter request always tries the cache first.
     */
    public static void requestTvFilter(String url, AsyncRequest sourceRequest, Object context) {
    	if (!Utility.checkRealNetwork()) {
    		String content = CacheUtil.readCache(url, CacheType.WebVideoData, false);
    		if(!Utility.stringIsEmpty(content))
                sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.TVFILTER));
            else
            	sourceRequest.RequestError(context, 2, null);
    		return;
    	}
    	
    	String content = CacheUtil.readCache(url, CacheType.WebVideoData, true);
    	if(!Utility.checkWebCacheStringIsEmpty(content))
    	{
    		sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.TVFILTER));
    		return;
    	}
    	
		Integer c = makeRequestContext(url, WebDataType.TVFILTER, sourceRequest, context);
		sendRequest(url, c.intValue());
	}
    
    /**
     * EPG data has no cache fallback, so offline always reports error code 2.
     */
    public static void requestEpg(String url, AsyncRequest sourceRequest, Object context) {
    	if(!Utility.checkRealNetwork())
    	{
    		sourceRequest.RequestError(context,  2, null);
    		return;
    	}
    	
		Integer c = makeRequestContext(url, WebDataType.EPG, sourceRequest, context);
		sendRequest(url, c.intValue());
	}
    
    /**
     * Plain string requests have no cache fallback; offline reports error code 2.
     */
    public static void requestString(String url, AsyncRequest sourceRequest, Object context) {
    	if(!Utility.checkRealNetwork())
    	{
    		sourceRequest.RequestError(context,  2, null);
    		return;
    	}
    	
		Integer c = makeRequestContext(url, WebDataType.STRING, sourceRequest, context);
		sendRequest(url, c.intValue());
	}
    
    /**
     * Topic navigation follows the same offline and online cache order as the TV filter.
     */
    public static void requestTopicNav(String url, AsyncRequest sourceRequest, Object context) {
    	if(!Utility.checkRealNetwork())
    	{
    		String content = CacheUtil.readCache(url, CacheType.WebVideoData, false);
    		if(!Utility.stringIsEmpty(content))
                sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.TOPICNAV));
            else
            	sourceRequest.RequestError(context,  2, null);
    		return;
    	}
    	
    	String content = CacheUtil.readCache(url, CacheType.WebVideoData, true);
    	if(!Utility.checkWebCacheStringIsEmpty(content))
    	{
    		sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.TOPICNAV));
    		return;
    	}
    	
		Integer c = makeRequestContext(url, WebDataType.TOPICNAV, sourceRequest, context);
		sendRequest(url, c.intValue());
	}
    
    /**
     * Danmaku replies are never cached, so there is nothing to read offline.
     */
    public static void requestDanmaku(String url, AsyncRequest sourceRequest, Object context) {
    	if(!Utility.checkRealNetwork())
    	{
    		sourceRequest.RequestError(context,  2, null);
    		return;
    	}
    	
		Integer c = makeRequestContext(url, WebDataType.DANMAKU, sourceRequest, context);
		sendRequest(url, c.intValue());
	}
		
    /**
     * Each request gets its own WebRequest, but all share the singleton callback, which finds the
     * request by the context key.
     */
    private static void sendRequest(String url, Object context) {
        WebDataApi api = getInstance();
        WebRequest request = new WebRequest("WEB");
        request.queue(url, api, context);
    }

    /**
     * Unlike the other request methods, this one accepts a null sourceRequest.
     */
    public static void downloadFile(String url, String filePath, AsyncRequest sourceRequest, Object context) {
        // An empty URL or path is rejected with error code 2, the same as having no network.
        if (!Utility.checkRealNetwork() || Utility.stringIsEmpty(url) || Utility.stringIsEmpty(filePath)) {
            if (sourceRequest != null)
                sourceRequest.RequestError( context, 2, null);
            return ;
        }
        
        Integer c = makeRequestContext(url, WebDataType.DOWNLOAD, sourceRequest, context);
        RequestContext rc = _contextMap.get(c.intValue());
        if(rc != null) {
            // RequestComplete reads this value back to know where to save the bytes.
            rc.setValue("filePath",filePath);
            WebDataApi api = getInstance();
            WebRequest request = new WebRequest("WEB");
            request.queue(url, api, c, 0);
        }
    }
    
    /**
     * Source info uses the same order: offline cache or error 2, then the online cache, then a
     * request.
     */
    public static void requestSourceInfo(String url, AsyncRequest sourceRequest, Object context)
    {
    	if(!Utility.checkRealNetwork())
    	{
    		String content = CacheUtil.readCache(url, CacheType.WebVideoData, false);
    		if(!Utility.stringIsEmpty(content))
                sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.SOURCEINFO));
            else 
            	sourceRequest.RequestError(context,  2, null);
    		return;
    	}
    	
    	String content = CacheUtil.readCache(url, CacheType.WebVideoData,true);
		if(!Utility.checkWebCacheStringIsEmpty(content))
		{
			sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.SOURCEINFO));
			return;
		}
		
		Integer c = makeRequestContext(url, WebDataType.SOURCEINFO, sourceRequest, context);
		sendRequest(url, c.intValue());
    }
    
    /**
     * Item lists check the online cache only when isCache is true.
     */
    public static void requestWebVideoItemList(String url, AsyncRequest sourceRequest, Object context, boolean isCache)
	{
		if(!Utility.checkRealNetwork())
		{
			String content = CacheUtil.readCache(url, CacheType.WebVideoData,false);
			if(!Utility.stringIsEmpty(content))
                sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.WEBVIDEOITEMLIST));
            else
            	sourceRequest.RequestError(context,  2, null);
            return;
		}
		
		if(isCache){
			String content = CacheUtil.readCache(url, CacheType.WebVideoData,true);
			if(!Utility.checkWebCacheStringIsEmpty(content))
			{
				sourceRequest.RequestComplete(context, parseResponse(content, WebDataType.WEBVIDEOITEMLIST));
				return;
			}
		}
		
		Integer c = makeRequestContext(url, WebDataType.WEBVIDEOITEMLIST, sourceRequest, context);
		sendRequest(url, c.intValue());
	} 

}
