/*
 * Orders WebVideoSource items by sortId, smallest first when ascending is set and largest first
 * otherwise; equal ids compare as zero. WebVideoSource.parserItems sorts with ascending false, so
 * ids 3, 1, 5 end up as 5, 3, 1.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class SortIdComparator implements Comparator {
       final boolean ascending;

       SortIdComparator(boolean ascending) {
          this.ascending = ascending;
       }

	@Override
	public final int compare(Object object1, Object object2) {
		int result = 0;
		WebVideoSource source1 = (WebVideoSource)object1;
		WebVideoSource source2 = (WebVideoSource)object2;
		if(ascending) { // 从小到大排序, 否则从大到小排序
			if (source1.getSortId() > source2.getSortId())
				result = 1;
			else if (source1.getSortId() < source2.getSortId())
				result = -1;
		} else {
			if (source1.getSortId() > source2.getSortId())
				result = -1;
			else if (source1.getSortId() < source2.getSortId())
				result = 1;
		}
		return result;
	}
}
