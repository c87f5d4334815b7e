package com.jalronor.android.model;

import java.util.Comparator;

/**
 * The other sources by their priority, highest first, so an unknown (negative) priority comes last.
 */
final class LiveSourceReverseComparator implements Comparator<PlaySource> {
	final LiveChannel channel;

	LiveSourceReverseComparator(LiveChannel channel) {
		this.channel = channel;
	}

	@Override
	public int compare(PlaySource lhs, PlaySource rhs) {
		LiveChannelSource a = (LiveChannelSource) lhs;
		LiveChannelSource b = (LiveChannelSource) rhs;
		return b.priority - a.priority;
	}
}
