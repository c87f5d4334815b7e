/*
 * Sets up the settings screen: the list gets a FunctionItemAdapter built on the activity, and then
 * the loading indicator is shown.
 */
package com.jalronor.android.activity;

import com.jalronor.android.adapter.FunctionItemAdapter;

final class SettingsInitTask
    implements Runnable
{

    public final void run()
    {
        activity.settingList.setAdapter(new FunctionItemAdapter(activity));
        activity.showLoading();
    }

    final SettingActivity activity;

    SettingsInitTask(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }
}
