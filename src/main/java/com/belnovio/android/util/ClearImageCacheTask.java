/*
 * Deletes the image folder under the internal cache path, left over once images move to external
 * storage.
 */
package com.belnovio.android.util;

import com.belnovio.android.common.BaseSetting;

import java.io.File;

final class ClearImageCacheTask implements Runnable {

	@Override
	public final void run() {
		File oldFilePath = new File(Utility.combinePath(
				BaseSetting.getCachePath(), CacheType.Image.name()));
		Utility.deleteFile(oldFilePath, true);
	}

}
