/*
 * Called from the loader's thread once a playlist holds segments.
 */
package com.belnovio.android.player;

public interface PlaylistListener {
	void onPlaylistLoaded();
}
