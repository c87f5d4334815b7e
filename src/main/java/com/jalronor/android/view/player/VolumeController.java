package com.jalronor.android.view.player;

import android.content.Context;
import android.media.AudioManager;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

/**
 * Music stream volume for the player screen, the counterpart of BrightnessController. Every
 * change, and a delta of 0, is announced as "notify_player_volume_changed" with the volume step
 * as sender and the level in percent (0..100) as param, which PlayerInfoView shows.
 */
public final class VolumeController {
    private static VolumeController instance = null;

    private VolumeController() {
    }

    public static synchronized VolumeController getInstance() {
        if (instance == null) {
            instance = new VolumeController();
        }
        return instance;
    }

    /**
     * Moves the volume by delta steps of the music stream, clamped to 0..max. A delta of 0 only
     * announces the current level, e.g. after the hardware volume keys changed it.
     */
    public final void adjustVolume(int delta) {
        Context context = Utility.getContext();
        if (context == null)
            return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return;
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int value = current + delta;
        if (value < 0) {
            value = 0;
        } else if (value > max) {
            value = max;
        }
        if (value != current) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        }
        // For example step 7 of 15 gives 46.
        int percent = max > 0 ? value * 100 / max : 0;
        ObserverManager.getInstance().notify("notify_player_volume_changed", value, percent);
    }
}
