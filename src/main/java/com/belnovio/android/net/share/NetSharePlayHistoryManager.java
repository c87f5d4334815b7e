package com.belnovio.android.net.share;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.model.LockArrayList;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Keeps the share play histories in memory and, for the history screen, checks in the background
 * which of them can still be reached. Confirmed ones collect in getHistories(); once the screen
 * allows callbacks (setCanCallback) each further one is also passed to the callback.
 */
public final class NetSharePlayHistoryManager {

    /** Results of the reachability check; called on the checking thread. */
    public interface NetSharePlayHistoryCheckConnetedCallback {
        void onCheckCompleted();

        void onCheckConneted(NetSharePlayHistory history);
    }

    private static NetSharePlayHistoryManager instance = null;

    private final HashMap<String, NetSharePlayHistory> cache = new HashMap<String, NetSharePlayHistory>();
    private boolean loaded = false;

    private final LockArrayList<NetSharePlayHistory> histories = new LockArrayList<NetSharePlayHistory>();
    private final Object checkLock = new Object();
    private volatile NetSharePlayHistoryCheckConnetedCallback callback = null;
    private boolean canCallback = false;
    /** A check that ended while callbacks were held back reports its end once they are allowed. */
    private boolean completionPending = false;
    private volatile boolean checking = false;
    /** Raised by every start and stop; a check thread ends when it no longer matches. */
    private volatile int checkGeneration = 0;

    private NetSharePlayHistoryManager() {
    }

    public static synchronized NetSharePlayHistoryManager getInstance() {
        if (instance == null)
            instance = new NetSharePlayHistoryManager();
        return instance;
    }

    /** Stops a running check and drops the instance; the next getInstance reads the table again. */
    public static synchronized void destoryInstance() {
        if (instance != null) {
            instance.stopNetSharePlayHistoryCheck();
            instance.callback = null;
            instance = null;
        }
    }

    /** Reads every history into memory and returns them, newest PlayTime first. */
    public ArrayList<NetSharePlayHistory> getAllPlayHistory() {
        ArrayList<NetSharePlayHistory> rows = NetSharePlayHistory.loadAll();
        synchronized (cache) {
            cache.clear();
            for (NetSharePlayHistory history : rows) {
                if (history.getContentKey() != null)
                    cache.put(history.getContentKey(), history);
            }
            loaded = true;
        }
        ArrayList<NetSharePlayHistory> result = new ArrayList<NetSharePlayHistory>(rows);
        Collections.sort(result, DisplayItem.compareByPlayTime);
        return result;
    }

    private ArrayList<NetSharePlayHistory> getCachedHistories() {
        synchronized (cache) {
            if (loaded)
                return new ArrayList<NetSharePlayHistory>(cache.values());
        }
        return getAllPlayHistory();
    }

    NetSharePlayHistory findPlayHistory(String contentKey) {
        if (contentKey == null)
            return null;
        synchronized (cache) {
            if (loaded)
                return cache.get(contentKey);
        }
        getAllPlayHistory();
        synchronized (cache) {
            return cache.get(contentKey);
        }
    }

    void putPlayHistory(NetSharePlayHistory history) {
        synchronized (cache) {
            if (loaded && history.getContentKey() != null)
                cache.put(history.getContentKey(), history);
        }
    }

    void markProbeFailed(int id) {
        synchronized (cache) {
            for (NetSharePlayHistory history : cache.values()) {
                if (history.Id == id)
                    history.Id = -id;
            }
        }
    }

    /** Deletes every share history, in the table and in memory. */
    public void clearSharePlayHistory() {
        stopNetSharePlayHistoryCheck();
        NetSharePlayHistory.deleteAll();
        synchronized (cache) {
            cache.clear();
            loaded = true;
        }
        histories.clear();
    }

