package com.jalronor.android.model;

import java.util.Comparator;

/**
 * Sorts FileItem entries by extension, ignoring case; items without an extension come first.
 */
final class ExtComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		String ext1 = ((FileItem) object1).getExt();
		String ext2 = ((FileItem) object2).getExt();
		return ext1.compareToIgnoreCase(ext2);
	}
}
