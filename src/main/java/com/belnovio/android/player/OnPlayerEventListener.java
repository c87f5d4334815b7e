package com.belnovio.android.player;

import android.view.SurfaceView;

/**
 * What a player reports to its owner (PlayerManager). onPlayerPlay comes once per opened media,
 * when the player is ready and playing; onPlayerClose comes from Close.
 */
public interface OnPlayerEventListener {
	void onCreateSurfaceView(SurfaceView surfaceView);

	void onPlayerClose();

	void onPlayerError(int code);

	void onPlayerPause();

	void onPlayerPlay(BasePlayer player, String videoPath);

	void onSetVideoAspect(BasePlayer player);
}
