/*
 * Plays a segmented playlist by giving each segment its own MediaPlayer and chaining the players
 * on completion. The constructor loads the playlist on a background thread and creates the video
 * surface; Play needs both the loaded playlist and the surface holder. Play then prepares and
 * starts the first segment and launches a cache task, and createNextPlayer on that cache thread
 * prepares the following segment. onCompletion swaps the prepared player in, keeps the finished
 * one in oldPlayer for one more cycle and launches the next cache task. mediaPlayer, nextPlayer,
 * nextPrepared and the segment starts are shared by the caller's thread, MediaPlayer callbacks and
 * those tasks; Seek and Close release every player and reset state so a later Play rebuilds from
 * the playlist cursor.
 */
package com.belnovio.android.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.belnovio.android.util.Utility;

import java.io.IOException;
import java.util.Map;

@SuppressWarnings("deprecation")
public final class SegPlayer extends BasePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, PlaylistListener
{
    /**
     * URL of the playlist itself, not of a segment; it is passed to onPlayerPlay when the first
     * segment starts.
     */
    private String url = null;
    private Map httpHeaders = null;
    /**
     * Applied through playlist.seek in onPlaylistLoaded, and only when above zero.
     */
    private int startOffset = 0;
    /**
     * Total playlist length in ms, 0 until the playlist loads; GetDuration returns it, and the
     * end-of-playlist message in onCompletion carries it.
     */
    private int duration = 0;

    /**
     * Volatile because onPlaylistLoaded writes it while Play polls it in its wait loop.
     */
    private volatile boolean m3u8Ready = false;
    private boolean paused = false;
    private int phase = 0;  /*1初始化, 2初始化成功, 3暂停*/
    /**
     * This class sets it to 0 when stopped, 2 once a segment is started and 3 on Pause; Play,
     * Pause and surfaceCreated branch on it.
     */
    int playerState = 0;

    private SurfaceHolder surfaceHolder = null;
    private Context context = null;

    private M3uPlaylist playlist = null;
    /**
     * Set by createNextPlayer on the cache thread once the next player's prepare returns.
     */
    private volatile boolean nextPrepared = false;
    private MediaPlayer mediaPlayer = null;
    /**
     * Holds the player being prepared or already prepared for the next segment, and stays null
     * when no next segment exists. onCompletion uses its null state to decide between switching
     * and ending playback.
     */
    MediaPlayer nextPlayer = null;
    /**
     * The player of the segment that just finished, kept until the following completion and then
     * released, so at most one finished player waits for release at a time.
     */
    private MediaPlayer oldPlayer = null;
    /**
     * Playlist time (ms) at which the playing segment, and the one prepared in nextPlayer, start.
     * The playlist's cursor is already past both.
     */
    private int segmentStart = 0;
    private int nextSegmentStart = 0;

    /**
     * Playlist loading begins here, before any surface exists, so it can finish in parallel with
     * surface creation.
     */
    public SegPlayer(Context context, BasePlaySource playSource, OnPlayerEventListener playerEventListener, int startOffset)
    {
        super(context, playSource, playerEventListener);
        if (Utility.DEBUG)
        {
            sendEvent("notify_playerlog", null, "SegPlayer created");
        }
        Utility.LogD("SegPlayer", "create segplayer");

        this.context = context;
        url = playSource.url;
        httpHeaders = playSource.getHttpHeader();
        this.startOffset = startOffset;
        playlist = new M3uPlaylist(url);
        playlist.setListener(this);
        PlaylistLoader loader = new PlaylistLoader(playlist);
        new Thread(loader).start();

        // Registering this class as the holder's callback makes surfaceCreated deliver the holder
        // and start playback when idle.
        PlayerSurfaceView videoSurface = new PlayerSurfaceView(context, this);
        if (videoSurface.holder != null)
        {
            super._videosurface = videoSurface;
            videoSurface.holder.setType(3);
            videoSurface.holder.addCallback(this);
            
            WindowManager wm = (WindowManager)Utility.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display thisDisplay = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            thisDisplay.getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            // The surface format is changed only on displays at least 1920 by 1080 and on API 14
            // or later.
            if(widthPixels >= 1920 && heightPixels >= 1080 && Build.VERSION.SDK_INT >= 14)
            {
                videoSurface.holder.setFormat(2);
            }
        }
        if (_playerEventListener != null)
        {
            _playerEventListener.onCreateSurfaceView(_videosurface);
        }
    }

