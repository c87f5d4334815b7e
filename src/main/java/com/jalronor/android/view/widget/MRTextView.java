/*
 * TextView, through MRCustomStateTextView, that adds fake bold text, bold while selected, a
 * marquee that can follow the selected and enabled state, and a larger text size while enabled and
 * selected. The marquee keeps running because isFocused reports true whenever it is on, and
 * TextView scrolls a marquee only for a focused or selected view.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.belnovio.android.tv.R;

public class MRTextView extends MRCustomStateTextView {
	private float normalTextSize = 0.0f;
	private float selectedTextSize = 0.0f;
	private boolean isMarquee = false;
	private TextUtils.TruncateAt originalEllipsize = null;
	private boolean marqueeOnSelect = false;
	private boolean marqueeEnabled = false;
	private boolean boldWhenSelected = false;

	public MRTextView(Context context) {
		this(context, null);
	}

	public MRTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MRTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mrTextViewAttrs);
			if (a.hasValue(0)) {
				setFakeBold(a.getBoolean(0, false));
			}
			if (a.hasValue(1)) {
				boldWhenSelected = a.getBoolean(1, false);
			}
			if (a.hasValue(2)) {
				marqueeOnSelect = a.getBoolean(2, false);
			}
			if (a.hasValue(3)) {
				marqueeEnabled = a.getBoolean(3, false);
				if (marqueeEnabled) {
					enableMarquee();
				} else {
					disableMarquee();
				}
			}
			if (a.hasValue(4)) {
				selectedTextSize = a.getDimension(4, 0.0f);
			}
			a.recycle();
		}
		// Taken after the XML attributes apply, in pixels, so drawableStateChanged can switch back
		// to it.
		normalTextSize = getTextSize();
	}

	private void enableMarquee() {
		if (!isMarquee) {
			// The original ellipsize is saved only on the first switch, so enabling twice does not
			// record MARQUEE as the original.
			originalEllipsize = getEllipsize();
		}
		isMarquee = true;
		setMarqueeRepeatLimit(-1);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	private void disableMarquee() {
		isMarquee = false;
		// With nothing recorded, the current ellipsize is left as it is.
		if (originalEllipsize != null) {
			setEllipsize(originalEllipsize);
		}
	}

	private void setFakeBold(boolean bold) {
		getPaint().setFakeBoldText(bold);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Acts only when both sizes are known; both are pixels, matching getDimension and
		// getTextSize.
		if (normalTextSize > 0.0f && selectedTextSize > 0.0f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, (isEnabled() && isSelected()) ? selectedTextSize : normalTextSize);
		}
	}

	@Override
	public boolean isFocused() {
		if (isMarquee) {
			return true;
		}
		return super.isFocused();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (marqueeOnSelect) {
			// The marquee needs both states, so setEnabled checks selection and setSelected checks
			// enabled.
			if (enabled && isSelected()) {
				enableMarquee();
			} else {
				disableMarquee();
			}
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (marqueeOnSelect) {
			if (selected && isEnabled()) {
				enableMarquee();
			} else {
				disableMarquee();
			}
		}
		if (boldWhenSelected) {
			setFakeBold(selected);
		}
	}
}
