/*
 * Shows the finished state of a search: it reveals the empty hint when nothing was found, turns
 * the loading indicator off and writes the result count into the title.
 */
package com.jalronor.android.activity;

import com.jalronor.android.R;

final class SearchResultTask
    implements Runnable
{

    public final void run()
    {
        // Without a file list nothing changes, not even the loading indicator.
        if(activity.fileList == null) {
            return;
        }
        
	    boolean hasItem = this.activity.fileList.getItemCount() > 0 ? true : false;
	    if(!hasItem && activity.emptyHintView != null)
	    {
	    	activity.emptyHintView.setVisibility(0);
	    }
	    SearchFileActivity.showLoadingIndicator(activity, false);
	    if(activity.titleView != null)
	    	activity.titleView.setText(activity.getString(R.string.title_file_search_result, new Object[] {
	            Integer.valueOf(activity.fileList.getItemCount())
	        }));
    }

    final SearchFileActivity activity;

    SearchResultTask(SearchFileActivity searchfileactivity)
    {
        activity = searchfileactivity;
    }
}
