/*
 * Replaces the subtitle text with the given string when run; without a text field nothing changes.
 */
package com.jalronor.android.view.player;

final class SubtitleTextUpdateRunnable implements Runnable {
	final SubTitleView subTitleView;
	final String text;
	SubtitleTextUpdateRunnable(SubTitleView subTitleView, String text)
	{
		this.subTitleView = subTitleView;
		this.text = text;
	}
    @Override
    public final void run() {
    	if (subTitleView.subTitleText != null)
    	{
    		subTitleView.subTitleText.setText(text);
    	}
    }

}
