/*
 * ListView used as a picker: setPaddingHeight adds blank, unselectable header and footer views so
 * any item can be scrolled to headerHeight below the top. D-pad Up and Down skip items a
 * SelectableAdapter marks unselectable, scroll smoothly to the target and post SelectionRunnable
 * 200 ms later. A press inside that window cancels the post and continues from pendingPosition. In
 * touch mode, where ListView keeps no selection, selectedPosition is tracked here and the matching
 * FunctionItemBaseView is highlighted.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.belnovio.android.tv.R;
import com.jalronor.android.adapter.SelectableAdapter;
import com.jalronor.android.view.FunctionItemBaseView;

public class PickerListView extends ListView {
	private Runnable selectionRunnable = new SelectionRunnable(this);
	/**
	 * Package access, so SelectionRunnable and other classes in this package can read the pending
	 * target.
	 */
	boolean pendingSelection = false;
	int pendingPosition = 0;
	private int selectedPosition = -1;
	int headerHeight;

	public PickerListView(Context context) {
		super(context);
	}

	public PickerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Subtracts 1 for the single header, e.g. list position 3 asks the adapter about item 2; with
	 * no adapter nothing is selectable, and without a SelectableAdapter everything is.
	 */
	private boolean isPositionSelectable(int position) {
		boolean selectable = true;
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			selectable = false;
		} else {
			if (adapter instanceof WrapperListAdapter) {
				adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof SelectableAdapter) {
				selectable = ((SelectableAdapter) adapter).isItemSelectable(position - 1);
			}
		}
		return selectable;
	}

	/**
	 * Each call adds another header and footer pair, each height pixels tall and not selectable.
	 */
	public final void setPaddingHeight(int height) {
		headerHeight = height;
		setSmoothScrollbarEnabled(true);
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.pickerlist_blankview, null);
		headerView.findViewById(R.id.shell_id).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		View footerView = LayoutInflater.from(getContext()).inflate(R.layout.pickerlist_blankview, null);
		footerView.findViewById(R.id.shell_id).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
	}

	/**
	 * In touch mode the view is found from selectedPosition relative to the first visible row,
	 * e.g. position 7 with row 4 first visible is child 3; it is null when that row is off screen.
	 */
	public View getSelectedView() {
		View selectedView = null;
		if (isInTouchMode()) {
			int count = getCount();
			int position = selectedPosition;
			if (count > 0 && position >= 0) {
				int firstVisiblePosition = getFirstVisiblePosition();
				int delta = position - firstVisiblePosition;
				if (delta >= 0 && delta < getChildCount()) {
					selectedView = getChildAt(delta);
				}
			}
		} else {
			selectedView = super.getSelectedView();
		}
		return selectedView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			int i = 0;
			// A press while a selection is pending continues from the pending target, so quick
			// presses step several items before the first is applied.
			if (pendingSelection) {
				removeCallbacks(selectionRunnable);
				i = pendingPosition + 1;
			} else {
				pendingPosition = -1;
				i = getSelectedItemPosition() + 1;
			}
			pendingSelection = false;
			// Stops at getCount() - 2 to skip the footer; e.g. with header, 10 items and footer
			// (count 12), position 10 is the last one tried.
			for (; i <= getCount() - 2; ++i) {
				if (isPositionSelectable(i)) {
					pendingPosition = i;
					break;
				}
			}
			// With no selectable item below, nothing scrolls but the key is still reported
			// handled; after a pending press the previous target is posted again.
			if (pendingPosition >= 0) {
				pendingSelection = true;
				postDelayed(selectionRunnable, 200L);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// Scrolls over 100 ms so the target lands headerHeight from the top.
					smoothScrollToPositionFromTop(pendingPosition, headerHeight, 100);
				} else {
					smoothScrollToPosition(pendingPosition);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			int i = 0;
			if (pendingSelection) {
				removeCallbacks(selectionRunnable);
				i = pendingPosition - 1;
			} else {
				pendingPosition = -1;
				i = getSelectedItemPosition() - 1;
			}
			pendingSelection = false;
			// Stops above position 0, the header.
			for (; i > 0; --i) {
				if (isPositionSelectable(i)) {
					pendingPosition = i;
					break;
				}
			}
			if (pendingPosition >= 0) {
				pendingSelection = true;
				postDelayed(selectionRunnable, 200L);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					smoothScrollToPositionFromTop(pendingPosition, headerHeight, 100);
				} else {
					smoothScrollToPosition(pendingPosition);
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Searches forward to the first selectable position and places it headerHeight from the top;
	 * if none is found the selection is unchanged.
	 */
	@Override
	public void setSelection(int position) {
		int i = position;
		while (i <= getCount()) {
			if (isPositionSelectable(i)) {
				setSelectionFromTop(i, headerHeight);
				break;
			}
			++i;
		}
	}
	
	@Override
	public void setSelectionFromTop(int position, int y) {
		super.setSelectionFromTop(position, y);
		// Recorded so getSelectedView works in touch mode; all visible items are unhighlighted
		// first so only the selected one stays highlighted.
		selectedPosition = position;
		if (isInTouchMode()) {
			for (int i = 0; i < getChildCount(); ++i) {
				View view = getChildAt(i);
				if (view != null && view instanceof FunctionItemBaseView) {
					FunctionItemBaseView fiv = (FunctionItemBaseView) view;
					fiv.setHighlighted(false);
				}
			}
			View selectedView = getSelectedView();
			if (selectedView != null && selectedView instanceof FunctionItemBaseView) {
				FunctionItemBaseView fiv = (FunctionItemBaseView) selectedView;
				fiv.setHighlighted(true);
			}
		}
	}
}
