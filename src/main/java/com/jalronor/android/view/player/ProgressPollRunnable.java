/*
 * Runs on the UI thread for each progress poll: refreshes the bar from the player and re-arms the
 * seek timer.
 */
package com.jalronor.android.view.player;

final class ProgressPollRunnable implements Runnable {
	final ProgressPollTask pollTask;
	ProgressPollRunnable(ProgressPollTask pollTask)
	{
		this.pollTask = pollTask;
	}
    @Override
    public final void run() {
        // 刷新进度条
        if (pollTask.progressView.progressBar != null) {
        	pollTask.progressView.updateFromPlayer();
        	// Re-arming here is what keeps polling going; with no progress bar the chain stops.
        	pollTask.progressView.restartSeekTimer();
        }
    }
}
