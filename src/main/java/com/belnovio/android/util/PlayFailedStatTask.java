/*
 * Sends a play-failed statistics hit to log.aspx on the configured log domain, with the same base
 * fields as the parse and play-end hits.
 */
package com.belnovio.android.util;

import android.os.Build;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;

final class PlayFailedStatTask implements Runnable {
    final String videoUrl;
    final String refererUrl;
    final int videoId;
    final String tag;

    PlayFailedStatTask(String videoUrl, String referUrl, int videoId, String tag) {
        this.videoUrl = videoUrl;
        this.refererUrl = referUrl;
        this.videoId = videoId;
        this.tag = tag;
    }

    @Override
    public final void run() {
        StringBuilder url = new StringBuilder();
        // type and err are fixed to playfailed. Example: videoId 42 with a null tag gives
        // ...&vid=42&t=&app=..., and both URLs are URI-encoded.
        url.append(String.format("?type=playfailed&vu=%s&ru=%s&vid=%s&t=%s&app=%s&o=a&v=%s&_v=%s&err=playfailed",
                Utility.encodeURI(videoUrl), Utility.encodeURI(refererUrl), String.valueOf(videoId),
                (tag == null ? "" : tag), BaseSetting.getAppArg(), String.valueOf(Utility.getVersionCode()),
                Utility.encode(Build.VERSION.RELEASE)));
        Utility.LogD("Debug", "onPlayFailed: " + url.toString());
        HttpRequest.httpRequestString("http://" + BaseSetting.getConfig("logdomain", "stat.example") + "/log.aspx" + url.toString());
    }
}
