/*
 * Lays subtitle TextViews side by side in a row and scrolls the row horizontally with a linear
 * TranslateAnimation. Callers fill the row with addSubtitleItem, then reset the measured width and
 * set the distance, pause flag, repeat count and scroller type. They then call prepareScroll with
 * the start offset and finally startScroll, which posts a ScrollSubtitleRunnable. clearSubtitles
 * stops the animation and drops the row, after which the scroll and item methods return early.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.ScrollSubtitleData;
import com.jalronor.android.model.ScrollSubtitleData.ScrollerType;

public class ScrollSubtitleContainerView extends RelativeLayout {

	ScrollerType scrollerType;
	LinearLayout contentLayout;
	/**
	 * Row width measured by startScroll; 0 means not yet measured.
	 */
	int contentWidth = 0;
	/**
	 * A distance of 0 makes startScroll do nothing.
	 */
	int distance = 0;
	int scrollFromX;
	int repeatCount;
	boolean isPaused;
	
	public ScrollSubtitleContainerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ScrollSubtitleContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollSubtitleContainerView(Context context) {
		super(context);
	}

	// moves the content from scrollFromX to toX, repeating repeatCount times when set
	static void startScrollAnimation(ScrollSubtitleContainerView view, float toX, long duration) {
		if (view.contentLayout != null) {
			view.contentLayout.clearAnimation();
			TranslateAnimation translateAnimation = new TranslateAnimation(view.scrollFromX, toX, 0, 0);
			translateAnimation.setDuration(duration);
			translateAnimation.setInterpolator(new LinearInterpolator());
			// Only a positive count repeats; 0 plays the animation once.
			if (view.repeatCount > 0) {
				translateAnimation.setRepeatCount(view.repeatCount);
			}
			translateAnimation.setAnimationListener(new SubtitleAnimationListener(view));
			view.contentLayout.startAnimation(translateAnimation);
		}
	}
	
	public final void startScroll() {
		// Needs items and a distance. It measures the row width once and keeps it until
		// resetScrollOffset.
		if (contentLayout == null || contentLayout.getChildCount() == 0 || distance == 0) { return; }
		if (contentWidth == 0) {
			contentWidth = contentLayout.getWidth();
		}
		post(new ScrollSubtitleRunnable(this));
	}
	
	public final void prepareScroll(int fromX) {
		if (contentLayout == null || contentLayout.getChildCount() == 0) { return; }
		// Right-to-left types rewind the scroll view to offset 0 before the animation starts.
		if (scrollerType == ScrollerType.ScrollFromRightToLeft || scrollerType == ScrollerType.ScrollFromRightToLeft_FromOut) {
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.player_scroll_subtitle_scrollview);
			if (scrollView != null) {
				scrollView.scrollTo(0, 0);
			}
		}
		// A start offset to the right of the row's place hides the row.
		if (fromX > 0) {
			contentLayout.setVisibility(View.INVISIBLE);
		}
		scrollFromX = fromX;
	}
	
	public final void addSubtitleItem(ScrollSubtitleData.ScrollSubtitleItemData item) {
		if (item == null || contentLayout == null || Utility.stringIsEmpty(item.message)) {
			return;
		}
		TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.scroll_subtitle_item, null);
		// Each item is as wide as its text and fills the row's height (-2 is WRAP_CONTENT, -1 is
		// MATCH_PARENT); a negative margin keeps the default.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
		if (item.margin >= 0) {
			params.leftMargin = item.margin;
		}
		contentLayout.addView(view, params);
		view.setText(item.message);
		// A colour of 0 keeps the layout's text colour.
		if (item.mTextColor != 0) {
			view.setTextColor(item.mTextColor);
		}
		if (item.mTextFontSize > 0) {
			// getDimension returns pixels, hence the PX unit; a missing resource or any other
			// failure keeps the layout's size.
			try {
				float textSize = getContext().getResources().getDimension(item.getTestSizeResId());
				if (textSize > 0) {
					view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
			} catch (Exception e) {
			}
		}
		AppHelper.setViewBackground(item.mStartColor, item.mEndColor, item.mColorOrientation, view);
	}
	
	public final void setScrollerType(ScrollerType type) {
		scrollerType = type;
	}
	
	public final void clearSubtitles() {
		isPaused = false;
		repeatCount = 0;
		if (contentLayout != null) {
			Animation translateAnimation = contentLayout.getAnimation();
			if (translateAnimation != null) {
				try {
					// The listener is removed before cancelling so the cancel does not call back
					// into SubtitleAnimationListener.
					translateAnimation.setAnimationListener(null);
					translateAnimation.cancel();
					if (contentLayout != null) {
						contentLayout.clearAnimation();
					}	
				}
				catch (StackOverflowError e) {
				} catch (Exception e) {
				}
			}
			if (contentLayout != null && contentLayout.getChildCount() > 0) {
				contentLayout.removeAllViews();
			}
		}
		// With the row gone, addSubtitleItem, prepareScroll, startScroll and startScrollAnimation
		// all return early from now on.
		contentLayout = null;
	}
	
	public final void setRepeatCount(int count) {
		repeatCount = count;
	}
	
	public final void pause() {
		isPaused = true;
	}
	
	public final void setDistance(int value) {
		distance = value;
	}
	
	public final void resetScrollOffset() {
		contentWidth = 0;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		clearSubtitles();
		removeAllViews();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			contentLayout = (LinearLayout) findViewById(R.id.player_scroll_subtitle_content);
		}
	}

}
