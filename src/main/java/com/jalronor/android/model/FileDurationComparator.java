package com.jalronor.android.model;

import java.util.Comparator;

/**
 * Sorts FileItem entries by ascending Duration; equal durations compare as 0. Unknown durations
 * (-1) come first.
 */
final class FileDurationComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		int duration1 = ((FileItem) object1).Duration;
		int duration2 = ((FileItem) object2).Duration;
		return duration1 > duration2 ? 1 : (duration1 < duration2 ? -1 : 0);
	}
}
