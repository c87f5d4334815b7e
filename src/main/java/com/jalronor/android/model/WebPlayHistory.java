/*
 * Playback progress for web videos, kept in the WebPlayHistory table of webvideo.db with one row
 * per Id, Season and Episode. Each static method opens the database, runs one statement and closes
 * it. fromMap then turns the returned rows, each a HashMap keyed by column name, into objects.
 * Reads order by PlayTime descending, so single-row lookups return the most recently written
 * match. insertHistory keeps that order current by stamping each write with the current time.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.db.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WebPlayHistory {
    /**
     * Tolerance used by isComplete, in the same units as position and duration.
     */
    public static final int kPlayEndTolerate = 5000;
    public int videoId;
    public String url;
    public int position;
    public int duration;
    public long playTime;
    public int season;
    public int episode;

    /**
     * Counts as finished when duration is known and the gap to position is under the tolerance in
     * either direction. For example, duration 100000 and position 96000 give a gap of 4000, so
     * true; duration 0 is always false.
     */
    public boolean isComplete() {
        return duration != 0 && Math.abs(duration - position) < kPlayEndTolerate;
    }

    /**
     * With a positive duration the ratio is not capped: position 30000 of 120000 gives 0.25, and
     * position 130000 gives about 1.08. A duration of 0 or less gives 0.
     */
    public float getPlayPercent() {
        // a negative position counts as fully played
        float percent = 1.0f;
        if (position >= 0)
            percent = duration > 0 ? (0.0f + position) / duration : 0;
        if (percent < 0.0f)
            percent = 0;
        return percent;
    }

    /**
     * Keys must match the column names in the select lists below; null or empty maps give null.
     */
    private static WebPlayHistory fromMap(HashMap map) {
        if (map == null || map.size() == 0)
            return null;
        WebPlayHistory item = new WebPlayHistory();
        item.videoId = Utility.parseInt(map.get("Id"));
        item.url = (String) map.get("Url");
        item.position = Utility.parseInt(map.get("Position"));
        item.duration = Utility.parseInt(map.get("Duration"));
        item.playTime = Utility.parseLong(map.get("PlayTime"));
        item.season = Utility.parseInt(map.get("Season"));
        item.episode = Utility.parseInt(map.get("Episode"));
        return item;
    }

    /**
     * Newest row for the video across every season and episode, or null when the database does not
     * open or no row matches. The connection is closed before mapping because the rows are already
     * in the returned list.
     */
    public static WebPlayHistory getHistory(int videoId) {
        WebPlayHistory history = null;
        AppDatabase db = AppDatabase.openDatabase("webvideo.db");
        if (db != null) {
            ArrayList list = db.query(String.format("select Id,Url,Position,Duration,PlayTime,Season,Episode from WebPlayHistory where Id=%d order by PlayTime desc",
                    videoId));
            db.close();
            if (list != null && list.size() != 0)
                history = fromMap((HashMap) list.get(0));
        }
        return history;
    }

    /**
     * Exact match on video, season and episode, newest first.
     */
    public static WebPlayHistory getHistory(int videoId, int season, int episode) {
        WebPlayHistory history = null;
        AppDatabase db = AppDatabase.openDatabase("webvideo.db");
        if (db != null) {
            ArrayList list = db.query(String.format("select Id,Url,Position,Duration,PlayTime,Season,Episode from WebPlayHistory where Id=%d and Season=%d and episode=%d order by PlayTime desc",
                    videoId, season, episode));
            db.close();
            if (list != null && list.size() != 0)
                history = fromMap((HashMap) list.get(0));
        }
        return history;
    }

    /**
     * Newest episode row within one season.
     */
    public static WebPlayHistory getHistory(int videoId, int season) {
        WebPlayHistory history = null;
        AppDatabase db = AppDatabase.openDatabase("webvideo.db");
        if (db != null) {
            ArrayList list = db.query(String.format("select Id,Url,Position,Duration,PlayTime,Season,Episode from WebPlayHistory where Id=%d and Season=%d order by PlayTime desc",
                    videoId, season));
            db.close();
            if (list != null && list.size() != 0)
                history = fromMap((HashMap) list.get(0));
        }
        return history;
    }

    /**
     * All rows of one season, newest first; null rather than an empty list when nothing matches or
     * the database does not open.
     */
    public static ArrayList getHistoryList(int videoId, int season) {
        ArrayList historys = null;
        AppDatabase db = AppDatabase.openDatabase("webvideo.db");
        if (db != null) {
            ArrayList list = db.query(String.format("select Id,Url,Position,Duration,PlayTime,Season,Episode from WebPlayHistory where Id=%d and Season=%d order by PlayTime desc",
                    videoId, season));
            db.close();
            if (list != null && list.size() != 0) {
                historys = new ArrayList();
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    HashMap map = (HashMap) iterator.next();
                    WebPlayHistory history = fromMap(map);
                    if (history != null)
                        historys.add(history);
                }
            }
        }
        return historys;
    }

    /**
     * Distinct Season values for the video, read as collection ids and added as boxed Integers;
     * empty row maps are skipped, and null is returned when there are none.
     */
    public static ArrayList getCollectionIds(int videoId) {
        ArrayList collectionIds = null;
        AppDatabase db = AppDatabase.openDatabase("webvideo.db");
        if (db != null) {
            ArrayList list = db.query(String.format("select distinct Season from WebPlayHistory where Id=%d order by PlayTime desc",
                    videoId));
            db.close();
            if (list != null && list.size() != 0) {
                collectionIds = new ArrayList();
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    HashMap map = (HashMap) iterator.next();
                    if (map != null && map.size() != 0) {
                        int collectionId = Utility.parseInt(map.get("Season"));
                        collectionIds.add(collectionId);
                    }
                }
            }
        }
        return collectionIds;
    }

    /**
     * Deletes every row for all videos.
     */
    public static void clearHistory(){
        AppDatabase db = AppDatabase.openDatabase("webvideo.db");
        if (db != null) {
            db.exec("delete from WebPlayHistory");
            db.close();
        }
    }

    /**
     * Skips the write only when videoId, season and episode are all 0. Otherwise it looks for a
     * row with the same three keys: if one exists it updates Url, Position, Duration and PlayTime,
     * else it inserts a new row. For example, two calls for video 7, season 2, episode 5 leave one
     * row holding the later position.
     */
    public static void insertHistory(int videoId, String url, int position, int duration, int season, int episode) {
        if (videoId != 0 || season != 0 || episode != 0) {
            AppDatabase db = AppDatabase.openDatabase("webvideo.db");
            if (db != null) {
                // playTime is the current time, so this row sorts first in the PlayTime-descending
                // reads.
                long playTime = System.currentTimeMillis();
                // Single quotes are doubled so the URL stays inside the SQL string literal, e.g.
                // it's becomes it''s; a null or empty url is stored as an empty string.
                String realUrl = "";

                if (!Utility.stringIsEmpty(url)) {
                    realUrl = url.replace("'", "''");
                }

                boolean needAdd = true;
                ArrayList list = db.query(String.format("select Episode from WebPlayHistory where Id=%d and Season=%d and Episode=%d",
                        videoId, season, episode));
                if (list != null && list.size() != 0) {
                    needAdd = false;
                }
                if (needAdd)
                    db.exec(String.format("insert into WebPlayHistory(Id,Url,Position,Duration,PlayTime,Season,Episode) values(%1$d,'%2$s',%3$d,%4$d,%5$d,%6$d,%7$d)",
                            videoId, realUrl, position, duration, playTime, season, episode));
                else
                    db.exec(String.format("update WebPlayHistory set Url='%2$s',Position=%3$d,Duration=%4$d,PlayTime=%5$d where Id=%1$d and Season=%6$d and Episode=%7$d",
                            videoId, realUrl, position, duration, playTime, season, episode));
                db.close();
            }
        }
    }
}
