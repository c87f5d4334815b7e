/*
 * Handles the async reply to a request for a video's items. A WebVideoItemCollection reply takes
 * its order from the item collection already held under the WebVideoInfo's collection, is stored
 * into the given WebVideoCollection, and is then reported to the listener. A null reply is error
 * 6, another type is error 2, and request errors pass through unchanged.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.WebVideoContext.OnLoadContextListener;

final class WebVideoItemRequestCallback implements AsyncRequest {
    final WebVideoContext context;
    final WebVideoCollection collection;
    final WebVideoInfo info;
    final OnLoadContextListener listener;

    WebVideoItemRequestCallback(WebVideoContext context, OnLoadContextListener listener, WebVideoInfo info, WebVideoCollection collection) {
        this.context = context;
        this.listener = listener;
        this.info = info;
        this.collection = collection;
    }

    public final void RequestComplete(Object request, Object data) {
        if (data == null) {
            if (this.listener != null) {
                this.listener.OnLoadError(6, "requet webvideo item null");
            }
        } else if (data instanceof WebVideoItemCollection) {
            WebVideoItemCollection collection = (WebVideoItemCollection) data;
            // Each link must be present: info, its WebVideoCollection and that collection's item
            // collection. If any is null, the new collection keeps the order it arrived with.
            if (!(this.info == null || this.info.getWebVideoCollection() == null || this.info.getWebVideoCollection().getCollection() == null)) {
                collection.setOrder(this.info.getWebVideoCollection().getCollection().getOrder());
            }
            if (this.collection != null) {
                this.collection.setCollection(collection);
            }
            if (this.listener != null) {
                this.listener.OnLoadSuccess(collection);
            }
        } else if (this.listener != null) {
            this.listener.OnLoadError(2, "object not instance of  webvideo item");
        }
    }

    public final void RequestError(Object request, int errorCode, String message) {
        if (this.listener != null) {
            this.listener.OnLoadError(errorCode, message);
        }
    }
}
