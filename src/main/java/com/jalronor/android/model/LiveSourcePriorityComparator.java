package com.jalronor.android.model;

import java.util.Comparator;

/**
 * All sources by their priority, then in the order the server listed them.
 */
final class LiveSourcePriorityComparator implements Comparator<PlaySource> {
	final LiveChannel channel;

	LiveSourcePriorityComparator(LiveChannel channel) {
		this.channel = channel;
	}

	@Override
	public int compare(PlaySource lhs, PlaySource rhs) {
		LiveChannelSource a = (LiveChannelSource) lhs;
		LiveChannelSource b = (LiveChannelSource) rhs;
		return a.priority != b.priority ? a.priority - b.priority : a.originalIndex - b.originalIndex;
	}
}
