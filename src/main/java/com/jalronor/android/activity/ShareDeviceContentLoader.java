/*
 * Background loader for one share folder. For unauthorized Samba content it posts the error
 * runnable to the UI thread. For content of type 0 it fetches the children on the first visit, or
 * re-fetches them when a refresh was requested, then sorts a copy by name and hands it to the
 * activity for display. Other content types are ignored.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.net.share.SambaDeviceContent;
import com.belnovio.android.net.share.SambaManager;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;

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
        DeviceContent content = this.activity.currentContent;
        // currentContent is read once into a local, so every check and fetch below works on the
        // same folder even if the activity's field changes meanwhile.
        if (content != null && (content instanceof SambaDeviceContent) && !((SambaDeviceContent) content).isAuthorized()) {
            int errorCode = SambaManager.ErrorCode;
            Utility.runInUIThread(new SambaErrorRunnable(this, errorCode));
        } else if (content != null && content.getContentType() == 0) {
            if (content.hasChild()) {
                if (this.refresh) {
                    content.refreshSync();
                }
            } else {
                content.fetchChildSync();
            }
            // A copy is sorted, which leaves the content's own child order untouched.
            contentList = new ArrayList(content.getChildren());
            Collections.sort(contentList, DeviceContent.compareByName);
            // Results are dropped if the current folder changed during the fetch, so a slow load
            // cannot replace a newer view.
            if (this.activity.currentContent == content) {
                ShareDeviceContentActivity.showContentList(this.activity, contentList);
            }
        }
    }
}
