package com.jalronor.android.view.player;

final class HideBottomRunnable implements Runnable {
	final BottomPollTask task;
	HideBottomRunnable(BottomPollTask task)
	{
		this.task = task;
	}
    @Override
    public final void run() {
        // Sets the bottom bar visible, then refreshes its content.
        BottomView.setBottomVisible(task.bottomView, true);
    	task.bottomView.refresh();
    }
}
