/*
 * Places up to two scrolling subtitle bands, one stored as the top band and one as the bottom,
 * without taking any touches. show clears old bands and posts a loader runnable with the data
 * string. showSubtitleData hands data with at least one item to a runnable on the UI thread.
 * addContainer sizes and places a band, and startContainer configures its scroll and starts it.
 * hide cancels a pending load and clears both bands.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.ScrollSubtitleData;
import com.jalronor.android.model.ScrollSubtitleData.ScrollerType;

public class ScrollSubtitleView extends RelativeLayout {

	Runnable showRunnable;
	ScrollSubtitleContainerView topContainer;
	ScrollSubtitleContainerView bottomContainer;
	boolean isShowing;
	
	public ScrollSubtitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ScrollSubtitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollSubtitleView(Context context) {
		super(context);
	}

	static void startContainer(ScrollSubtitleContainerView container, int distance, int repeatCount, ScrollerType type) {
		if (container == null) { return; }
		// scrolling in from outside starts one screen width to the right
		int fromX = type == ScrollerType.ScrollFromRightToLeft_FromOut ? AppHelper.getScreenWidth() : 0;
		// The distance must be set before startScroll, which does nothing at 0. Resetting the
		// width makes startScroll measure again, and prepareScroll sets the offset the animation
		// starts from.
		container.resetScrollOffset();
		container.setDistance(distance);
		container.pause();
		container.setRepeatCount(repeatCount);
		container.setScrollerType(type);
		container.prepareScroll(fromX);
		container.startScroll();
	}

	static void addContainer(ScrollSubtitleView view, int rule, ScrollSubtitleData data, String position) {
		int topMargin = 0;
		if (data == null) { return; }
		int height = data.mHeight;
		int offset = data.mOffset;
		// A missing height falls back to 60, and a height taller than the screen is clamped to it.
		if (height <= 0) {
			height = 60;
		} else if (height > AppHelper.getScreenHeight()) {
			height = AppHelper.getScreenHeight();
		}
		// sizes are given for a 720 pixel high screen
		float scale = AppHelper.getScreenHeight() * 1.0F / 720.0F;
		// For example, a 1080 px screen gives scale 1.5, so height 60 and offset 20 become 90 and
		// 30.
		int scaledHeight = (int) (height * scale);
		int scaledOffset = (int) (offset * scale);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, scaledHeight);
		if (rule > 0) {
			params.addRule(rule);
		}
		ScrollSubtitleContainerView container = (ScrollSubtitleContainerView) LayoutInflater.from(view.getContext())
				.inflate(R.layout.scroll_subtitle_container, null);
		int baseTop;
		if ("top".equalsIgnoreCase(position)) {
			view.topContainer = container;
			baseTop = 0;
		} else if ("bottom".equalsIgnoreCase(position)) {
			view.bottomContainer = container;
			// The bottom band starts one band height above the screen bottom; with the numbers
			// above, 1080 - 90 = 990.
			baseTop = AppHelper.getScreenHeight() - scaledHeight;
		} else {
			// Any other position lays the band out from the top but stores it in neither field.
			baseTop = 0;
		}
		// The margin is the offset top kept within 0..screen height minus band height. With the
		// numbers above, 990 + 30 = 1020 is cut back to 990, and a negative top gives 0.
		int top = baseTop + scaledOffset;
		if (top >= 0) {
			topMargin = AppHelper.getScreenHeight() - scaledHeight;
			if (top <= topMargin) {
				topMargin = top;
			}
		}
		AppHelper.setViewBackground(data.mStartColor, data.mEndColor, data.mColorOrientation, container);
		params.topMargin = topMargin;
		view.addView(container, params);
	}

	static void showSubtitleData(ScrollSubtitleView view, ScrollSubtitleData data) {
		if (data != null && data.mScrollSubtitles != null && data.mScrollSubtitles.size() > 0) {
			Utility.runInUIThread(new SubtitleApplyRunnable(view, data));
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false without calling super means neither this view nor its children take any
		// touch, so the touch passes to views behind it.
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels any pending load so it cannot run after detach.
		hide();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Each band's clearSubtitles runs before removal, so its animation stops without a listener
	 * callback.
	 */
	final void removeContainers() {
		if (topContainer != null) {
			topContainer.clearSubtitles();
			removeView(topContainer);
			topContainer = null;
		}
		if (bottomContainer != null) {
			bottomContainer.clearSubtitles();
			removeView(bottomContainer);
			bottomContainer = null;
		}
	}
	
	public final void hide() {
		isShowing = false;
		if (showRunnable != null) {
			removeCallbacks(showRunnable);
			showRunnable = null;
		}
		setVisibility(View.GONE);
		removeContainers();
	}
	
	/**
	 * Only removes the matching band; when attached, its clearSubtitles then runs from its own
	 * onDetachedFromWindow.
	 */
	public final void removeContainer(ScrollSubtitleContainerView container) {
		if (container == null) { return; }
		if (topContainer == container) {
			removeView(topContainer);
			topContainer = null;
		} else if (bottomContainer == container) {
			removeView(bottomContainer);
			bottomContainer = null;
		}
	}
	
	/**
	 * Makes the overlay non-focusable and non-clickable, and removing earlier callbacks keeps at
	 * most one load pending.
	 */
	public final void show(String data) {
		removeContainers();
		setVisibility(View.VISIBLE);
		setFocusable(false);
		setFocusableInTouchMode(false);
		setClickable(false);
		isShowing = true;
		if (showRunnable != null) {
			removeCallbacks(showRunnable);
		}
		if (showRunnable == null) {
			showRunnable = new SubtitleLoadRunnable(this, data);
		}
		post(showRunnable);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

}
