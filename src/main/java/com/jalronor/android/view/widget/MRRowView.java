/*
 * Builds a list-style row from XML. The two-argument constructor reads styled attributes for text
 * appearances, a minimum height, a layout resource, an icon, a title and a first line. It inflates
 * that layout into the row, finds the child views by id and applies the values to them. Any child
 * field may stay null, so each use is guarded. drawableStateChanged then copies the row's pressed
 * state onto each child that exists, so they show pressed drawables with the row.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovio.android.tv.R;

public class MRRowView extends LinearLayout {
	
	private TextView firstText;
	private TextView secondText;
	private TextView fourthText;
	private TextView thirdText;
	private TextView titleView;
	private ImageView iconView;
	private ImageView endIconView;
	private int titleAppearance = 0;
	private int subAppearance = 0;
	private int minHeight = 0;

	public MRRowView(Context context) {
		super(context);
	}

	public MRRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor nothing is read or inflated, so the row previews as an empty
		// LinearLayout.
		if (!isInEditMode()) {
			// Read with rowViewStyle as the default style attribute, so a theme can supply the
			// text appearances and minimum height; the numbers are indexes into mrRowViewAttrs,
			// and 0 means unset.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mrRowViewAttrs, R.attr.rowViewStyle, 0);
			titleAppearance = a.getResourceId(0, 0);
			subAppearance = a.getResourceId(1, 0);
			minHeight = a.getDimensionPixelSize(7, 0);
			a.recycle();

			// Read again without a default style, so the layout, icon, title and first line come
			// only from the XML tag and its own style.
			TypedArray rowViewAttrs = context.obtainStyledAttributes(attrs, R.styleable.mrRowViewAttrs);
			int rowResId = rowViewAttrs.getResourceId(8, 0);
			if (rowResId != 0) {
				// Attached so the inflated views become this row's children; this must come before
				// the findViewById calls below, which return null when there is no layout.
				LayoutInflater.from(getContext()).inflate(rowResId, this, true);
			}

			iconView = (ImageView) findViewById(R.id.mrrow_icon);
			titleView = (TextView) findViewById(R.id.mrrow_title);
			if (firstText != null) {
				firstText.setVisibility(firstText.getText().length() == 0 ? View.GONE : View.VISIBLE);
			}
			endIconView = (ImageView) findViewById(R.id.mrrow_icon_end);
			
			if (!isInEditMode()) {
				setGravity(Gravity.CENTER_VERTICAL);
				if (titleView != null && titleAppearance != 0) {
					titleView.setTextAppearance(getContext(), titleAppearance);
				}
				if (firstText != null && subAppearance != 0) {
					firstText.setTextAppearance(getContext(), subAppearance);
				}
				if (secondText != null && subAppearance != 0) {
					secondText.setTextAppearance(getContext(), subAppearance);
				}
				if (thirdText != null && subAppearance != 0) {
					thirdText.setTextAppearance(getContext(), subAppearance);
				}
				if (fourthText != null && subAppearance != 0) {
					fourthText.setTextAppearance(getContext(), subAppearance);
				}
				if (minHeight > 0)
					setMinimumHeight(minHeight);
			}
			int iconResId = rowViewAttrs.getResourceId(9, 0);
			if (iconView != null && iconResId != 0) {
				iconView.setImageResource(iconResId);
			}
			// Index 10 is read twice: a literal string is set here, and when it is a string
			// resource the id lookup below sets it again from the resource.
			String title = rowViewAttrs.getString(10);
			if (titleView != null && title != null) {
				titleView.setText(title);
			}
			int titleResId = rowViewAttrs.getResourceId(10, 0);
			if (titleView != null && titleResId != 0) {
				titleView.setText(titleResId);
			}
			String firstLine = rowViewAttrs.getString(11);
			if (firstText != null && firstLine != null) {
				firstText.setText(firstLine);
				// An empty first line is GONE so it takes no space in the row.
				firstText.setVisibility(firstText.getText().length() == 0 ? View.GONE : View.VISIBLE);
			}
			int firstLineResId = rowViewAttrs.getResourceId(11, 0);
			if (firstText != null && firstLineResId != 0) {
				firstText.setText(firstLineResId);
				firstText.setVisibility(firstText.getText().length() == 0 ? View.GONE : View.VISIBLE);
			}
			rowViewAttrs.recycle();
		}
	}
	
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}
	
	/**
	 * Pressed is pushed to the children before super refreshes this row's own drawables; without
	 * it only the row background would change on press.
	 */
	@Override
	protected void drawableStateChanged() {
		boolean pressed = isPressed();
		if (iconView != null) {
			iconView.setPressed(pressed);
		}
		if (titleView != null) {
			titleView.setPressed(pressed);
		}
		if (firstText != null) {
			firstText.setPressed(pressed);
		}
		if (secondText != null) {
			secondText.setPressed(pressed);
		}
		if (endIconView != null) {
			endIconView.setPressed(pressed);
		}
		if (thirdText != null) {
			thirdText.setPressed(pressed);
		}
		if (fourthText != null) {
			fourthText.setPressed(pressed);
		}
		super.drawableStateChanged();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
