/*
 * Collects timing statistics for one playback session and reports them live to a
 * PlaybackStatsListener and as a JSON summary. A session begins with the constructor or reset.
 * startLoading and endLoading bracket the initial load, onBufferUpdate opens and closes
 * rebuffering intervals, and startPause with pause adds up paused time. finish closes any open
 * interval and computes play time, once until the next startLoading or reset. The loading,
 * finished and paused flags hold -1 after reset and 0 or 1 otherwise; loading equal to 1
 * suppresses buffer tracking and makes toJson report a timeout.
 */
package com.belnovio.android.player;

import com.belnovio.android.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlaybackStats {
    public static boolean enabled = false;
    private int bufferCount = 0;
    /**
     * Set to 2 by onRetry and lowered by one for each closed buffering interval, never below zero.
     */
    private int bufferPending = 0;
    /**
     * Parallel to bufferStarts: recordBufferEnd appends to both lists together, so index i in each
     * list describes the same interval, and toJson reads them by that shared index.
     */
    private ArrayList bufferDurations;
    private ArrayList bufferStarts;
    private boolean buffering;
    private long bufferStart;
    private long loadStart;
    private long loadEnd;
    private long pauseStart;
    private long playDuration;
    private long pauseDuration;
    private int paused;
    private int loading;
    private int finished;
    private int switchFlag;
    private int switchTarget;
    private int reconnectFlag;
    private Object tag;
    PlaybackStatsListener listener;
    private Object extra;
    private int errorCode;
    private String errorType;
    private String errorMsg;

    public static void init() {
    }

    public final Object getTag() {
        return this.tag;
    }

    /**
     * Updates are ignored while the initial load runs. The first update while idle opens an
     * interval and counts it, and any value above 99 closes it. For example, 30 at t=5000 then 100
     * at t=7200 records start 5000 and duration 2200, while a lone 100 opens and closes a
     * near-zero interval.
     */
    public final void onBufferUpdate(int percent) {
        if (this.loading == 1) {
            return;
        }

        if(!this.buffering) {
            this.buffering = true;
            this.bufferCount = this.bufferCount + 1;
            this.bufferStart = System.currentTimeMillis();
        }

        if((percent > 99) && (this.buffering)) {
            this.recordBufferEnd();
        }

        return;
    }

    /**
     * Starts a new session with the given listener. The flags go to -1, which still differs from
     * 1, so buffer updates are counted and finish will run before any startLoading.
     */
    public final void reset(PlaybackStatsListener listener) {
        this.bufferCount = 0;
        this.paused = -1;
        this.loading = -1;
        this.finished = -1;
        this.loadStart = 0;
        this.loadEnd = 0;
        this.pauseStart = 0;
        this.playDuration = 0;
        this.pauseDuration = 0;
        this.pauseDuration = 0;
        this.errorCode = 0;
        this.bufferPending = 0;
        this.switchFlag = 0;
        this.switchTarget = 0;
        this.reconnectFlag = 0;
        this.buffering = false;
        this.bufferStarts.clear();
        this.bufferDurations.clear();
        this.tag = null;
        this.extra = null;
        this.listener = listener;
        return;
    }

    /**
     * Appends the start and the elapsed time at matching indexes, notifies the listener, then
     * clears buffering so the next update opens a fresh interval.
     */
    private void recordBufferEnd() {
        long onService = System.currentTimeMillis();

        this.bufferStarts.add(Long.valueOf(this.bufferStart));
        this.bufferDurations.add(Long.valueOf(onService - this.bufferStart));

        if(this.listener != null) {
            this.listener.onBufferingEnd(this.bufferStart, onService - this.bufferStart);
        }

        if(this.bufferPending > 0) {
            this.bufferPending--;
        }

        this.buffering = false;

        return;
    }

    public PlaybackStats() {
        super();
        this.bufferCount = 0;
        this.loading = 0;
        this.paused = 0;
        this.finished = 0;
        this.bufferStart = 0;
        this.buffering = false;
        this.bufferStarts = new ArrayList();
        this.bufferDurations = new ArrayList();
        this.bufferPending = 0;
        this.loadStart = 0;
        this.loadEnd = 0;
        this.pauseStart = 0;
        this.playDuration = 0;
        this.pauseDuration = 0;
        this.reconnectFlag = 0;
        this.switchFlag = 0;
        this.switchTarget = 0;

        this.listener = null;
        this.tag = null;
        this.extra = null;
        return;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
        return;
    }

    /**
     * Builds a summary without changing any state and returns null if any put throws. A zero
     * errorCode gives the loading object and, once loading is over, the buffer list and durations.
     * A nonzero code gives only the code, plus both texts when either is non-empty.
     */
    public final Object toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (this.errorCode == 0) {
                json.put("error", "Ok");

                // While still loading, the duration runs up to now and is labelled a timeout, and
                // buffer and play figures are left out.
                if (this.loading == 1) {
                    long duration = System.currentTimeMillis() - this.loadStart;
                    JSONObject loading = new JSONObject();
                    loading.put("errorMsg", "Timeout");
                    loading.put("start", this.loadStart);
                    loading.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(this.loadStart)));
                    loading.put("duration", duration);

                    json.putOpt("loading", loading);
                    if (this.reconnectFlag == 1) {
                        json.put("reconnect", "1");
                    }

                    if (this.switchFlag == 1) {
                        json.put("switch", "1");
                    }
                } else {
                    // With loadStart 1000 and loadEnd 3500 this is 2500, reported both inside
                    // loading and as firstframevideo.
                    long duration = this.loadEnd - this.loadStart;
                    JSONObject loading = new JSONObject();
                    loading.put("errorMsg", "Ok");
                    loading.put("start", this.loadStart);
                    loading.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(this.loadStart)));
                    loading.put("duration", duration);
                    json.putOpt("loading", loading);

                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < this.bufferStarts.size(); i += 1) {
                        long start = (Long) this.bufferStarts.get(i);
                        long bduration = (Long) this.bufferDurations.get(i);
                        JSONObject bufferItem = new JSONObject();
                        bufferItem.put("starting", start);
                        bufferItem.put("duration", bduration);
                        arr.put(bufferItem);
                    }
                    json.put("bufferingState", arr);

                    json.putOpt("firstframevideo", duration);
                    
                    json.putOpt("playing", this.playDuration);
                    json.putOpt("paused", this.pauseDuration);

                    if (this.reconnectFlag == 1) {
                        json.put("reconnect", "1");
                    }

                    if (this.switchFlag == 1) {
                        json.put("switch", "1");
                    }
                }
            } else {
                json.put("error", Integer.toString(this.errorCode, 10));
                if(!Utility.stringIsEmpty(this.errorType) || !Utility.stringIsEmpty(this.errorMsg)) {
                    json.put("errorType", Utility.checkNullString(this.errorType));
                    json.put("errorMsg", Utility.checkNullString(this.errorMsg));
                }
            }
        } catch(Exception e) {
            json = null;
        }

        return ((Object)json);
    }

    /**
     * Updates the listener's running counters; the local flag only adds a switch marker to toJson.
     */
    public final void markSwitch(int target) {
        if(this.listener != null) {
            this.listener.switchCount++;
            this.listener.switchTarget = target;
        }

        this.switchFlag = 1;
        this.switchTarget = target;

        return;
    }

    /**
     * The pending count is set to 2 rather than incremented, so repeated retries do not stack.
     */
    public final void onRetry(int code) {
        this.bufferPending = 2;

        if(this.listener != null) {
            this.listener.onRetry(code);
        }

        return;
    }

    public final void startLoading() {
        this.finished = 0;
        this.loading = 1;
        this.loadStart = System.currentTimeMillis();

        if(this.listener != null) {
            this.listener.onLoadingStart();
        }

        return;
    }

    /**
     * The finished guard stops repeat runs within a session. Only positive codes reach onError,
     * yet toJson reports any nonzero code as an error.
     */
    public final void finish(int code) {
        if(this.finished != 1) {
            this.finished = 1;
            this.errorCode = code;

            if((code > 0) && (this.listener != null)) {
                this.listener.onError(code);
            }

            // An interval still open at the end is closed here, so it appears in the buffer list
            // with its duration up to now.
            if(this.buffering) {
                this.recordBufferEnd();
            }

            if(this.loadStart > 0) {
                // Wall time since loading began, minus paused time: loadStart 10000, now 70000 and
                // pauseDuration 5000 give 55000, which includes the load time.
                this.playDuration = System.currentTimeMillis() - this.loadStart - this.pauseDuration;

                if(this.listener != null) {
                    this.listener.onPlayEnd(this.playDuration, this.pauseDuration);
                }
            }

            if(this.listener != null) {
                this.listener.onFinish();
            }
        }

        return;
    }

    /**
     * Marks the start of a pause; pause() adds its span when playing resumes.
     */
    public final void startPause() {
        this.pauseStart = System.currentTimeMillis();
    }

    /**
     * Adds the span since startPause; for example, 20000 to 23000 adds 3000. Zeroing pauseStart
     * makes a second call add nothing. Without an earlier startPause only the flag changes.
     */
    public final void pause() {
        this.paused = 1;
        if(this.pauseStart > 0) {
            this.pauseDuration = this.pauseDuration + (System.currentTimeMillis() - this.pauseStart);
            this.pauseStart = 0;
            if(this.listener != null) {
                this.listener.onPaused(this.pauseDuration);
            }
        }

        return;
    }

    /**
     * Clearing loading lets onBufferUpdate start tracking and makes toJson use loadEnd instead of
     * the current time.
     */
    public final void endLoading() {
        this.loadEnd = System.currentTimeMillis();
        this.loading = 0;

        if(this.listener != null) {
            this.listener.onLoadingEnd(this.loadEnd - this.loadStart);
        }

        return;
    }

    /**
     * The listener's count grows on every call, but the local flag only marks that at least one
     * reconnect happened.
     */
    public final void markReconnect() {
        if(this.listener != null) {
            this.listener.reconnectCount++;
        }

        this.reconnectFlag = 1;
        return;
    }
}
