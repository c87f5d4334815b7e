/*
 * Runs a vertical tab list driven by the D-pad, where tab i is the child view with id i + 1000. Up
 * and Down move currentIndex through selectTab, which marks the tab selected and can disable it.
 * It can also scroll an enclosing ScrollView to show the tab, calls tabClickListener when set, and
 * moves the indicator image to the tab's center. savedIndex is the committed tab: it is restored
 * on focus gain, and Center or Enter commits the current tab when disableSelected is off. Losing
 * focus hides the indicator and deselects the tab.
 */
package com.jalronor.android.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnovio.android.tv.R;

public class MRTabContainerView extends RelativeLayout {
	/**
	 * Tabs are found by id index + idOffset, e.g. tab 2 is the child with id 1002.
	 */
	private final int idOffset = 1000;
	/**
	 * The tab restored on focus gain; with disableSelected every move updates it, otherwise only
	 * Center or Enter does.
	 */
	private int savedIndex = 0;
	private int currentIndex = 0;
	private OnClickListener tabClickListener;
	private OnClickListener keyClickListener;
	private ImageView indicator = null;
	private RelativeLayout container = null;
	private int maxIndex = 0;
	private boolean disableSelected = false;
	private boolean scrollToSelected = false;
	private int selectedDrawableRes = 2130903105;
	private int unselectedDrawableRes = 2130903106;
	/**
	 * Extra pixels above and below a tab in the rectangle the ScrollView is asked to show.
	 */
	private int topOffset = 0;
	private int bottomOffset = 0;
	private int indicatorOffsetX = 0;
	private int indicatorOffsetY = 0;
	private int indicatorInset = 0;
	private boolean animateScale = false;

