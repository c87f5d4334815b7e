/*
 * Runnable that starts a search on the given search activity through its static startSearch
 * helper.
 */
package com.jalronor.android.activity;

final class SearchUpdateTask
    implements Runnable
{

    public final void run()
    {
        SearchFileActivity.startSearch(activity);
    }

    final SearchFileActivity activity;

    SearchUpdateTask(SearchFileActivity searchfileactivity)
    {
        activity = searchfileactivity;
    }
}
