/*
 * Runnable that installs a loaded list of topics in the navigation list and ignores a null or
 * empty list. It derives a scroll step from the item width, sizes the adapter cache, resets the
 * current position, and selects that position.
 */
package com.jalronor.android.activity;

import com.jalronor.android.R;
import com.jalronor.android.adapter.TopicAdapter;
import com.jalronor.android.view.widget.MRHorizontalListView;

import java.util.ArrayList;

final class TopicListUpdater implements Runnable {
    final TopicContentListActivity activity;
    final ArrayList datas;

    TopicListUpdater(TopicContentListActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.datas = arrayList;
    }

    @Override
    public final void run() {
        if (this.datas != null && this.datas.size() > 0) {
            // The step is the item-width dimension divided by the topic count and then truncated;
            // for example, 300px over 4 topics gives 75.
            this.activity.scrollStep = (int) (this.activity.getResources().getDimension(R.dimen.topic_nav_item_width) / ((float) this.datas.size()));
            if (this.activity.adapter != null) {
                // The cache limit is one more than the topic count, for example 5 for 4 topics.
                TopicAdapter.setCacheLimit(this.datas.size() + 1);
                // A copy is passed, so the adapter does not share this runnable's list.
                this.activity.adapter.setItems(new ArrayList(this.datas));
            }
            TopicContentListActivity.resetCurrentPosition(this.activity);
            MRHorizontalListView lv = (MRHorizontalListView) this.activity.findViewById(R.id.navListView);
            if (lv != null) {
                lv.setSelection(this.activity.currentPosition);
            }
        }
    }
}
