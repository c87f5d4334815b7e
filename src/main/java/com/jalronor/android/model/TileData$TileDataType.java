/*
 * Kinds of tile data, with ordinals in declaration order.
 */
package com.jalronor.android.model;

public enum TileData$TileDataType{
        Topic,WebVideoInfo,Episode,WebVideo,Live,User,Setting,LiveChannel, Star, MediaUrl, PageUrl, VideoUrl, LiveUrl;
    }
