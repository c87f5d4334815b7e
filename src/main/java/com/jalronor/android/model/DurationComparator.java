/*
 * Orders Downloading tasks by their duration field, shortest first; equal durations compare as
 * zero, so a stable sort keeps their order.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class DurationComparator implements Comparator {
	
	@Override
	public final int compare(Object object1, Object object2) {
		int result = 0;
		Downloading task1 = (Downloading)object1;
		Downloading task2 = (Downloading)object2;
		if(task1.duration > task2.duration)
			result = 1;
		else if(task1.duration < task2.duration)
			result = -1;
		return result;
	}
}
