package com.jalronor.android.model;

import java.util.Comparator;

/**
 * Sorts FileItem entries by ascending FileCount; equal counts compare as 0.
 */
final class CountComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		int count1 = ((FileItem) object1).FileCount;
		int count2 = ((FileItem) object2).FileCount;
		return count1 > count2 ? 1 : (count1 < count2 ? -1 : 0);
	}
}
