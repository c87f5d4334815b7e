/*
 * Timer task that checks the progress bar exists and then posts ProgressPollRunnable, so the bar
 * is read and redrawn on the view's thread.
 */
package com.jalronor.android.view.player;

import java.util.TimerTask;

final class ProgressPollTask extends TimerTask {
	final PlayerProgressView progressView;
	ProgressPollTask(PlayerProgressView progressView)
	{
		this.progressView = progressView;
	}
    
    @Override
    public final void run() {
        // 无进度条
        if (progressView.progressBar == null) {
            return;
        }
        
        // UI绘制
        progressView.post(new ProgressPollRunnable(this));
    }

	
}
