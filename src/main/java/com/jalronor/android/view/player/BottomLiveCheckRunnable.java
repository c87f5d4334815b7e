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
        // The EPG of the channel on screen was updated: its programme texts are refreshed without
        // asking for the EPG again. A notice for another channel does nothing.
        if (bottomView.playItem != null && bottomView.playItem instanceof LiveChannel
                && ((LiveChannel) bottomView.playItem).channelId.equals(channelId)) {
            bottomView.updateEpg(false);
        }
    }

}
