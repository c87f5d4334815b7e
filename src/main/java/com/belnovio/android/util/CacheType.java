/*
 * Cache kinds; each name is also its cache folder name.
 */
package com.belnovio.android.util;

public enum CacheType {
    WebVideoData,
    Image;
}