    /**
     * Stops the player if it is playing, then releases it. Exceptions are swallowed so cleanup on
     * error paths cannot throw to the caller.
     */
    private void releasePlayer(MediaPlayer segplayer)
    {
        try
        {
            if (Utility.DEBUG)
            {
                sendEvent("notify_playerlog", null, "SystemPlayer releaseSystemPlayer");
            }
            Utility.LogD("SegPlayer", "release mediaplayer");

            if(segplayer != null)
            {
                if (segplayer.isPlaying())
                {
                    segplayer.stop();
                }
                segplayer.release();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Returns a prepared player for the next playable segment, or null when the playlist ends or
     * preparation fails with nextPlayer cleared. Entries that are not http or https URLs are
     * skipped while the playlist has more. After a failed prepare, the outer loop tries the next
     * segment as long as nextPlayer is still non-null.
     */
    final MediaPlayer createNextPlayer()
    {
        MediaPlayer segplayer = null;
        try
        {
            while(true)
            {
                while(true)
                {
                    // The position is read before next() advances the cursor. If it reports 20000,
                    // the segment returned by next() is taken to start at 20000 ms of playlist
                    // time, and onCompletion later copies this into segmentStart.
                    nextSegmentStart = (int)playlist.getPositionMs();
                    String nextUrl = playlist.next();
                    if(nextUrl != null && (nextUrl.startsWith("http://") || nextUrl.startsWith("https://")))
                    {
                        Utility.LogD("SegPlayer", "init player with url : " + nextUrl);

                        segplayer = new MediaPlayer();
                        segplayer.setAudioStreamType(3);
                        // Giving this player the completion callback is what chains playback on to
                        // the segment after it.
                        segplayer.setOnCompletionListener(this);
                        try
                        {
                            // Prepared here, on the cache thread, like the first segment in Play:
                            // onCompletion waits for it on the thread that would deliver
                            // onPrepared. nextPlayer is set first, so that the wait sees it.
                            nextPlayer = segplayer;
                            segplayer.setDataSource(nextUrl);
                            segplayer.prepare();
                            // This is set only after prepare returns, so the polling loop in
                            // onCompletion never starts a player that is still preparing.
                            nextPrepared = true;
                            break;
                        }
                        catch(IOException e)
                        {
                            e.printStackTrace();
                            releasePlayer(segplayer);
                            segplayer = null;
                            break;
                        }
                        catch(IllegalArgumentException e)
                        {
                            e.printStackTrace();
                            releasePlayer(segplayer);
                            segplayer = null;
                            break;
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            releasePlayer(segplayer);
                            segplayer = null;
                            break;
                        }
                    }
                    
                    if(playlist.isFinished())
                    {
                        Utility.LogD("SegPlayer", "m3u8 play over");
                        return segplayer;
                    }

                    Utility.LogD("SegPlayer", "mediaplayer init err, tryu next");
                }

                // releaseAll clears nextPlayer: after a seek or close no further segment is
                // tried here.
                if(segplayer != null || nextPlayer == null)
                {
                    break;
                }

                Utility.LogD("SegPlayer", "init err, try next");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return segplayer;
    }

    /**
     * Each player is released in its own try block, so a failure on one does not leave the others
     * unreleased. Nulling the fields afterwards also stops createNextPlayer from retrying.
     */
    final void releaseAll()
    {
        try
        {
            try
            {
                if(mediaPlayer != null)
                {
                    if (mediaPlayer.isPlaying())
                    {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                if(oldPlayer != null)
                {
                    if (oldPlayer.isPlaying())
                    {
                        oldPlayer.stop();
                    }
                    oldPlayer.release();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                if(nextPlayer != null)
                {
                    if (nextPlayer.isPlaying())
                    {
                        nextPlayer.stop();
                    }
                    nextPlayer.release();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            mediaPlayer = null;
            oldPlayer = null;
            nextPlayer = null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Run by SegPlayerStopTask after releaseAll: the released players can no longer be prepared
     * or resumed.
     */
    static void access$1400(SegPlayer segPlayer)
    {
        segPlayer.nextPrepared = false;
        segPlayer.paused = false;
    }

    @Override
    public final void Close()
    {
        try
        {
            phase = 0;
            Utility.LogD("SegPlayer", "Close segplayer");
            if (Utility.DEBUG)
            {
                sendEvent("notify_playerlog", null, "SegPlayer Close");
            }
            super.Close();
            Message cacheMsg = new Message();
            cacheMsg.arg1 = 301;
            sendEvent("notify_playevent", null, cacheMsg);

            new Thread(new SegPlayerStopTask(this)).start();
            // A GL surface is released only on API 14 or later; otherwise a PlayerSurfaceView has
            // its player reference cleared.
            if (Build.VERSION.SDK_INT < 14  || !(_videosurface instanceof VideoGLSurfaceView))
            {
                if (_videosurface != null)
                {
                    if (_videosurface instanceof PlayerSurfaceView)
                    {
                        ((PlayerSurfaceView)_videosurface).clearPlayer();
                    }
                    _videosurface = null;
                }
            }
            else
            {
                VideoGLSurfaceView videoGLSurface = (VideoGLSurfaceView)_videosurface;
                videoGLSurface.release();
                _videosurface = null;
            }
            // With no holder, a later Play creates no player until surfaceCreated supplies a new
            // one.
            surfaceHolder = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final int GetDuration()
    {
        return duration;
    }

    @Override
    public final String getMInfo()
    {
        return null;
    }

    @Override
    public final String getMState()
    {
        return null;
    }

    @Override
    public final boolean isMusic()
    {
        return false;
    }

    @Override
    public final int GetPlayerState()
    {
        return playerState;
    }

    @Override
    public final int GetPlayerType()
    {
        return 6;
    }

    @Override
    public final int GetPos()
    {
        if(mediaPlayer != null && mediaPlayer.isPlaying())
        {
            // Start of the current segment plus the position inside it. At 30000 and 4200, this
            // returns 34200.
            return segmentStart + mediaPlayer.getCurrentPosition();
        }
        else
        {
            // When not playing, only the segment's start is returned.
            return segmentStart;
        }
    }

    @Override
    public final void Pause()
    {
        // Pause acts only while in state 2 and while the player really is playing. Setting paused
        // makes the next Play resume this player instead of building a new one.
        if(playerState == 2)
        {
            Utility.LogD("SegPlayer", "segplayer pause");
            if (Utility.DEBUG)
            {
                sendEvent("notify_playerlog", null, "SegPlayer Pause");
            }
            if(mediaPlayer != null)
            {
                if(mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                    paused = true;
                    playerState = 3;
                    phase = 3;
                }
            }
        }
    }

    @Override
    public final void Play()
    {
        try
        {
            Utility.LogD("SegPlayer", "SegPlayer Play!");
            if (Utility.DEBUG)
            {
                sendEvent("notify_playerlog", null, "SegPlayer Play");
            }

            // Play does nothing while playing or during phases 1 and 2. After Pause, the state and
            // phase are both 3, so the call goes on to the resume branch below.
            if(playerState != 2 && phase != 1 && phase != 2)
            {
                // Blocks the calling thread for up to 30 times 500 ms, that is 15 s, waiting for
                // onPlaylistLoaded.
                if(!m3u8Ready && playlist.isLoading())
                {
                    int i = 0;
                    while(i < 30)
                    {
                        if(m3u8Ready)
                        {
                            break;
                        }

                        Thread.sleep(500L);
                        ++i;
                    }
                }

                // Building a new player needs a loaded, unfinished playlist and no pause. When
                // paused is true, control falls to the else branches below.
                if(m3u8Ready && playlist.isLoaded() && !playlist.isFinished() && !paused)
                {
                    if(surfaceHolder != null)
                    {
                        if(surfaceHolder != null)
                        {
                            try
                            {
                                phase = 1;
                                mediaPlayer = new MediaPlayer();
                                if(mediaPlayer != null)
                                {
                                    mediaPlayer.setAudioStreamType(3);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.setOnCompletionListener(this);

                                    String url = null;
                                    try
                                    {
                                        while(true)
                                        {
                                            // Same start-before-next rule as in createNextPlayer;
                                            // the first playable URL fixes segmentStart for
                                            // GetPos.
                                            segmentStart = (int)playlist.getPositionMs();
                                            url = playlist.next();
                                            if(url != null && (url.startsWith("http://") || url.startsWith("https://")))
                                            {
                                                break;
                                            }

                                            // No playable URL was found before the playlist ended,
                                            // so the half-built player is released and the state
                                            // returns to idle.
                                            if(playlist.isFinished())
                                            {
                                                playerState = 0;
                                                Utility.LogD("SegPlayer", "m3u8 err, stop");
                                                releasePlayer(mediaPlayer);
                                                mediaPlayer = null;
                                                phase = 0;
                                                return;
                                            }

                                            Utility.LogD("SegPlayer", "init first err, try next");
                                        }
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                        return;
                                    }

                                    try
                                    {
                                        Utility.LogD("SegPlayer", "start play");
                                        Utility.LogD("SegPlayer", "init player with url : " + url);

                                        mediaPlayer.setDataSource(url);
                                        // prepare is synchronous on the calling thread, so Play
                                        // returns only after the first segment starts or fails.
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                        phase = 2;
                                        if (_playerEventListener != null)
                                        {
                                            _playerEventListener.onSetVideoAspect(_self);
                                            _playerEventListener.onPlayerPlay(_self, this.url);
                                        }
                                        playerState = 2;

                                        try
                                        {
                                            // The cache task is started only after the first
                                            // segment is playing, so the next segment's prepare
                                            // does not compete with the first one.
                                            new Thread(new SegPlayerCacheStartTask(this)).start();
                                        }
                                        catch(Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch(Exception e)
                                    {
                                        // After a failed prepare, phase returns to 0 so a later
                                        // Play can retry, and playerState stays as it was.
                                        e.printStackTrace();
                                        releasePlayer(mediaPlayer);
                                        mediaPlayer = null;
                                        phase = 0;
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }

                            return;
                        }

                        Utility.LogD("SegPlayer", "init first err, try next");
                        playerState = 0;
                        Close();
                    }
                }
                else if(playerState != 3 || !paused)
                {
                    Utility.LogD("SegPlayer", "other err, stop");
                    playerState = 0;
                    if(surfaceHolder != null)
                    {
                        Close();
                    }
                }
                else
                {
                    // Resume path: the paused player continues from its own position, and
                    // segmentStart is unchanged.
                    if(mediaPlayer != null)
                    {
                        Utility.LogD("SegPlayer", "continue play");
                        mediaPlayer.start();
                        paused = false;
                        playerState = 2;
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer segPlayer)
    {
        try
        {
            segPlayer.reset();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            segPlayer.setDisplay(null);
            MediaPlayer old = mediaPlayer;
            if(nextPlayer != null)
            {
                if(oldPlayer != null)
                {
                    Utility.LogD("SegPlayer", "release old player");
                    releasePlayer(oldPlayer);
                }

                oldPlayer = old;

                // Waits up to 30 times 1 s on the callback thread. A prepare that takes longer
                // than that ends playback through Close.
                int i = 0;
                while(i < 30)
                {
                    if(nextPrepared)
                    {
                        break;
                    }

                    try
                    {
                        Thread.sleep(1000L);
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    ++i;
                }

                if(nextPrepared)
                {
                    Utility.LogD("SegPlayer", "start next player");
                    mediaPlayer = nextPlayer;
                    // Switches GetPos to the new segment's playlist start, in the same step as the
                    // player swap.
                    segmentStart = nextSegmentStart;
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.start();
                    // Cleared before the next cache task starts, so the following completion does
                    // not see the flag left from this segment.
                    nextPrepared = false;
                    try
                    {
                        new Thread(new SegPlayerCacheInitTask(this)).start();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Utility.LogD("SegPlayer", "cache player not prepared, stop play");
                    playerState = 0;
                    Close();
                }
            }
            else
            {
                Utility.LogD("SegPlayer", "no cache player, stop play");
                playerState = 0;
                Message msg = new Message();
                msg.arg1 = 304;
                msg.arg2 = duration;
                sendEvent("notify_playevent", null, msg);
                Close();
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onError(MediaPlayer player, int code, int extra)
    {
        Utility.LogD("SegPlayer", "######## onError called");
        Close();
        return true;
    }

    @Override
    public final boolean onInfo(MediaPlayer player, int code, int extra)
    {
        return false;
    }

    @Override
    public final void onPlaylistLoaded()
    {
        if (playlist != null && playlist.isLoaded())
        {
            Utility.LogD("SegPlayer", "get m3u8 ok");
            duration = playlist.getTotalDurationMs();
            if (startOffset > 0)
            {
                playlist.seek(startOffset);
            }
            m3u8Ready = true;
        }
    }

    @Override
    public final void onPrepared(MediaPlayer player)
    {
        Utility.LogD("SegPlayer", "next player is prepared");
        nextPrepared = true;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height)
    {
    }

    @Override
    public final void Seek(int seekPos)
    {
        try
        {
            Utility.LogD("SegPlayer", "seek to");
            playlist.seek(seekPos);
            if (mediaPlayer != null)
            {
                if(mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
            }
            releaseAll();
            playerState = 0;
            phase = 0;
            nextPrepared = false;
            paused = false;
            Utility.LogD("SegPlayer", "seek and restart");
            Message seekMsg = new Message();
            seekMsg.arg1 = 310;
            seekMsg.arg2 = 0;
            sendEvent("notify_playevent", null, seekMsg);
            Play();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        Utility.LogD("SegPlayer", "Get Surface View");
        surfaceHolder = holder;
        if(playerState == 0)
        {
            Play();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
