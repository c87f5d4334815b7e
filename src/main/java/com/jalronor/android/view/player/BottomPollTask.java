/*
 * Timer task whose only job is posting HideBottomRunnable to the bottom view, moving each poll
 * onto the view's thread.
 */
package com.jalronor.android.view.player;

import java.util.TimerTask;

final class BottomPollTask extends TimerTask {
	final BottomView bottomView;
	BottomPollTask(BottomView bottomView)
	{
		this.bottomView = bottomView;
	}
    
    @Override
    public final void run() {
    	bottomView.post(new HideBottomRunnable(this));
    }
}
