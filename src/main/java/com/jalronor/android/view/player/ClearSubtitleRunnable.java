/*
 * Clears a subtitle when its display time is over: text subtitles are blanked, other subtitle
 * types lose all their child views.
 */
package com.jalronor.android.view.player;

final class ClearSubtitleRunnable implements Runnable {
	final SubtitleClearTask task;
	ClearSubtitleRunnable(SubtitleClearTask task)
	{
		this.task = task;
	}
    @Override
    public final void run() {
    	// Type 0 shows subtitles as text; any other type is drawn with child views such as images.
    	if (task.player.type == 0)
    	{
    		if (task.subTitleView.subTitleText != null)
    		{
    			task.subTitleView.subTitleText.setText("");
    		}
    	}
    	else
    	{
    		task.subTitleView.removeAllViews();
    	}
		
    }
}
