package com.jalronor.android.model;

import com.belnovio.android.model.DisplayItem;

import java.util.Comparator;

/**
 * Sorts DisplayItem entries (local FileItem rows and shared-device histories alike) with larger
 * PlayTime first; ties compare as 0.
 */
final class PlayTimeComparator implements Comparator {
	
	@Override
	public final int compare(Object object1, Object object2) {
		int result = 0;
		DisplayItem item1 = (DisplayItem)object1;
		DisplayItem item2 = (DisplayItem)object2;
		if(item1.PlayTime > item2.PlayTime)
			result = -1;
		else if(item1.PlayTime < item2.PlayTime)
			result = 1;
		return result;
	}
}
