package com.jalronor.android.view.player;

import com.jalronor.android.model.LiveChannel;

final class BottomLiveCheckRunnable implements Runnable {
	final BottomView bottomView;
	final Object channelId;
	BottomLiveCheckRunnable(BottomView bottomView, Object channelId)
	{
		this.bottomView = bottomView;
		this.channelId = channelId;
	}
    @Override
    public final void run() {
        // Hides only if the same live channel is still showing, so a stale post does nothing.
        if (bottomView.playItem != null && bottomView.playItem instanceof LiveChannel
                && ((LiveChannel) bottomView.playItem).channelId.equals(channelId)) {
            BottomView.setBottomVisible(bottomView, false);
        }
    }

}
