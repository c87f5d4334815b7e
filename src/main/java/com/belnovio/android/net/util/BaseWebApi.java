package com.belnovio.android.net.util;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of a web API that listens to its own requests. Each request is registered under an integer
 * key by makeRequestContext; the key goes to WebRequest as the request context, and the subclass's
 * RequestComplete/RequestError look the request up again in _contextMap.
 */
public abstract class BaseWebApi implements AsyncRequest {
    /**
     * Open requests by key (Integer). Replies arrive on WebRequest worker threads while requests are
     * registered on the callers' threads, so the map is synchronized.
     */
    protected static final Map<Object, RequestContext> _contextMap = Collections.synchronizedMap(new HashMap<Object, RequestContext>());

    private static int lastKey = 0;

    protected BaseWebApi() {
        super();
    }

    /**
     * Registers a request and returns its key. The request time is taken now, so the round-trip
     * time measured from it includes the time spent in the queue.
     */
    protected static Integer makeRequestContext(String url, WebDataType type, AsyncRequest source, Object context) {
        RequestContext requestContext = new RequestContext(url, type, source, context);
        Integer key;
        synchronized (_contextMap) {
            lastKey = (lastKey == Integer.MAX_VALUE) ? 1 : lastKey + 1;
            key = Integer.valueOf(lastKey);
            _contextMap.put(key, requestContext);
        }
        return key;
    }

    /**
     * Decodes a reply body as UTF-8. Null for null.
     */
    protected static String bytesToString(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /**
     * One open request: who asked, for what, when, and the caller's own context. Extra values
     * (for example the target path of a download) are kept by name.
     */
    public static class RequestContext {
        private final String url;
        private final WebDataType type;
        private final AsyncRequest source;
        private final Object context;
        private final long requestTime;
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        RequestContext(String url, WebDataType type, AsyncRequest source, Object context) {
            this.url = url;
            this.type = type;
            this.source = source;
            this.context = context;
            this.requestTime = System.currentTimeMillis();
        }

        public String getUrl() {
            return url;
        }

        public WebDataType getType() {
            return type;
        }

        public AsyncRequest getSource() {
            return source;
        }

        public Object getContext() {
            return context;
        }

        /** Time the request was registered, System.currentTimeMillis(). */
        public long getRequestTime() {
            return requestTime;
        }

        public Object getValue(String name) {
            synchronized (values) {
                return values.get(name);
            }
        }

        public void setValue(String name, Object value) {
            synchronized (values) {
                values.put(name, value);
            }
        }
    }
}
