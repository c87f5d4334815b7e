package com.jalronor.android.activity;

import com.jalronor.android.StatHelper;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.settings.AppSettings;

final class TopicLoaderRunnable implements Runnable {
    final TopicListSetupRunnable parent;

    TopicLoaderRunnable(TopicListSetupRunnable topicListSetupRunnable) {
        this.parent = topicListSetupRunnable;
    }

    @Override
    public final void run() {
        // The home passes the topic as the extra "topic"; a missing one gives 0.
        int topicId = this.parent.activity.getIntent().getIntExtra("topic", 0);
        // Runs on the background thread started by TopicListSetupRunnable, so this request does
        // not block the UI thread.
        WebDataApi.requestTopicNav(AppSettings.getAppListUrl(), this.parent.activity, 0);
        // statistics arguments are built but never passed on
        (new String[1])[0] = "topic";
        (new String[1])[0] = String.valueOf(topicId);
        StatHelper.init();
    }
}
