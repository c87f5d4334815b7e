package com.belnovio.android.net.util;

import com.belnovio.android.util.Utility;

import java.net.HttpURLConnection;
import java.util.LinkedList;

/**
 * Asynchronous GET requests. Queued URLs are fetched one after another on a daemon worker thread,
 * started when the first URL is queued and ended when the queue runs empty. The listener is called
 * on that thread: RequestComplete(context, byte[] body) for a 2xx reply, otherwise
 * RequestError(context, ERROR_NETWORK or ERROR_HTTP, message).
 */
public class WebRequest {
    /** The connection failed, timed out or broke off (also a malformed URL). */
    static final int ERROR_NETWORK = 3;
    /** The server answered with a status other than 2xx; the message is "HTTP <status>". */
    static final int ERROR_HTTP = 4;
    private static final String TAG = "WebRequest";

    private final String name;
    private final LinkedList<Item> pending = new LinkedList<Item>();
    private Thread worker;

    /** The name labels the worker thread. */
    public WebRequest(String name) {
        this.name = name;
    }

    public void queue(String url, AsyncRequest listener, Object context) {
        queue(url, listener, context, 0);
    }

    /**
     * Same as queue(url, listener, context). No flag bits are defined; callers pass 0.
     */
    public void queue(String url, AsyncRequest listener, Object context, int flags) {
        synchronized (pending) {
            pending.add(new Item(url, listener, context));
            if (worker == null) {
                worker = new Thread(new Worker(), "WebRequest-" + name);
                worker.setDaemon(true);
                worker.start();
            }
        }
    }

    private static final class Item {
        final String url;
        final AsyncRequest listener;
        final Object context;

        Item(String url, AsyncRequest listener, Object context) {
            this.url = url;
            this.listener = listener;
            this.context = context;
        }
    }

    private final class Worker implements Runnable {
        @Override
        public final void run() {
            while (true) {
                Item item;
                synchronized (pending) {
                    item = pending.poll();
                    if (item == null) {
                        worker = null;
                        return;
                    }
                }
                execute(item);
            }
        }
    }

    private static void execute(Item item) {
        byte[] body = null;
        int errorType = 0;
        String errorMessage = null;
        HttpURLConnection connection = null;
        try {
            connection = HttpRequest.openConnection(item.url);
            int responseCode = connection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                body = HttpRequest.readAll(HttpRequest.getBodyStream(connection));
            } else {
                errorType = ERROR_HTTP;
                errorMessage = "HTTP " + responseCode;
            }
        } catch (Throwable e) {
            errorType = ERROR_NETWORK;
            errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (body == null) {
            Utility.LogD(TAG, "url=" + item.url + " error=" + errorMessage);
        }
        if (item.listener == null) {
            return;
        }
        // A listener that throws must not stop the requests queued after this one.
        try {
            if (body != null) {
                item.listener.RequestComplete(item.context, body);
            } else {
                item.listener.RequestError(item.context, errorType, errorMessage);
            }
        } catch (Throwable e) {
            Utility.LogD(TAG, "listener failed for url=" + item.url + " " + e);
        }
    }
}
