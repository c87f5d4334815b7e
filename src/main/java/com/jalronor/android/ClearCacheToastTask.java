/*
 * UI job queued after a cache clear that shows the completion message through the originating
 * task's activity, when that activity is not null.
 */
package com.jalronor.android;

final class ClearCacheToastTask implements Runnable {
    final ClearCacheTask cacheTask;

    ClearCacheToastTask(ClearCacheTask task) {
        this.cacheTask = task;
    }

    @Override
    public final void run() {
        if (cacheTask.activity != null) {
            cacheTask.activity.postDelayedCallback(cacheTask.activity.getString(R.string.clear_cache_complete), 80);
        }
    }
}
