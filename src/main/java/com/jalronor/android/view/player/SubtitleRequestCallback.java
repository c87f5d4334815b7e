/*
 * Handles the scrolling subtitle reply. If the view is no longer showing or its activity is
 * destroyed, the pending showRunnable is cancelled and the data dropped. Valid data is shown, then
 * mNext decides the chain: 0 or more re-posts showRunnable after that many seconds, e.g. 30 gives
 * 30000 ms, while a negative value cancels it. Replies of any other type change nothing. An error
 * cancels the pending showRunnable.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.ScrollSubtitleData;

final class SubtitleRequestCallback implements AsyncRequest {
	final SubtitleLoadRunnable loader;
	SubtitleRequestCallback(SubtitleLoadRunnable loader)
	{
		this.loader = loader;
	}
    @Override
    public final void RequestComplete(Object param, Object data)
    {
        // The view's context must be an MRBaseActivity for this cast to succeed.
        if (!loader.subtitleView.isShowing
                || ((MRBaseActivity) loader.subtitleView.getContext()).isActivityDestroyed()) {
            if (loader.subtitleView.showRunnable != null) {
            	loader.subtitleView.removeCallbacks(loader.subtitleView.showRunnable);
            }
            return;
        }
        if (data != null && data instanceof ScrollSubtitleData) {
            ScrollSubtitleData sscData = (ScrollSubtitleData) data;
            ScrollSubtitleView.showSubtitleData(loader.subtitleView, sscData);
            if (sscData.mNext >= 0) {
            	loader.subtitleView.postDelayed(loader.subtitleView.showRunnable, sscData.mNext * 1000);
            } else {
                if (loader.subtitleView.showRunnable != null) {
                    loader.subtitleView.removeCallbacks(loader.subtitleView.showRunnable);
                }
            }
        }
    }

    @Override
    public final void RequestError(Object param, int errorcode, String message) {
        if (loader.subtitleView.showRunnable != null) {
        	loader.subtitleView.removeCallbacks(loader.subtitleView.showRunnable);
        }
    }

}
