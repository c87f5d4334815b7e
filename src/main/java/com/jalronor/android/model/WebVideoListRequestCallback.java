/*
 * Delivers a WebVideoList reply to the listener. When an observer key is set, it compares each
 * returned video with the cached copy of the same id and publishes the videos whose season data,
 * episode data or label changed. Replies that are null or not a WebVideoList, and request errors,
 * produce no listener call.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoContext.OnLoadContextListener;

import java.util.ArrayList;
import java.util.Date;

final class WebVideoListRequestCallback implements AsyncRequest {
    final WebVideoContext context;
    final OnLoadContextListener listener;
    final String observerKey;

    WebVideoListRequestCallback(WebVideoContext context, OnLoadContextListener listener, String str) {
        this.context = context;
        this.listener = listener;
        this.observerKey = str;
    }

    public final void RequestComplete(Object request, Object data) {
        if (data != null && (data instanceof WebVideoList)) {
            if (this.listener != null) {
                this.listener.OnLoadSuccess(data);
            }
            // With an empty or null observer key the reply only reaches the listener; no cache
            // check or notification happens.
            if (!Utility.stringIsEmpty(this.observerKey)) {
                ArrayList<WebVideo> webVideoList = ((WebVideoList) data).videos;
                if (webVideoList != null && webVideoList.size() > 0) {
                    for (WebVideo webVideo : webVideoList) {
                        if (webVideo != null) {
                            WebVideo old = WebVideo.getWebVideoById(webVideo.id);
                            // A video counts as changed when seasonNum, maxEpisode, maxSeason or
                            // episodeCount differ, or when the cached label is non-empty and not
                            // equal to the new one. A video with no cached copy is never notified.
                            if (old != null && (old.seasonNum != webVideo.seasonNum || old.maxEpisode != webVideo.maxEpisode || old.maxSeason != webVideo.maxSeason || old.episodeCount != webVideo.episodeCount || (!Utility.stringIsEmpty(old.label) && !old.label.equals(webVideo.label)))) {
                                WebVideo.update(webVideo);
                                webVideo.updateTime = new Date(System.currentTimeMillis());
                                ObserverManager.getInstance().notify(this.observerKey, null, webVideo);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void RequestError(Object request, int errorCode, String message) {
    }
}
