/*
 * Sets the given subtitle text on the view's text field when run; skipped when that field is
 * absent.
 */
package com.jalronor.android.view.player;

final class SubtitleTextRunnable implements Runnable {
	final SubTitleView subTitleView;
	final String text;
	SubtitleTextRunnable(SubTitleView subtitleView, String text)
	{
		this.subTitleView = subtitleView;
		this.text = text;
	}
    @Override
    public final void run() {
        // 刷新字幕内容
        if (subTitleView.subTitleText != null) {
        	subTitleView.subTitleText.setText(text);
        }
    }
}
