package com.belnovio.android.model;

import com.belnovio.android.util.Utility;

import java.util.Comparator;

/**
 * One row of a file, search or history list: a local file or a played item of a shared device.
 * Durations and positions are in milliseconds; PlayTime is epoch milliseconds, 0 when never
 * played.
 */
public abstract class DisplayItem {
    public boolean IsDirectory;
    public int Id;
    public int Duration;
    public int PlayPosition;
    public String Sample;
    public long PlayTime;

    /** Sorts newest PlayTime first; equal times compare as 0. */
    public static Comparator compareByPlayTime = new Comparator() {
        @Override
        public int compare(Object object1, Object object2) {
            long time1 = ((DisplayItem) object1).PlayTime;
            long time2 = ((DisplayItem) object2).PlayTime;
            return time1 > time2 ? -1 : (time1 < time2 ? 1 : 0);
        }
    };

    /** Path or URL that identifies the item and is handed to the player. */
    public abstract String getFilePath();

    /** Size text for the list, "" when unknown. */
    public abstract String getSize();

    /** Video width and height as "WxH", "" when unknown. */
    public abstract String getVideoFrameSize();

    /** Last path segment of getFilePath(). */
    public String getFileName() {
        String path = getFilePath();
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /** Extension of getFileName() without the dot, "" when there is none. */
    public String getExt() {
        String name = getFileName();
        int p = name.lastIndexOf(".");
        return p > 0 ? name.substring(p + 1) : "";
    }

    /** Formatted Duration, "" when it is unknown (0 or less). */
    public String getDuration() {
        return Duration > 0 ? Utility.getTimeString(Duration / 1000) : "";
    }

    /** Formatted PlayPosition, "" when there is none (0 or less). */
    public String getPosition() {
        return PlayPosition > 0 ? Utility.getTimeString(PlayPosition / 1000) : "";
    }
}
