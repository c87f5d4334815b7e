package com.jalronor.android.activity;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class HideViewAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    public final void onAnimationEnd(Animation animation)
    {
        // Once the hide animation ends, the overlay view is flagged GONE (dispatchKeyEvent checks
        // that flag), removed, and its container is set to GONE. Nothing happens if the container
        // is null.
        ViewGroup overlayContainer = (ViewGroup)activity.overlayView.getParent();
        activity.overlayView.setVisibility(8);
        if(overlayContainer != null)
        {
            overlayContainer.clearAnimation();
            overlayContainer.removeView(activity.overlayView);
            overlayContainer.setVisibility(8);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final MReliPlayerActivity activity;

    HideViewAnimationListener(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
