/*
 * Hides the file-list activity's empty view by setting it to GONE (8), and skips the call when the
 * view is null.
 */
package com.jalronor.android.activity;

final class HideFileListProgressTask
    implements Runnable
{

    public final void run()
    {
        if(activity.emptyView != null)
            activity.emptyView.setVisibility(8);
    }

    final FileListActivity activity;

    HideFileListProgressTask(FileListActivity fileListActivity)
    {
        activity = fileListActivity;
    }
}
