package com.belnovio.android.player;

import android.media.AudioTrack;

/**
 * STAND-IN for the native library (libanchor3jni with ffmpeg), whose Java face this is. The
 * native code is not part of this build, so only the members the app calls exist here and none
 * of them does native work: thread-handle calls return 0 or do nothing, the "Trs" player calls
 * do nothing, and the media-info calls report no information (MInfoOpen/plInfoOpen give no
 * handle, so MediaInfoProbe reads nothing; the getters give 0 or null). No value is made up.
 */
public final class Anchor3JNILib {
	private static Anchor3JNILib instance = null;

	/**
	 * The native decoder's audio output. Without the native decoder there is none.
	 */
	public AudioTrack mAudioTrack = null;

	private Anchor3JNILib() {
	}

	public static synchronized Anchor3JNILib getInstance() {
		if (instance == null)
			instance = new Anchor3JNILib();
		return instance;
	}

	/*
	 * Threads
	 */

	public int nativeGetCurrentThreadHandle() {
		return 0;
	}

	public void nativeEnableThreadCancel() {
	}

	public void nativeCancelThread(int threadHandle) {
	}

	/*
	 * "Trs" player (AnchorPlayer)
	 */

	public void TrsStart(int handle) {
	}

	public void TrsPause(int handle) {
	}

	public void TrsStop(int handle) {
	}

	public void TrsClose(int handle) {
	}

	public void TrsSeek(int handle, int position) {
	}

	public double TrsGetDuration(int handle) {
		return 0;
	}

	/*
	 * Media info (MediaInfoProbe)
	 */

	public int MInfoOpen(String path) {
		return 0;
	}

	public int plInfoOpen(int protocol, String path, int flags) {
		return 0;
	}

	public long MInfoGetDuration(int handle) {
		return 0;
	}

	public int MInfoGetThumnailWidth(int handle) {
		return 0;
	}

	public int MInfoGetThumnailHeight(int handle) {
		return 0;
	}

	public byte[] MInfoGetThumnailBits(int handle) {
		return null;
	}

	public byte[] MInfoGetMetadata(int handle) {
		return null;
	}

	public void MInfoClose(int handle) {
	}

	public void plInfoClose(int handle) {
	}
}
