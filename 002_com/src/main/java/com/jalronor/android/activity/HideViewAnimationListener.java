package com.jalronor.android.activity;

import android.view.animation.Animation;

final class HideViewAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    public final void onAnimationEnd(Animation animation)
    {
        // Once the hide animation ends, the overlay view is removed and the container is set to
        // GONE. Nothing happens if the container is null.
        if(activity.overlayContainer != null)
        {
            activity.overlayContainer.clearAnimation();
            activity.overlayContainer.removeView(activity.overlayView);
            activity.overlayContainer.setVisibility(8);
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
