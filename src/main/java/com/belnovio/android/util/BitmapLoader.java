/*
 * Decodes an image file into a Bitmap, giving null when the file is absent, decoding fails, or
 * memory runs out.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class BitmapLoader {
	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		try {
			File bgImageFile = new File(path);
			if (bgImageFile.exists())
				bitmap = BitmapFactory.decodeFile(bgImageFile.getAbsolutePath());
		} catch (java.lang.Exception e) {
		} catch(OutOfMemoryError e){
			System.gc();
		}
		return bitmap;
	}
}
