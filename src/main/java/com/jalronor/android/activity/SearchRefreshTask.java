/*
 * Prepares the search screen: attaches the list listener first, then starts the search, both
 * through static helpers of SearchFileActivity.
 */
package com.jalronor.android.activity;

final class SearchRefreshTask
    implements Runnable
{

    public final void run()
    {
        // Results are shown before the status is updated.
        SearchFileActivity.attachListListener(activity);
        SearchFileActivity.startSearch(activity);
    }

    final SearchFileActivity activity;

    SearchRefreshTask(SearchFileActivity searchfileactivity)
    {
        activity = searchfileactivity;
    }
}
