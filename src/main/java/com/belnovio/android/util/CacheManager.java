/*
 * Manages the app's on-disk caches: each CacheType gets a folder under the configured cache path,
 * except images, which go to a folder on external storage when that storage is readable, writable
 * and passes a marker-file check. cleanCache deletes files by age, but only when the configured
 * interval has passed since its last recorded run or the cache path holds over 60 MB, and then
 * stores the new run time in the settings. clearCache deletes both locations outright. The
 * resolved image base folder is kept in a static field and checked again on each use.
 */
package com.belnovio.android.util;

import android.os.Environment;

import com.belnovio.android.common.BaseSetting;

import java.io.File;
import java.io.IOException;

public final class CacheManager {
	/**
	 * Base folder for images, set by getImageDir and recomputed there whenever it is null or no
	 * longer exists.
	 */
	private static String imageDirCache = null;
	/**
	 * Returns the folder for a cache type and creates it with its parents if absent; a failed
	 * mkdirs is ignored, so the returned path may not exist.
	 */
	private static String resolveCacheDir(CacheType type){
		String dir = null;
		if(type == CacheType.Image){
			dir = getImageDir();
		}
		else{
			dir = Utility.combinePath(BaseSetting.getCachePath(), type.name());
		}
		File file = new File(dir);
		if(!file.exists()){
			file.mkdirs();
		}
		return dir;
	}
	/**
	 * Walks the tree depth-first and deletes each file whose last change is more than limitTime
	 * seconds old; folders are kept even when emptied. Example: with limitTime 432000 (5 days), a
	 * file modified six days ago is deleted and one modified four days ago stays.
	 */
	private static void cleanExpired(File path, int limitTime){
		if(path == null || !path.exists()){
			return;
		}
		if(path.isFile()){
			long time = path.lastModified();
			if((System.currentTimeMillis() - time) / 1000 > limitTime){
				Utility.deleteFile(path);
			}
		}
		else if(path.isDirectory()){
			File[] files = path.listFiles();
			if(files != null){
				for(File file : files){
					cleanExpired(file, limitTime);
				}
			}
		}
	}
	
	public static boolean cleanCache(){
		boolean flag = true;
		int limitTime = 0;
		Long curTime = System.currentTimeMillis();
		// Next due time in epoch seconds: last run plus the interval, which defaults to 432000 s
		// (5 days); with no recorded run (0) the clean is due at once.
		long logTime =  BaseSetting.getConfigInt("cache_clean_lasttime", 0) + BaseSetting.getConfigInt("cache_clean_interval", 5 * 24 * 60 * 60);
		// Over 60 MB (62914560 bytes) the clean runs whatever the interval, and images get the
		// shorter expiry below.
		boolean flag2 = Utility.getFileSize(new File(BaseSetting.getCachePath())) > 60 * 1024 * 1024;
		if(logTime < curTime / 1000 || flag2) {
			try{
				limitTime = 5 * 24 * 60 * 60;
				File cacheWebVideoDirPath = new File(resolveCacheDir(CacheType.WebVideoData));
				cleanExpired(cacheWebVideoDirPath, limitTime);
				File imagePath = new File(resolveCacheDir(CacheType.Image));
				// Resolves to the configured image expiry (default 1296000 s, 15 days) while the
				// cache is within 60 MB, and to 86400 s (1 day) when it is over.
				limitTime = CacheType.Image == CacheType.WebVideoData ? BaseSetting.getConfigInt("cache_webvideo_expire", 15 * 60) : CacheType.Image == CacheType.Image && !flag2 ? BaseSetting.getConfigInt("cache_image_expire", 15 * 24 * 60 * 60) : 24 * 60 * 60; 
				cleanExpired(imagePath, limitTime);
			}
			catch(Exception e){
				e.printStackTrace();
				return false;
			}
			// Recorded only after both folders are cleaned; an exception returns false before
			// this, so the next call tries again.
			BaseSetting.setConfig("cache_clean_lasttime", System.currentTimeMillis() / 1000 + "");
		}
    	Utility.LogD("Debug", "cleanCache duration: " + String.valueOf(System.currentTimeMillis() - curTime));
    	return flag;
	}
	
	public static void clearCache(){
		Long curTime = System.currentTimeMillis();
		// Deletes the cache root, then the image folder, which may sit on external storage outside
		// that root.
		Utility.deleteFile(new File(BaseSetting.getCachePath()), true);
		File imagePath = new File(resolveCacheDir(CacheType.Image));
		Utility.deleteFile(imagePath, true);
    	Utility.LogD("Debug", "clearCache duration: " + String.valueOf(System.currentTimeMillis() - curTime));
	}
	
	public static long getCacheSize(){
		return Utility.getFileSize(new File(BaseSetting.getCachePath()));
	}
	
	/**
	 * A check.txt marker is written and read back to prove the external folder works; on success
	 * the old image folder under the cache path is removed in the background, otherwise the cache
	 * path becomes the base. The Image folder name is appended to whichever base is chosen.
	 */
	private static String getImageDir() {
		if (imageDirCache == null || !Utility.isFileExists(imageDirCache)) {
			String dir = null;
			File SDCardRoot = Environment.getExternalStorageDirectory();
			if (SDCardRoot.exists() && SDCardRoot.canRead()
					&& SDCardRoot.canWrite()) {
				try {
					dir = Utility.combinePath(
							Environment.getExternalStorageDirectory()
									.getCanonicalPath(), "Moli/.cache");
					File file = new File(dir);
					if (!file.exists()) {
						if (file.mkdirs()) {
							dir = file.getAbsolutePath();
						} else
							dir = null;
					} else
						dir = file.getAbsolutePath();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			if (dir != null) {
				String flagpath = Utility.combinePath(dir, "check.txt");
				if (!Utility.isFileExists(flagpath))
					Utility.writeFile(flagpath, "1");
				if (Utility.readFile(flagpath) != null) {
					// external storage works, so the old internal image cache is dropped
					Utility.runInBackgroundAsync(new ClearImageCacheTask());	
				} else
					dir = BaseSetting.getCachePath();
			} else
				dir = BaseSetting.getCachePath();
			imageDirCache = dir;
		}
		return Utility.combinePath(imageDirCache, CacheType.Image.name());
	}
}
