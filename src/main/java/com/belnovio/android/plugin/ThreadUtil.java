package com.belnovio.android.plugin;

import com.belnovio.android.util.Utility;

/**
 * Thread hand-off for the plugin managers.
 */
public final class ThreadUtil {
    /** Runs action on the UI thread: at once when called there, otherwise posted. */
    public static void sendActionToUIThread(Runnable action) {
        Utility.runInUIThread(action);
    }
}
