package com.jalronor.android.model;

import java.util.Comparator;

/**
 * Normal sources first by their priority, the best (lowest) first.
 */
final class LiveSourceOrderComparator implements Comparator<PlaySource> {
	final LiveChannel channel;

	LiveSourceOrderComparator(LiveChannel channel) {
		this.channel = channel;
	}

	@Override
	public int compare(PlaySource lhs, PlaySource rhs) {
		LiveChannelSource a = (LiveChannelSource) lhs;
		LiveChannelSource b = (LiveChannelSource) rhs;
		return a.priority - b.priority;
	}
}
