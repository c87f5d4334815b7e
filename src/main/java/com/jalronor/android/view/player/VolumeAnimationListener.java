/*
 * When the volume panel's animation ends the panel is set to GONE so it stops taking layout space;
 * start and repeat do nothing.
 */
package com.jalronor.android.view.player;

import android.view.View;
import android.view.animation.Animation;

final class VolumeAnimationListener implements Animation.AnimationListener {
	final PlayerVolumeView volumeView;
	VolumeAnimationListener(PlayerVolumeView volumeView)
	{
		this.volumeView = volumeView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		volumeView.setVisibility(View.GONE);
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
