package com.belnovio.android.util;

/**
 * Range of row indexes [min, max] that may be loaded for one level; see ImageLoader.isWithinLimit.
 */
final class LoadLimit
{
	int min = Integer.MIN_VALUE;
	int max = Integer.MAX_VALUE;
}
