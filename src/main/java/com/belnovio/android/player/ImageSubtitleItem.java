package com.belnovio.android.player;

/**
 * One bitmap of an ImageSubtitle, placed at x/y with the given size in video pixels. data holds
 * the pixels as Utility.createMyBitmap reads them.
 */
public final class ImageSubtitleItem {
	public int x;
	public int y;
	public int width;
	public int height;
	public byte[] data;

	@Override
	public final String toString() {
		return "ImageSubtitleItem [x=" + x + ", y=" + y + ", width=" + width + ", height=" + height
				+ ", bytes=" + (data == null ? 0 : data.length) + "]";
	}
}
