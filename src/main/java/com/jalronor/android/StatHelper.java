/*
 * Holds count and duration statistics in static maps and writes them out as a JSON file. flush,
 * under countLock, builds an object with time, version, uuid and whichever maps are non-empty. It
 * saves that object as stat_millis in the app log folder, then clears the maps and pendingCount.
 * updateDayStamp keeps the current day as an eight-digit yyyyMMdd string.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class StatHelper 
{
	private static int pendingCount;
	private static HashMap counts;
	private static HashMap durations;
	private static Object countLock;
	private static Object durationLock = new Object();
	private static String dayStamp = "";

	static {
		countLock = new Object();
		pendingCount = 0;
		counts = new HashMap();
		durations = new HashMap();
	}

	public static void init() {
	}

	public static void flush() {
		Utility.LogD("my", "MoliStatHelper flush");
		synchronized (countLock) {
			// Nothing is written when both maps are empty.
			if ((counts.size() > 0) || (durations.size() > 0)) {
				String statPath = AppSettings.getAppLogPath();
				File statPathFile = new File(statPath);
				// Creates the log folder first so that the save has a place to write.
				if (!statPathFile.exists())
					statPathFile.mkdirs();
				String statFile = Utility.combinePath(statPath, "stat_" + String.valueOf(System.currentTimeMillis()));
				JSONObject json = new JSONObject();
				try {
					
					json.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					json.put("version", AppHelper.getVersionLabel());
					json.put("uuid", AppSettings.getMyUUID());
					if (counts.size() > 0) {
						json.put("count", Utility.toJSONObject(counts));
					}
					if (durations.size() > 0) {
						json.put("duration", Utility.toJSONObject(durations));
					}
					String statString = json.toString();
					Utility.LogD("MoliLog", statString);
					Utility.saveFile(statFile, statString);
					
					// Cleared only after saveFile returns, so if anything above throws, the data
					// is kept for the next flush.
					counts.clear();
					durations.clear();
					StatHelper.pendingCount = 0;
				} catch (Exception e) {
                    
				}
			}
		}
	}

	public static synchronized void updateDayStamp() {
		// While Utility.DEBUG is set, the stamp is left unchanged.
		if (Utility.DEBUG)
			return;
		Date date = new Date();
		String newDayStamp = new SimpleDateFormat("yyyyMMdd").format(date);
		if (!dayStamp.equals(newDayStamp)) {
			dayStamp = newDayStamp;
		}
	}
	public static void reset(){
	}

	// Builds the key and value arrays without reporting them anywhere.
	public static void setType(String stringObject) {
		String[] keyArray = new String[1];
		keyArray[0] = "type";
		String[] valueArray = new String[1];
		valueArray[0] = stringObject;
	}


	// Copies the map into key and value arrays without reporting them anywhere.
	public static void splitMap(final Map map) {
		// Null or empty maps return at once.
		if(map == null || map.size() == 0){
			return ;
		}

    	String[] keyArray = new String[map.size()];
    	String[] valueArray = new String[map.size()];
    	Iterator it = map.keySet().iterator();

    	int i = 0;
    	while(it.hasNext()){
    		String key = (String) it.next();
    		keyArray[i] = key;
    		valueArray[i] = (String) map.get(keyArray[i]);
    		i++;
    	} 
	}
}
