package com.jalronor.android.db;

import com.jalronor.android.model.FileItem;

import java.util.Comparator;

/**
 * Sorts FileItem entries by FilePath, ignoring case as findItem does; a null path sorts first.
 */
final class FileItemComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		String path1 = ((FileItem) object1).FilePath;
		String path2 = ((FileItem) object2).FilePath;
		if (path1 == null || path2 == null)
			return path1 == null ? (path2 == null ? 0 : -1) : 1;
		return path1.compareToIgnoreCase(path2);
	}
}
