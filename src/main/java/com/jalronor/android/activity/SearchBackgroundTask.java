package com.jalronor.android.activity;

final class SearchBackgroundTask
    implements Runnable
{

    public final void run()
    {
        // Runs the volume walk off the UI thread; results come back through handler posts.
        SearchFileActivity.searchAllVolumes(activity);
    }

    final SearchFileActivity activity;

    SearchBackgroundTask(SearchFileActivity searchfileactivity)
    {
        activity = searchfileactivity;
    }
}
