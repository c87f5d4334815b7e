/*
 * Runnable that clears the shared Utility.ACTIVATED flag and writes a debug log line recording
 * that change.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;

final class ActivationResetTask implements Runnable {
    ActivationResetTask() {}

    @Override
    public final void run() {
        Utility.ACTIVATED = false;
        Utility.LogD("alive", "set mActived false");
    }
}
