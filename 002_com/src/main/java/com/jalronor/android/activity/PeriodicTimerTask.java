package com.jalronor.android.activity;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread, not the UI thread.
 */
final class PeriodicTimerTask extends TimerTask
{

    public final void run()
    {
        MReliPlayerActivity.onPeriodicTick(this.activity);
    }

    final MReliPlayerActivity activity;

    PeriodicTimerTask(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