    /**
     * Starts checking, on a background thread, every played history (PlayTime above 0) newest
     * first; a running check is replaced. Callbacks wait for setCanCallback(true).
     */
    public void startCheckNetSharePlayHistroy() {
        int generation;
        synchronized (checkLock) {
            generation = ++checkGeneration;
            histories.clear();
            canCallback = false;
            completionPending = false;
            checking = true;
        }
        Utility.runInBackgroundOnNewCachedThreadPool(new CheckTask(this, generation));
    }

    /** Ends a running check; the callback then gets onCheckCompleted. */
    public void stopNetSharePlayHistoryCheck() {
        synchronized (checkLock) {
            checkGeneration++;
            checking = false;
        }
    }

    public boolean isChecking() {
        return checking;
    }

    /**
     * Allows or stops callbacks. When they are allowed, histories confirmed before are passed on
     * too, so none is lost between reading getHistories() and this call (the list ignores
     * entries it already has).
     */
    public void setCanCallback(boolean can) {
        ArrayList<NetSharePlayHistory> found = null;
        NetSharePlayHistoryCheckConnetedCallback cb;
        boolean completed = false;
        synchronized (checkLock) {
            if (can && !canCallback)
                found = new ArrayList<NetSharePlayHistory>(histories);
            canCallback = can;
            if (can) {
                completed = completionPending;
                completionPending = false;
            }
            cb = callback;
        }
        if (cb != null && found != null) {
            for (NetSharePlayHistory history : found)
                cb.onCheckConneted(history);
        }
        if (cb != null && completed)
            cb.onCheckCompleted();
    }

    /** Histories confirmed reachable by the last check. */
    public LockArrayList getHistories() {
        return histories;
    }

    public void setCheckConnetedcallback(NetSharePlayHistoryCheckConnetedCallback callback) {
        this.callback = callback;
    }

    boolean isCurrent(int generation) {
        return checkGeneration == generation;
    }

    void onChecked(int generation, NetSharePlayHistory history) {
        NetSharePlayHistoryCheckConnetedCallback cb = null;
        synchronized (checkLock) {
            if (checkGeneration != generation)
                return;
            histories.add(history);
            if (canCallback)
                cb = callback;
        }
        if (cb != null)
            cb.onCheckConneted(history);
    }

    void onCheckEnded(int generation) {
        synchronized (checkLock) {
            if (checkGeneration == generation)
                checking = false;
            else if (checking)
                return;
            if (!canCallback) {
                completionPending = true;
                return;
            }
        }
        NetSharePlayHistoryCheckConnetedCallback cb = callback;
        if (cb != null)
            cb.onCheckCompleted();
    }

    /** Rebuilds the content of a history through its class's PLAYHISTORY_CREATOR; null on failure. */
    static DeviceContent createContent(NetSharePlayHistory history) {
        try {
            Class<?> cls = Class.forName(history.getExtraInfo().getString("class"));
            NetSharePlayHistory.PlayHistoryCreator creator = (NetSharePlayHistory.PlayHistoryCreator) cls.getField("PLAYHISTORY_CREATOR").get(null);
            Object content = creator.createFromPlayHistory(history);
            return content instanceof DeviceContent ? (DeviceContent) content : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static final class CheckTask implements Runnable {
        final NetSharePlayHistoryManager manager;
        final int generation;

        CheckTask(NetSharePlayHistoryManager manager, int generation) {
            this.manager = manager;
            this.generation = generation;
        }

        @Override
        public void run() {
            try {
                ArrayList<NetSharePlayHistory> list = manager.getCachedHistories();
                Collections.sort(list, DisplayItem.compareByPlayTime);
                for (NetSharePlayHistory history : list) {
                    if (!manager.isCurrent(generation))
                        break;
                    if (history.PlayTime <= 0)
                        continue;
                    DeviceContent content = createContent(history);
                    if (content != null && content.isReachable())
                        manager.onChecked(generation, history);
                }
            } finally {
                manager.onCheckEnded(generation);
            }
        }
    }
}
