/*
 * Cache categories; CacheUtil uses each constant's name as its folder name.
 */
package com.jalronor.android;

public enum CacheType {
    WebVideoData, Image
}
