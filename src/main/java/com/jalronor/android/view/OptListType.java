/*
 * Lists the kinds of option list a view can hold, None among them.
 */
package com.jalronor.android.view;

public enum OptListType
{
    None,
    LiveChannelCategory,
    LiveChannel,
    LiveChannelOpts,
    Settings,
    SettingOpts
}