	public MRTabContainerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MRTabContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Focusable in both modes so the container itself takes focus and gets the D-pad keys and
		// focus changes that drive selection.
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mrTabContainerViewAttrs);
			if (a.hasValue(0)) {
				scrollToSelected = a.getBoolean(0, false);
			}
			if (a.hasValue(1)) {
				disableSelected = a.getBoolean(1, true);
			}
			if (a.hasValue(3)) {
				selectedDrawableRes = a.getResourceId(3, 2130903105);
			}
			if (a.hasValue(4)) {
				unselectedDrawableRes = a.getResourceId(4, 2130903106);
			}
			if (a.hasValue(5)) {
				indicatorOffsetX = a.getDimensionPixelOffset(5, 0);
			}
			if (a.hasValue(6)) {
				indicatorOffsetY = a.getDimensionPixelOffset(6, 0);
			}
			if (a.hasValue(7)) {
				topOffset = a.getDimensionPixelSize(7, 0);
			}
			if (a.hasValue(8)) {
				bottomOffset = a.getDimensionPixelSize(8, 0);
			}
			if (a.hasValue(9)) {
				indicatorInset = a.getDimensionPixelOffset(9, 0);
			}
			if (a.hasValue(2)) {
				animateScale = a.getBoolean(2, false);
			}
			a.recycle();
		}
	}

	/**
	 * scroll and duration only set how long the indicator animation runs; 0 moves it at once.
	 */
	private void selectTab(int index, boolean scroll, long duration) {
		View currentSelectedView = findViewById(index + idOffset);
		// Selection state changes only when the target is not already selected, but the scrolling,
		// listener call and indicator move below still run.
		if (currentSelectedView != null && !currentSelectedView.isSelected()) {
			currentSelectedView.setSelected(true);
			if (disableSelected) {
				currentSelectedView.setEnabled(false);
			}
			if (currentIndex != index) {
				View prevSelectedView = findViewById(currentIndex + idOffset);
				if (prevSelectedView != null) {
					prevSelectedView.setSelected(false);
					if (disableSelected) {
						prevSelectedView.setEnabled(true);
					}
				}
			}
			currentIndex = index;
			if (disableSelected) {
				savedIndex = currentIndex;
			}
		}
		if (scrollToSelected) {
			ViewParent parent = getParent();
			// Walks up the parents to the nearest ScrollView, stopping at the first parent that is
			// not a View, such as the view root.
			while (parent != null && !(parent instanceof ScrollView) && parent instanceof View) {
				parent = parent.getParent();
			}
			if (parent != null && parent instanceof ScrollView) {
				ScrollView scrollView = (ScrollView) parent;
				View indicatorView = findViewById(currentIndex + idOffset);
				if (indicatorView != null) {
					// Rectangle in this view's coordinates over the full width, e.g. tab top 300,
					// height 60, offsets 20 and 10 give 280 to 370; immediate false lets the
					// ScrollView scroll smoothly.
					int top = indicatorView.getTop() - topOffset;
					int left = 0;
					int right = getWidth();
					int bottom = indicatorView.getTop() + indicatorView.getHeight() + bottomOffset;
					Rect rect = new Rect(left, top, right, bottom);
					scrollView.requestChildRectangleOnScreen(this, rect, false);
				}
			}
		}
		if (tabClickListener != null && currentSelectedView != null) {
			tabClickListener.onClick(currentSelectedView);
		}
		// A zero indicator height means it has not been laid out, so there is no size to center
		// with.
		if (indicator != null && indicator.getHeight() > 0) {
			View indicatorView = findViewById(currentIndex + idOffset);
			if (indicatorView != null) {
				if (indicator.getVisibility() != View.VISIBLE) {
					indicator.setVisibility(View.VISIBLE);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					ViewPropertyAnimator animator = indicator.animate();
					if (scroll) {
						animator.setDuration(duration);
					} else {
						animator.setDuration(0);
					}
					// Centers on the tab with integer halves: tab top 300, height 60, indicator
					// height 20 gives y = 300 + 30 - 10 = 320.
					float y = indicatorView.getTop() + indicatorView.getHeight() / 2 - indicator.getHeight() / 2;
					animator.y(y);
					if (animateScale) {
						if (indicatorView instanceof TextView) {
							// Stretches the indicator to 2.4 times the tab width, e.g. tab 100
							// wide and indicator 40 wide gives 6.0, and offsets x from the tab
							// center by 1.15 times the indicator height.
							float scaleX = 1.0f * indicatorView.getWidth() * 2.4f / indicator.getWidth(); 
							animator.scaleX(scaleX);
							int left = indicatorView.getLeft();
							float x = left + indicatorView.getWidth() / 2 - indicator.getHeight() * 1.15f;
							animator.x(x);
						}
					}
					animator.start();
				} else {
					// Here position and scale are set at once, with x and scale applied whatever
					// animateScale and the tab's type are.
					float y = indicatorView.getTop() + indicatorView.getHeight() / 2 - indicator.getHeight() / 2;
					indicator.setY(y);
					float x = indicatorView.getLeft() + indicatorView.getWidth() / 2 - indicator.getHeight() * 1.15f;
					indicator.setX(x);
					float scaleX = 1.0f * indicatorView.getWidth() * 2.4f / indicator.getWidth(); 
					indicator.setScaleX(scaleX);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Gaining focus reselects the committed tab without animation; losing it leaves
		// currentIndex and enabled states as they are, so the next gain resumes from savedIndex.
		if (gainFocus) {
			selectTab(savedIndex, false, 0);
		} else {
			if (indicator != null) {
				indicator.setVisibility(View.INVISIBLE);
			}
			View currentSelectedView = findViewById(currentIndex + idOffset);
			if (currentSelectedView != null) {
				currentSelectedView.setSelected(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Up, Down, Center and Enter report handled even when nothing moves, so focus does not
		// leave the container at the first or last tab.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (findViewById(currentIndex + 1 + idOffset) != null) {
				// A fresh press animates over 200 ms and a repeating, held key over 20 ms so the
				// indicator keeps pace.
				selectTab(currentIndex + 1, true, event.getRepeatCount() == 0 ? 200 : 20);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (currentIndex > 0) {
				selectTab(currentIndex - 1, true, event.getRepeatCount() == 0 ? 200 : 20);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			int index = currentIndex;
			if (!disableSelected) {
				View indicatorView = findViewById(index + idOffset);
				if (indicatorView != null && indicatorView.isEnabled()) {
					indicatorView.setEnabled(false);
					// The previously committed tab is re-enabled so only the committed one stays
					// disabled.
					if (savedIndex != index) {
						View savedView = findViewById(savedIndex + idOffset);
						if (savedView != null) {
							savedView.setEnabled(true);
						}
					}
					savedIndex = index;
				}
				// Called even when the tab was already committed and disabled.
				if (keyClickListener != null && indicatorView != null) {
					keyClickListener.onClick(indicatorView);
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
}
