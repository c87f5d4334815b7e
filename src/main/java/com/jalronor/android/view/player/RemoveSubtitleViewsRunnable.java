/*
 * Removes every child view from the subtitle view, such as the images AddSubtitleViewRunnable
 * adds.
 */
package com.jalronor.android.view.player;

final class RemoveSubtitleViewsRunnable implements Runnable {
	final SubTitleView subTitleView;
	RemoveSubtitleViewsRunnable(SubTitleView subTitleView)
	{
		this.subTitleView = subTitleView;
	}
    @Override
    public final void run() {
    	subTitleView.removeAllViews();
    }

}
