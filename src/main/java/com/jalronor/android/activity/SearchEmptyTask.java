/*
 * Puts the search screen into its searching state: it sets the searching title, turns the loading
 * indicator on and hides the empty-results hint, skipping any view that is null.
 */
package com.jalronor.android.activity;

import com.jalronor.android.R;

final class SearchEmptyTask
    implements Runnable
{

    public final void run()
    {
        if(activity.titleView != null)
            activity.titleView.setText(R.string.empty_title_searching);
        SearchFileActivity.showLoadingIndicator(activity, true);
        if(activity.emptyHintView != null)
            activity.emptyHintView.setVisibility(8);
    }

    final SearchFileActivity activity;

    SearchEmptyTask(SearchFileActivity searchfileactivity)
    {
        activity = searchfileactivity;
    }
}
