/*
 * Describes a possible upgrade of one native library, read from the JSON object stored under the
 * library's name. It compares the offered version with the installed one, and accepts a downloaded
 * file only if the file's MD5 matches the expected value.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.android.NativeLibManager;
import com.jalronor.android.settings.AppSettings;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LibData {
	
	public String libName = null;
	public String url = null;
	public String md5 = null;
	public int oldVersion;
	public int newVersion;
	public String downloadedFilePath = null;
	public boolean isCompleted = false;
	public String errorMessage = null;
	public int downloadTimes = 0;
	
	/**
	 * The installed version is the larger of the stored config value and the built-in default. If
	 * a JSONException occurs, newVersion is reset to 0, so needUpgrade is false.
	 */
	public LibData(JSONObject json, String name){
		libName = name;
		if (json != null && json.has(libName)) {
			JSONObject data;
			try {
				data = json.getJSONObject(libName);
				newVersion = Utility.parseInt(data.get("version"));
				oldVersion = AppSettings.getConfigInt(NativeLibManager.getVersionKey(libName), 0);
				int defaultVersion = NativeLibManager.getDefaultVersion();
				oldVersion = Math.max(oldVersion, defaultVersion);
				url = data.getString("url");				
				md5 = data.getString("md5");
			} catch (JSONException e) {
				newVersion = 0;
			}
		}
	}
	
	public boolean needUpgrade(){		
		// An example: offered version 5 against installed 3, with both url and md5 present, gives
		// true.
		return newVersion > oldVersion && !Utility.stringIsEmpty(url) && !Utility.stringIsEmpty(md5);
	}

	public boolean isDownloadedSuccess(){		
		return !Utility.stringIsEmpty(downloadedFilePath);
	}
	
	public boolean hasError(){		
		// An error means an upgrade was needed but no downloaded file passed the checksum.
		return needUpgrade() && !isDownloadedSuccess();
	}
	
	/**
	 * The path is stored only when its checksum equals md5; a mismatch records errorMessage
	 * instead. An empty path or an empty md5 changes nothing.
	 */
	public void setDownloadedFilePath(String filePath) {
		if (!Utility.stringIsEmpty(filePath)
				&& !Utility.stringIsEmpty(md5)) {
			File file = new File(filePath);
			String realMd5 = MD5Util.getFileMD5Checksum(file);
			if (md5.equals(realMd5)) {
				downloadedFilePath = filePath;
			} else {
				errorMessage = "md5 is not matched";
			}
		}
	}
}
