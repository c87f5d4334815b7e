package com.jalronor.android.model;

import java.util.Comparator;

/**
 * Sorts FileItem entries by ascending FileSize; equal sizes compare as 0.
 */
final class SizeComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		long size1 = ((FileItem) object1).FileSize;
		long size2 = ((FileItem) object2).FileSize;
		return size1 > size2 ? 1 : (size1 < size2 ? -1 : 0);
	}
}
