package com.belnovio.android.net.util;

/**
 * Callback of an asynchronous request. The context is the object the caller handed in with the
 * request, given back unchanged so the caller can tell its requests apart.
 */
public interface AsyncRequest {
    /**
     * The request finished. The result is whatever the request produces: the raw reply body
     * (byte[]) from WebRequest, or the parsed object from WebDataApi.
     */
    void RequestComplete(Object context, Object result);

    /**
     * The request failed. Error type 0 is a failure while handling the reply, 2 is "offline and
     * nothing cached", and WebRequest reports 3 for a failed connection and 4 for an HTTP error
     * status (see WebRequest).
     */
    void RequestError(Object context, int errorType, String errorString);
}
