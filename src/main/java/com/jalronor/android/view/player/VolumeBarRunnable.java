/*
 * Draws the volume level: a fill bar sized to the percent of the track height, with an off or on
 * icon, then schedules the panel to hide after eight seconds.
 */
package com.jalronor.android.view.player;

import android.view.View;
import android.widget.RelativeLayout;

final class VolumeBarRunnable implements Runnable {
	final PlayerVolumeView volumeView;
	final int percent;
	final int offResId;
	final int onResId;
	VolumeBarRunnable(PlayerVolumeView volumeView, int percent, int offResId, int onResId)
	{
		this.volumeView = volumeView;
		this.percent = percent;
		this.offResId = offResId;
		this.onResId = onResId;
	}
    @Override
    public final void run() {
		int trackHeight = volumeView.volumeTrack.getHeight();
        // Before layout the track height is 0; nothing is drawn but the hide is still scheduled.
        if (trackHeight > 0) {
            if (percent <= 0) {
            	volumeView.volumeLevel.setVisibility(View.GONE);
            	volumeView.volumeIcon.setImageResource(offResId);
            } else {
            	volumeView.volumeIcon.setImageResource(onResId);
            	volumeView.volumeLevel.setVisibility(View.VISIBLE);
            	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)volumeView.volumeLevel.getLayoutParams();
            	// Without layout params it returns before the hide is scheduled.
            	if (lp == null)
            		return;
            	// Integer math, e.g. a 200 px track at 35 percent gives 70 px.
            	lp.height = trackHeight * percent / 100;
            	volumeView.volumeLevel.setLayoutParams(lp);
            }
        }
        volumeView.postDelayed(volumeView.hideRunnable, 8000);
    }
}
