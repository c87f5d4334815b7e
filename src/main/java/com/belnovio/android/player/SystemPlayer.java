package com.belnovio.android.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.belnovio.android.net.share.SambaStreamServer;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hardware-decoding player over android.media.MediaPlayer.
 *
 * The media is opened once the PlayerSurfaceView reports its surface (SurfaceCreatedTask), or
 * without a display when no surface has come NO_SURFACE_DELAY ms after creation; a surface that
 * comes later is attached then. After prepareAsync the player starts (unless it was created
 * paused) and VideoSizeProbeTask polls the video size and duration every PROBE_INTERVAL ms; the
 * first complete reading (or the last probe) posts PlayReadyNotifier[Retry], which reports the
 * start (onPlayStarted, event 317, onPlayerPlay) and applies a pending start position.
 *
 * Events on "notify_playevent" (Message.arg1): 300 playing, 301 closed, 304 completed (arg2
 * duration), 305 error (arg2 code, ERROR_OPEN_FAILED when the media could not be opened), 306
 * subtitle text (obj text, arg2 ms to show), 308 buffer percent (0 when a stall starts, 100 when
 * it ends), 310 seek done, 311 cache percent, 315 loading started, 317 loading done.
 *
 * An external SubRip (.srt) subtitle file is read here and shown through event 306; other
 * subtitle formats are not read.
 */
@SuppressWarnings("deprecation")
public class SystemPlayer extends BasePlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {
	private static final String TAG = "SystemPlayer";

	/** arg2 of event 305 when the media could not be opened or prepared. */
	static final int ERROR_OPEN_FAILED = -1;
	private static final long NO_SURFACE_DELAY = 2000L;
	private static final long PROBE_INTERVAL = 200L;
	private static final long SUBTITLE_INTERVAL = 250L;
	private static final long RETRY_OPEN_DELAY = 100L;
	private static final int MAX_DEFERRED_OPENS = 20;

	/**
	 * Set only for the vendor boxes whose buffer fill is polled by BufferPercentPoller. No device
	 * is recognised here, so it stays null and buffering is reported from MediaPlayer's info
	 * events.
	 */
	AppDeviceType deviceType = null;
	int bufferPercent = 0;
	int reportedBufferPercent = 0;
	Handler handler;
	Runnable bufferPoller;

	SurfaceHolder surfaceHolder = null;
	/** Address waiting to be opened (open was deferred), with its HTTP headers. */
	String pendingSource = null;
	Map openOptions = null;
	/** Set by newReconnectLiveSource: the next RetryOpenTask reopens the source address. */
	boolean forceReopen = false;

	/** A start position or a seek asked for before the media was ready. */
	boolean seekOnPrepared = false;
	int seekPosition = 0;
	int duration = 0;
	MediaPlayer mediaPlayer = null;

	int probeCount = 0;
	int maxProbeCount = 10;
	/**
	 * While above 0, a missing video size or duration is waited for until the last probe (some
	 * hardware decoders report them late) before playback is reported as audio only.
	 */
	int hwRetryCount = 1;
	boolean audioOnly = false;
	/** Event 317 (loading done) is still to be sent for the current open. */
	boolean pendingStartEvent = false;

	static int surfaceCreatedCount = 0;
	/** MediaPlayers still being released on their ReleasePlayerTask threads. */
	private static int releasingCount = 0;
	/** The newest player; a finished release wakes its deferred open. */
	private static SystemPlayer current = null;

	boolean prepared = false;
	/** Ready has been reported for the current open. */
	private boolean started = false;
	private boolean startPaused;
	private boolean closed = false;
	private int playerState = 0;
	private Timer probeTimer = null;
	private Runnable pendingSurfaceTask = null;
	private int deferredOpens = 0;
	private int lastCachePercent = -1;

	private String subtitlePath;
	private ArrayList subtitleCues = null;
	private int shownCue = -1;

