/*
 * Background step of topic image loading. It calls ImageLoader.writeLog with the two URLs, then,
 * unless the activity has been destroyed, posts a TopicIconSetter to the UI thread to show the
 * result.
 */
package com.jalronor.android.activity;

import android.widget.ImageView;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;

final class TopicImageLoader implements Runnable {
    final TopicContentListActivity activity;
    final String url;
    final String url2;
    final ImageView imageView;

    TopicImageLoader(TopicContentListActivity topicContentListActivity, String str, String str2, ImageView imageView) {
        this.activity = topicContentListActivity;
        this.url = str;
        this.url2 = str2;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        try {
            ImageLoader.writeLog(this.url, this.url2);
            if (!this.activity.isActivityDestroyed()) {
                Utility.runInUIThread(new TopicIconSetter(this));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e2) {
        }
    }
}
