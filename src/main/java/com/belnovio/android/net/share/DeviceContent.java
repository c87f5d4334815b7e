package com.belnovio.android.net.share;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A folder (content type 0) or file (content type 1) on a share device. Contents are
 * Serializable and travel in Intents; the fetched children are not serialized or cloned and are
 * fetched again where needed.
 */
public abstract class DeviceContent implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final int CONTENT_FOLDER = 0;
    public static final int CONTENT_FILE = 1;

    /** Folders first, then by title ignoring case. */
    public static Comparator<DeviceContent> compareByName = new Comparator<DeviceContent>() {
        @Override
        public int compare(DeviceContent first, DeviceContent second) {
            int type1 = first.getContentType();
            int type2 = second.getContentType();
            if (type1 != type2)
                return type1 == CONTENT_FOLDER ? -1 : (type2 == CONTENT_FOLDER ? 1 : type1 - type2);
            String title1 = first.getContentTitle() == null ? "" : first.getContentTitle();
            String title2 = second.getContentTitle() == null ? "" : second.getContentTitle();
            return title1.compareToIgnoreCase(title2);
        }
    };

    private transient List<DeviceContent> children = null;

    /** 0 folder, 1 file. */
    public abstract int getContentType();

    /**
     * The playable URL of a file ("smb://" or "http://", its path %-encoded; callers decode it
     * for names and extensions); "" for folders.
     */
    public abstract String getResource();

    public abstract String getContentTitle();

    /** Identifies the content across sessions; the key of its play history. */
    abstract String getContentKey();

    /** NetShareDevice type of the device the content is on: 0 UPnP, 1 Samba. */
    abstract int getShareType();

    /** Writes what the class's PLAYHISTORY_CREATOR needs to rebuild the content. */
    abstract void putExtra(JSONObject extra) throws JSONException;

    /** Reads the children from the device; null when that fails. Blocks. */
    abstract List<DeviceContent> loadChildren();

    /** True when the device answers for this content. Blocks. */
    abstract boolean isReachable();

    /** The fetched children; callers lock the list while walking it. Never null. */
    public final List<DeviceContent> getChildren() {
        synchronized (this) {
            if (children == null)
                children = new ArrayList<DeviceContent>();
            return children;
        }
    }

    /** True when fetched children exist. */
    public boolean hasChild() {
        List<DeviceContent> list = getChildren();
        synchronized (list) {
            return !list.isEmpty();
        }
    }

    /**
     * Reads the children from the device and replaces the fetched ones. On failure the old ones
     * stay. Blocks; call it off the UI thread.
     */
    public void fetchChildSync() {
        if (getContentType() != CONTENT_FOLDER)
            return;
        List<DeviceContent> loaded = loadChildren();
        if (loaded == null)
            return;
        List<DeviceContent> list = getChildren();
        synchronized (list) {
            list.clear();
            list.addAll(loaded);
        }
    }

    /** Reads the children again, as after a refresh request. */
    public void refreshSync() {
        fetchChildSync();
    }

    /** The saved play history of this content, or null. */
    public NetSharePlayHistory getPlayHistory() {
        return NetSharePlayHistoryManager.getInstance().findPlayHistory(getContentKey());
    }

    /**
     * A new, unsaved play history for this content, carrying the sample of the saved one. Null
     * when the content cannot be described.
     */
    public NetSharePlayHistory creatPlayHistory() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("class", getClass().getName());
            putExtra(extra);
        } catch (JSONException e) {
            return null;
        }
        NetSharePlayHistory history = new NetSharePlayHistory(getContentTitle(), getResource(), getShareType(),
                extra.toString(), getContentKey());
        NetSharePlayHistory saved = getPlayHistory();
        if (saved != null)
            history.Sample = saved.Sample;
        return history;
    }

    /** A copy without the fetched children. */
    @Override
    public DeviceContent clone() {
        try {
            DeviceContent copy = (DeviceContent) super.clone();
            copy.children = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        String key = getContentKey();
        return key != null && key.equals(((DeviceContent) obj).getContentKey());
    }

    @Override
    public int hashCode() {
        String key = getContentKey();
        return key == null ? 0 : key.hashCode();
    }
}
