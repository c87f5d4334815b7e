/*
 * Shows a volume level as a bar whose height is a percentage of its track. The view slides in from
 * the right when it is gone and is hidden eight seconds later by a runnable that exists only while
 * attached. Each showVolume call removes the pending hide before posting a new one, so repeated
 * changes keep the view on screen.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalronor.android.R;

public class PlayerVolumeView extends LinearLayout {
	
	View volumeTrack;
	View volumeLevel;
	ImageView volumeIcon;
	Runnable hideRunnable;
	
	public PlayerVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayerVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerVolumeView(Context context) {
		super(context);
	}

	// slides the view out to the right unless it is already gone
	static void hideWithAnimation(PlayerVolumeView view) {
		if (view.getVisibility() != View.GONE) {
			TranslateAnimation translateAnimation = new TranslateAnimation(0, view.getWidth(), 0, 0);
			translateAnimation.setDuration(100);
			translateAnimation.setAnimationListener(new VolumeAnimationListener(view));
			view.startAnimation(translateAnimation);
		}
	}
	
	public final void showVolume(int icon, int disableIcon, int volume) {
		if (volumeTrack == null || volumeLevel == null || volumeIcon == null) { return; }
		removeCallbacks(hideRunnable);
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
			TranslateAnimation translateAnimation = new TranslateAnimation(getWidth(),0,0,0);
			translateAnimation.setDuration(100);
			startAnimation(translateAnimation);
		}
		// Before layout the track height is 0, so the same values go to a posted VolumeBarRunnable
		// and this call ends without scheduling the hide.
		int trackHeight = volumeTrack.getHeight();
		if (trackHeight <= 0) {
			post(new VolumeBarRunnable(this, volume, disableIcon, icon));
			return;
		}
		// Zero or negative volume hides the level and shows the disabled icon.
		if (volume <= 0) {
			volumeLevel.setVisibility(View.GONE);
			volumeIcon.setImageResource(disableIcon);
		} else {
			volumeIcon.setImageResource(icon);
			volumeLevel.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) volumeLevel.getLayoutParams();
			if (params == null) { return; }
			// Volume is a percentage of track height; for example, a 200 px track at volume 35
			// gives 70 px.
			params.height = trackHeight * volume / 100;
			volumeLevel.setLayoutParams(params);
		}
		postDelayed(hideRunnable, 8000);
	}

	@Override
	protected void onAttachedToWindow() {
		// The hide runnable is created here and nulled on detach.
		hideRunnable = new HideVolumeRunnable(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		hideRunnable = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			volumeTrack = findViewById(R.id.player_volume_track);
			volumeLevel = findViewById(R.id.player_volume_level);
			volumeIcon = (ImageView) findViewById(R.id.player_volume_icon);
		}
		super.onFinishInflate();
	}

}
