/*
 * Handed to the credential dialog by SambaErrorDialogTask for error codes 13 and 1. It reaches the
 * activity and the checked path through the chain of parent fields.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.SambaAuthorizeManager.SambaAuthorizeCallback;
import com.belnovio.android.net.share.SambaDevice;
import com.belnovio.android.net.share.SambaManager;

/**
 * Credential dialog result. Success adds a device for the path that was checked. Failure only
 * hides loading.
 */
final class SambaAuthorizeCallbackImpl
    implements SambaAuthorizeCallback
{

    public final void OnCompleted()
    {
        parent.parent.parent.activity.hideLoading();
        // The path is the one typed in the dialog, with one trailing slash removed before the
        // check.
        SambaDevice sambadevice = SambaManager.getInstance().addNewDevice(parent.parent.path);
        parent.parent.parent.activity.openSambaDevice(sambadevice);
    }

    public final void OnFailed()
    {
        parent.parent.parent.activity.hideLoading();
    }

    final SambaErrorDialogTask parent;

    SambaAuthorizeCallbackImpl(SambaErrorDialogTask sambaerrordialogtask)
    {
        parent = sambaerrordialogtask;
    }
}
