/*
 * Grid view that saves its selected position when it loses focus and selects that position again
 * when it regains focus. It also listens to its own scrolling to track the index just past the
 * last visible item. The loading flag, loadMoreListener and scrollListener fields it uses are
 * inherited from SmoothScrollGridVew.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class MRRefreshGridView extends SmoothScrollGridVew implements AbsListView.OnScrollListener {
	private int lastVisibleIndex;
	private int savedPosition = 0;

	public MRRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MRRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers the grid as its own scroll listener and clears the loading flag each time it
		// is attached.
		this.setOnScrollListener(this);
		this.loading = false;
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// On focus gain with a saved position inside 0..count-1, the superclass runs first and the
		// saved row is selected afterwards, replacing whatever focus handling chose. Otherwise,
		// including every focus loss, the current selection is saved before the superclass acts;
		// that saved value may be -1 if nothing is selected.
		if (gainFocus && savedPosition >= 0 && savedPosition < getCount()) {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
			setSelection(savedPosition);
		} else {
			savedPosition = getSelectedItemPosition();
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first visible 12 with 8 visible gives 20, which is one past the last
		// visible index.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
		if (this.scrollListener != null) {
			Marker marker = this.scrollListener;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Sets loading only when scrolling has stopped (state 0 is SCROLL_STATE_IDLE), nothing is
		// already loading, a listener exists, and the index past the last visible item equals the
		// adapter count, meaning the final item is on screen.
		if (!this.loading && this.loadMoreListener != null && this.lastVisibleIndex == getAdapter().getCount() && scrollState == 0) {
			this.loading = true;
			Confirmable confirmable = this.loadMoreListener;
		}
		if (this.scrollListener != null) {
			Marker marker = this.scrollListener;
		}
	}
}
