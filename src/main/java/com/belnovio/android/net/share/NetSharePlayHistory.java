package com.belnovio.android.net.share;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A played file of a share device: one row of the NetShareDevicePlayHistory table. Extra holds
 * JSON with "class", the DeviceContent class whose static PLAYHISTORY_CREATOR rebuilds the
 * content, and what that creator needs. ContentKey identifies the content; a row whose thumbnail
 * probe failed keeps a negative Id.
 */
public class NetSharePlayHistory extends DisplayItem {

    /** Rebuilds a DeviceContent from a history; found by reflection as PLAYHISTORY_CREATOR. */
    public interface PlayHistoryCreator {
        Object createFromPlayHistory(NetSharePlayHistory history);
    }

    private static final String COLUMNS = "Id,Title,Resource,Type,Extra,ContentKey,Sample,Duration,PlayPosition,VideoFrameSize,PlayTime";

    String Title;
    String Resource;
    int Type;
    String Extra;
    String ContentKey;
    String VideoFrameSize;

    NetSharePlayHistory(String title, String resource, int type, String extra, String contentKey) {
        this.Title = title == null ? "" : title;
        this.Resource = resource;
        this.Type = type;
        this.Extra = extra;
        this.ContentKey = contentKey;
    }

    private NetSharePlayHistory() {
    }

    /** 0 UPnP, 1 Samba. */
    public int getPlayHistoryType() {
        return Type;
    }

    /** The Extra JSON; empty when it is missing or broken. */
    public JSONObject getExtraInfo() {
        Object extra = Utility.parseJSONObject(Extra);
        return extra instanceof JSONObject ? (JSONObject) extra : new JSONObject();
    }

    public String getTitle() {
        return Title;
    }

    String getContentKey() {
        return ContentKey;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public void setPlayPosition(int position) {
        PlayPosition = position;
    }

    public void setPlayTime(long time) {
        PlayTime = time;
    }

    public void setVideoFrameSize(String frameSize) {
        VideoFrameSize = frameSize;
    }

    /** The resource, as the content gives it to the player. */
    @Override
    public String getFilePath() {
        return Resource;
    }

    /** The content title; resources are encoded URLs and make poor names. */
    @Override
    public String getFileName() {
        return Title;
    }

    @Override
    public String getExt() {
        return Utility.getExtension(Utility.decode(Resource));
    }

    /** Size from the listing the file was played from, e.g. "700M"; "" when unknown. */
    @Override
    public String getSize() {
        long size = getExtraInfo().optLong("size", -1);
        if (size < 0)
            return "";
        if (size < 1024)
            return "1K";
        if (size < 1024 * 1024)
            return (size / 1024) + "K";
        if (size < 1024 * 1024 * 1024)
            return (size / 1024 / 1024) + "M";
        return new DecimalFormat("#.#").format(size / 1024.0 / 1024.0 / 1024.0) + "G";
    }

    @Override
    public String getVideoFrameSize() {
        return VideoFrameSize == null ? "" : VideoFrameSize;
    }

    static NetSharePlayHistory fromRow(HashMap<String, Object> row) {
        NetSharePlayHistory history = new NetSharePlayHistory();
        history.Id = Utility.parseInt(row.get("Id"), 0);
        history.Title = stringOf(row.get("Title"));
        history.Resource = stringOf(row.get("Resource"));
        history.Type = Utility.parseInt(row.get("Type"), 0);
        history.Extra = (String) row.get("Extra");
        history.ContentKey = (String) row.get("ContentKey");
        history.Sample = (String) row.get("Sample");
        history.Duration = Utility.parseInt(row.get("Duration"), 0);
        history.PlayPosition = Utility.parseInt(row.get("PlayPosition"), 0);
        history.VideoFrameSize = (String) row.get("VideoFrameSize");
        history.PlayTime = Utility.parseLong(row.get("PlayTime"));
        return history;
    }

    private static String stringOf(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Every row, in Id order; empty without a database. */
    static ArrayList<NetSharePlayHistory> loadAll() {
        ArrayList<NetSharePlayHistory> result = new ArrayList<NetSharePlayHistory>();
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db == null)
            return result;
        try {
            ArrayList<HashMap<String, Object>> rows = db.query("select " + COLUMNS + " from NetShareDevicePlayHistory order by Id", null);
            for (HashMap<String, Object> row : rows)
                result.add(fromRow(row));
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Saves the history, replacing the row with the same ContentKey (whose Id and, when the
     * history has none, Sample are kept). The saved history replaces the cached one.
     */
    public static void addPlayHistoryToDB(NetSharePlayHistory history) {
        if (history == null || Utility.stringIsEmpty(history.ContentKey))
            return;
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db == null)
            return;
        try {
            String[] key = new String[] { history.ContentKey };
            ArrayList<HashMap<String, Object>> rows = db.query("select Id,Sample from NetShareDevicePlayHistory where ContentKey=?", key);
            if (rows.size() > 0) {
                HashMap<String, Object> row = rows.get(0);
                history.Id = Utility.parseInt(row.get("Id"), 0);
                if (Utility.stringIsEmpty(history.Sample))
                    history.Sample = (String) row.get("Sample");
                db.executeUpdate("update NetShareDevicePlayHistory set Title=?,Resource=?,Type=?,Extra=?,Sample=?,Duration=?,PlayPosition=?,VideoFrameSize=?,PlayTime=? where Id=?",
                        new Object[] { history.Title, history.Resource, history.Type, history.Extra, history.Sample,
                                history.Duration, history.PlayPosition, history.VideoFrameSize, history.PlayTime, history.Id });
            } else {
                db.executeUpdate("insert into NetShareDevicePlayHistory(Title,Resource,Type,Extra,ContentKey,Sample,Duration,PlayPosition,VideoFrameSize,PlayTime) values(?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { history.Title, history.Resource, history.Type, history.Extra, history.ContentKey,
                                history.Sample, history.Duration, history.PlayPosition, history.VideoFrameSize, history.PlayTime });
                rows = db.query("select Id from NetShareDevicePlayHistory where ContentKey=? order by Id desc", key);
                if (rows.size() > 0)
                    history.Id = Utility.parseInt(rows.get(0).get("Id"), 0);
            }
        } finally {
            db.close();
        }
        NetSharePlayHistoryManager.getInstance().putPlayHistory(history);
    }

    /** The row with the smallest Id above startId, or null. Rows with failed probes are skipped. */
    public static NetSharePlayHistory getNetSharePlayHistoryByStartId(int startId) {
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db == null)
            return null;
        try {
            ArrayList<HashMap<String, Object>> rows = db.query("select " + COLUMNS + " from NetShareDevicePlayHistory where Id>? order by Id limit 1",
                    new String[] { String.valueOf(startId) });
            return rows.size() > 0 ? fromRow(rows.get(0)) : null;
        } finally {
            db.close();
        }
    }

