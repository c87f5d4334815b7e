package com.jalronor.android.model;

import com.jalronor.android.db.VideoHistory;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts visible files whose extension is in the media list (the same test FileItem.compare
 * uses) and, when withDirs is set, visible folders as well. Hidden entries are never accepted.
 */
final class VideoFileFilter implements FileFilter {
	private final boolean withDirs;

	VideoFileFilter(boolean withDirs) {
		this.withDirs = withDirs;
	}

	@Override
	public final boolean accept(File file) {
		if (file.isHidden())
			return false;
		if (file.isDirectory())
			return withDirs;
		return VideoHistory.hasMediaExtension(file.getAbsolutePath(), true);
	}
}
