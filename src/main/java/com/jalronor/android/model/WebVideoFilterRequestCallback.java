/*
 * Handles the async reply to a filter request made for one condition index. An ArrayList reply is
 * stored on the WebVideoContext under that index and then passed to the listener. A null or
 * wrongly typed reply, and any request error, go to the listener as errors.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.WebVideoContext.OnLoadContextListener;

import java.util.ArrayList;

final class WebVideoFilterRequestCallback implements AsyncRequest {
    final WebVideoContext context;
    final int conditionIndex;
    final OnLoadContextListener listener;

    WebVideoFilterRequestCallback(WebVideoContext context, OnLoadContextListener listener, int i) {
        this.context = context;
        this.listener = listener;
        this.conditionIndex = i;
    }

    public final void RequestComplete(Object request, Object data) {
        if (data == null) {
            if (this.listener != null) {
                this.listener.OnLoadError(6, "requet webvideo filter null");
            }
        } else if (data instanceof ArrayList) {
            // The context is updated before the listener is notified, and it is updated even when
            // no listener is set.
            this.context.setCurrentFilterCondition(this.conditionIndex, (ArrayList) data);
            if (this.listener != null) {
                this.listener.OnLoadSuccess(data);
            }
        } else if (this.listener != null) {
            this.listener.OnLoadError(2, "object not instance of  webvideo filter");
        }
    }

    public final void RequestError(Object request, int errorCode, String message) {
        if (this.listener != null) {
            this.listener.OnLoadError(errorCode, message);
        }
    }
}
