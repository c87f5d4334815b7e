/*
 * Runnable queued by ClearSambaClickListener that restarts the SambaManager singleton after the
 * saved credentials are cleared.
 */
package com.jalronor.android;

import com.belnovio.android.net.share.SambaManager;

final class SambaRestartTask implements Runnable {
    final ClearSambaClickListener parent;

    SambaRestartTask(ClearSambaClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        SambaManager.getInstance().reStart();
    }
}
