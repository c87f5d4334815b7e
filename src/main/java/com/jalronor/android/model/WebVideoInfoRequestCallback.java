/*
 * Relays the async reply to a WebVideoInfo request to the listener. A WebVideoInfo goes to
 * OnLoadSuccess unchanged, a null reply is error 6, any other type is error 2, and request errors
 * pass through with their own code and message.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.model.WebVideoContext.OnLoadContextListener;

final class WebVideoInfoRequestCallback implements AsyncRequest {
    final WebVideoContext context;
    final OnLoadContextListener listener;

    WebVideoInfoRequestCallback(WebVideoContext context, OnLoadContextListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void RequestComplete(Object request, Object data) {
        if (data == null) {
            if (this.listener != null) {
                this.listener.OnLoadError(6, "requet WebVideoInfo null");
            }
        } else if (data instanceof WebVideoInfo) {
            if (this.listener != null) {
                this.listener.OnLoadSuccess(data);
            }
        } else if (this.listener != null) {
            this.listener.OnLoadError(2, "object not instance of  WebVideoInfo");
        }
    }

    public final void RequestError(Object request, int errorCode, String message) {
        if (this.listener != null) {
            this.listener.OnLoadError(errorCode, message);
        }
    }
}
