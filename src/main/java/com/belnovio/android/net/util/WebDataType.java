package com.belnovio.android.net.util;

/**
 * Kind of data a web request fetches. WebDataApi picks the reply handling (decoding, caching and
 * parsing) by this type, and its name is reported with each request's round-trip time.
 */
public enum WebDataType {
    DOWNLOAD,
    SETTING,
    MAC,
    SEARCHENGINEICON,
    WEBVIDEO,
    TVFILTER,
    TVNAVIGATION,
    SEARCH,
    WEBVIDEOINTRO,
    WEBVIDEOITEMLIST,
    SOURCEINFO,
    WEBVIDEOPOSTER,
    WEBVIDEORECOMMEND,
    UPDATEFAVORITES,
    WEBVIDEOSYNC,
    EPG,
    STRING,
    TOPICSLIST,
    TOPICSITEMLIST,
    TOPICNAV,
    STARLIST,
    STARINFO,
    DANMAKU,
    WEBVIDEOEPISODE,
    MEDIAURL
}
