package com.jalronor.android.view.player;

final class CenterInfoRunnable implements Runnable {
	final CenterInfoView centerInfoView;
	CenterInfoRunnable(CenterInfoView centerInfoView)
	{
		this.centerInfoView = centerInfoView;
	}
    @Override
    public final void run() {
	// Always dismissed; hideInfo runs only when infoState is ready.
	CenterInfoView.dismissInfo(centerInfoView);
    	if (centerInfoView.infoState != null && centerInfoView.infoState.isReady()) {
            centerInfoView.hideInfo();
        }
    }
}
