/*
 * Subtitle whose payload is raw bytes; toString prints them as a list of numbers rather than
 * decoded text.
 */
package com.belnovio.android.player;

import java.util.Arrays;

public final class StringSubtitle extends Subtitle{
	public byte[] data;

	public StringSubtitle(byte[] d, long start, long duration) {
		data = d;
		this.start = start;
		this.duration = duration;
	}

	@Override
	public String toString() {
		return "StringSubtitle [string=" + Arrays.toString(data) + ", start="
				+ start + ", duration=" + duration + ", type=" + type + "]";
	}
}
