/*
 * Requests focus for the setting view when run, so focus can be deferred with post.
 */
package com.jalronor.android.view.player;

final class FocusSettingRunnable implements Runnable {
	final SettingView settingView;
	FocusSettingRunnable(SettingView settingView)
	{
		this.settingView = settingView;
	}
    @Override
    public final void run() {
        settingView.requestFocus();
    }
}
