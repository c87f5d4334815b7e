/*
 * UI-thread step of topic image loading. It decodes the bitmap at the icon path derived from the
 * loader's URL. When both the view and the bitmap exist, it sets the bitmap with anti-aliasing on
 * and tags the view with 1.
 */
package com.jalronor.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.model.WebVideo;

final class TopicIconSetter implements Runnable {
    final TopicImageLoader loader;

    TopicIconSetter(TopicImageLoader topicImageLoader) {
        this.loader = topicImageLoader;
    }

    @Override
    public final void run() {
        Bitmap bitmap = BitmapLoader.loadBitmap(WebVideo.getIconPath(this.loader.url));
        if (this.loader.imageView != null && bitmap != null) {
            this.loader.imageView.setImageBitmap(bitmap);
            ((BitmapDrawable) this.loader.imageView.getDrawable()).setAntiAlias(true);
            this.loader.imageView.setTag(Integer.valueOf(1));
        }
    }
}
