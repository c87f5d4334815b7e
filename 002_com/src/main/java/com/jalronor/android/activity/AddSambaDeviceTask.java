package com.jalronor.android.activity;

import com.belnovio.android.net.share.SambaDevice;
import com.belnovio.android.net.share.SambaManager;

final class AddSambaDeviceTask
    implements Runnable
{

    /**
     * The path passed the check: the dialog is closed and cleared, loading is hidden and a device
     * is added for that path.
     */
    public final void run()
    {
        if(parent.parent.activity.authDialog != null)
        {
            parent.parent.activity.authDialog.dismiss();
            MReliPlayerActivity.clearAuthDialog(parent.parent.activity);
        }
        parent.parent.activity.hideLoading();
        SambaDevice sambadevice = SambaManager.getInstance().addNewDevice(parent.path);
        MReliPlayerActivity.onDeviceAdded(parent.parent.activity, sambadevice);
    }

    final SambaAuthTask parent;

    AddSambaDeviceTask(SambaAuthTask sambaauthtask)
    {
        parent = sambaauthtask;
    }
}
