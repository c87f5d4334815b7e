package com.jalronor.android.activity;

final class ShareDeviceInitTask
    implements Runnable
{

    public final void run()
    {
        // Root content is loaded before the scroll state is restored.
        ShareDeviceContentActivity.loadRootContent(activity);
        ShareDeviceContentActivity.restoreScrollState(activity);
    }

    final ShareDeviceContentActivity activity;

    ShareDeviceInitTask(ShareDeviceContentActivity sharedevicecontentactivity)
    {
        activity = sharedevicecontentactivity;
    }
}
