/*
 * Player top bar showing a title in the TextView found at inflation. The reference is taken only
 * outside edit mode and dropped on detach, so setTitle does nothing before inflation, in the
 * layout preview or after detach. The two static state methods have empty bodies.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.R;

public class TopView extends RelativeLayout
{
	private TextView titleText;
	
	public TopView(Context context) {
		super(context);
	}

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static void clearState()
	{}

	public static void resetState()
	{
	}
	
	public final void setTitle(String title)
	{
		if (titleText != null)
		{
			titleText.setText(title);
		}
	}
	
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		this.titleText = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate()
	{
		if (!this.isInEditMode())
		{
			this.titleText = (TextView)findViewById(R.id.playerview_title);
		}
		super.onFinishInflate();
	}
}
