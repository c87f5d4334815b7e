/*
 * Wraps adding one ImageView to a SubTitleView as a Runnable, so the view change can be posted
 * instead of made directly.
 */
package com.jalronor.android.view.player;

import android.widget.ImageView;

final class AddSubtitleViewRunnable implements Runnable {
	final SubTitleView subTitleView;
	final ImageView imageView;
	AddSubtitleViewRunnable(SubTitleView subTitleView, ImageView imageView)
	{
		this.subTitleView = subTitleView;
		this.imageView = imageView;
	}
    @Override
    public final void run() {
    	subTitleView.addView(imageView);
    }
}
