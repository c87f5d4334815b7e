/*
 * Common timing fields and type shared by subtitle kinds such as StringSubtitle.
 */
package com.belnovio.android.player;

public abstract class Subtitle {
	public int type;
	public long start;
	public long duration;
}
