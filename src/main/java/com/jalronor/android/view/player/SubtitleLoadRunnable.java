/*
 * Requests the scrolling subtitle data for the address AppSettings builds from the given url, with
 * a callback holding this loader so the result can reach the subtitle view.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.WebDataApi;
import com.jalronor.android.settings.AppSettings;

final class SubtitleLoadRunnable implements Runnable {
	final ScrollSubtitleView subtitleView;
	final String url;
	SubtitleLoadRunnable(ScrollSubtitleView subtitleView, String url)
	{
		this.subtitleView = subtitleView;
		this.url = url;
	}
    @Override
    public final void run() {
	WebDataApi.requestDanmaku(AppSettings.getDanmakuUrl(url), new SubtitleRequestCallback(this), 0);
    }

}
