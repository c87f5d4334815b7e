package com.belnovio.android.player;

/**
 * One downloaded segment of AnchorPlayer's play list: the local file it was stored in.
 */
public final class VodList {
	public String url;
}
