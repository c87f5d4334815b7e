/*
 * Downloads the recommended app list on a background thread and replaces AppListManager.appItems
 * under its lock. It saves the raw JSON to the list file, then notifies the optional AsyncRequest.
 * Without a real network it reports an error and leaves the list and file as they were.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.settings.AppSettings;

import java.io.File;
import java.util.ArrayList;

final class AppListFetcher implements Runnable {
    final AsyncRequest request;
    
    AppListFetcher(AsyncRequest request) {
        this.request = request;
    }
    
    @Override
    public final void run() {
        if (!Utility.checkRealNetwork()) {
            if (request != null)
                request.RequestError(null, 0, null);
            return;
        }
        String json = HttpRequest.httpRequestString(AppSettings.getIndexRecommUrl());
        if (json != null) {
            ArrayList<AppItem> items = AppItem.parseAppItems(json);
            synchronized (AppListManager.appItems) {
                // An empty parse deletes the file, so getAppList cannot reload the old items from
                // disk.
                if (items.size() == 0) {
                    Utility.deleteFile(new File(AppListManager.getAppListPath()));
                } else {
                    Utility.saveFile(AppListManager.getAppListPath(), json);
                }
                AppListManager.appItems.clear();
                AppListManager.appItems.addAll(items);
            }
        }
        // A null response also ends here, with the list unchanged.
        if (request != null)
            request.RequestComplete(null, null);
    }
}
