/*
 * Owns one shared background HandlerThread. start creates the thread and its handler only once,
 * and stop quits and clears them. getHandler returns null before start and after stop.
 */
package com.jalronor.android.test;

import android.os.Handler;
import android.os.HandlerThread;

public final class TestRunner {
    public static final TestRunner instance = new TestRunner();
    private Handler handler;
    private HandlerThread thread;
    
    public final Handler getHandler() {
        return handler;
    }

    public final synchronized void stop() {
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }
    
    public final synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread("TestRunner");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }
}
