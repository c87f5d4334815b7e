package com.jalronor.android.model;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts visible folders; getVideoFileNames descends into them.
 */
final class SubdirectoryFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		return file.isDirectory() && !file.isHidden();
	}
}
