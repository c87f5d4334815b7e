/*
 * Blanks the text subtitle once a fade countdown ends; does nothing when no text view exists.
 */
package com.jalronor.android.view.player;

final class ClearSubtitleTextRunnable implements Runnable {
	final SubtitleFadeTask task;
	ClearSubtitleTextRunnable(SubtitleFadeTask task)
	{
		this.task = task;
	}
    @Override
    public final void run() {
    	if (task.subTitleView.subTitleText != null)
    	{
    		task.subTitleView.subTitleText.setText("");
    	}
    }

}
