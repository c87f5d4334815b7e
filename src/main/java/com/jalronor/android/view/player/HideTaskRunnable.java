package com.jalronor.android.view.player;

/**
 * The delayed hide that AngleInfoView.show() posts.
 */
final class HideTaskRunnable implements Runnable
{
    final AngleInfoView view;

    HideTaskRunnable(AngleInfoView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        view.hide();
    }
}
