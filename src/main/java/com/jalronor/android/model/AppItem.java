/*
 * Describes one launchable app entry, built from either a JSON object or a URL-encoded query
 * string, and starts it on the device. Both parsing constructors fill the same fields and then
 * apply the same rules to settle launchType. The extras string in either form is itself
 * query-string encoded and turned into a Bundle by parseBundle. startApp reads launchType to
 * choose between opening intentData with ACTION_VIEW and starting an explicit launcher activity in
 * packageName. It may cache a resolved launcher class in mainActivity as a side effect.
 */
package com.jalronor.android.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.HeaderCodec;
import com.belnovio.android.util.QueryStringParser;
import com.belnovio.android.util.Utility;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppItem implements Serializable{
	public int id;
	public String title;
	public String info;
	public String imageUrl;
	public String iconUrl;
	public String largeIconUrl;
	public String downloadUrl;
	public String packageName;
	public String mainActivity;
	public boolean recommend;
	public int minSdkVer;
	/**
	 * Bitmask of supported device kinds tested by the isSupport methods: 1 is TV, 2 is pad and 4
	 * is phone.
	 */
	public int supportDevice;
	public String version;
	public Bundle extras;
	public Uri intentData;
	public String intentDataType;
	/**
	 * Either LAUNCH_TYPE_ACTIVITY or LAUNCH_TYPE_URI once a parsing constructor finishes; startApp
	 * treats any value other than URI as the activity path.
	 */
	public int launchType;
	public static int LAUNCH_TYPE_ACTIVITY = 0;
	public static int LAUNCH_TYPE_URI = 1;
	private static int FLAG_TV = 1;
	private static int FLAG_PAD = 2;
	private static int FLAG_PHONE = 4;

	public AppItem() {
		
	}

	/**
	 * The query string is parsed first, and id and title are only filled from the arguments when
	 * it left them unset; for example, with "title=" as customParam the title is empty, so name is
	 * used.
	 */
	public AppItem(int id, String name, String customParam) {
		this(customParam);
		if (this.id == 0) {
			this.id = id;
		}
		if (Utility.stringIsEmpty(this.title)) {
			this.title = name;
		}
	}
	
	/**
	 * Every key is optional, and a missing key leaves the field at its default. An exception stops
	 * parsing but keeps the fields already set, so the object may be partly filled.
	 */
	public AppItem(JSONObject jObj) {
		try{
			if (jObj == null)
				return;
			if (jObj.has("id")){
				this.id = Utility.parseInt(jObj.get("id"));
			}
			if (jObj.has("title")){
				this.title = jObj.getString("title");
			}
			if (jObj.has("desc")){
				this.info = jObj.getString("desc");
			}
			if (jObj.has("thumbnail")){
				this.imageUrl = jObj.getString("thumbnail");
			}
			if (jObj.has("icon")){
				this.iconUrl = jObj.getString("icon");
			}
			if (jObj.has("largeicon")){
				this.largeIconUrl = jObj.getString("largeicon");
			}
			if (jObj.has("url")){
				this.downloadUrl = jObj.getString("url");
			}
			if (jObj.has("package")){
				this.packageName = jObj.getString("package");
			}
			if (jObj.has("activity")){
				this.mainActivity = jObj.getString("activity");
			}
			if (jObj.has("recommend")){
				// Only a parsed value of exactly 1 counts as recommended.
				this.recommend = Utility.parseInt(jObj.get("recommend")) == 1 ? true : false;
			}
			if (jObj.has("sdk")){
				this.minSdkVer = Utility.parseInt(jObj.get("sdk"));
			}
			if (jObj.has("device")){
				this.supportDevice = Utility.parseInt(jObj.get("device"));
			}
			if (jObj.has("version")){
				this.version = jObj.getString("version");
			}
			if (jObj.has("extras")){
				this.extras = parseBundle(jObj.getString("extras"));
			}
			if (jObj.has("intentData")){
				String tmp = jObj.getString("intentData");
				this.intentData = Utility.stringIsEmpty(tmp) ? null : Uri.parse(tmp);
			}
			if (jObj.has("intentDataType")){
				String tmp = jObj.getString("intentDataType");
				this.intentDataType = Utility.stringIsEmpty(tmp) ? null : tmp;
			}
			// The checks run in order and the later ones win. An unknown value falls back to
			// activity, a missing package forces URI, and a missing intentData forces activity
			// again. So with no package and no intentData the result is activity.
			this.launchType = HeaderCodec.getInt(jObj, "launchtype", LAUNCH_TYPE_ACTIVITY);
			if (this.launchType != LAUNCH_TYPE_ACTIVITY && this.launchType != LAUNCH_TYPE_URI){
				this.launchType = LAUNCH_TYPE_ACTIVITY;
			}
			if (Utility.stringIsEmpty(this.packageName)){
				this.launchType = LAUNCH_TYPE_URI;
			}
			if (this.intentData == null){
				this.launchType = LAUNCH_TYPE_ACTIVITY;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads keys in lower case, including "intentdata" and "intentdatatype". A failed decode
	 * leaves every field at its default and skips the launchType rules.
	 */
	public AppItem(String customParam) {
		Map<String,String> customData = null;
		try {
			customData = QueryStringParser.parse(customParam, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (customData != null) {
			this.id = Utility.parseInt(customData.get("id"));
			this.title = customData.get("title");
			this.info = customData.get("desc");
			this.imageUrl = customData.get("thumbnail");
			this.iconUrl = customData.get("icon");
			this.largeIconUrl = customData.get("largeicon");
			this.downloadUrl = customData.get("url");
			this.packageName = customData.get("package");
			this.mainActivity = customData.get("activity");
			this.recommend = Utility.parseInt(customData.get("recommend")) == 1;
			this.minSdkVer = Utility.parseInt(customData.get("sdk"));
			this.supportDevice = Utility.parseInt(customData.get("device"));
			this.version = customData.get("version");
			this.extras = parseBundle(customData.get("extras"));
			String tmp = customData.get("intentdata");
			this.intentData = Utility.stringIsEmpty(tmp) ? null : Uri.parse(tmp);
			tmp = customData.get("intentdatatype");
			this.intentDataType = Utility.stringIsEmpty(tmp) ? null : tmp;
			// Same precedence as in the JSON constructor: a missing intentData overrides the
			// fallback to URI for an empty package.
			this.launchType = Utility.parseInt(customData.get("launchtype"));
			if (this.launchType != LAUNCH_TYPE_ACTIVITY && this.launchType != LAUNCH_TYPE_URI)
				this.launchType = LAUNCH_TYPE_ACTIVITY;
			if (Utility.stringIsEmpty(this.packageName))
				this.launchType = LAUNCH_TYPE_URI;
			if (this.intentData == null)
				this.launchType = LAUNCH_TYPE_ACTIVITY;
		}
	}
		
	/**
	 * Returns an empty list when the text is not a JSON array. Any exception inside the loop, such
	 * as an element that is not an object, clears the list, so callers get either every item or
	 * none.
	 */
	public static ArrayList<AppItem> parseAppItems(String jsonStr) {
		ArrayList<AppItem> appList = new ArrayList<AppItem>();
		Object obj = Utility.parseJSONObject(jsonStr);
		if (obj == null || !(obj instanceof JSONArray))
			return appList;
		try{
			JSONArray jArr = (JSONArray)obj;
			int count = jArr.length();
			for (int i = 0; i < count; i++){
				JSONObject jItem = jArr.getJSONObject(i);
				AppItem item = new AppItem(jItem);
				appList.add(item);
			}
		}catch(Exception ex){
			appList.clear();
		}
		return appList;
	}
	
	/**
	 * Returns null for empty input and otherwise a Bundle, which stays empty if decoding fails.
	 * Each value is stored as a string, and entries with empty keys are dropped.
	 */
	public static Bundle parseBundle(String data) {
		Bundle bundle = null;
		if (!Utility.stringIsEmpty(data)) {
			bundle = new Bundle();
			Map<String, String> extrasMap = null;
			try {
				extrasMap = QueryStringParser.parse(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (extrasMap != null) {
				for (Map.Entry<String, String> entry : extrasMap.entrySet()) {
					String key = entry.getKey(),
							  value = entry.getValue();
					if (!Utility.stringIsEmpty(key)) {
						bundle.putString(key, value);
					}
				}
				
			}
		}
		return bundle;
	}
	
	public boolean isSupportPad() {
		// For example, supportDevice 6 sets the pad and phone bits but not TV, so this returns
		// true.
		return (supportDevice & FLAG_PAD) == FLAG_PAD;
	}
	
	public boolean isSupportPhone() {
		return (supportDevice & FLAG_PHONE) == FLAG_PHONE;
	}
	
	public boolean isSupportTV() {
		return (supportDevice & FLAG_TV) == FLAG_TV;
	}
	
	/**
	 * Does nothing without a context, or when neither a package nor intentData is present. Launch
	 * failures are printed and reported through AnalyticsHelper rather than thrown.
	 */
	public void startApp(Context context) {
		if (context == null)
			return;
		if (!Utility.stringIsEmpty(packageName) || this.intentData != null){
			if (this.launchType == LAUNCH_TYPE_URI){
				try {
					if (this.intentData != null){
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, this.intentData);
						// FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not
						// an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (extras != null && extras.size() > 0)
							intent.putExtras(extras);
						context.startActivity(intent);
					}
				} catch (Throwable e) {
					e.printStackTrace();
					AnalyticsHelper.reportError(context, e);
				}
			}else{
				if (!Utility.stringIsEmpty(packageName)){
					// When no activity class is known, the first launcher activity that the
					// package manager reports for the installed package is stored in mainActivity,
					// so later calls skip this lookup.
					if (Utility.stringIsEmpty(mainActivity)) {	
						PackageInfo packageInfo = Utility.getPackageInfo(context, packageName);				
						if (packageInfo != null) {
							try {
								Intent intent = new Intent("android.intent.action.MAIN", null);
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								intent.setPackage(packageInfo.packageName);
								
								List<ResolveInfo> apps = context.getPackageManager().
										queryIntentActivities(intent, 0);
								// On an empty result next() throws, the empty catch swallows it,
								// mainActivity stays empty and nothing is launched.
								ResolveInfo ri = (ResolveInfo) apps.iterator().next();
								if (ri != null) {
									mainActivity = ri.activityInfo.name;
								}
							}
							catch(Exception e){								
							}
						}
					}
					if (!Utility.stringIsEmpty(mainActivity)) {
						try {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setComponent(new ComponentName(packageName,
									mainActivity));
							if (extras != null && extras.size() > 0)
								intent.putExtras(extras);
							// intentData is attached to the explicit component as well, with the
							// optional MIME type.
							if (this.intentData != null)
								intent.setDataAndType(this.intentData, this.intentDataType);
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							AnalyticsHelper.reportError(context, e);
						}
					}
				}
			}
		}
	}
}
