/*
 * Job that recursively deletes the app cache folder and logs how many milliseconds the delete
 * took. It then asks the activity, if any, to refresh its loading state. Finally it queues a
 * completion message task through Utility.runInUIThread.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.settings.AppSettings;

import java.io.File;

final class ClearCacheTask implements Runnable {
    final MRBaseActivity activity;

    ClearCacheTask(MRBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The start time is taken just before the delete, so the logged duration covers only the
        // delete call.
        long start = System.currentTimeMillis();
        Utility.deleteFile(new File(AppSettings.getCacheFolder()),true);
        LogHelper.log("clearCache duration: " + String.valueOf(System.currentTimeMillis() - start));
        MRBaseActivity activity = this.activity;
        if(activity != null)
            activity.refreshLoadingState();
        // The message task reads the activity back through this task, so a null activity means no
        // message.
        Utility.runInUIThread(new ClearCacheToastTask(this));
    }
}
