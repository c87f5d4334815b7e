package com.belnovio.android.player;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.util.Map;

/**
 * Common face of the players. The owner (PlayerManager) reads the public fields directly: the
 * surface the player draws on, the video size and sample aspect ratio, and the window (screen)
 * size the controller lays the surface out in. Playback events go out as "notify_playevent"
 * messages through sendEvent; the listener gets the calls of OnPlayerEventListener.
 *
 * The track, rate, stereo and preview calls do nothing here and the getters report "none";
 * players that can do more override them.
 */
public abstract class BasePlayer {
	public SurfaceView _videosurface = null;
	public int _videoWidth = 0;
	public int _videoHeight = 0;
	public int _windowWidth = 0;
	public int _windowHeight = 0;
	public double _videoSAR = 1.0;
	public OnPlayerEventListener _playerEventListener = null;
	/**
	 * The player handed to the listener. Set on creation and by setPlayer, cleared by Close, so
	 * callbacks that arrive after Close see null and report nothing.
	 */
	public BasePlayer _self = null;
	public BasePlaySource _playSource = null;
	public boolean _isLiveStream = false;
	protected Context _context = null;

	protected BasePlayer(Context context, BasePlaySource playSource, OnPlayerEventListener playerEventListener) {
		_context = context;
		_playSource = playSource;
		_playerEventListener = playerEventListener;
		_self = this;
		readWindowSize(context != null ? context : Utility.getContext());
	}

	/**
	 * The window is the whole screen (the player screen is full-screen); sizes stay 0 when no
	 * context is known.
	 */
	private void readWindowSize(Context context) {
		if (context == null)
			return;
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm == null)
				return;
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			_windowWidth = dm.widthPixels;
			_windowHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the player the item needs: an "mp4://" segmented play-list plays in a SegPlayer,
	 * software decoding in a StreamingPlayer and hardware decoding in a SystemPlayer. Returns null
	 * for an empty path or when the player cannot be built.
	 *
	 * reportSoftDecode, decodeType, isDownloading and tempPath were options of the native software
	 * decoder (decoder reporting, decode hint, download cache); the MediaPlayer-based players here
	 * have no use for them. options, when it is a Map, holds the HTTP headers for the address.
	 */
	public static BasePlayer Create(Context context, String videoPath, String subtitlePath, int position,
			boolean startPaused, boolean softDecode, OnPlayerEventListener listener, boolean reportSoftDecode,
			int decodeType, boolean isDownloading, String tempPath, boolean isLiveStream, Object options) {
		if (Utility.stringIsEmpty(videoPath))
			return null;
		Map headers = (options instanceof Map) ? (Map) options : null;
		BasePlaySource source = new BasePlaySource(videoPath, headers);
		BasePlayer player = null;
		try {
			if (videoPath.startsWith("mp4://")) {
				Utility.LogD("BasePlayer", "create SegPlayer");
				player = new SegPlayer(context, source, listener, position > 0 ? position : 0);
				player._isLiveStream = isLiveStream;
			} else if (softDecode) {
				Utility.LogD("BasePlayer", "create StreamingPlayer");
				player = new StreamingPlayer(context, source, listener, subtitlePath, position, startPaused, isLiveStream);
			} else {
				Utility.LogD("BasePlayer", "create SystemPlayer");
				player = new SystemPlayer(context, source, listener, subtitlePath, position, startPaused, isLiveStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
			player = null;
		}
		return player;
	}

	/**
	 * Tells the listener the player is closed and drops _self. Subclasses release their decoder
	 * after calling this.
	 */
	public void Close() {
		if (_playerEventListener != null)
			_playerEventListener.onPlayerClose();
		_self = null;
	}

	public abstract void Play();

	public abstract void Pause();

	public abstract void Seek(int position);

	/** Position in ms. */
	public abstract int GetPos();

	/** Duration in ms, 0 when unknown or live. */
	public abstract int GetDuration();

	/** 0 stopped, 2 playing, 3 paused. */
	public abstract int GetPlayerState();

	public abstract int GetPlayerType();

	public abstract String getMInfo();

	public abstract String getMState();

	/** True when the media has no video. */
	public abstract boolean isMusic();

	public void setPlayer(BasePlayer player) {
		_self = player;
	}

	/**
	 * Surface callbacks: a null holder means the surface is gone, size 0x0 means it was just
	 * created. Nothing to do here.
	 */
	public void OnSurfaceChange(SurfaceHolder holder, int width, int height) {
	}

	/**
	 * Creation of a GL surface (VideoGLSurfaceView), reported like a created plain surface.
	 */
	public void OnSurfaceCreate(SurfaceHolder holder) {
		OnSurfaceChange(holder, 0, 0);
	}

	/** Seek preview frames come from the native decoder only. */
	public void SeekPreview(boolean forward, int position) {
	}

	/** Handle of a native preloading thread (event 315); unused without the native decoder. */
	public void SetPreloadingHandle(int handle) {
	}

	/** Reopens a live address in place. */
	public void newReconnectLiveSource() {
	}

	public void SetAudioTrack(int index) {
	}

	/** {"audiotracks":[{"index":n,"language":s},...]}, null when unknown. */
	public byte[] GetAudioTracks() {
		return null;
	}

	public int GetAudioTrack() {
		return -1;
	}

	public void SetSubtitleTrack(int index) {
	}

	/** {"subtitletracks":[{"index":n,"language":s},...]}, null when unknown. */
	public byte[] GetSubtitleTracks() {
		return null;
	}

	/** -1 means no subtitle track. */
	public int GetSubtitleTrack() {
		return -1;
	}

	/** 0 stereo, 1 left only, 2 right only. */
	public void SetAudioStereo(int channel) {
	}

	/** Whether the named optional call does something in this player. */
	public boolean IsSupportMethod(String methodName) {
		return false;
	}

	public float GetRate() {
		return 1.0f;
	}

	public void SetRate(float rate) {
	}

	/** Frame step; native decoder only. */
	public void Step(boolean backward) {
	}

	public void setSeekMode(boolean seekMode) {
	}

	public final void sendEvent(String name, Object sender, Object param) {
		ObserverManager.getInstance().notify(name, sender, param);
	}
}
