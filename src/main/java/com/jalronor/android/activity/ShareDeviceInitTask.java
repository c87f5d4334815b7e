package com.jalronor.android.activity;

final class ShareDeviceInitTask
    implements Runnable
{

    public final void run()
    {
        // The item click listener is attached before the first load starts.
        ShareDeviceContentActivity.attachListListener(activity);
        ShareDeviceContentActivity.reloadContent(activity);
    }

    final ShareDeviceContentActivity activity;

    ShareDeviceInitTask(ShareDeviceContentActivity sharedevicecontentactivity)
    {
        activity = sharedevicecontentactivity;
    }
}
