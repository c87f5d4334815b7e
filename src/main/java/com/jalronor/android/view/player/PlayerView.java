/*
 * Hosts a player's video surface, subtitle view and background, and can overlay a music view.
 * setPlayerCallback stores the callback, adds the music view when asked and makes the background
 * transparent. reset undoes each of these and paints the background black again.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnovio.android.player.Subtitle;
import com.jalronor.android.R;

public class PlayerView extends RelativeLayout {
	
	private LinearLayout videoContainer;
	private MusicView musicView;
	private SubTitleView subTitleView;
	private LinearLayout backgroundLayout;
	private PlayerManager playerCallback;

	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			videoContainer = (LinearLayout) findViewById(R.id.player_video_container);
			subTitleView = (SubTitleView) findViewById(R.id.player_subtitle);
			backgroundLayout = (LinearLayout) findViewById(R.id.player_background);
		}
		super.onFinishInflate();
	}

	@Override
	protected void onDetachedFromWindow() {
		videoContainer = null;
		musicView = null;
		subTitleView = null;
		playerCallback = null;
		backgroundLayout = null;
		removeAllViews();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Inflates the music view only when none exists and adds it full size (-1 is MATCH_PARENT) at
	 * child index 1, so it draws above the first child and below later ones. Turning music mode
	 * off removes the view and forgets it.
	 */
	private void setMusicMode(boolean show) {
		if (show && musicView == null) {
			musicView = (MusicView) LayoutInflater.from(getContext()).inflate(R.layout.player_music, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
			addView(musicView, 1, params);
		} else if (!show && musicView != null) {
			removeView(musicView);
			musicView = null;
		}
	}

	/**
	 * The null checks allow a reset before inflation has found the child views.
	 */
	public final void reset() {
		playerCallback = null;
		setMusicMode(false);
		if (subTitleView != null) {
			subTitleView.clearText();
		}
		if (videoContainer != null) {
			videoContainer.removeAllViews();
		}
		if (backgroundLayout != null && backgroundLayout.getChildCount() != 0) {
			backgroundLayout.removeAllViews();
		}
		if (backgroundLayout != null) {
			backgroundLayout.setBackgroundColor(Color.BLACK);
		}
	}

	public final void showSubtitle(int startTime, int endTime, Subtitle subtitle) {
		if (subTitleView != null) {
			subTitleView.showSubtitle(startTime, endTime, subtitle);
		}
	}
	
	public final void showSubtitleText(int line, String text) {
		if (subTitleView != null) {
			subTitleView.showText(line, text);
		}
	}

	/**
	 * Replaces whatever the container held, so it keeps only the newest surface; a null surface
	 * leaves the old one in place.
	 */
	public final void setVideoSurface(SurfaceView surface) {
		if (videoContainer != null && surface != null) {
			videoContainer.removeAllViews();
			videoContainer.addView(surface);
		}
	}

	public final void setPlayerCallback(PlayerManager callback, boolean isMusic) {
		playerCallback = callback;
		if (isMusic) {
			setMusicMode(true);
		}
		if (backgroundLayout != null) {
			backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
