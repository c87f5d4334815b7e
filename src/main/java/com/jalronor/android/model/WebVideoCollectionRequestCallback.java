/*
 * Handles the async reply to a request for a collection's items. A WebVideoItemCollection is
 * stored in the held WebVideoCollection and reported to the listener as a success; any other reply
 * is reported as an error. Every listener call is skipped when the listener is null.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.WebVideoContext.OnLoadContextListener;

final class WebVideoCollectionRequestCallback implements AsyncRequest {
    final WebVideoContext context;
    final WebVideoCollection collection;
    final OnLoadContextListener listener;

    WebVideoCollectionRequestCallback(WebVideoContext context, OnLoadContextListener listener, WebVideoCollection collection) {
        this.context = context;
        this.listener = listener;
        this.collection = collection;
    }

    public final void RequestComplete(Object request, Object data) {
        if (data == null) {
            if (this.listener != null) {
                this.listener.OnLoadError(6, "requet webvideo item null");
            }
        } else if (data instanceof WebVideoItemCollection) {
            WebVideoItemCollection collection = (WebVideoItemCollection) data;
            // Carries the order of the previously stored item collection onto the new one before
            // it replaces that collection, so a reload keeps the chosen order.
            if (!(this.collection == null || this.collection.getCollection() == null)) {
                collection.setOrder(this.collection.getCollection().getOrder());
            }
            if (this.collection != null) {
                this.collection.setCollection(collection);
            }
            if (this.listener != null) {
                this.listener.OnLoadSuccess(collection);
            }
        } else if (this.listener != null) {
            // Code 6 above means a null reply and code 2 here means a reply of the wrong type;
            // transport errors pass their own code through RequestError.
            this.listener.OnLoadError(2, "object not instance of  webvideo item");
        }
    }

    public final void RequestError(Object request, int errorCode, String message) {
        if (this.listener != null) {
            this.listener.OnLoadError(errorCode, message);
        }
    }
}
