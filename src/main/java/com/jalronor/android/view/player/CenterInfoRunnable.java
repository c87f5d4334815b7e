package com.jalronor.android.view.player;

final class CenterInfoRunnable implements Runnable {
	final CenterInfoView centerInfoView;
	CenterInfoRunnable(CenterInfoView centerInfoView)
	{
		this.centerInfoView = centerInfoView;
	}
    @Override
    public final void run() {
	// Always dismissed; while playing, a pinned indicator is taken away too.
	centerInfoView.dismiss();
    	if (centerInfoView.controller != null && centerInfoView.controller.isReady()) {
            centerInfoView.hideInfo();
        }
    }
}