	private final Runnable noSurfaceOpener = new Runnable() {
		@Override
		public void run() {
			if (!closed && surfaceHolder == null && mediaPlayer == null) {
				Utility.LogD(TAG, "no surface yet, opening without display");
				open(pendingSource, openOptions);
			}
		}
	};

	private final Runnable subtitlePoller = new Runnable() {
		@Override
		public void run() {
			showSubtitleAt();
		}
	};

	public SystemPlayer(Context context, BasePlaySource playSource, OnPlayerEventListener playerEventListener,
			String subtitlePath, int startPosition, boolean startPaused, boolean isLiveStream) {
		super(context, playSource, playerEventListener);
		_isLiveStream = isLiveStream;
		this.subtitlePath = subtitlePath;
		this.startPaused = startPaused;
		if (startPosition > 0 && !isLiveStream) {
			seekOnPrepared = true;
			seekPosition = startPosition;
		}
		handler = new Handler(Looper.getMainLooper());
		bufferPoller = new BufferPercentPoller(this);
		current = this;

		PlayerSurfaceView videoSurface = new PlayerSurfaceView(context != null ? context : Utility.getContext(), this);
		if (videoSurface.holder != null) {
			// 3 is SURFACE_TYPE_PUSH_BUFFERS, which MediaPlayer output needs on old Android
			// versions.
			videoSurface.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		_videosurface = videoSurface;
		if (_playerEventListener != null)
			_playerEventListener.onCreateSurfaceView(_videosurface);
		handler.postDelayed(noSurfaceOpener, NO_SURFACE_DELAY);
	}

	/*
	 * Accessors used by the task classes.
	 */

	/**
	 * Buffer fill read from the vendor player of the boxes in AppDeviceType. No such reading is
	 * available through MediaPlayer, so 0 (no reading) is returned and bufferPercent keeps its
	 * value.
	 */
	static int access$3700(SystemPlayer player) {
		return 0;
	}

	/** One release (ReleasePlayerTask) has finished. */
	static void access$1300() {
		synchronized (SystemPlayer.class) {
			if (releasingCount > 0)
				releasingCount--;
		}
	}

	/** Wakes the newest player if its open waits for a release. */
	static void access$1600() {
		SystemPlayer player = current;
		if (player != null && player.handler != null && !player.closed
				&& (player.pendingSource != null || player.forceReopen))
			player.handler.post(new RetryOpenTask(player));
	}

	/** The pending seek is being applied. */
	static void access$2200(SystemPlayer player) {
		player.seekOnPrepared = false;
	}

	/** Event 317 has been sent. */
	static void access$3300(SystemPlayer player) {
		player.pendingStartEvent = false;
	}

	/** The size probe is done. */
	static void access$3400(SystemPlayer player) {
		player.cancelProbe();
	}

	private static int releasingCount() {
		synchronized (SystemPlayer.class) {
			return releasingCount;
		}
	}

	/*
	 * Surface
	 */

	@Override
	public void OnSurfaceChange(SurfaceHolder holder, int width, int height) {
		if (closed)
			return;
		if (holder == null) {
			// The surface is going away: MediaPlayer must stop drawing into it now, and a creation
			// still queued is void.
			if (pendingSurfaceTask != null)
				handler.removeCallbacks(pendingSurfaceTask);
			pendingSurfaceTask = null;
			surfaceHolder = null;
			if (mediaPlayer != null) {
				try {
					mediaPlayer.setDisplay(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (width == 0 && height == 0) {
			pendingSurfaceTask = new SurfaceCreatedTask(this, holder);
			handler.post(pendingSurfaceTask);
		}
	}

	final void surfaceCreated(SurfaceHolder holder) {
		if (closed)
			return;
		Utility.LogD(TAG, "surface created (" + surfaceCreatedCount + ")");
		pendingSurfaceTask = null;
		surfaceHolder = holder;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setDisplay(holder);
				mediaPlayer.setScreenOnWhilePlaying(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			open(pendingSource, openOptions);
		}
	}

	/*
	 * Open and release
	 */

	/**
	 * Opens src (the source address when null). While an earlier MediaPlayer is still being
	 * released, the open is deferred and retried by RetryOpenTask (at most MAX_DEFERRED_OPENS
	 * times), since TV boxes have few hardware decoders.
	 */
	final void open(String src, Map options) {
		if (closed)
			return;
		String url = src != null ? src : (_playSource != null ? _playSource.url : null);
		Map headers = options != null ? options : (_playSource != null ? _playSource.getHttpHeader() : null);
		if (releasingCount() > 0 && surfaceHolder != null && deferredOpens < MAX_DEFERRED_OPENS) {
			deferredOpens++;
			pendingSource = url;
			openOptions = headers;
			handler.postDelayed(new RetryOpenTask(this), RETRY_OPEN_DELAY);
			return;
		}
		handler.removeCallbacks(noSurfaceOpener);
		pendingSource = null;
		openOptions = null;
		forceReopen = false;
		deferredOpens = 0;
		releaseMediaPlayer();

		started = false;
		prepared = false;
		probeCount = 0;
		audioOnly = false;
		lastCachePercent = -1;
		shownCue = -1;
		playerState = 1;

		if (Utility.stringIsEmpty(url)) {
			openFailed("no address");
			return;
		}

		MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		pendingStartEvent = true;
		Message loading = new Message();
		loading.arg1 = 315;
		loading.arg2 = 0;
		sendEvent("notify_playevent", null, loading);
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
			player.setOnBufferingUpdateListener(this);
			player.setOnSeekCompleteListener(this);
			player.setOnVideoSizeChangedListener(this);
			if (surfaceHolder != null) {
				player.setDisplay(surfaceHolder);
				player.setScreenOnWhilePlaying(true);
			}
			Utility.LogD(TAG, "open " + url);
			if (url.startsWith("/"))
				player.setDataSource(url);
			else // MediaPlayer can't read Samba: an smb:// resource is streamed to it over loopback http
				player.setDataSource(_context != null ? _context : Utility.getContext(), Uri.parse(SambaStreamServer.getStreamUrl(url)), headers);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			openFailed(e.toString());
		}
	}

	private void openFailed(String reason) {
		Utility.LogE(TAG, "open failed: " + reason);
		playerState = 0;
		Message message = new Message();
		message.arg1 = 305;
		message.arg2 = ERROR_OPEN_FAILED;
		sendEvent("notify_playevent", null, message);
	}

	/**
	 * Hands the current MediaPlayer to a ReleasePlayerTask thread (stop, reset and release can
	 * block). Callbacks of the released player are ignored from here on.
	 */
	private void releaseMediaPlayer() {
		cancelProbe();
		handler.removeCallbacks(bufferPoller);
		handler.removeCallbacks(subtitlePoller);
		MediaPlayer player = mediaPlayer;
		if (player == null)
			return;
		mediaPlayer = null;
		synchronized (SystemPlayer.class) {
			releasingCount++;
		}
		Thread thread = new Thread(new ReleasePlayerTask(this, !prepared, player), "SystemPlayer-release");
		thread.setDaemon(true);
		thread.start();
		prepared = false;
		started = false;
	}

	/** Called on the UI thread and on the probe's own timer thread. */
	final void cancelProbe() {
		Timer timer;
		synchronized (this) {
			timer = probeTimer;
			probeTimer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	/**
	 * Called on the UI thread by PlayReadyNotifier[Retry] when the probe is over: takes the video
	 * size and tells the listener to lay the surface out.
	 */
	final void onPlayStarted() {
		cancelProbe();
		if (closed || mediaPlayer == null)
			return;
		started = true;
		try {
			int width = mediaPlayer.getVideoWidth();
			int height = mediaPlayer.getVideoHeight();
			if (width > 0 && height > 0) {
				_videoWidth = width;
				_videoHeight = height;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (playerState == 2) {
			Message message = new Message();
			message.arg1 = 300;
			sendEvent("notify_playevent", null, message);
		}
		if (_playerEventListener != null && _self != null)
			_playerEventListener.onSetVideoAspect(_self);
	}

	/*
	 * BasePlayer
	 */

	@Override
	public void Close() {
		if (closed)
			return;
		closed = true;
		super.Close();
		handler.removeCallbacksAndMessages(null);
		// A ready notice still queued on the UI thread must not report for this closed player.
		pendingStartEvent = false;
		seekOnPrepared = false;
		releaseMediaPlayer();
		if (current == this)
			current = null;
		playerState = 0;
		Message message = new Message();
		message.arg1 = 301;
		sendEvent("notify_playevent", null, message);
		if (_videosurface instanceof PlayerSurfaceView)
			((PlayerSurfaceView) _videosurface).clearPlayer();
		_videosurface = null;
		surfaceHolder = null;
	}

	@Override
	public void Play() {
		if (closed)
			return;
		startPaused = false;
		if (mediaPlayer == null || !prepared)
			return;
		try {
			if (!mediaPlayer.isPlaying())
				mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		}
		boolean resumed = playerState != 2;
		playerState = 2;
		startSubtitles();
		if (resumed && started) {
			Message message = new Message();
			message.arg1 = 300;
			sendEvent("notify_playevent", null, message);
		}
	}

	@Override
	public void Pause() {
		if (closed)
			return;
		if (mediaPlayer == null || !prepared) {
			startPaused = true;
			return;
		}
		try {
			if (mediaPlayer.isPlaying())
				mediaPlayer.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		}
		playerState = 3;
		if (_playerEventListener != null && _self != null)
			_playerEventListener.onPlayerPause();
	}

	@Override
	public void Seek(int position) {
		if (closed || _isLiveStream)
			return;
		if (position < 0)
			position = 0;
		if (mediaPlayer != null && prepared) {
			try {
				mediaPlayer.seekTo(position);
				shownCue = -1;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			seekOnPrepared = true;
			seekPosition = position;
		}
	}

	@Override
	public int GetPos() {
		if (mediaPlayer != null && prepared) {
			try {
				return mediaPlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return seekOnPrepared ? seekPosition : 0;
	}

	@Override
	public int GetDuration() {
		if (!_isLiveStream && duration <= 0 && mediaPlayer != null && prepared) {
			try {
				int d = mediaPlayer.getDuration();
				duration = d > 0 ? d : 0;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	@Override
	public int GetPlayerState() {
		return playerState;
	}

	@Override
	public int GetPlayerType() {
		return 1;
	}

	/** MediaPlayer gives no media description text. */
	@Override
	public String getMInfo() {
		return null;
	}

	@Override
	public String getMState() {
		return null;
	}

	@Override
	public boolean isMusic() {
		return audioOnly;
	}

	@Override
	public boolean IsSupportMethod(String methodName) {
		return "SetAudioStereo".equals(methodName);
	}

	/**
	 * 0 both channels, 1 left only, 2 right only (the audio channel menu's order).
	 */
	@Override
	public void SetAudioStereo(int channel) {
		if (mediaPlayer == null)
			return;
		float left = channel == 2 ? 0.0f : 1.0f;
		float right = channel == 1 ? 0.0f : 1.0f;
		try {
			mediaPlayer.setVolume(left, right);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reopens the live address in place (PlayerManager.reconnectSource for live channels).
	 */
	@Override
	public void newReconnectLiveSource() {
		if (closed)
			return;
		releaseMediaPlayer();
		playerState = 1;
		forceReopen = true;
		handler.post(new RetryOpenTask(this));
	}

	/*
	 * MediaPlayer listeners
	 */

	@Override
	public void onPrepared(MediaPlayer player) {
		if (player != mediaPlayer || closed)
			return;
		prepared = true;
		int d = 0;
		try {
			d = player.getDuration();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		duration = (_isLiveStream || d < 0) ? 0 : d;
		if (seekOnPrepared)
			handler.post(new SeekOnPrepareTask(this));
		if (!startPaused) {
			try {
				player.start();
				playerState = 2;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			playerState = 3;
		}
		loadSubtitles();
		startSubtitles();
		probeCount = 0;
		cancelProbe();
		Timer timer = new Timer("SystemPlayer-probe", true);
		synchronized (this) {
			probeTimer = timer;
		}
		timer.schedule(new VideoSizeProbeTask(this), 0, PROBE_INTERVAL);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (player != mediaPlayer || closed)
			return;
		playerState = 0;
		handler.removeCallbacks(subtitlePoller);
		Message message = new Message();
		message.arg1 = 304;
		message.arg2 = duration;
		sendEvent("notify_playevent", null, message);
	}

	/**
	 * Before the media is ready every error is an open failure (ERROR_OPEN_FAILED). Later the
	 * MediaPlayer code goes out as is; codes 1 (unknown) and -1004 (I/O) are left to MediaPlayer,
	 * which then reports completion, while the others are handled by the owner (source or decoder
	 * switch).
	 */
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		if (player != mediaPlayer || closed)
			return true;
		Utility.LogE(TAG, "MediaPlayer error " + what + "/" + extra);
		int code = prepared ? what : ERROR_OPEN_FAILED;
		boolean handled = !prepared || (code != MediaPlayer.MEDIA_ERROR_UNKNOWN && code != -1004);
		cancelProbe();
		handler.removeCallbacks(bufferPoller);
		handler.removeCallbacks(subtitlePoller);
		playerState = 0;
		Message message = new Message();
		message.arg1 = 305;
		message.arg2 = code;
		sendEvent("notify_playevent", null, message);
		return handled;
	}

	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		if (player != mediaPlayer || closed)
			return false;
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			bufferPercent = 0;
			reportedBufferPercent = 0;
			sendBufferPercent(0);
			if (deviceType != null) {
				handler.removeCallbacks(bufferPoller);
				handler.post(bufferPoller);
			}
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			handler.removeCallbacks(bufferPoller);
			bufferPercent = 100;
			reportedBufferPercent = 100;
			sendBufferPercent(100);
		}
		return false;
	}

	private void sendBufferPercent(int percent) {
		Message message = new Message();
		message.arg1 = 308;
		message.arg2 = percent;
		sendEvent("notify_playevent", null, message);
	}

	/** Download progress of a streamed file, passed on as cache percent (311). */
	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		if (player != mediaPlayer || closed || percent == lastCachePercent)
			return;
		lastCachePercent = percent;
		Message message = new Message();
		message.arg1 = 311;
		message.arg2 = percent;
		sendEvent("notify_playevent", null, message);
	}

	@Override
	public void onSeekComplete(MediaPlayer player) {
		if (player != mediaPlayer || closed)
			return;
		Message message = new Message();
		message.arg1 = 310;
		message.arg2 = 0;
		sendEvent("notify_playevent", null, message);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
		if (player != mediaPlayer || closed || width <= 0 || height <= 0)
			return;
		audioOnly = false;
		if (width != _videoWidth || height != _videoHeight) {
			_videoWidth = width;
			_videoHeight = height;
			if (started && _playerEventListener != null && _self != null)
				_playerEventListener.onSetVideoAspect(_self);
		}
	}

	/*
	 * External SubRip subtitles
	 */

	private static final class SubtitleCue {
		int start;
		int end;
		String text;
	}

	private static final Pattern SRT_TIME = Pattern.compile(
			"(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

	private void loadSubtitles() {
		if (subtitleCues != null || Utility.stringIsEmpty(subtitlePath))
			return;
		File file = new File(subtitlePath);
		if (!file.isFile())
			return;
		if (!"srt".equals(Utility.getExtension(subtitlePath).toLowerCase(Locale.US))) {
			Utility.LogD(TAG, "subtitle format not read: " + subtitlePath);
			return;
		}
		try {
			subtitleCues = readSrt(file);
		} catch (IOException e) {
			e.printStackTrace();
			subtitleCues = null;
		}
	}

	private void startSubtitles() {
		handler.removeCallbacks(subtitlePoller);
		if (subtitleCues != null && subtitleCues.size() > 0)
			handler.post(subtitlePoller);
	}

	/**
	 * Sends the cue at the current position once, with the time it still has to show.
	 */
	private void showSubtitleAt() {
		if (closed || mediaPlayer == null || !prepared || subtitleCues == null)
			return;
		int position;
		try {
			position = mediaPlayer.getCurrentPosition();
		} catch (IllegalStateException e) {
			return;
		}
		int found = -1;
		for (int i = 0; i < subtitleCues.size(); i++) {
			SubtitleCue cue = (SubtitleCue) subtitleCues.get(i);
			if (cue.start > position)
				break;
			if (position < cue.end) {
				found = i;
				break;
			}
		}
		if (found != shownCue) {
			shownCue = found;
			if (found >= 0) {
				SubtitleCue cue = (SubtitleCue) subtitleCues.get(found);
				Message message = new Message();
				message.arg1 = 306;
				message.arg2 = cue.end - position;
				message.obj = cue.text;
				sendEvent("notify_playevent", null, message);
			}
		}
		if (playerState == 2)
			handler.postDelayed(subtitlePoller, SUBTITLE_INTERVAL);
	}

	private static ArrayList readSrt(File file) throws IOException {
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0)
					break;
				read += n;
			}
		} finally {
			in.close();
		}
		String[] lines = decodeText(bytes).replace("\r\n", "\n").replace('\r', '\n').split("\n");
		ArrayList cues = new ArrayList();
		SubtitleCue cue = null;
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			Matcher m = SRT_TIME.matcher(line);
			if (m.find()) {
				addCue(cues, cue, text);
				cue = new SubtitleCue();
				cue.start = toMillis(m.group(1), m.group(2), m.group(3), m.group(4));
				cue.end = toMillis(m.group(5), m.group(6), m.group(7), m.group(8));
				text.setLength(0);
			} else if (cue != null) {
				if (line.trim().length() == 0) {
					addCue(cues, cue, text);
					cue = null;
					text.setLength(0);
				} else {
					if (text.length() > 0)
						text.append('\n');
					// Drops SubRip markup such as <i> and {\an8}.
					text.append(line.replaceAll("<[^>]*>", "").replaceAll("\\{\\\\[^}]*\\}", "").trim());
				}
			}
		}
		addCue(cues, cue, text);
		return cues;
	}

	private static void addCue(ArrayList cues, SubtitleCue cue, StringBuilder text) {
		if (cue != null && cue.end > cue.start && text.toString().trim().length() > 0) {
			cue.text = text.toString().trim();
			cues.add(cue);
		}
	}

	private static int toMillis(String h, String m, String s, String ms) {
		while (ms.length() < 3)
			ms = ms + "0";
		return ((Integer.parseInt(h) * 60 + Integer.parseInt(m)) * 60 + Integer.parseInt(s)) * 1000
				+ Integer.parseInt(ms);
	}

	/**
	 * Text of a subtitle file: by its byte order mark, else UTF-8 when the bytes are valid UTF-8,
	 * else GBK (the usual encoding of Chinese subtitle files).
	 */
	private static String decodeText(byte[] bytes) {
		try {
			if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xef && (bytes[1] & 0xff) == 0xbb && (bytes[2] & 0xff) == 0xbf)
				return new String(bytes, 3, bytes.length - 3, "UTF-8");
			if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xfe)
				return new String(bytes, 2, bytes.length - 2, "UTF-16LE");
			if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff)
				return new String(bytes, 2, bytes.length - 2, "UTF-16BE");
			try {
				return Charset.forName("UTF-8").newDecoder()
						.onMalformedInput(CodingErrorAction.REPORT)
						.onUnmappableCharacter(CodingErrorAction.REPORT)
						.decode(ByteBuffer.wrap(bytes)).toString();
			} catch (CharacterCodingException e) {
				if (Charset.isSupported("GBK"))
					return new String(bytes, "GBK");
				return new String(bytes);
			}
		} catch (IOException e) {
			return new String(bytes);
		}
	}
}
