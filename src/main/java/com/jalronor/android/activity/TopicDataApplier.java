/*
 * Runnable that loads a topic's two images through the activity's loadIcon helper: the background
 * image goes into the view held as leftArrow, and the poster image into the view held as
 * rightArrow.
 */
package com.jalronor.android.activity;

import com.jalronor.android.model.TopicData;

final class TopicDataApplier implements Runnable {
    final TopicContentListActivity activity;
    final TopicData data;

    TopicDataApplier(TopicContentListActivity topicContentListActivity, TopicData topicData) {
        this.activity = topicContentListActivity;
        this.data = topicData;
    }

    @Override
    public final void run() {
        TopicContentListActivity.loadIcon(this.activity, this.data.getTopicBg(), this.activity.leftArrow);
        TopicContentListActivity.loadIcon(this.activity, this.data.getTopicPosterImg(), this.activity.rightArrow);
    }
}
