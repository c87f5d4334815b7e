package com.jalronor.android.model;

import java.util.Comparator;

/**
 * Sorts FileItem entries by file name, ignoring case.
 */
final class NameComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		String name1 = ((FileItem) object1).getFileName();
		String name2 = ((FileItem) object2).getFileName();
		return name1.compareToIgnoreCase(name2);
	}
}
