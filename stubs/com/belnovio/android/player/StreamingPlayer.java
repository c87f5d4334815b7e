package com.belnovio.android.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the native software decoder's Java face (the ffmpeg-based player). Software decoding was done by the native ffmpeg library, which
 * this build does not have (no Java package decodes and renders video in its place), so this is
 * a thin player over android.media.MediaPlayer like SystemPlayer. What it adds is what
 * MediaPlayer itself offers and what the player screen only asks this player for: audio track
 * list and choice (MediaPlayer track info) and playback rate (PlaybackParams, Android 6 and
 * later). Embedded subtitle tracks are not offered (GetSubtitleTracks gives null), so the
 * subtitle menu lists the external files.
 *
 * It does not wait for a late video size: an open that is not a hardware decode has nothing to
 * retry.
 */
public class StreamingPlayer extends SystemPlayer {
	private float rate = 1.0f;

	public StreamingPlayer(Context context, BasePlaySource playSource, OnPlayerEventListener playerEventListener,
			String subtitlePath, int startPosition, boolean startPaused, boolean isLiveStream) {
		super(context, playSource, playerEventListener, subtitlePath, startPosition, startPaused, isLiveStream);
		hwRetryCount = 0;
	}

	@Override
	public int GetPlayerType() {
		return 2;
	}

	@Override
	public boolean IsSupportMethod(String methodName) {
		if ("SetAudioTrack".equals(methodName) || "GetAudioTracks".equals(methodName))
			return true;
		if ("SetRate".equals(methodName))
			return Build.VERSION.SDK_INT >= 23;
		return super.IsSupportMethod(methodName);
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		super.onPrepared(player);
		// A rate chosen before a reopen applies to the new media too.
		if (player == mediaPlayer && prepared && rate != 1.0f)
			applyRate();
	}

	@Override
	public byte[] GetAudioTracks() {
		MediaPlayer player = mediaPlayer;
		if (player == null || !prepared)
			return null;
		try {
			MediaPlayer.TrackInfo[] infos = player.getTrackInfo();
			if (infos == null)
				return null;
			JSONArray tracks = new JSONArray();
			for (int i = 0; i < infos.length; i++) {
				if (infos[i] != null && infos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
					JSONObject track = new JSONObject();
					track.put("index", i);
					String language = infos[i].getLanguage();
					// "und" is MediaPlayer's "language not known".
					if (language != null && language.length() > 0 && !"und".equals(language))
						track.put("language", language);
					tracks.put(track);
				}
			}
			JSONObject result = new JSONObject();
			result.put("audiotracks", tracks);
			return result.toString().getBytes("UTF-8");
		} catch (Throwable t) {
			// Track info is not available from every MediaPlayer (nor from a test double).
			t.printStackTrace();
			return null;
		}
	}

	@Override
	public int GetAudioTrack() {
		MediaPlayer player = mediaPlayer;
		if (player == null || !prepared || Build.VERSION.SDK_INT < 21)
			return -1;
		try {
			return player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
		} catch (Throwable t) {
			t.printStackTrace();
			return -1;
		}
	}

	@Override
	public void SetAudioTrack(int index) {
		MediaPlayer player = mediaPlayer;
		if (player == null || !prepared || index < 0)
			return;
		try {
			player.selectTrack(index);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public float GetRate() {
		return rate;
	}

	@Override
	public void SetRate(float rate) {
		if (rate <= 0.0f || Build.VERSION.SDK_INT < 23)
			return;
		this.rate = rate;
		if (mediaPlayer != null && prepared)
			applyRate();
	}

	private void applyRate() {
		MediaPlayer player = mediaPlayer;
		if (player == null || Build.VERSION.SDK_INT < 23)
			return;
		try {
			// A non-zero speed also starts a paused MediaPlayer, so a paused player is paused
			// again.
			boolean paused = GetPlayerState() != 2;
			PlaybackParams params = player.getPlaybackParams();
			player.setPlaybackParams(params.setSpeed(rate));
			if (paused)
				player.pause();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
