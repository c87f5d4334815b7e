/*
 * Sets up the file-list screen: it takes the listing mode and start folder from the launching
 * intent's extras, attaches the list listeners, installs a new FileListAdapter and starts loading
 * files.
 */
package com.jalronor.android.activity;

import android.os.Bundle;

import com.jalronor.android.adapter.FileListAdapter;

final class FileListInitTask
    implements Runnable
{

    public final void run()
    {
        Bundle bundle = activity.getIntent().getExtras();
        // Without extras the activity keeps the dirsOnly and currentPath values it already holds.
        if(bundle != null)
        {
            activity.dirsOnly = bundle.getInt("method");
            activity.currentPath = bundle.getString("folder");
        }
        String path = activity.currentPath;
        // Listeners are attached before the adapter is set and before loading starts.
        activity.initListListeners();
        int method = activity.dirsOnly;
        activity.listView.setAdapter(new FileListAdapter());
        activity.loadFiles();
    }

    final FileListActivity activity;

    FileListInitTask(FileListActivity fileListActivity)
    {
        activity = fileListActivity;
    }
}
