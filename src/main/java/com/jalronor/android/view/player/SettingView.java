/*
 * Player settings panel holding a container of function item views, each found by an int tag and
 * filled with menu data from a PlayerController. getFunctionData maps a tag to the matching menu
 * getter. refreshItem rebinds one tag, and refreshItems rebinds the set suited to a live channel
 * or to other items. Inflation hides the control bar with an instant fade and finds the container.
 * Detaching drops the list adapters, child views and the controller reference, after which
 * refreshItems does nothing.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.view.FunctionContainerView;
import com.jalronor.android.view.FunctionItemView;
import com.jalronor.android.view.widget.BounceListView;

public class SettingView extends RelativeLayout
{
	private BounceListView leftList = null;
	private BounceListView rightList = null;
	
	private FunctionContainerView functionContainer;
	private PlayerController playerController = null;
	public SettingView(Context context) {
		super(context);
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns null for an unlisted tag or when no controller is set, and callers then skip
	 * binding.
	 */
	private FunctionItemData getFunctionData(int tag)
	{
		FunctionItemData fd = null;
		if (playerController != null)
		{
			switch (tag)
			{
			case 1009:
				fd = playerController.getFrameModeMenu();
				break;
			case 1012:
				fd = playerController.getEpisodeMenu();
				break;
			case 1015:
				fd = playerController.getDecodeTypeMenu();
				break;
			case 1016:
				fd = playerController.getSpeedMenu();
				break;
			case 1017:
				fd = playerController.getAudioTrackMenu();
				break;
			case 1018:
				fd = playerController.getAudioChannelMenu();
				break;
			case 1022:
				fd = playerController.getSubtitleMenu();
				break;
			case 1032:
				fd = playerController.getSourceMenu();
				break;
			case 1033:
				fd = playerController.getEncodingMenu();
				break;	
			case 1034:
				fd = playerController.getFavoriteMenu();
				break;
			}
		}
		return fd;
	}
	
	public final LinearLayout getControlBar()
	{
		return (LinearLayout)findViewById(R.id.playerview_controlbar);
	}
	
	public final void refreshItem(int tag)
	{
		// Needs functionContainer, which onFinishInflate sets and detaching clears.
		FunctionItemView fv = (FunctionItemView)functionContainer.findViewWithTag(tag);
		if (fv != null)
		{
			FunctionItemData fd = getFunctionData(tag);
			if (fd != null) fv.bindData(fd);
		}
	}
	
	public final void refreshItems(PlayItem playItem)
	{
		boolean isLiveChannel = (playItem instanceof LiveChannel);
		if (playerController == null || functionContainer == null) return;
		int[] tags = null;
		// Live channels get five items and other play items get eight; tags 1032, 1015 and 1009
		// appear in both sets.
		if (isLiveChannel)
			tags= new int[] {1034, 1032, 1015, 1009, 1033};
		else
			tags = new int[] {1012, 1032, 1015, 
				1009, 1016, 1022, 1018, 1017};
		
		for (int tag : tags)
		{
			FunctionItemData fd = getFunctionData(tag);
			if (fd == null) continue;
			// The view is found by fd.tag rather than the loop tag, so a menu whose tag differs is
			// bound to that other view.
			FunctionItemView fv = (FunctionItemView)functionContainer.findViewWithTag(fd.tag);
			if (fv == null) continue;
			fv.bindData(fd);
		}
	}
	

	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The focus task is posted, so it runs later on the UI thread rather than inside the
		// attach call.
		this.post(new FocusSettingRunnable(this));
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The control bar's fill-after animation is cleared before the children are removed.
		View view = findViewById(R.id.playerview_controlbar);
		if (view != null)
			view.clearAnimation();
		if (leftList != null)
		{
			leftList.setAdapter(null);
			leftList = null;
		}
		if (rightList != null)
		{
			rightList.setAdapter(null);
			rightList = null;
		}
		if (this.functionContainer != null)
		{
			this.functionContainer.removeAllViews();
			this.functionContainer = null;
		}
		this.playerController = null;
		this.removeAllViews();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate()
	{
		// Edit mode (the layout preview) skips both the hiding animation and the container lookup.
		if (!this.isInEditMode())
		{
			View view = findViewById(R.id.playerview_controlbar);
			if (view != null)
			{
				// hide the control bar at once
				AlphaAnimation alphaAnimation= new AlphaAnimation(1.0f, 0.0f);
				// A zero duration with fill-after leaves the bar at alpha 0 at once, without
				// changing its visibility.
				alphaAnimation.setDuration(0);
				alphaAnimation.setRepeatCount(0);
				alphaAnimation.setFillAfter(true);
				view.startAnimation(alphaAnimation);
			}
			
			this.functionContainer = (FunctionContainerView)this.findViewById(R.id.playerview_control_functions);
		}
		super.onFinishInflate();
	}
}
