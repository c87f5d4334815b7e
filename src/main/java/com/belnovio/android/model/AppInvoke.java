package com.belnovio.android.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnovio.android.util.Utility;

/**
 * Remembers which app started this one (the "appName" extra or URI query parameter: that app's
 * package name) so it can be called back when this app closes.
 */
public class AppInvoke {
    /** Package of the invoking app, or null when the app was started on its own. */
    public String appName;
    /**
     * Whether back must be pressed twice to quit. An app started by another app quits on the
     * first press, returning to its caller.
     */
    public boolean confirmQuit = true;

    public AppInvoke(Bundle bundle) {
        if (bundle != null) {
            Object value = bundle.get("appName");
            if (value != null && !Utility.stringIsEmpty(value.toString())) {
                appName = value.toString();
                confirmQuit = false;
            }
        }
    }

    /**
     * Starts the invoking app with data as extras. Does nothing when there is no invoking app or
     * it cannot be launched.
     */
    public void invokeCallback(Context context, Bundle data) {
        if (context == null || Utility.stringIsEmpty(appName)) {
            return;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appName);
            if (intent == null) {
                return;
            }
            if (data != null) {
                intent.putExtras(data);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
