/*
 * Splash callback for the main activity: a finished splash and an unavailable ad both end the
 * splash through onSplashFinished, and a shown ad needs no action.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.SplashCallback;

final class PlayerOverlayListener
    implements SplashCallback
{

    public final void onFinished()
    {
        activity.onSplashFinished();
    }

    public final void onAdUnavailable()
    {
        activity.onSplashFinished();
    }

    public final void onAdShown()
    {
    }

    final MReliPlayerActivity activity;

    PlayerOverlayListener(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
