/*
 * Connects the seek bar to the player. While the user drags, the time labels and a preview label
 * follow the thumb; on release the player seeks to the chosen position. A drag start cancels
 * auto-hide and the seek timer and notifies observers; a drag end undoes each of these, so the two
 * callbacks are meant to come as a pair. Progress changes not made by the user only watch for the
 * end of playback.
 */
package com.jalronor.android.view.player;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerProgressView progressView;
	ProgressSeekListener(PlayerProgressView progressView)
	{
		this.progressView = progressView;
	}
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (progressView.progressBar != null)
            	{
                	// Progress is in milliseconds; dividing by 1000 gives the seconds
                	// getTimeString formats.
                	int newposition = progressView.progressBar.getProgress();
                	String time = Utility.getTimeString(newposition / 1000);
                	if (progressView.currentTimeView != null) {
                		progressView.currentTimeView.setText(time);
                	}
                	if (progressView.durationView != null) {
                		progressView.durationView.setText(time);
                	}
                	if (progressView.previewLayout != null) {
                		// 预览标签以拖动位置为中心
                		int leftEdge = progressView.durationView.getWidth();
                		// Before layout the label width is 0, so the dp_100 dimension is used for
                		// the width.
                		if (leftEdge <= 0) {
                			leftEdge = progressView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_100);
                		}
                		// Thumb position in pixels along the bar, e.g. width 600, max 120000 and
                		// position 30000 give 600 * 0.25 = 150.
                		int centerX = (int)(progressView.progressBar.getWidth() * (newposition * 1.0 / progressView.progressBar.getMax()));
                		// Adds the views and spacing left of the bar, e.g. centerX 150, leftEdge
                		// 100, time label 80, margin 10 and padding 5 give 150 - 50 + 80 + 10 + 5
                		// = 195.
                		int startX = centerX - leftEdge / 2 + progressView.currentTimeView.getWidth() + ((RelativeLayout.LayoutParams)(progressView.progressBar.getLayoutParams())).leftMargin + progressView.progressBar.getPaddingLeft();
                		progressView.previewLayout.setPadding(startX, 0, 0, 0);
                		progressView.previewLayout.setVisibility(View.VISIBLE);
                	}
            	}
            } else if ((progressView.progressBar == null ? 0 : progressView.progressBar.getProgress()) == (progressView.controller == null ? 0 : progressView.controller.getDuration()) && progressView.controller != null) {
                // 进度到达总时长时发送消息
                Message msg = Message.obtain();
                msg.arg1 = 304;
                progressView.controller.sendMessage(msg);
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            // Both flags stay set until onStopTrackingTouch clears them.
            progressView.dragging = true;
            progressView.userSeeking = true;
            ObserverManager.getInstance().notify("notify_playerpanelview_canceldismiss", null, null);
            if (progressView.hideRunnable != null) {
                progressView.removeCallbacks(progressView.hideRunnable);
            }
            // Stops polling so player updates do not move the thumb during the drag.
            progressView.cancelSeekTimer();
            ObserverManager.getInstance().notify("notify_progressbar_status_changed", null, true);
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            int newposition = seekBar.getProgress();

            // The released position is stored in both fields before the player is asked to seek.
            progressView.currentPosition = newposition;

            progressView.lastSeekPosition = newposition;
            if (progressView.controller != null) {
	            progressView.controller.seekTo((int)newposition);
	            // finishSeek follows seekTo so the controller knows the user seek is done.
	            progressView.controller.finishSeek();
            }
            
            if (progressView.currentTimeView != null) {
            	progressView.currentTimeView.setText(Utility.getTimeString(newposition / 1000));
            }
            if (progressView.previewLayout != null) {
                progressView.previewLayout.setVisibility(View.INVISIBLE);
            }

            progressView.dragging = false;
            progressView.userSeeking = false;
            // Polling restarts only after the drag flags are cleared.
            progressView.restartSeekTimer();

            // Re-arms auto-hide, which was cancelled when the drag started.
            progressView.scheduleHide();
            ObserverManager.getInstance().notify("notify_playerpanelview_resetdismiss", null, null);
        }
		
	
	

}
