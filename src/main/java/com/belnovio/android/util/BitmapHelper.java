package com.belnovio.android.util;

import android.graphics.Bitmap;

/**
 * Decodes local image files for direct display.
 */
public final class BitmapHelper {
	/**
	 * The bitmap of the file at path at full size, or null when the file is missing, cannot be
	 * decoded, or memory runs out (the same work as BitmapLoader.loadBitmap).
	 */
	public static Bitmap decodeFile(String path) {
		if (Utility.stringIsEmpty(path))
			return null;
		return BitmapLoader.loadBitmap(path);
	}
}
