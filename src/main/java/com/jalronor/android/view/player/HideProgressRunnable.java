/*
 * Hides the seek preview label and tells observers the progress bar is idle, with false, the
 * opposite of the true sent when a drag starts.
 */
package com.jalronor.android.view.player;

import android.view.View;

import com.belnovio.android.util.ObserverManager;

final class HideProgressRunnable implements Runnable {
	final PlayerProgressView progressView;
	HideProgressRunnable(PlayerProgressView progressView)
	{
		this.progressView = progressView;
	}
    @Override
    public final void run() {
	    	if (progressView.previewLayout != null) {
	    		progressView.previewLayout.setVisibility(View.INVISIBLE);
	    		// Only sent when the preview layout exists; otherwise no notice goes out.
	    		ObserverManager.getInstance().notify("notify_progressbar_status_changed", null, false);
	    	}
	    }

}
