/*
 * Plays one url on a SurfaceView through a MediaPlayer that exists only from surface creation
 * until release or error. The player is prepared asynchronously, and start requests arriving
 * earlier are honoured in onPrepared. Completion and size changes go to the AnchorPlayer
 * singleton's handler; errors release the player and publish event 804 through ObserverManager.
 */
package com.belnovio.android.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public final class SegmentMediaPlayer
implements android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnErrorListener, android.media.MediaPlayer.OnInfoListener, android.media.MediaPlayer.OnPreparedListener, android.media.MediaPlayer.OnSeekCompleteListener,
android.media.MediaPlayer.OnVideoSizeChangedListener, android.view.SurfaceHolder.Callback
{

	public final int getCurrentPosition()
	{
		if(mediaPlayer != null)
			return mediaPlayer.getCurrentPosition();
		else
			return 0;
	}

	public final void seekTo(int i)
	{
		if(mediaPlayer != null)
			mediaPlayer.seekTo(i);
	}

	public final void start()
	{
		// Before preparation only the request is recorded; onPrepared calls back here once
		// prepared is true.
		if(prepared)
		{
			if(mediaPlayer != null)
				mediaPlayer.start();
		} else
		{
			startWhenPrepared = true;
		}
	}

	public final void release()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
			surfaceView = null;
		}
	}

	public final void pause()
	{
		if(mediaPlayer != null)
			mediaPlayer.pause();
	}

	public final void onCompletion(MediaPlayer mediaplayer)
	{
		AnchorPlayer anchorplayer = AnchorPlayer.getInstance();
		if(anchorplayer != null)
			anchorplayer.handler.sendEmptyMessage(1001);
	}

	public final boolean onError(MediaPlayer mediaplayer, int i, int j)
	{
		android.util.Log.d("SegmentPlayer", "######## onError called");
		// After this, mediaPlayer is null, so getCurrentPosition returns 0 and the other controls
		// do nothing; returning true keeps MediaPlayer from also calling onCompletion.
		if(mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
			android.os.Message message = new android.os.Message();
			message.arg1 = 804;
			com.belnovio.android.util.ObserverManager.getInstance().notify("notify_playevent", null, message);
		}
		return true;
	}

	public final boolean onInfo(MediaPlayer mediaplayer, int i, int j)
	{
		return true;
	}

	public final void onPrepared(MediaPlayer mediaplayer)
	{
		prepared = true;
		if(startWhenPrepared)
			start();
	}

	public final void onSeekComplete(MediaPlayer mediaplayer)
	{
	}

	public final void onVideoSizeChanged(MediaPlayer mediaplayer, int i, int j)
	{
		// The surface is resized only for positive dimensions, but the size is forwarded with what
		// 1003 even when it is 0 by 0.
		if(surfaceView != null && i > 0 && j > 0)
			surfaceView.getHolder().setFixedSize(i, j);
		AnchorPlayer anchorplayer = AnchorPlayer.getInstance();
		if(anchorplayer != null)
		{
			android.os.Message message1 = anchorplayer.handler.obtainMessage();
			message1.arg1 = i;
			message1.arg2 = j;
			message1.what = 1003;
			anchorplayer.handler.sendMessage(message1);
		}
	}

	public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
	{
	}

	public final void surfaceCreated(SurfaceHolder surfaceholder)
	{
		// A player is built only if none exists, so a second surfaceCreated keeps the current one;
		// surfaceView must already be set because its holder, not the argument, becomes the
		// display.
		if(mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
			try
			{
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.setAudioStreamType(3);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setDataSource(url);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnVideoSizeChangedListener(this);
				mediaPlayer.setOnInfoListener(this);
				mediaPlayer.setOnSeekCompleteListener(this);
				mediaPlayer.prepareAsync();
			}
			catch(IOException ioexception)
			{
				// Only IOException from these steps is handled: the half-built player is released
				// and event 804 is published.
				if(mediaPlayer != null)
				{
					mediaPlayer.release();
					mediaPlayer = null;
				}
				android.os.Message message = new android.os.Message();
				message.arg1 = 804;
				com.belnovio.android.util.ObserverManager.getInstance().notify("notify_playevent", null, message);
			}
		}
	}

	public final void surfaceDestroyed(SurfaceHolder surfaceholder)
	{
		surfaceView = null;
	}

	private MediaPlayer mediaPlayer;
	public boolean prepared;
	private String url;
	private boolean startWhenPrepared;
	public SurfaceView surfaceView;
}
