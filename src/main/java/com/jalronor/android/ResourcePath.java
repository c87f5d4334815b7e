package com.jalronor.android;

/**
 * Local files for resources fetched from URLs.
 */
public final class ResourcePath {
	/**
	 * The file a resource of this URL is kept in: the cache folder of its type, under the MD5 of
	 * the URL (the same file CacheUtil.getCachePath gives, e.g. for images that ImageLoadTask
	 * stores). Null when no name can be made for the URL.
	 */
	public static String getLocalPath(String url, ResourceType type) {
		return CacheUtil.getCachePath(url, CacheType.valueOf(type.name()));
	}
}
