package com.jalronor.android.model;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts visible folders; getVideoFiles descends into them.
 */
final class DirectoryFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		return file.isDirectory() && !file.isHidden();
	}
}
