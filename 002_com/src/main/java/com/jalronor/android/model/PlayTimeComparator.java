package com.jalronor.android.model;

import java.util.Comparator;

/**
 * Sorts FileItem entries with larger PlayTime first; ties compare as 0.
 */
final class PlayTimeComparator implements Comparator {
	
	@Override
	public final int compare(Object object1, Object object2) {
		int result = 0;
		FileItem item1 = (FileItem)object1;
		FileItem item2 = (FileItem)object2;
		if(item1.PlayTime > item2.PlayTime)
			result = -1;
		else if(item1.PlayTime < item2.PlayTime)
			result = 1;
		return result;
	}
}
