/*
 * Shows subtitles over the video, either as trimmed text in a TextView or as image pieces scaled
 * from video to screen coordinates and added as ImageViews. View changes are posted to the UI
 * thread through small runnables, and remainingTime holds how long the current subtitle should
 * stay. One Timer, created on first use, runs a task every second, and tickCountdown subtracts a
 * second from remainingTime. Detaching cancels the timer and drops the text view, after which the
 * text paths return early.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.player.ImageSubtitle;
import com.belnovio.android.player.ImageSubtitleItem;
import com.belnovio.android.player.StringSubtitle;
import com.belnovio.android.player.Subtitle;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;
import com.jalronor.android.settings.AppSettings;

import java.util.ArrayList;
import java.util.Timer;

public class SubTitleView extends RelativeLayout
{
	TextView subTitleText;
	private Timer countdownTimer;
	long remainingTime;
	
	public SubTitleView(Context context) {
		super(context);
	}

	public SubTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scales a video-space value by screen/video. Example: video width 1280, screen width 1920 and
	 * item x 100 give 150.
	 */
	private static int scaleToScreen(double videoDimension, double screenDimension, int subtitleDimension)
	{
		return (int)Math.round(screenDimension/videoDimension*subtitleDimension);
	}

	/**
	 * Subtracts 1000, matching the timer's 1000 ms period, and returns the new value.
	 */
	static long tickCountdown(SubTitleView view)
	{
		return view.remainingTime -= 1000L;
	}
	
	public final void clearText()
	{
		if (this.subTitleText != null) this.subTitleText.setText("");
	}
	
	public final void showSubtitle(int videoWidth, int videoHeight, Subtitle subtitle)
	{
		// type 0 is a text subtitle, anything else is an image subtitle
		if(subtitle.type == 0)
		{
			String text = null;
			StringSubtitle sub = ((StringSubtitle)subtitle);
			text = new String(sub.data);
			long duration = sub.duration;
			if (this.subTitleText == null || Utility.stringIsEmpty(text))
				return;
			try
			{
				text = text.trim();
				this.post(new SubtitleTextUpdateRunnable(this, text));
				// Only a positive duration replaces remainingTime; zero or a negative value keeps
				// the previous countdown.
				if (duration > 0)
					this.remainingTime = duration;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			ImageSubtitle subtitle1 = (ImageSubtitle) subtitle;
			long duration = subtitle1.duration;
			// Posts the removal of old pieces before the new pieces are posted; posted tasks run
			// in order, so the new views survive.
			this.post(new RemoveSubtitleViewsRunnable(this));
			ArrayList<ImageSubtitleItem> items = subtitle1.getItems();
			if (duration > 0)
				this.remainingTime = duration;
			for(int i = 0; i < items.size(); ++i)
			{
				ImageSubtitleItem item = items.get(i);
				int x = scaleToScreen(videoWidth, AppHelper.getScreenWidth(), item.x);
				int y = scaleToScreen(videoHeight, AppHelper.getScreenHeight(), item.y);
				int width = scaleToScreen(videoWidth, AppHelper.getScreenWidth(), item.width);
				int height = scaleToScreen(videoHeight, AppHelper.getScreenHeight(), item.height);
				// The bitmap keeps the subtitle's own size and is fitted into the scaled bounds by
				// FIT_CENTER.
				Bitmap bitmap = Utility.createMyBitmap(item.data, item.width, item.height);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
				layoutParams.setMargins(x, y, 0, 0);
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setImageBitmap(bitmap);
				this.post(new AddSubtitleViewRunnable(this, imageView));
			}
		}
		// The timer is created once and never rescheduled, so whichever of showSubtitle or
		// showText runs first decides its task, and a SubtitleClearTask keeps the first subtitle
		// it was given.
		if(this.countdownTimer == null)
		{
			this.countdownTimer = new Timer();
			this.countdownTimer.schedule(new SubtitleClearTask(this, subtitle), 1000, 1000);
		}
	}
	
	public final void showText(int duration, String text)
	{
		if (this.subTitleText != null && !Utility.stringIsEmpty(text))
		{
			try
			{
				text = text.trim();
				this.post(new SubtitleTextRunnable(this, text));
				if (duration > 0)
					this.remainingTime = duration;
				if (this.countdownTimer == null)
				{
					this.countdownTimer = new Timer();
					// Uses a fade task here, unlike the clear task in showSubtitle.
					this.countdownTimer.schedule(new SubtitleFadeTask(this), 1000, 1000);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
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
		this.subTitleText = null;
		if (this.countdownTimer != null)
		{
			this.countdownTimer.cancel();
			this.countdownTimer.purge();
			this.countdownTimer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate()
	{
		this.subTitleText = (TextView)this.findViewById(R.id.subtitle_textview);
		
		if (this.subTitleText != null)
		{
			int size = AppSettings.getPlayerFontSize();
			if (size > 0) {				
				// Applied only when the setting is positive; the int widens to float, which
				// setTextSize reads as scaled pixels.
				this.subTitleText.setTextSize(size);
			}	
		}
		
		super.onFinishInflate();
	}
}
