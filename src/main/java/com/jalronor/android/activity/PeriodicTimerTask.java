/*
 * Timer task that sets the main activity's exitPending flag back to false when it fires.
 */
package com.jalronor.android.activity;

import java.util.TimerTask;

final class PeriodicTimerTask extends TimerTask
{

    public final void run()
    {
        // When scheduled on a java.util.Timer, this write happens on the timer's own thread.
        this.activity.exitPending = false;
    }

    final MReliPlayerActivity activity;

    PeriodicTimerTask(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
