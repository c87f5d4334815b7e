/*
 * Hides the given volume panel by calling the static PlayerVolumeView.hideWithAnimation with it
 * when run.
 */
package com.jalronor.android.view.player;

final class HideVolumeRunnable implements Runnable {
	final PlayerVolumeView volumeView;
	HideVolumeRunnable(PlayerVolumeView volumeView)
	{
		this.volumeView = volumeView;
	}
    @Override
    public final void run() {
	        PlayerVolumeView.hideWithAnimation(volumeView);
    }
}
