package com.jalronor.android.activity;

import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.net.share.SambaDeviceContent;
import com.belnovio.android.net.share.SambaManager;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the current folder's children sorted by name. An unauthorized Samba folder instead reports
 * its error on the UI thread.
 */
final class ShareDeviceContentLoader implements Runnable {
    final ShareDeviceContentActivity activity;
    final boolean refresh;

    ShareDeviceContentLoader(ShareDeviceContentActivity activity, boolean z) {
        this.activity = activity;
        this.refresh = z;
    }

    @Override
    public final void run() {
        ArrayList<DeviceContent> contentList;
        if (this.activity.currentContent != null && (this.activity.currentContent instanceof SambaDeviceContent) && !((SambaDeviceContent) this.activity.currentContent).isAuthorized()) {
            int errorCode = SambaManager.ErrorCode;
            Utility.runInUIThread(new SambaErrorRunnable(this, errorCode));
        } else if (this.activity.currentContent != null && this.activity.currentContent.getContentType() == 0) {
            // Children already fetched are reloaded only when refresh was asked for. Otherwise
            // they are fetched once. Other content types load nothing.
            if (this.activity.currentContent.hasChild()) {
                if (this.refresh) {
                    this.activity.currentContent.refreshSync();
                }
            } else {
                this.activity.currentContent.fetchChildSync();
            }
            contentList = new ArrayList(this.activity.currentContent.getChildren());
            Collections.sort(contentList, DeviceContent.compareByName);
            ShareDeviceContentActivity.showContentList(this.activity, contentList);
        }
    }
}
