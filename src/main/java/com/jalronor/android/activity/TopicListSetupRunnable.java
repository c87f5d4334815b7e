/*
 * Builds the topic screen. It turns off focus on the first and last buttons, then installs the key
 * listener and a TopicAdapter with header and footer views on the navigation list. It stores the
 * two image views, starts the topic request on a background pool, and finally loads both image
 * views with an empty path through loadIcon.
 */
package com.jalronor.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.TopicAdapter;
import com.jalronor.android.view.widget.MRHorizontalListView;

final class TopicListSetupRunnable implements Runnable {
    final TopicContentListActivity activity;

    TopicListSetupRunnable(TopicContentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.findViewById(R.id.firstButton).setFocusable(false);
        this.activity.findViewById(R.id.lastButton).setFocusable(false);
        MRHorizontalListView listView = (MRHorizontalListView) this.activity.findViewById(R.id.navListView);
        listView.setOnKeyListener(new TopicKeyListener(this, listView));
        int itemWidth = (int) this.activity.getResources().getDimension(R.dimen.topic_navlistview_itemwidth);
        View headerView = LayoutInflater.from(this.activity).inflate(R.layout.topic_nav_item, null);
        // Header and footer posters take one item width and full height, where -1 is MATCH_PARENT.
        headerView.findViewById(R.id.navItemPoster).setLayoutParams(new LinearLayout.LayoutParams(itemWidth, -1));
        View footerView = LayoutInflater.from(this.activity).inflate(R.layout.topic_nav_item, null);
        footerView.findViewById(R.id.navItemPoster).setLayoutParams(new LinearLayout.LayoutParams(itemWidth, -1));
        // Half of the spacing dimension is applied; for example, a 20px resource gives 10px.
        listView.setSpacing((int) this.activity.getResources().getDimension(R.dimen.topic_navlistview_spacing) / 2);
        this.activity.adapter = new TopicAdapter(headerView, footerView);
        listView.setAdapter(this.activity.adapter);
        // Focus goes to the list so that key events reach the TopicKeyListener.
        listView.requestFocus();
        // These views must be assigned before TopicDataApplier or TopicScrollRunnable use
        // leftArrow and rightArrow.
        this.activity.leftArrow = (ImageView) this.activity.findViewById(R.id.topicIconImage);
        this.activity.rightArrow = (ImageView) this.activity.findViewById(R.id.topicPoster);
        this.activity.showLoadingSafely();
        // The request runs on a thread from the new cached pool, which keeps the network work off
        // the UI thread.
        Utility.runInBackgroundOnNewCachedThreadPool(new TopicLoaderRunnable(this));
        TopicContentListActivity.loadIcon(this.activity, "", this.activity.leftArrow);
        TopicContentListActivity.loadIcon(this.activity, "", this.activity.rightArrow);
    }
}
