/*
 * Cursor-based access to a play list: item count, lookup by index, the current item, stepping back
 * or forward, and reading or setting the cursor.
 */
package com.jalronor.android.model;

public interface PlayListProvider {
	public abstract int getPlayCount();

	public abstract PlayItem getItem(int pos);

	public abstract PlayItem getCurrentItem();

	public abstract PlayItem getPreview();

	public abstract PlayItem getNext();

	public abstract void setCurrentPos(int pos);

	public abstract int getCurrentPos();

}
