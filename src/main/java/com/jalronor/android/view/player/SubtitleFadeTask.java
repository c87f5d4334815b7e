package com.jalronor.android.view.player;

import java.util.TimerTask;

final class SubtitleFadeTask extends TimerTask {
	final SubTitleView subTitleView;
	SubtitleFadeTask(SubTitleView subTitleView)
	{
		this.subTitleView = subTitleView;
	}
    @Override
    public final void run() {
        // Ticks only while time remains; the clear is posted once, on reaching zero.
        if (subTitleView.remainingTime > 0) {
        	SubTitleView.tickCountdown(subTitleView);

        	if (subTitleView.remainingTime <= 0) {
        		subTitleView.post(new ClearSubtitleTextRunnable(this));
        	}
        }
    }
}
