/*
 * Declares what the player views need from the playback side: duration, position and seeking
 * (seekTo takes milliseconds), command and message passing, display, speed and audio-track
 * settings, and state checks such as ready, muted, paused, buffering, full screen or locked.
 */
package com.jalronor.android.view.player;

import android.graphics.Point;
import android.os.Message;

import com.jalronor.android.model.PlayItem;

public interface IPlayerController {
	public int getDuration();
	public int getCurrentPosition();
	public void seekTo(int msec);
	public void sendCommand(int cmd, Object value);
	public void sendMessage(Message msg);
	public void setDisplayPoint(Point p);
	public void setSpeed(int speed);
	public void setAudioTrack(int track);
	public boolean isReady();
	public boolean isMuted();
	public boolean isBuffering();
	public boolean isFullScreen();
	public boolean isLocked();
	public boolean isPaused();
	public void finishSeek();
	public PlayItem getPlayItem();
}
