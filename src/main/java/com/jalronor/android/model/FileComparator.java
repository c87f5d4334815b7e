package com.jalronor.android.model;

import java.io.File;
import java.util.Comparator;

/**
 * Orders File objects the way the file manager lists them; see FileItem.compare(File, File).
 */
final class FileComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		return FileItem.compare((File) object1, (File) object2);
	}
}
