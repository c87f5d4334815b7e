/*
 * Models one web video and keeps it in the local "webvideo.db" store. It moves data between that
 * database, server JSON and a JSON text for callers. parseObject and parseArray build instances
 * from JSON. insert and update write them as SQL text with single quotes doubled. The query
 * methods read rows back through parseFromDatabase or return ids, and getLocalRecordWebVideoData
 * turns rows into a {"videos":[...]} string through toJsonString. Each database method opens the
 * store, runs its statement and closes it before working on the result. checkWebVideo removes a
 * row once favorites, play history and downloads no longer refer to its id.
 */
package com.jalronor.android.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.ResourcePath;
import com.jalronor.android.ResourceType;
import com.jalronor.android.db.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class WebVideo extends TopicItemData {
    
	public static final int WEBVIDEO_UNKNOWNPARENT = -999; 
	/**
	 * Key of the version field in server JSON, read by parseObject.
	 */
	public static final String JSON_VERSION = "version";
	public static final String JSON_PARSERVERSION = "pv";
    
    public int parentId;
    public String description;
    public String label;
    public int version;
    public int channelId;
    public int episodeType;
    public int seasonNum;
    public int maxSeason;
    public int maxEpisode;
    /**
     * Filled only from the UpdateTime column, read as milliseconds; update stores the current time
     * there and insert stores 0.
     */
    public Date updateTime;

    public int episodeCount;
    public boolean isFinish;    //视频是否完结
    /**
     * Character positions in name to highlight, taken from the JSON "keyIndex" array; stays null
     * when that array is missing or empty.
     */
    public int[] keyIndex = null;
    
    
    /**
     * Built by getNameSpannableString and reused afterwards; being transient it is not serialized,
     * so a deserialized instance rebuilds it on first use.
     */
    private transient SpannableString nameSpannable = null;
    
    /**
     * Returns name as a SpannableString with each keyIndex position coloured
     * R.color.txt_second_title. The result is cached on the first call that has a non-empty name
     * and a non-null context, so later changes to name or keyIndex are not reflected. With no
     * cache and an empty name or null context, it returns the still-null cache.
     */
    public SpannableString getNameSpannableString(Context context) {
        if (TextUtils.isEmpty(nameSpannable) && TextUtils.isEmpty(name) == false && context != null) {            
            SpannableString s = SpannableString.valueOf(name);
            // Without positions the plain text is cached and returned as is.
            if (keyIndex == null || keyIndex.length == 0)
                return (nameSpannable = s);
            
            // highlight the matched characters of the name
            Resources r = context.getResources();  
            for (int i : keyIndex) {
                // Each position colours one character, the range [i, i+1). An index outside the
                // name throws; that exception is caught and printed, and the other positions are
                // still coloured. Example: name "abcd" with keyIndex {1, 9} colours only "b".
                try { s.setSpan(new ForegroundColorSpan(r.getColor(R.color.txt_second_title)),  i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); }
                catch (Exception e) { e.printStackTrace(); }
            }
            
            nameSpannable = s;
        }
        return nameSpannable;
    }
    
    /**
     * Maps a remote icon URL to its local image path through ResourcePath; when
     * Utility.stringIsEmpty reports the URL empty, it returns "" without asking ResourcePath.
     */
    public static String getIconPath(String webvideoIconUrl) {
    	if (Utility.stringIsEmpty(webvideoIconUrl)) {
    		return "";
    	}
    	
    	return ResourcePath.getLocalPath(webvideoIconUrl, ResourceType.Image);
    }
    
    /**
     * Serializes one database row into JSON object text. Keys are lowercased, and several are
     * renamed to the names parseObject reads ("Name" to "title", "Icon" to "imageUrl",
     * "VideoDefinition" to "vd"). Other keys keep their lowercased column name, such as
     * "parentid". Every value is written as a quoted string, so an Id of 12 becomes "id":"12".
     * Entries with a null key or value are left out.
     */
    private static String toJsonString(HashMap data) {
        
        // A null or empty row yields an empty object, not null.
        if (data == null || data.isEmpty()) {
            return "{}";
        }
        
        // Initial capacity assumes about 28 characters per entry; the builder grows if more are
        // needed.
        StringBuilder sb = new StringBuilder(28 * data.size());
        
        sb.append('{');
        for(Iterator it = data.entrySet().iterator(); it.hasNext(); ) {
            
            Map.Entry dataSet = (Map.Entry) it.next();
            String key = (String)dataSet.getKey();
            Object value = dataSet.getValue();
            
            if (key == null || value == null) {
                continue;
            }
            
            // Checked on the original, case-sensitive key before lowercasing, so the stored
            // millisecond number is a Date by the time the updatetime branch below casts it.
            if ("UpdateTime".equals(key)) {
                value = new Date(Utility.parseLong(value));
            }
            
            // From here every key is lowercase, which is why the comparisons below ignore case.
            key = key.toLowerCase();
            if ("Name".equalsIgnoreCase(key)) {
                key = "title";
            }
            else if ("ChannelId".equalsIgnoreCase(key)) {
                key = "channel";
            }
            else if ("EpisodeType".equalsIgnoreCase(key)) {
                key = "episodeType";
            }
            else if ("VideoDefinition".equalsIgnoreCase(key)) {
                key = "vd";
            }
            else if ("EpisodeCount".equalsIgnoreCase(key)) {
                key = "episodeCount";
            }
            else if ("MaxEpisode".equalsIgnoreCase(key)) {
                key = "maxEpisode";
            }
            else if ("Icon".equalsIgnoreCase(key)) {
                key = "imageUrl";
            }
            else if ("updatetime".equalsIgnoreCase(key)) {
            	// Today's bounds are computed at most once per call and cleared at its end, so
            	// each call measures against the day it runs on.
            	if (todayStart == null || todayEnd == null) {
            		Calendar calendar = Calendar.getInstance();
            		int year = calendar.get(Calendar.YEAR);
            		int month = calendar.get(Calendar.MONTH);
            		int day = calendar.get(Calendar.DAY_OF_MONTH);
            		
            		// Calendar is lenient by default, so day + 1 rolls over: on the 31st of a
            		// 31-day month this gives the 1st of the next month at 00:00:00 as the end
            		// bound.
            		calendar.set(year, month, day + 1, 0, 0, 0);
            		long end = calendar.getTimeInMillis();
            		calendar.set(year, month, day, 0, 0, 0);
            		long start = calendar.getTimeInMillis();
            		
            		todayStart = new Date(start);
            		todayEnd = new Date(end);
            	}
            	
            	// Both comparisons are strict, so only a time between today's midnight and
            	// tomorrow's midnight counts. Example: a row that update stamped at 10:00 today
            	// gives "updated":"1"; a row written by insert holds 0 and gives "updated":"0".
            	boolean isUpdate = ((Date)value).before(todayEnd) && ((Date)value).after(todayStart);
            	key = "updated";
            	value = isUpdate ? 1 : 0;
            }
            
            // The key is written raw, while JSONObject.quote escapes the value and wraps it in
            // quotes.
            sb.append("\"").append(key).append("\"").append(':')
                .append(JSONObject.quote(String.valueOf(value)));
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append('}');
        
        // Clearing the shared static bounds makes the next call compute them for its own day.
        todayStart = null;
        todayEnd = null;
        return sb.toString();
    }
    
    /**
     * Today's midnight and tomorrow's midnight, set and cleared within each toJsonString call.
     */
    private static Date todayStart = null;
    private static Date todayEnd = null;
    
    /**
     * Builds {"videos":[...]} from WebVideo rows. contentType -99 joins each video to its latest
     * WebPlayHistory PlayTime, ordered by most recent play first. -98 joins MyFavorite, ordered by
     * FavoriteTime with the newest first. Any other value leaves the query text empty. Returns ""
     * rather than an empty array when the database cannot be opened or no rows come back.
     */
    public static String getLocalRecordWebVideoData(int contentType) {
        
        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database == null) {
            return "";
        }
    
        String sql = "";
        if (contentType == -99) {
            //观看历史
            sql = "select a.Id,a.ParentId,a.Name,a.Description,a.Label,a.Icon,a.Version,a.ChannelId,a.EpisodeType,a.SeasonNum,a.MaxSeason,a.EpisodeCount,a.MaxEpisode,a.UpdateTime,a.VideoDefinition "
                + "from WebVideo as a " 
                + "inner join (select Id,max(PlayTime) PlayTime from WebPlayHistory group by Id) b "
                + "on a.Id = b.Id order by b.PlayTime desc";
        }
        else if (contentType == -98) {
            //我的收藏
            sql = "select a.Id,a.ParentId,a.Name,a.Description,a.Label,a.Icon,a.Version,a.ChannelId,a.EpisodeType,a.SeasonNum,a.MaxSeason,a.EpisodeCount,a.MaxEpisode,a.UpdateTime,a.VideoDefinition "
                + "from WebVideo as a inner join MyFavorite as b on a.Id=b.Id order by b.FavoriteTime desc";
        }
        
        
        String retcode = "";
        
        // The database is closed straight after the query; the rows are already HashMaps, so
        // building the JSON needs no open connection.
        ArrayList datas= database.query(sql);
        database.close();
        if (datas != null && datas.size() > 0) {
            
            int size = datas.size();
            StringBuilder sb = new StringBuilder();
            sb.append('{').append("\"")
                .append("videos")
                .append("\"").append(':').append('[');
            
            for (int i=0; i < size; ++i) {
                
                // Empty rows are skipped; each kept row becomes one object through toJsonString,
                // with commas placed between objects.
                HashMap data = (HashMap) datas.get(i);
                if (data == null || data.size() == 0) {
                    continue;
                }
                
                sb.append(toJsonString(data));
                
                if (i != size - 1) {
                    sb.append(',');
                }
            }
            sb.append(']').append('}');
            
            retcode = sb.toString();
            
        }
        
        return retcode;
        
    }
    
    /**
     * Removes the WebVideo row with this id; does nothing when the database cannot be opened.
     */
    public static void deleteById(int id) {
        String sql = String.format("delete from WebVideo where Id=%d", id);
        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database != null) {
            database.executeSql(sql);
            database.close();
        }
    }
    
    /**
     * Deletes the stored video only when the id is positive and it has no favorite, no play
     * history and no downloading entry, so the row stays while any of these still refers to it.
     */
    public static void checkWebVideo(int webvideoId) {
        if (webvideoId > 0 
                && MyFavorite.getFavoriteByWebVideoId(webvideoId) == null
                && WebPlayHistory.getHistory(webvideoId) == null) {
            ArrayList downloading = Downloading.getDownloadingByWebVideoId(webvideoId);
            if (downloading == null || downloading.size() <= 0) {
                deleteById(webvideoId);
            }
        }
    }
    
    /**
     * Returns favorites as WebVideo objects ordered by FavoriteTime with the newest first; the
     * list is empty, not null, when the database cannot be opened or there are none.
     */
    public static ArrayList getMyFavoriteWebVideo() {
        
        ArrayList records = new ArrayList();
        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database == null) {
            return records;
        }
            
        String sql = "select a.Id,a.ParentId,a.Name,a.Description,a.Label,a.Icon,a.Version,a.ChannelId,a.EpisodeType,a.SeasonNum,a.MaxSeason,a.EpisodeCount,a.MaxEpisode,a.UpdateTime,a.VideoDefinition "
            + "from WebVideo as a inner join MyFavorite as b on a.Id=b.Id order by b.FavoriteTime desc";
        ArrayList datas= database.query(sql);
        database.close();
        if (datas != null && datas.size() > 0) {
            for(Iterator it = datas.iterator(); it.hasNext(); ) {
                HashMap data = (HashMap) it.next();
                records.add(parseFromDatabase(data));
            }
        }                
        return records;
    }
    
    /**
     * Returns the ids of all stored videos. It is null only when the database cannot be opened,
     * and an empty list when the table has no rows.
     */
    public static ArrayList getAllWebVideoIds() {
        ArrayList ids = null;
        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database == null) {
            return ids;
        }
            
        ArrayList webVideos= database.query("select Id from WebVideo");
        database.close();
        ids = new ArrayList();
        if (webVideos != null && webVideos.size() > 0) {
            Iterator it = webVideos.iterator();
            while (it.hasNext()) {
                HashMap ele = (HashMap) it.next();
                if (ele == null || ele.size() == 0)
                    continue;
                
                ids.add(Utility.parseInt(ele.get("Id")));
            }
            return ids;
        }
        else {
            return ids;
        }
        
    }
    
    /**
     * Ids of favorited videos in FavoriteTime order, newest first; null when the database cannot
     * be opened, otherwise a possibly empty list.
     */
    public static ArrayList getMyFavoriteWebVideoIds() {
        ArrayList ids = null;
        //从记录中提取id
        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database == null) {
            return ids;
        }
            
        ArrayList resultIds = new ArrayList();
        String sql = "select a.Id from WebVideo as a inner join MyFavorite as b on a.Id=b.Id order by b.FavoriteTime desc";
        ArrayList datas= database.query(sql);
        database.close();
        if (datas != null && datas.size() > 0) {
            for(Iterator it = datas.iterator(); it.hasNext(); ) {
                HashMap data = (HashMap) it.next();
                if (data == null || data.size() == 0)
                    continue;
                
                resultIds.add(Utility.parseInt(data.get("Id")));
            }
        }
        
        return resultIds;
    }    
    
    /**
     * Returns played videos as WebVideo objects, most recently played first. The subquery takes
     * the max PlayTime per Id, so a video played several times appears once. The list is empty
     * when the database cannot be opened.
     */
    public static ArrayList getRecentWebVideo() {
        
        ArrayList records = new ArrayList();
        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database == null) {
            return records;
        }
            
        String sql = "select a.Id,a.ParentId,a.Name,a.Description,a.Label,a.Icon,a.Version,a.ChannelId,a.EpisodeType,a.SeasonNum,a.MaxSeason,a.EpisodeCount,a.MaxEpisode,a.UpdateTime,a.VideoDefinition "
            + "from WebVideo as a inner join (select Id,max(PlayTime) PlayTime from WebPlayHistory group by Id) b on a.Id = b.Id order by b.PlayTime desc";
        ArrayList datas= database.query(sql);
        database.close();
        if (datas != null && datas.size() > 0) {
            for(Iterator it = datas.iterator(); it.hasNext(); ) {
                HashMap data = (HashMap) it.next();
                records.add(parseFromDatabase(data));
            }
        }                
        return records;
    }
    
    /**
     * Ids of videos that have play history, each kept once by distinct; null when the database
     * cannot be opened, otherwise a possibly empty list.
     */
    public static ArrayList getRecentlyWebVideoIds() {
        
        //从记录中提取id
        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database == null) {
            return null;
        }
            
        ArrayList resultIds = new ArrayList();
        String sql = "select distinct a.Id from WebVideo as a inner join WebPlayHistory as b on a.Id=b.Id order by b.PlayTime desc";
        ArrayList datas= database.query(sql);
        database.close();
        if (datas != null && datas.size() > 0) {
            for(Iterator it = datas.iterator(); it.hasNext(); ) {
                HashMap data = (HashMap) it.next();
                if (data == null || data.size() == 0)
                    continue;
                
                resultIds.add(Utility.parseInt(data.get("Id")));
            }
        }
        
        return resultIds;
    }
    
    /**
     * Loads one video by Id through parseFromDatabase, using only the first returned row; null
     * when the database cannot be opened or no row matches.
     */
    public static WebVideo getWebVideoById(int id) {
        
        WebVideo item = null;
        
        String sql = String.format("select Id,ParentId,Name,Description,Label,Icon,Version,ChannelId,EpisodeType,SeasonNum,MaxSeason,EpisodeCount,MaxEpisode,UpdateTime,VideoDefinition from WebVideo where Id=%d",
                id);
        
        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database == null) {
            return item;
        }
            
        ArrayList webvideos = database.query(sql);
        database.close();
        if (webvideos != null && webvideos.size() != 0) {
            HashMap webvideo = (HashMap)webvideos.get(0);
            item = parseFromDatabase(webvideo);
        }        
        return item;
    }
    
    /**
     * Overwrites every column of the row whose Id equals webvideo.id; a missing row is not
     * created, which is what insert is for. UpdateTime is set to the current time in milliseconds
     * rather than taken from the object, and toJsonString later reads it to flag videos updated
     * today.
     */
    public static void update(WebVideo webvideo) {
        
        //将name name描述中的单引号替换为２个做持久化数据库处理
        String name = "";
        String description = "";
        String icon = "";
        String label = "";
        
        // Fields that Utility.stringIsEmpty reports empty stay "" and are stored as empty strings.
        // Example: it's becomes it''s inside the quoted SQL literal.
        if (!Utility.stringIsEmpty(webvideo.name))
            name = webvideo.name.replace("'", "''");
        
        if (!Utility.stringIsEmpty(webvideo.description))
            description = webvideo.description.replace("'", "''");
        
        if (!Utility.stringIsEmpty(webvideo.icon))
            icon = webvideo.icon.replace("'", "''");
        
        if (!Utility.stringIsEmpty(webvideo.label))
            label = webvideo.label.replace("'", "''");
        
        // Placeholders are positional (%1$d to %15$d), so the argument order must follow the
        // numbers, with id last for the where clause.
        String sql = String.format("update WebVideo set ParentId=%1$d,Name='%2$s'," +
                "Description='%3$s',Icon='%4$s',Version=%5$d,Label='%6$s',ChannelId=%7$d," +
                "EpisodeType=%8$d,SeasonNum=%9$d,MaxSeason=%10$d,EpisodeCount=%11$d," +
                "MaxEpisode=%12$d,UpdateTime=%13$d,VideoDefinition=%14$d where Id=%15$d",
                webvideo.parentId, name, description, icon, webvideo.version, label,
                webvideo.channelId, webvideo.episodeType, webvideo.seasonNum,webvideo.maxSeason,
                webvideo.episodeCount, webvideo.maxEpisode, System.currentTimeMillis(), webvideo.videoDefinition, webvideo.id); 

        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database != null) {
            database.executeSql(sql);
            database.close();
        }
    }
    
    /**
     * Adds the video only when no row with its id exists; an existing row is left unchanged, so
     * refreshed data must go through update. The database stays open across the existence check
     * and the insert, and it is closed on both paths.
     */
    public static void insert(WebVideo webvideo) {
        AppDatabase database = AppDatabase.openDatabase("webvideo.db");
        if (database == null) {
            return;
        }
        
        String sql = String.format("select Id from WebVideo where Id=%d", webvideo.id);
        ArrayList webvideos = database.query(sql);
        if (webvideos == null || webvideos.size() == 0) {
            String name = "";
            String description = "";
            String icon = "";
            String label = "";
            
            if (!Utility.stringIsEmpty(webvideo.name))
                name = webvideo.name.replace("'", "''");
            
            if (!Utility.stringIsEmpty(webvideo.description))
                description = webvideo.description.replace("'", "''");
            
            if (!Utility.stringIsEmpty(webvideo.icon))
                icon = webvideo.icon.replace("'", "''");
            
            if (!Utility.stringIsEmpty(webvideo.label))
                label = webvideo.label.replace("'", "''");
            
            // UpdateTime is written as 0, so a newly inserted video is not flagged as updated
            // until update stamps the current time.
            sql = String.format("insert into WebVideo (Id,ParentId,Name,Description,Icon," +
                    "Version,Label,ChannelId,EpisodeType,SeasonNum,MaxSeason,EpisodeCount,MaxEpisode," +
                    "UpdateTime,VideoDefinition) " + "values (%1$d,%2$d,'%3$s','%4$s','%5$s',%6$d,'%7$s'," +
                    "%8$d,%9$d,%10$d,%11$d,%12$d,%13$d,%14$d,%15$d)",
                    webvideo.id, webvideo.parentId, name, description, icon, webvideo.version, label,
                    webvideo.channelId, webvideo.episodeType, webvideo.seasonNum, webvideo.maxSeason, 
                    webvideo.episodeCount, webvideo.maxEpisode, 0, webvideo.videoDefinition);                   
            
            database.executeSql(sql);
        }
        database.close();
    }
    
    /**
     * Maps one query row to a WebVideo using the exact, case-sensitive column names of the selects
     * above, reading UpdateTime as milliseconds. isFinish, isNew and keyIndex have no column and
     * are not set here.
     */
    public static WebVideo parseFromDatabase(HashMap data) {

        WebVideo webVideo = new WebVideo();
        webVideo.id = Utility.parseInt(data.get("Id"));
        webVideo.parentId = Utility.parseInt(data.get("ParentId"));
        webVideo.name = (String)data.get("Name");
        webVideo.description = (String) data.get("Description");
        webVideo.icon = (String) data.get("Icon");
        webVideo.label = (String) data.get("Label");
        webVideo.version = Utility.parseInt(data.get("Version"));
        webVideo.channelId = Utility.parseInt(data.get("ChannelId"));
        webVideo.episodeType = Utility.parseInt(data.get("EpisodeType"));
        webVideo.seasonNum = Utility.parseInt(data.get("SeasonNum"));
        webVideo.maxSeason = Utility.parseInt(data.get("MaxSeason"));
        webVideo.episodeCount = Utility.parseInt(data.get("EpisodeCount"));
        webVideo.maxEpisode = Utility.parseInt(data.get("MaxEpisode"));
        webVideo.updateTime = new Date(Utility.parseLong(data.get("UpdateTime")));
        webVideo.videoDefinition = Utility.parseInt(data.get("VideoDefinition"));
        return webVideo;
    }
    
    /**
     * Parses each element with parseObject and drops those that give null. Returns null for a null
     * array. If an element throws, for example one that is not a JSONObject, the loop stops and
     * the items parsed so far are returned.
     */
    public static ArrayList parseArray(JSONArray array, int parentId) {
		ArrayList webVideos = null;
		if (array == null) {
			return webVideos;
		}
		try {				
			int len = array.length();
			webVideos = new ArrayList();
			WebVideo item = null;
			for (int i = 0; i < len; i++) {
				item = parseObject((JSONObject)array.get(i), parentId);
				if (item != null)
					webVideos.add(item);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return webVideos;
	}
    
    /**
     * Reads only the keys that are present, so absent fields keep their defaults. Server keys
     * differ from field names: "title" fills name, "intro" description, "imageUrl" icon and "vd"
     * videoDefinition. Any exception, such as "title" holding a non-string, discards the whole
     * item and returns null; a null or empty object also gives null.
     */
    public static WebVideo parseObject(JSONObject jsonObject, int parentId) {
    	WebVideo webvideo = null;
    	if (jsonObject == null || jsonObject.length() == 0)
    		return webvideo;
    	try {
    		webvideo = new WebVideo();
    		if (jsonObject.has("id"))
    			webvideo.id = Utility.parseInt(jsonObject.get("id"));
    		if (jsonObject.has("title"))
    			webvideo.name = (String)jsonObject.get("title");
    		if (jsonObject.has("intro"))
    			webvideo.description = (String)jsonObject.get("intro");
    		if (jsonObject.has("new"))
    			webvideo.isNew = Utility.parseBoolean(jsonObject.get("new"));
    		if (jsonObject.has("isFinish"))
    			webvideo.isFinish = Utility.parseBoolean(jsonObject.get("isFinish"));
    		if (jsonObject.has("maxEpisode"))
    			webvideo.maxEpisode = Utility.parseInt(jsonObject.get("maxEpisode"));        	
    		if (jsonObject.has("label"))
    			webvideo.label = (String)jsonObject.get("label");
    		if (jsonObject.has("imageUrl"))
    			webvideo.icon = (String)jsonObject.get("imageUrl");
    		if (jsonObject.has(JSON_VERSION))
    			webvideo.version = Utility.parseInt(jsonObject.get(JSON_VERSION));
    		if (jsonObject.has("vd"))
    			webvideo.videoDefinition = Utility.parseInt(jsonObject.get("vd"));
    		// Each element goes through Utility.parseInt; an empty array leaves keyIndex null,
    		// which getNameSpannableString treats as nothing to highlight.
    		if (jsonObject.has("keyIndex")) {
    			JSONArray array = jsonObject.getJSONArray("keyIndex");
    			if (array != null && array.length() > 0) {
    				int len = array.length();
    				int[] keyIndex = new int[len];
    				for (int i = 0; i < len; ++i) {
    					keyIndex[i] = Utility.parseInt(array.get(i));
    				}
    				
    				webvideo.keyIndex = keyIndex;
    			}
    		}
    	}
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return webvideo;
    }
    
    /**
     * Extra details attached through the setter; the parse and database methods here neither fill
     * nor store it.
     */
    private WebVideoInfo videoInfo = null;
    public WebVideoInfo getVideoInfo() {
    	return videoInfo;
    }
    public void setVideoInfo(WebVideoInfo videoinfo) {
    	videoInfo = videoinfo;
    }
}