    /** Stores the thumbnail and, when known (above 0), the duration the probe found. */
    public static void updateNetShareInfo(NetSharePlayHistory history, String sample, int duration) {
        if (history == null)
            return;
        history.Sample = sample;
        if (duration > 0)
            history.Duration = duration;
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db != null) {
            try {
                db.executeUpdate("update NetShareDevicePlayHistory set Sample=?,Duration=? where Id=?",
                        new Object[] { history.Sample, history.Duration, history.Id });
            } finally {
                db.close();
            }
        }
        NetSharePlayHistory cached = NetSharePlayHistoryManager.getInstance().findPlayHistory(history.ContentKey);
        if (cached != null && cached != history) {
            cached.Sample = history.Sample;
            cached.Duration = history.Duration;
        }
    }

    /**
     * Marks the row whose thumbnail probe failed or hung by negating its Id, as VideoFile does,
     * so the probe does not pick it again. The history itself stays.
     */
    public static void updateNetShareInfoFailed(int id) {
        if (id <= 0)
            return;
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db != null) {
            try {
                db.executeUpdate("update NetShareDevicePlayHistory set Id=-Id where Id=?", new Object[] { id });
            } finally {
                db.close();
            }
        }
        NetSharePlayHistoryManager.getInstance().markProbeFailed(id);
    }

    /** Every non-empty Sample path, so the cleaner keeps those thumbnails. */
    public static ArrayList<String> getAllSamples() {
        ArrayList<String> samples = new ArrayList<String>();
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db == null)
            return samples;
        try {
            ArrayList<HashMap<String, Object>> rows = db.query("select Sample from NetShareDevicePlayHistory", null);
            for (HashMap<String, Object> row : rows) {
                Object sample = row.get("Sample");
                if (sample != null && sample.toString().length() > 0)
                    samples.add(sample.toString());
            }
        } finally {
            db.close();
        }
        return samples;
    }

    /** Deletes every row. */
    static void deleteAll() {
        SqlDatabase db = NetShareDeviceProxy.openDatabase();
        if (db != null) {
            try {
                db.executeUpdate("delete from NetShareDevicePlayHistory", null);
            } finally {
                db.close();
            }
        }
    }
}
