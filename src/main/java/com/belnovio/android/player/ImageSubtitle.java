/*
 * Holds one image-based subtitle, marked by type 1, with a start, a duration and an item list that
 * getItems returns directly.
 */
package com.belnovio.android.player;

import java.util.ArrayList;

public final class ImageSubtitle extends Subtitle {
	ArrayList items;
	public ImageSubtitle(long start, long duration) {
		super();
		items = new ArrayList();
		type = 1;
		this.start = start;
		this.duration = duration;
	}
	
	public final ArrayList getItems() {
		return items;
	}
	
	@Override
	public final String toString() {
		return "ImgSubtitle [items=" + items + ", type=" + type + ", start="
				+ start + ", duration=" + duration + "]";
	}
}
