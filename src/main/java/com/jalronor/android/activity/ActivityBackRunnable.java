/*
 * Runnable handed to the Samba error dialog; when run, it reaches the activity through the error
 * runnable's loader and triggers that activity's back press.
 */
package com.jalronor.android.activity;

final class ActivityBackRunnable implements Runnable {
    final SambaErrorRunnable errorRunnable;

    ActivityBackRunnable(SambaErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public final void run() {
        this.errorRunnable.loader.activity.onBackPressed();
    }
}
