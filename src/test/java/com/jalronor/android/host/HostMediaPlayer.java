package com.jalronor.android.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The device's MediaPlayer (robolectric.properties): once the source is set, it reports the video size that the file's track header gives. */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected int getVideoWidth() {
        return getMediaInfo() instanceof Host.Movie ? ((Host.Movie) getMediaInfo()).width : 0;
    }

    @Implementation
    @Override
    protected int getVideoHeight() {
        return getMediaInfo() instanceof Host.Movie ? ((Host.Movie) getMediaInfo()).height : 0;
    }
}
