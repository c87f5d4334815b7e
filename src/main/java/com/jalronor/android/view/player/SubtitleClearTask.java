package com.jalronor.android.view.player;

import com.belnovio.android.player.Subtitle;

import java.util.TimerTask;

final class SubtitleClearTask extends TimerTask {
	final SubTitleView subTitleView;
	final Subtitle player;
	SubtitleClearTask(SubTitleView subTitleView, Subtitle player)
	{
		this.subTitleView = subTitleView;
		this.player = player;
	}
    @Override
    public final void run() {

        // Ticks only while time remains; the clear is posted once, on reaching zero.
        if (subTitleView.remainingTime > 0) {
        	SubTitleView.tickCountdown(subTitleView);
            if (subTitleView.remainingTime <= 0) {
            	subTitleView.post(new ClearSubtitleRunnable(this));
            }
        }

    }
}
