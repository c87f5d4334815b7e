package com.jalronor.android.view.player;

final class HideBottomRunnable implements Runnable {
	final BottomPollTask task;
	HideBottomRunnable(BottomPollTask task)
	{
		this.task = task;
	}
    @Override
    public final void run() {
        // The one-minute poll: the programme texts are refreshed (asking for the EPG if it is
        // missing), then the next poll is scheduled.
        task.bottomView.updateEpg(true);
    	task.bottomView.startPollTimer();
    }
}
