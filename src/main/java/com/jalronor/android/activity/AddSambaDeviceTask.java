/*
 * Final UI-thread step once a share path passes the auth check: it closes any open input dialog
 * and the loading indicator, registers the path with the share manager as a new device, and opens
 * that device.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.SambaDevice;
import com.belnovio.android.net.share.SambaManager;

final class AddSambaDeviceTask
    implements Runnable
{

    public final void run()
    {
        if(parent.parent.activity.inputDialog != null)
        {
            parent.parent.activity.inputDialog.dismiss();
            // The field is cleared so later steps find no dialog to dismiss or show again.
            parent.parent.activity.inputDialog = null;
        }
        parent.parent.activity.hideLoading();
        SambaDevice sambadevice = SambaManager.getInstance().addNewDevice(parent.path);
        parent.parent.activity.openSambaDevice(sambadevice);
    }

    final SambaAuthTask parent;

    AddSambaDeviceTask(SambaAuthTask sambaauthtask)
    {
        parent = sambaauthtask;
    }
}
