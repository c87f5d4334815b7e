/*
 * Sits between the player core (PlayerManager) and the player screen's child views (player, info,
 * panel and expand views) and keeps the play, pause, buffering, seek and zoom state in fields.
 * Numeric commands from menus, keys and touch go through sendCommand and become calls on the core.
 * Numeric messages from the player arrive through sendMessage or postDelayedMessage and are
 * handled in handleMessage and onStateChanged, which update the child views. onFinishInflate finds
 * the children and registers the static instance, and onAttachedToWindow creates the progress
 * tracker and the gesture controller. setPlayerCore must be called before any command has an
 * effect, because sendCommand returns early without a panel and a core. The get*Menu methods build
 * FunctionItemData whose tag comes back through onItemAction into sendCommand, with the chosen
 * value as its parameter.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovio.android.player.Anchor3JNILib;
import com.belnovio.android.player.AudioTrackInfo;
import com.belnovio.android.player.Subtitle;
import com.belnovio.android.player.SubtitleTrack;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayItemResetType;
import com.jalronor.android.model.PlayItem.PlayItemSubType;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayList.PlayInBackgroundStyle;
import com.jalronor.android.model.TopicPlayItem;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.FunctionValueListener;
import com.jalronor.android.view.widget.DialogBuilder;

import java.util.ArrayList;

public class PlayerController extends FrameLayout implements FunctionValueListener, IPlayerController, PlayerCallback
{
    /**
     * Set by message 308 from the buffer percentage (true below 100) and cleared when the state
     * becomes Ready.
     */
    private boolean isBuffering;
    private boolean muted;
    /**
     * True after the Ready or Playing state and false after Paused. It decides what the centre key
     * and commands 1000 and 1001 do, and isReady() returns it.
     */
    private boolean isPlaying;
    /**
     * Set by the pinch command 1024. It is cleared by release(), or by 1026 once the surface is
     * back at its default size with no margins. Panning (1023) only works while it is true, and
     * isLocked() returns it.
     */
    private boolean isZooming;
    GestureController gestureHandler;
    private PlayItem currentItem;
    PlayerManager playerCore;
    private PlayerExpandView expandView;
    private PlayerInfoView infoView;
    private PlayerPanelView panelView;
    private PlayProgressTracker touchHelper;
    private PlayerView playerView;
    /**
     * Records at command 1007 whether playback was running; command 1020 restarts playback only if
     * it is set and then clears it.
     */
    private boolean resumePending;
    private PlayInBackgroundStyle playInBackgroundStyle;
    /**
     * Stays -1 until the first setPlayItem loads it from settings. release() lays out the surface
     * for modes 1, 2 and 3, and getFrameModeMenu maps it to a menu position.
     */
    private int frameMode;
    /**
     * The last state passed to onStateChanged.
     */
    private PlayerState state;
    private int audioChannel; // 音频输出通道
    private boolean pendingClose;
    private String lastTitle;
    private String lastUrl;
    /**
     * Set by finishSeek and cleared by message 310; isPaused() returns it.
     */
    private boolean isSwitching;
    private TextView debugTextView;
    /**
     * Loaded from each play item and cleared before a decode switch (1015). The OpenHWFailed state
     * shows its tip only while this is false.
     */
    private boolean isFirstError;
    /**
     * originalWidth, originalHeight and zoomOffset are the surface layout captured when a pinch
     * starts (1025). defaultWidth and defaultHeight are the layout that release() computed for the
     * frame mode. Zooming scales from the original size and will not shrink below the default
     * width.
     */
    private int originalWidth, originalHeight, defaultWidth, defaultHeight;
    private Point zoomOffset;;
    /**
     * Set by message 317 and cleared at Ready. While it is set, a 100% buffer message hides the
     * spinner only when enough of the stream remains.
     */
    private boolean isSeekPending;
    /**
     * The latest position in ms passed to seekTo. It is stored before seekRunnable is posted.
     */
    int seekTarget;
    /**
     * Created in each constructor on the constructing thread's looper. onDetachedFromWindow sets
     * it to null, so every use checks for null first.
     */
    private Handler handler;
    /**
     * Reposted 500 ms after each seekTo call, and any earlier pending posting is removed first, so
     * a burst of seeks results in a single run.
     */
    private final Runnable seekRunnable;
    /**
     * Starts at 1 and is reset to 1 for URL items. When it is 0 or less, the audio channel command
     * 1018 does nothing and the channel menu is disabled.
     */
    private int stereoMode;
    /**
     * Posted on the handler when the left key is released on a live channel, with a delay of at
     * most 100 ms derived from lastKeyTime.
     */
    private final Runnable prevChannelRunnable = new PlayerShowControlsTask(this);
    /**
     * The right-key counterpart of prevChannelRunnable, posted on release for a live channel.
     */
    private final Runnable nextChannelRunnable = new PlayerHideControlsTask(this);
    /**
     * The time of the last left or right key press on a live channel that made the hidden panel
     * appear. It sets the delay before the release runnable is posted.
     */
    private long lastKeyTime = 0;
    /**
     * Set in onFinishInflate and cleared by stopAndDisable or on detach when it still points to
     * this view.
     */
    private static PlayerController instance = null;

    /**
     * All three constructors set the same defaults. A field added to one must be initialised the
     * same way in the other two.
     */
    public PlayerController(Context context)
    {
        super(context);
        this.frameMode = -1;
        this.isPlaying = false;
        this.isZooming = false;
        this.state = PlayerState.None;
        this.stereoMode = 1;
        this.audioChannel = 0;
        this.pendingClose = false;
        this.lastTitle = null;
        this.lastUrl = null;
        this.isSwitching = false;
        this.debugTextView = null;
        this.isFirstError = true;
        this.originalWidth = this.originalHeight = this.defaultWidth = this.defaultHeight = 0;
        this.zoomOffset = null;
        this.isSeekPending = false;
        this.seekRunnable = new SourceRefreshTask(this);
        handler = new Handler();
    }

    public PlayerController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.frameMode = -1;
        this.isPlaying = false;
        this.isZooming = false;
        this.state = PlayerState.None;
        this.stereoMode = 1;
        this.audioChannel = 0;
        this.pendingClose = false;
        this.lastTitle = null;
        this.lastUrl = null;
        this.isSwitching = false;
        this.debugTextView = null;
        this.isFirstError = true;
        this.originalWidth = this.originalHeight = this.defaultWidth = this.defaultHeight = 0;
        this.zoomOffset = null;
        this.isSeekPending = false;
        this.seekRunnable = new SourceRefreshTask(this);
        handler = new Handler();
    }

    public PlayerController(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.frameMode = -1;
        this.isPlaying = false;
        this.isZooming = false;
        this.state = PlayerState.None;
        this.stereoMode = 1;
        this.audioChannel = 0;
        this.pendingClose = false;
        this.lastTitle = null;
        this.lastUrl = null;
        this.isSwitching = false;
        this.debugTextView = null;
        this.isFirstError = true;
        this.originalWidth = this.originalHeight = this.defaultWidth = this.defaultHeight = 0;
        this.zoomOffset = null;
        this.isSeekPending = false;
        this.seekRunnable = new SourceRefreshTask(this);
        handler = new Handler();
    }

    /**
     * Used for the Closed state and during detach. Each child is null-checked because detach sets
     * the child references to null after this call.
     */
    private void resetViews()
    {
        if (this.touchHelper != null)
            this.touchHelper.stop();
        if (this.playerView != null)
            this.playerView.reset();
        if (this.infoView != null)
            this.infoView.reset();
        if (this.panelView != null)
            this.panelView.reset();
        if (this.debugTextView != null)
            this.debugTextView.setText("");
    }

    /**
     * When the core reports player state 3, the spinner is left alone; with no core, it is always
     * shown.
     */
    private void showProgressBar()
    {
    	Utility.LogD("Debug", "showProgressBar");
        if (this.infoView != null) {
        	if (this.playerCore == null || this.playerCore.getPlayerState() != 3)
                this.infoView.showProgress(true);
        }
    }

    /**
     * The same state-3 guard as showProgressBar, but this one hides the spinner.
     */
    private void hideProgressBar()
    {
    	Utility.LogD("Debug", "closeProgressBar");
        if (this.infoView != null) {
        	if (this.playerCore == null || this.playerCore.getPlayerState() != 3)
                this.infoView.showProgress(false);
        }
    }

    /**
     * Returns the list position of the track whose index field equals trackIndex, or -1 for a null
     * or empty list or when nothing matches. A single-track list always gives 0 whatever
     * trackIndex is. Example: tracks with indexes 2 and 5 and trackIndex 5 give 1.
     */
    private static int findAudioTrackIndex(ArrayList<AudioTrackInfo> tracks, int trackIndex)
    {
        int pos = 0;
        if (tracks == null || tracks.size() == 0)
            return -1;
        if (tracks.size() == 1)
            return 0;
        for (pos = 0; pos < tracks.size(); pos++) {
            AudioTrackInfo track = tracks.get(pos);
            if (track != null && track.index == trackIndex) {
                return pos;
            }
        }
        return -1;
    }

    /**
     * The same lookup as findAudioTrackIndex, but over subtitle tracks. Null or empty gives -1,
     * one track gives 0, otherwise the position of the matching index or -1.
     */
    private static int findSubtitleIndex(ArrayList<SubtitleTrack> tracks, int trackIndex)
    {
        int pos = 0;
        if (tracks == null || tracks.size() == 0)
            return -1;
        if (tracks.size() == 1)
            return 0;
        for (pos = 0; pos < tracks.size(); pos++) {
        	SubtitleTrack track = tracks.get(pos);
            if (track != null && track.index == trackIndex) {
                return pos;
            }
        }
        return -1;
    }

    public static void noOp()
    {
    }

    /**
     * The controller of the player screen, set when it is inflated and cleared by
     * stopAndDisable() and on detach.
     */
    public static PlayerController getInstance()
    {
        return instance;
    }

    /**
     * The player screen is closing: the progress tracking stops, queued work is dropped and the
     * controller no longer passes commands to the player.
     */
    public static void stopAndDisable()
    {
        // instance is cleared before the work below so that getInstance() already returns null.
        // Dropping playerCore makes sendCommand return early and isPlayerActive() return false.
        PlayerController controller = instance;
        instance = null;
        if (controller == null)
            return;
        if (controller.touchHelper != null)
            controller.touchHelper.stop();
        // Removes the pending seek and channel-switch runnables so they cannot run after the
        // screen closes.
        if (controller.handler != null)
            controller.handler.removeCallbacksAndMessages(null);
        controller.playerCore = null;
    }

    /**
     * Shows the volume level again after the hardware volume keys changed it.
     */
    public final void update()
    {
        VolumeController.getInstance().adjustVolume(0);
    }

    /**
     * Play-list moves asked from outside (FunctionReceiver): 1 next item, 2 previous item.
     */
    public final void seekTo2(int direction)
    {
        if (this.playerCore != null)
            this.playerCore.playNextItem(direction);
    }

    /**
     * Playback has started: the player reported it is ready.
     */
    public final boolean isStarted()
    {
        return this.isPlayerActive();
    }

    /**
     * A function item's value changed: its tag is the command, the value its parameter.
     */
    @Override
    public final void onItemAction(int action, Object value)
    {
        this.sendCommand(action, value);
    }
    
    /**
     * True only while a core is set and reports itself ready.
     */
    public final boolean isPlayerActive()
    {
        return (this.playerCore != null && this.playerCore.isReady());
    }
    
    /**
     * Returns 0 until the core is ready. For a live stream that is paused, the position comes from
     * the panel's seek bar rather than the player, so it follows what the user has dragged to.
     * Otherwise the core's position is used.
     */
    @Override
    public final int getCurrentPosition()
    {
        int playPostion = 0;
        PlayerProgressView timeBar = null;

        if (this.playerCore != null && this.playerCore.isReady()) {
            if (this.playerCore.isLiveStream() && !this.isPlaying) {
                if (this.panelView == null) {
                    timeBar = null;
                } else {
                    timeBar = this.panelView.getProgressView();
                }
                if (timeBar != null) {
                    playPostion = timeBar.getSeekBarProgress();
                }
            } else
            	playPostion = this.playerCore.getPosition();
        }

        return playPostion;
    }

    /**
     * The seek is debounced. For example, seekTo(10000) followed 200 ms later by seekTo(20000)
     * leaves one posting of seekRunnable, 500 ms after the second call, with seekTarget at 20000.
     */
    @Override
    public final void seekTo(int msec)
    {
    	seekTarget = msec;
    	if (handler != null) {
    		handler.removeCallbacks(this.seekRunnable);
    		handler.postDelayed(this.seekRunnable, 500);
    	}
    }
    
    /**
     * Every command first restarts the panel's auto-hide timer. param has a different type per
     * command (Boolean, Integer, Float, Point, Object[], Message, String, PlayList, PlayItem or
     * LiveChannel), and a mismatched type fails the cast.
     */
    @Override
    public final void sendCommand(int commandType, Object param)
    {
        String[] subTitles = null;

        if (this.panelView == null || this.playerCore == null)
            return;

        this.panelView.resetAutoHide();
        
        switch (commandType) {
            case 1000: // 播放
                // The Playing state is reported even when the core is not ready, so the controls
                // switch to the playing look at once.
                if (!this.isPlaying) {
                    if (this.playerCore != null && this.playerCore.isReady())
                    	this.playerCore.play();
                    this.onStateChanged(PlayerState.Playing);
                }
                break;
            case 1001: // 暂停
                // Pause is skipped for live channels and when nothing is playing.
                if (this.isPlaying && currentItem != null && !(currentItem instanceof LiveChannel)) {
                    if (this.playerCore != null && this.playerCore.isReady())
                    	this.playerCore.pause();
                    this.onStateChanged(PlayerState.Paused);
                }
                break;
            case 1002: // 快退
            {
                // Live subtypes cannot be rewound. The step is taken from the current position and
                // the core's duration.
                if (this.playerCore == null || this.currentItem == null || this.currentItem.playItemSubType==PlayItemSubType.Live)
                    break;

                if (this.panelView != null)
                    this.panelView.show();
                int position = this.getCurrentPosition();
                
                PlayerProgressView progressView = null;
                if (this.panelView != null)
                    progressView = this.panelView.getProgressView();
                
                int duration = 0;
                if (this.playerCore != null)
                	duration = this.playerCore.getDuration();

                int interval = AppSettings.getPlayInterval();
                // When FastByChoice is set, the step is a percentage of the duration taken from
                // setting_interval; otherwise it is a number of seconds from
                // setting_interval_seconds. The stored index is clamped, with a negative value
                // giving entry 2 and a value that is too large giving the last entry. Example: a
                // duration of 600000 ms and a rate of 10 move back by 60000 ms.
                if (Boolean.valueOf(AppSettings.getConfigBoolean("FastByChoice", true))) {
                    String[] skipProgressArray = getResources().getStringArray(R.array.setting_interval);
                	// An empty choice array ends the command without any seek.
                	if (skipProgressArray.length == 0)
                        break;
                	
                    if (interval < 0)
                        interval = 2;

                	if (interval >= skipProgressArray.length)
                        interval = skipProgressArray.length - 1;

                    int skipRate = Integer.parseInt(skipProgressArray[interval]);
                    
                    if (skipRate == 0) // 根据视频总时长快退5%
                        position = (int)(position - 0.05 * duration);
                    else
                        position = (int)(position - skipRate * duration / 100.0);

                } else {
                    String[] skipTimeArray = getResources().getStringArray(R.array.setting_interval_seconds);
                    
                	if (skipTimeArray.length == 0)
                        break;

                	if (interval < 0)
                        interval = 2;

                	if (interval >= skipTimeArray.length)
                        interval = skipTimeArray.length - 1;

                    int skipSeconds = Integer.parseInt(skipTimeArray[interval]);

                    if (skipSeconds == 0) // 快退5s
                        position -= 5000;
                    else
                        position -= skipSeconds * 1000;
                }

                // The result is clamped to the range 0 to duration. With a duration of 0, any step
                // ends at 0.
                if (position < 0)
                    position = 0;
                if (position > duration)
                    position = duration;

                // The progress bar is moved right away, while the actual seek waits for the
                // debounced seekRunnable.
                this.seekTo(position);

                // 设置快退后播放进度
                if (progressView != null)
                    progressView.updateProgress(position);
            }
                break;
            case 1003: // 快进
            {
                // Mirrors 1002, with the step added to the position. Example in seconds mode: a
                // 30-second entry at position 100000 gives 130000, which is then clamped to the
                // duration.
                if (this.playerCore == null || this.currentItem == null || this.currentItem.playItemSubType == PlayItemSubType.Live)
                    break;

                if (this.panelView != null)
                    this.panelView.show();
                int position = this.getCurrentPosition();
                
                PlayerProgressView progressView = null;
                if (this.panelView != null)
                    progressView = this.panelView.getProgressView();
                
                int duration = 0;
                if (this.playerCore != null)
                	duration = this.playerCore.getDuration();

                int interval = AppSettings.getPlayInterval();
                if (Boolean.valueOf(AppSettings.getConfigBoolean("FastByChoice", true))) {
                	String[] skipProgressArray = getResources().getStringArray(R.array.setting_interval);
                    if (interval < 0)
                        interval = 2;
                    if (interval >= skipProgressArray.length)
                        interval = skipProgressArray.length - 1;
                    int skipRate = Integer.parseInt(skipProgressArray[interval]);
                    if (skipRate == 0) // 根据视频总时长快进5%
                        position = (int)(position + 0.05 * duration);
                    else
                        position = (int)(position + skipRate * duration / 100.0);
                } else {
                	String[] skipTimeArray = getResources().getStringArray(R.array.setting_interval_seconds);
                    if (interval < 0)
                        interval = 2;
                    if (interval >= skipTimeArray.length)
                        interval = skipTimeArray.length - 1;
                    int skipSeconds = Integer.parseInt(skipTimeArray[interval]);
                    if (skipSeconds == 0)
                        position += 5000;
                    else
                        position += skipSeconds * 1000;
                }

                if (position < 0)
                    position = 0;
                if (position > duration)
                    position = duration;

                this.seekTo(position);

                // 设置快进后播放进度
                if (progressView != null)
                    progressView.updateProgress(position);
            }
                break;

            case 1004:
            	// Plays in direction 2 (previous). This command needs a Boolean param, whereas
            	// 1005 treats a null param as true.
            	if (this.playerCore != null)
            		this.playerCore.playNextOrPrev(2, ((Boolean)param).booleanValue());
                break;
            case 1005:
            	if (this.playerCore != null)
                    this.playerCore.playNextOrPrev(1, param == null ? true : ((Boolean)param).booleanValue());
                break;
            case 1007:
                // Remembers whether playback was running, but only while the expand view is
                // closed; command 1020 uses this to resume.
                if (this.playerCore != null && this.playerCore.isReady() && this.expandView != null && !this.expandView.isShowing()) {
                    this.resumePending = this.isPlaying;
                }
                break;
            case 1009: // 选择画面显示比例
            	// Stores the new mode from the frame menu, then release() recomputes the surface
            	// layout and ends any zoom.
            	if (param != null) {
            		this.frameMode = ((Integer)param).intValue();
                    this.release();
            	}
                break;
            case 1011:
                // Toggles the menu: hides the panel when a popup is open, otherwise opens the
                // menu.
                if (this.panelView != null) {
                    if (this.panelView.isPopupShown()) {
                        this.panelView.hide();
                    } else {
                        this.panelView.showMenu();
                    }
                }
                break;
            case 1012:
            	// param selects the action: null opens the item list, a PlayList replaces the
            	// list, a PlayItem replaces the item, and an Integer plays that list position,
            	// which is what the episode menu passes as its values.
            	if (this.playerCore != null) {
            		if (param == null) {
            			this.panelView.showList(false);
            		} else if (param instanceof PlayList) {
            			this.playerCore.setPlayList((PlayList)param);
            		} else if (param instanceof PlayItem) {
            			this.playerCore.setPlayItem((PlayItem)param);
            		} else if (param instanceof Integer) {
            			this.playerCore.playItemAt(((Integer)param).intValue());
            		}
            	}
            	break;
            case 1015: // 切换解码
                if (this.panelView != null && this.expandView != null && !this.expandView.isShowing())
                    this.panelView.show();
                if (this.playerCore != null) {
                	// Clearing the flag lets an OpenHWFailed state after this switch show its tip.
                	this.isFirstError = false;
                	this.playerCore.switchDecodeType(((Integer)param).intValue());
                }
                break;
            case 1016: // 设置倍速
                // The rate is applied only when the core's isLiveStream() is true and the item is
                // not downloading; in the other cases a tip is shown. param is one of the Float
                // values from the speed menu.
                if (!this.playerCore.isLiveStream()) {
                	if (this.infoView != null)
                        this.infoView.showTip(this.getContext().getString(R.string.controlpanel_cannotCapture_tip));
                	break;
                } else if (this.currentItem != null && this.currentItem.isDownloading()) {
                	if (this.infoView != null)
                        this.infoView.showTip(this.getContext().getString(R.string.player_download_notsupport_tip));
                	break;
                }
                if (this.playerCore != null)
                	this.playerCore.setRate(1.0f * ((Float)param).floatValue());
                break;
            case 1017: // 选音轨
            {
            	// param is a track index from the audio track menu. It is applied only when the
            	// core is ready, isLiveStream() is true and the item is not downloading.
            	int audioTrackIndex = ((Integer)param).intValue();

                if (this.playerCore != null && this.playerCore.isReady()) {
                	if (!this.playerCore.isLiveStream()) {
                    	if (this.infoView != null)
                            this.infoView.showTip(this.getContext().getString(R.string.controlpanel_cannotCapture_tip));
                    	break;
                    } else if (this.currentItem != null && this.currentItem.isDownloading()) {
                    	if (this.infoView != null)
                            this.infoView.showTip(this.getContext().getString(R.string.player_download_notsupport_tip));
                    	break;
                    }
                	if (this.playerCore != null)
                		this.playerCore.setAudioTrack(audioTrackIndex);
                }
            }
                break;
            case 1018: // 选择声道
            {
                // param is a position in the channel menu and is stored for that menu's selection.
                // If the core lacks the SetAudioStereo method, the AudioTrack volumes are set
                // directly: 0 gives both sides, 1 gives the left only and 2 gives the right only.
                // Other values change nothing.
                int channel = ((Integer)param).intValue();
                if (stereoMode <= 0)
                    break;
                if (playerCore != null && playerCore.isReady()) {
                	 audioChannel = channel;
                	 Utility.LogD("channel ","arg:"+String.valueOf(channel));
	                 if (playerCore.isSupportMethod("SetAudioStereo")) {
	                	 playerCore.setAudioStereo(channel);
	                 } else {
	                	 AudioTrack audioTrack = Anchor3JNILib.getInstance().mAudioTrack;
	                	 if (audioTrack != null) {
	                		 if (audioChannel == 0)
	                			 audioTrack.setStereoVolume(1.0f, 1.0f);
	                		 else if (audioChannel == 1)
	                 			 audioTrack.setStereoVolume(1.0f, 0.0f);
	                		 else if (audioChannel == 2)
	                			 audioTrack.setStereoVolume(0.0f, 1.0f);
	                	 }
	                 }
                }
            }
                break;
            case 1019:
                // Shows the progress text built from the String param, but not for live subtypes.
                if (this.infoView != null && param != null && this.currentItem != null
                        && this.currentItem.playItemSubType != PlayItemSubType.Live) {
                    this.infoView.showInfo(String.format(getContext().getString(R.string.player_progress_tip), (String)param));
                }
                break;
            case 1020:
                // Resumes only when 1007 recorded that playback had been running.
                if (this.resumePending && this.playerCore != null && this.playerCore.isReady()) {
                    this.playerCore.play();
                    this.onStateChanged(PlayerState.Playing);
                    this.resumePending = false;
                }
                break;
            case 1022: // 字幕选择
            {
            	// With embedded tracks, param is a track index passed straight to the core, and
            	// the menu's last entry (-1) turns subtitles off. Without embedded tracks, param
            	// is a position in the external subtitle name list, and a negative value clears
            	// the item's subtitle.
            	int subtitleIndex = 0;
            	if (param != null)
            		subtitleIndex = ((Integer)param).intValue();
            	if (this.playerCore != null && this.playerCore.isReady() && currentItem != null) {
	                if (currentItem.isDownloading()) {
	                	if (this.infoView != null)
	                        this.infoView.showTip(this.getContext().getString(R.string.player_download_notsupport_tip));
	                	break;
	                }

	                ArrayList<SubtitleTrack> tracks = SubtitleTrack.parseTracks(playerCore.getSubtitleTracks());
	                if (tracks != null && tracks.size() > 0) {
	                	this.playerCore.setSubtitleTrack(subtitleIndex);
	                } else {
	                	if (subtitleIndex < 0) {
		                    currentItem.subTitle = "";
	                	} else {
	                		if (currentItem.isURL()) {
		                		if (this.playerCore != null && this.playerCore.getPlayList2() != null) {
		                			subTitles = this.playerCore.getPlayList2().getSubTitles(Utility.decode(currentItem.videoPath));
		                		}
		                	} else if (currentItem.isLocal()) {
		                		subTitles = Utility.getSubTitles(currentItem.videoPath, getContext().getString(R.string.setting_subtitle_title));
		                	}
		                	// A position past the end of the list leaves the subtitle unchanged,
		                	// but the item is still reset below.
		                	if (subTitles != null && subtitleIndex < subTitles.length) {
		                		currentItem.subTitle = subTitles[subtitleIndex];
		                	}
	                	}
	                    // The current position is stored on the item before the core resets it for
	                    // the subtitle change.
	                    currentItem.position = this.playerCore.getPosition();
	                    if (this.playerView != null && this.expandView != null && !this.expandView.isShowing())
	                        this.panelView.show();
	                    if (this.playerCore != null)
	                        this.playerCore.resetPlayItem(PlayItemResetType.Subtitle);
	                }
            	}
            }
                break;
            case 1023: // 移动画布
            {
            	// The pan offset is kept in the margins. A positive x is the left margin and a
            	// negative x is the right margin, and y works the same way. Example: left 0 and
            	// right 40 mean x = -40; adding offset.x = 30 gives -10, which becomes left 0 and
            	// right 10.
            	Point offset = (Point)param;
            	if (this.playerCore != null && this.playerCore.isReady()) {
            		SurfaceView surfaceView = this.playerCore.getSurfaceView();
                	if (surfaceView != null && this.isZooming && (offset.x != 0 || offset.y != 0)) {
                	    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)surfaceView.getLayoutParams();
                        if (lp != null) {
                        	int leftMargin = lp.leftMargin == 0 ? -lp.rightMargin : lp.leftMargin;
                        	int topMargin = lp.topMargin == 0 ? -lp.bottomMargin : lp.topMargin;

                        	leftMargin += offset.x;
                        	topMargin += offset.y;

                        	lp.leftMargin = leftMargin > 0 ? leftMargin : 0;
                			lp.topMargin = topMargin > 0 ? topMargin : 0;
                			lp.rightMargin = leftMargin < 0 ? -leftMargin : 0;
                			lp.bottomMargin = topMargin < 0 ? -topMargin : 0;

                			surfaceView.setLayoutParams(lp);
                        }
                	}
            	}
            }
            	break;
            case 1024: // 双指放大缩小
            {
            	// The pinch factor is damped by 0.6 around 1. For example, 1.5 becomes 1.3. It
            	// needs the original size and offset captured by 1025 and the default size set by
            	// release().
            	float factor = ((Float) param).floatValue();
            	if (this.playerCore != null && this.playerCore.isReady()) {
            		SurfaceView surfaceView = this.playerCore.getSurfaceView();
                	if (surfaceView != null && factor != 1.0f && this.zoomOffset != null && this.defaultWidth > 0 && this.defaultHeight > 0 && this.originalWidth > 0 && this.originalHeight > 0) {
                		factor = 1 + ( factor - 1 ) * 0.6f;
                	    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)surfaceView.getLayoutParams();
                        if (lp != null) {
                        	this.isZooming = true;
                        	int adjusted = 0;
                			// A result narrower than the default layout snaps back to the default
                			// width and height.
                			if (this.originalWidth * factor < this.defaultWidth) {
                				adjusted = 1;
                				factor = this.defaultWidth / this.originalWidth;
                			}

                			lp.width = adjusted == 1 ? this.defaultWidth : (int)(this.originalWidth * factor);
                			lp.height = adjusted == 1 ? this.defaultHeight : (int)(this.originalHeight * factor);

                			// The offset captured at pinch start is scaled and split into margins
                			// using the same sign rule as panning. Example: an original size of
                			// 1280x720 with offset (-100, 0) and factor 1.3 gives 1664x936 with a
                			// right margin of 130.
                			int leftMargin = (int)(this.zoomOffset.x * factor);
                			int topMargin = (int)(this.zoomOffset.y * factor);
                			
                			lp.leftMargin = leftMargin > 0 ? leftMargin : 0;
                			lp.topMargin = topMargin > 0 ? topMargin : 0;
                			lp.rightMargin = leftMargin < 0 ? -leftMargin : 0;
                			lp.bottomMargin = topMargin < 0 ? -topMargin : 0;

                			surfaceView.setLayoutParams(lp);
                        }
                	}
            	}
            }
            	break;
            case 1025:
            	// Pinch start: captures the surface's current size, and its offset in the same
            	// sign convention. Both are kept only when the default size is known and the
            	// current size is positive.
            	if (this.playerCore != null && this.playerCore.isReady()) {
            		SurfaceView surfaceView = this.playerCore.getSurfaceView();
                	if (surfaceView != null && this.defaultWidth > 0 && this.defaultHeight > 0) {
                	    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)surfaceView.getLayoutParams();
                        if (lp != null) {
                			this.originalWidth = lp.width;
                			this.originalHeight = lp.height;

                			if (this.originalWidth > 0 && this.originalHeight > 0)
                				this.zoomOffset = new Point(lp.leftMargin > 0 ? lp.leftMargin : -lp.rightMargin, lp.topMargin > 0 ? lp.topMargin : -lp.bottomMargin);
                        }
                	}
            	}
            	break;
            case 1026:
            	// Pinch end: clears the captured size and offset. Zooming ends only if the layout
            	// matches the default size exactly with all margins at 0.
            	if (this.playerCore != null && this.playerCore.isReady()) {
            		SurfaceView surfaceView = this.playerCore.getSurfaceView();
            		this.originalWidth = this.originalHeight = 0;
            		this.zoomOffset = null;
                	if (surfaceView != null) {
                		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)surfaceView.getLayoutParams();
                        if (lp != null) {
                        	Utility.LogD("Debug", String.format("left=%d, top=%d, right=%d, bottom=%d, w=%d, h=%d, ow=%d, oh=%d",
                        			lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin, lp.width, lp.height, this.defaultWidth, this.defaultHeight));
                        	if (lp.leftMargin == 0 && lp.topMargin == 0 && lp.rightMargin == 0 && lp.bottomMargin == 0 && lp.width == this.defaultWidth && lp.height == this.defaultHeight) {
                        		this.isZooming = false;
                				Utility.LogD("Debug", "set _isZooming false");
                        	}
                        }
                	}
            	}
            	break;
            case 1027:
            	// Restores the frame-mode layout, but only when zoomed.
            	if (this.isZooming)
            		this.release();
            	break;

            case 1029:
            	if (this.playerCore != null)
            		this.playerCore.step();
            	break;

            case 1030: // seek模式
            	if (this.playerCore != null)
            		this.playerCore.setSeekMode(((Boolean)param).booleanValue());
            	break;

            case 1031:
            {
        		// param is an Object[] holding an Integer position at index 0 and a Boolean at
        		// index 1.
        		Object[] seekParam = (Object[])param;
            	if (this.playerCore != null)
            		this.playerCore.seekPreview(((Boolean)seekParam[1]).booleanValue(), ((Integer)seekParam[0]).intValue());
            }
                break;

            case 1032:
                // An Integer param switches to that source index, which is what the source menu
                // passes as its values. A Message moves to the next source with mode 4 when its
                // arg2 is 4, and with 0 otherwise. A null param moves to the next source with 0.
                // Other types are ignored.
                if (param != null && param instanceof Integer && this.currentItem != null) {
                	if (this.playerCore != null)
                		this.playerCore.switchSource(((Integer)param).intValue(), false);
                } else if (param != null && this.currentItem != null && param instanceof Message) {
                	if (this.playerCore != null) {
                		if (4 == ((Message)param).arg2)
                			this.playerCore.switchNextSource(4);
                		else
                			this.playerCore.switchNextSource(0);
                	}
                } else if (param == null && this.currentItem != null) {
                	if (this.playerCore != null)
                		this.playerCore.switchNextSource(0);
                }
                break;
            case 1033:
                // The province menu's values are the names themselves, so the chosen String is
                // stored as given.
                if (param != null && param instanceof String) {
                    AppSettings.setProvince((String)param);
                }
                break;

            case 1034:
            {
            	// Toggles the favourite state of the given channel, or of the current item when it
            	// is a live channel. The expand view entry is then refreshed so its add or remove
            	// label changes.
            	LiveChannel chanelData = null;
                if (param != null && param instanceof LiveChannel) {
                    chanelData = (LiveChannel)param;
                } else if (this.currentItem != null && this.currentItem instanceof LiveChannel) {
                	chanelData = (LiveChannel)this.currentItem;
                }

                if (chanelData != null) {
                	if (LiveChannelManager.getInstance().isFavorited(chanelData.channelId))
                    	LiveChannelManager.getInstance().removeFavoritedChannel(chanelData);
                    else
                    	LiveChannelManager.getInstance().addFavoritedChannel(chanelData);

                    if (this.expandView != null)
                        this.expandView.updateItem(1034);
                }
            }
                break;

            case 1035:
                // For non-live items, closes any open popup and shows the panel.
                if (this.panelView != null && this.playerCore != null && this.playerCore.isReady() && this.currentItem != null && !(this.currentItem instanceof LiveChannel)) {
                    if (this.panelView.isPopupShown()) {
                        this.panelView.hidePopup();
                    }
                    this.panelView.show();
                }
                break;

            case 1036:
            {
                if (this.playerCore != null && this.playerCore.isReady() && this.currentItem != null && !(this.currentItem instanceof LiveChannel) && this.panelView != null) {
                    int seekPos = Utility.parseInt(param);
                    Utility.LogD("", "seekPos=" + seekPos);
                    // 每10个单位多模拟一次方向键
                    int steps = Math.abs(seekPos) / 10 + 1;
                    for (int step = 0; step < steps; step++) {
                        if (seekPos > 0)
                            this.panelView.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN);
                        else
                            this.panelView.handleKey(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_DOWN);
                    }
                }
            }
                break;

            case 1037:
                // Ends the key presses sent by 1036 with a key-up in the same direction.
                if (this.panelView != null && this.playerCore != null && this.playerCore.isReady() && this.currentItem != null && !(this.currentItem instanceof LiveChannel)) {
                    if (Utility.parseInt(param) > 0)
                        this.panelView.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP);
                    else
                        this.panelView.handleKey(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_UP);
                }
                break;
        }
    }

    @Override
    public final boolean isMuted()
    {
        return muted;
    }

    public final PlayList getPlayList()
    {
        return this.playerCore == null ? null : this.playerCore.getPlayList2();
    }

    @Override
    public final PlayItem getPlayItem()
    {
        return this.currentItem;
    }

    @Override
    public final int getDuration()
    {
    	return (this.playerCore == null) ? 0 : this.playerCore.getDuration();
    }

    @Override
    public final boolean isPaused()
    {
        return this.isSwitching;
    }

    /**
     * A seek was just asked for: until the player reports it done (message 310), isPaused() is
     * true and the progress view does not take positions from the player.
     */
    @Override
    public final void finishSeek()
    {
        this.isSwitching = true;
    }

    @Override
    public final boolean isBuffering()
    {
        return this.isBuffering;
    }

    @Override
    public final boolean isLocked()
    {
        return this.isZooming;
    }

    @Override
    public final boolean isReady()
    {
        return this.isPlaying;
    }

    @Override
    public final void setSurface(SurfaceView surfaceView)
    {
    	if (this.playerView != null)
            this.playerView.setVideoSurface(surfaceView);
    }

    /**
     * A null item is ignored. The frame mode is loaded only while still -1, from config_frame_live
     * for live channels or config_frame otherwise, with a default of 2 on tablet resolution and 3
     * elsewhere. Later items keep the mode already chosen.
     */
    @Override
    public final void setPlayItem(PlayItem playItem)
    {
        if (playItem == null)
            return;
        
        if (playItem.isURL())
        	this.stereoMode = 1;
        
        this.isFirstError = playItem.isFirtError;
        if (playItem instanceof LiveChannel) {
            if (this.panelView != null)
                PlayerPanelView.onLiveChannel();
        }
        
        if (this.frameMode == -1) {
            if (playItem instanceof LiveChannel) {
                this.frameMode = AppSettings.getConfigInt("config_frame_live", AppHelper.isTabletResolution() ? 2 : 3);
            } else {
                this.frameMode = AppSettings.getConfigInt("config_frame", AppHelper.isTabletResolution() ? 2 : 3);
            }
        }

        this.currentItem = playItem;

        if (this.panelView != null)
            this.panelView.setPlayItem(playItem);
        
        if (this.expandView != null)
            this.expandView.setPlayItem(playItem);
    }

    public final void setPlayerCore(PlayerManager playerCore)
    {
        this.playerCore = playerCore;
    }

    /**
     * Both methods queue a task carrying the message on this view's message queue; this one waits
     * 10 ms, and sendMessage waits for nothing.
     */
    public final void postDelayedMessage(Message msg)
    {
        this.postDelayed(new ControllerPostedMessageTask(this, msg), 10);
    }

    @Override
    public final void sendMessage(Message msg)
    {
        this.post(new ControllerMessageTask(this, msg));
    }

    /**
     * Reports true when there is no info view.
     */
    public final boolean isInfoShowing()
    {
        if (this.infoView != null) {
            return this.infoView.isShowing();
        }
        return true;
    }

    /**
     * In edit mode nothing is created. The context must be an MRBaseActivity, because of the cast.
     * The touch listener goes on the player_controller child if the layout has one.
     */
    @Override
    protected void onAttachedToWindow()
    {
    	if (!isInEditMode()) {
	        this.touchHelper = new PlayProgressTracker();
	        this.touchHelper.bindController(this);
	        this.gestureHandler = new GestureController((MRBaseActivity)this.getContext(), this);
	        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.player_controller);
	        if (linearLayout != null) {
	            linearLayout.setOnTouchListener(new ControllerTouchListener(this, linearLayout));
	        }
    	}
        super.onAttachedToWindow();
    }
    
    /**
     * The order matters. resetViews runs before the child references are set to null, and the
     * handler is cleared so queued seek and channel runnables cannot run against the released
     * fields. Child views are removed last.
     */
    @Override
    protected void onDetachedFromWindow() {
      if (instance == this)
        instance = null;
      if (null != gestureHandler) {
        gestureHandler.release();
        gestureHandler = null;
      }
      
      resetViews();

      playerView = null;
      panelView = null;
      expandView = null;
      infoView = null;
      
      playerCore = null;
      currentItem = null;
      
      if (null != touchHelper) {
        touchHelper.unbind();
        touchHelper = null;
      }
      
      if (handler != null) {
    	  handler.removeCallbacksAndMessages(null);
    	  handler = null;
      }
      
      removeAllViews();
      super.onDetachedFromWindow();
  }

    /**
     * Finds the child views and hands each one this controller. Background play is set to
     * Forbidden, so isBackgroundPlayEnabled() returns false from then on.
     */
    @Override
    protected void onFinishInflate()
    {
    	if (!isInEditMode()) {
	        this.playerView = (PlayerView)findViewById(R.id.player_view);
	        this.panelView = (PlayerPanelView)findViewById(R.id.player_panel);
	        this.expandView = (PlayerExpandView)findViewById(R.id.player_expand);
	        this.infoView = (PlayerInfoView)findViewById(R.id.player_infoview);
	        if (this.panelView != null)
	            this.panelView.setController(this);
	        if (this.infoView != null)
	            this.infoView.setController(this);
	        if (this.expandView != null)
	            this.expandView.setController(this);
    	}
    	this.playInBackgroundStyle = PlayInBackgroundStyle.Forbidden;
    	instance = this;
        super.onFinishInflate();
    }

    /**
     * While a gesture controller exists, every touch goes to it and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (null != gestureHandler) {
          gestureHandler.handleTouch(this, event);
          return true;
        }
      return super.onTouchEvent(event);
    }

    /**
     * The expand view is closed first, then the panel. Returning false lets the caller handle Back
     * itself.
     */
    public final boolean handleBackPressed()
    {
        if (this.expandView != null && this.expandView.isShowing()) {
            if (this.expandView != null) {
                this.expandView.hide();
            }

            return true;
        } else if (this.panelView != null && this.panelView.isShowing()) {
        	this.panelView.hide();
            return true;
        }

        return false;
    }

    /**
     * Player key handling lives in handleKeyEvent, which this override does not call.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	return super.dispatchKeyEvent(event);
    }
    
    /**
     * Passes the value to VolumeController.adjustVolume.
     */
    @Override
    public final void setSpeed(int speed)
    {
    	VolumeController.getInstance().adjustVolume(speed);
    }

    /**
     * Taps in the rightmost sixth of the screen open the menu. Example: at a width of 1920 the
     * limit is 320, so x at or above 1600 counts. Otherwise an open popup is closed, a live
     * channel toggles the list, and any other item gets a synthetic centre-key release, which
     * toggles play and pause.
     */
    @Override
    public final void setDisplayPoint(Point point)
    {
        if (this.panelView == null)
            return;

        int screenWidth = AppHelper.getScreenWidth();
        boolean showExpand = (screenWidth - point.x) <= screenWidth / 6;

        if (this.panelView != null && this.panelView.isPopupShown()) {
            this.panelView.hide();
        } else if (showExpand && !this.panelView.isMenuShown()) {
            this.panelView.showMenu();
        } else if (this.currentItem != null && this.currentItem instanceof LiveChannel) {
            if (this.panelView != null) {
            	if (this.panelView.isShowing())
            		this.panelView.hide();
            	else
                    this.panelView.showList(false);
            }
        } else {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
            this.handleKeyEvent(keyEvent);
        }
    }

    /**
     * Only arrow, centre and enter keys are handled. They are taken only while the expand view is
     * inactive and the panel menu is closed or holds no focus, and they return true; every other
     * key returns false.
     */
    public final boolean handleKeyEvent(KeyEvent event)
    {
        boolean result = false;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
		Utility.LogD("keyevent", String.format("PlayerController dispatchKeyEvent %d %d", event.getKeyCode(), event.getAction()));

        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
               || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
               || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) 
               && (this.expandView == null || !this.expandView.isActive()) 
               && (this.panelView == null || !this.panelView.isMenuShown() || this.findFocus() == null)) {
            // On release: with the menu shown, focus moves into the panel. A live channel opens
            // the channel list, and any other item shows the panel and toggles between play and
            // pause.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && action == KeyEvent.ACTION_UP) {
            	if (this.panelView != null && this.panelView.isMenuShown()) {
            		result = this.panelView.requestFocus();
            	} else if (this.panelView != null) {
	                if (this.currentItem != null && this.currentItem instanceof LiveChannel) {
	                    this.sendCommand(1012, null);
	                } else if (this.currentItem != null) {
	                	if (!this.panelView.isShowing())
	                		this.panelView.show();
	                    if (!this.isPlaying) { // 当前正在暂停
	                        this.sendCommand(1000, null);
	                    } else if (!(this.currentItem instanceof LiveChannel)) {
	                        this.sendCommand(1001, null);
	                    }
	                }
	                this.panelView.resetAutoHide();
            	}
            	result = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { // 按左键
	            // Records whether this press made the hidden panel appear. Only such a press
	            // updates lastKeyTime.
	            boolean panelHidden = false;
	            if (this.panelView != null) {
	            	if (!this.panelView.isShowing()) { // 显示播放面板
	                    this.panelView.show();
	                    panelHidden = true;
	                } else {
	                    this.panelView.resetAutoHide();
	                }
	            }
	
	            if (this.panelView != null && this.panelView.isMenuShown()) {
	                this.panelView.dispatchKeyEvent(event);
	            } else if (this.currentItem != null && this.currentItem instanceof LiveChannel) {
	                // On a live channel, key-down switches to the previous channel at once. Key-up
	                // posts prevChannelRunnable after 200 ms minus the time since lastKeyTime,
	                // clamped to 0–100 ms. Example: 50 ms elapsed gives 150, clamped to 100; 250
	                // ms elapsed gives 0.
	                if (this.handler != null) {
	                    if (action == KeyEvent.ACTION_UP) {
	                    	 this.handler.removeCallbacks(this.prevChannelRunnable);
	                         long delay = 200 - (System.currentTimeMillis() - lastKeyTime);
	                         if (delay < 0)
	                        	 delay = 0;
	                         else if (delay > 100)
	                        	 delay = 100;
	                         this.handler.postDelayed(this.prevChannelRunnable, delay);
	                    	Utility.LogD("", "time:"+String.valueOf(delay));
	                    } else if (action == KeyEvent.ACTION_DOWN) {
	                    	this.handler.removeCallbacks(this.prevChannelRunnable);
	                    	this.sendCommand(1004, false);
		                     if (panelHidden)// 记录上次键盘事件时间戳
		                    	 lastKeyTime = System.currentTimeMillis();
	                    }
	                }
	            } else if (this.panelView != null) {
	                this.panelView.handleKey(keyCode, action);
	            }
	        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { // 按右键
	            // The right-key counterpart of panelHidden, which controls whether lastKeyTime is
	            // updated.
	            boolean isShowIn = false;
	            if (this.panelView != null) {
	            	if (!this.panelView.isShowing()) {
	                    this.panelView.show();
	                    isShowIn = true;
	                } else {
	                    this.panelView.resetAutoHide();
	                }
	            }
	
	            if (this.panelView != null && this.panelView.isMenuShown()) {
	                this.panelView.dispatchKeyEvent(event);
	            } else if (this.currentItem != null && this.currentItem instanceof LiveChannel) {
	            	// The same timing as the left key, but it uses command 1005 and
	            	// nextChannelRunnable.
	            	if (this.handler != null) {
	                    if (action == KeyEvent.ACTION_UP) {
	                    	this.handler.removeCallbacks(this.nextChannelRunnable);
	                        long delay = 200 - (System.currentTimeMillis() - lastKeyTime);
	                        if (delay < 0)
	                        	delay = 0;
	                        else if (delay > 100)
	                        	delay = 100;
	                        this.handler.postDelayed(this.nextChannelRunnable, delay);
	                   	 	Utility.LogD("", "time:"+String.valueOf(delay));
	                   } else if (action == KeyEvent.ACTION_DOWN) {
	                	   this.handler.removeCallbacks(this.nextChannelRunnable);
	                        this.sendCommand(1005, false);
	                        if (isShowIn)// 记录上次键盘事件时间戳
	                       	 lastKeyTime = System.currentTimeMillis();
	                    }
	            	}
	            } else if (this.panelView != null) {
	                this.panelView.handleKey(keyCode, action);
	            }
	        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // 声音控制
	            // Up and down change the volume by one step, and only on key-down, so each press
	            // counts once.
	            if (action == KeyEvent.ACTION_DOWN)
                	VolumeController.getInstance().adjustVolume(1);
	        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
	        	if (action == KeyEvent.ACTION_DOWN)
	        		VolumeController.getInstance().adjustVolume(-1);
	        }
	        result = true;
        }
        return result;
    }

    /**
     * Returns the core's soft-decode flag, or false without a core.
     */
    @Override
	public final boolean isFullScreen() {
    	if (this.playerCore == null)
    		return false;
    	return this.playerCore.isSoftDecodeEnabled();
    }

    public final boolean isBackgroundPlayEnabled()
    {
        return this.playInBackgroundStyle == PlayInBackgroundStyle.All;
    }

    /**
     * msg.arg1 selects the event and msg.arg2 carries its number. Codes that are not listed are
     * ignored.
     */
    public final void handleMessage(Message msg)
    {
        switch (msg.arg1)
        {
            case 80: // 等待窗口
            {
                // Shows the spinner with the waiting text from msg.obj. An obj that is not a
                // String gives an empty text.
                this.showProgressBar();
                String msgData = "";
                if (msg.obj != null && msg.obj instanceof String) {
                	msgData = (String)msg.obj;
                }

                if (this.infoView != null) {
                	this.infoView.setWaitingText(msgData);
                }
            }
                break;
            case 81: // 关闭等待窗口
                this.hideProgressBar();
                break;

            case 300:
                this.onStateChanged(PlayerState.Playing);
                break;

            case 306: // 显示字幕
            {
            	// A message posted on the view can still run after stopAndDisable cleared playerCore.
            	if (this.playerView != null && this.playerCore != null) {
            		if (msg.obj instanceof Subtitle) {
            			this.playerView.showSubtitle(this.playerCore.getVideoWidth(), this.playerCore.getVideoHeight(), (Subtitle)msg.obj);
            		} else {
                    	this.playerView.showSubtitleText(msg.arg2, (String)msg.obj);
            		}
            	}
        	}
                break;

            case 308: // 缓冲
            {
            	// arg2 is the buffer percentage. While a seek is pending, reaching 100 hides the
            	// spinner only if at least 1500 ms remain before the end; otherwise nothing
            	// changes. Example: a duration of 60000 at position 59000 gives 60500 > 60000, so
            	// the spinner stays.
            	if (msg.arg2 >= 100 && this.isSeekPending) {
            		int duration = getDuration();
            		int currentPosition = getCurrentPosition();
            		if (currentPosition + 1500 <= duration) {
            			this.isBuffering = false;
            			hideProgressBar();
            		}
            		break;
        		}
            	if (msg.arg2 >= 100) {
            		this.isBuffering = false;
            	} else {
            		this.isBuffering = true;
            	}

                // Reached for any percentage when no seek is pending, so the spinner is shown even
                // at 100.
                this.showProgressBar();

                int bufferProgress = msg.arg2;
                if (bufferProgress > 0) {
                	String str = String.format("", bufferProgress);
                	if (this.infoView != null) {
                    	this.infoView.setBufferText(str);
                	}
                }
            }
                break;
            case 309: // 缓冲过程
            {
                this.showProgressBar();

                // arg2 is scaled down by 10000. Values of 1000 and above are divided by another
                // 1000. Example: 15000000 gives 1500, which becomes 1.5.
                double speed = msg.arg2 / 10000.0;
                Utility.LogD("handleMesage", "speed:" + speed);
                String speedValue;
                String unitInfo;
                if (speed >= 1000.0D) {
                    speedValue = String.format("", speed / 1000.0D);
                    unitInfo = "";
                } else {
                	speedValue = String.format("", speed);
                	unitInfo = "";
                }

            	if (this.infoView != null) {
            		this.infoView.setSpeed(speedValue, unitInfo);
            	}
            }
                break;
            case 310:
            	this.isSwitching = false;
                break;
            case 311: // 缓存进度
                ObserverManager.getInstance().notify("notify_player_cacheprogress_changed", null, msg.arg2);
                break;

            case 316: // seek预览
            	Utility.LogD("Debug", "EVENT_MEDIA_FRAMESTEPLOADING: " + msg.arg2);
            	if (this.expandView != null) {
            		PlayerExpandView.onFrameStepLoading();
            	}
            	break;
            case 317:
            	// Stays set until the next Ready state, changing how message 308 treats a full
            	// buffer.
            	this.isSeekPending = true;
            	break;
            case 318:
            	// A non-zero arg2 means seeking is possible. It is passed to the info view at the
            	// start and end of a seek.
            	boolean canSeek = (msg.arg2 != 0);
            	if (this.infoView != null) {
            		this.infoView.onSeekBegin(canSeek);
            	}
            	break;
            case 319:
            	canSeek = (msg.arg2 != 0);
            	if (this.infoView != null)
            		this.infoView.onSeekEnd(canSeek);
            	break;
        }
    }

    /**
     * Seeks through the core at once, unlike seekTo, which waits 500 ms for further calls.
     */
    public final void doSeek(int msec)
    {
        if (this.panelView != null && this.playerCore != null) {
            this.panelView.resetAutoHide();
            this.playerCore.seekTo(msec);
        }
    }

    /**
     * Ends the zoom and announces the frame mode. The surface is laid out only once the core has a
     * window height. Mode 1 uses the video size with the width scaled by the sample aspect ratio,
     * mode 3 fills the window, and mode 2 fits the video inside the window.
     */
    @Override
    public final void release()
    {
        this.isZooming = false;
        
        ObserverManager.getInstance().notify("notify_player_frame_changed", null, this.frameMode);
        
        LinearLayout.LayoutParams layoutParams = null;
        if (playerCore != null && playerCore.getWindowHeight() > 0) {
	        switch (this.frameMode) {
	            case 1:
	                layoutParams = new LinearLayout.LayoutParams((int)(playerCore.getVideoWidth() * playerCore.getVideoSAR()), playerCore.getVideoHeight());
	                break;
	            case 3:
	                layoutParams = new LinearLayout.LayoutParams(playerCore.getWindowWidth(), playerCore.getWindowHeight());
	                break;
	            case 2:
	            {
	            	// Without a video height there is nothing to fit, so mode 2 leaves the layout
	            	// unchanged.
	            	if (playerCore.getVideoHeight() <= 0) {
	            		return;
	            	}
	                float screenRatio = (float)playerCore.getWindowWidth() / playerCore.getWindowHeight();
	                double videoRatio = 0;
	
	                if (playerCore.getVideoHeight() > 0) {
	                    videoRatio = playerCore.getVideoWidth() * playerCore.getVideoSAR() / playerCore.getVideoHeight();
	                }
	
	                // Example: a 1920x1080 window (1.78) with 1440x1080 video at SAR 1 (1.33) is
	                // fitted to the height, giving 1440x1080. With 1920x800 video (2.4) it is
	                // fitted to the width, giving 1920x800.
	                if (screenRatio > videoRatio) {
	                    layoutParams = new LinearLayout.LayoutParams((int)(videoRatio * playerCore.getWindowHeight()), playerCore.getWindowHeight());
	                } else {
	                    layoutParams = new LinearLayout.LayoutParams(playerCore.getWindowWidth(), (int)(playerCore.getWindowWidth() / videoRatio));
	                }
	            }
	                break;
	        }

	        if (playerCore.getSurfaceView() != null) {
	            // This size becomes the lower bound for pinch zoom and the target that 1026
	            // compares against.
	            this.defaultWidth = layoutParams.width;
	            this.defaultHeight = layoutParams.height;
	            playerCore.getSurfaceView().setLayoutParams(layoutParams);
	        }
        }
    }

    @Override
    public final void onStateChanged(PlayerState currentState)
    {
    	// States are ignored while no core is set, for example after stopAndDisable.
    	if (this.playerCore == null)
    		return;
    	
    	this.state = currentState;

        switch (this.state)
        {
            case Closed:
               this.resetViews();
                break;
            case PlayerCreated:
                if (this.panelView != null)
                    this.panelView.onPlayerCreated();
                break;
            case Ready:
            {
                // Ready: clears the seek and buffering flags, starts the progress tracker, adopts
                // the core's item if none was set, marks playback as running and passes the item
                // to each child view.
                PlayItem playItem = this.playerCore.getPlayItem();
                if (this.playerCore != null) {
                	isSeekPending = false;
                	isBuffering = false;
                	if (playItem != null) {
	                    if (this.touchHelper != null) {
		                	this.touchHelper.start(playerCore);
		                }
	
	                    if (this.currentItem == null) {
	                        this.currentItem = playItem;
	                    }
	                    this.isPlaying = true;
	                    this.isFullScreen();
	                    if (this.infoView != null) {
	                        this.infoView.setPlayItem(playItem);
	                    }
	                    
	                    if (this.panelView != null) {
	                    	this.panelView.onPlayItemReady(playItem);
	                    }
	                    
	                    if (this.expandView != null) {
	                    	this.expandView.onPlayItemReady(playItem);
	                    }

	                    // When the core detects music, that flag is copied onto the item before
	                    // the player view is told whether it plays music.
	                    if (!playItem.isMusic() && this.playerCore.isMusic()) {
	                        playItem.setIsMusic(true);
	                    }
	                    if (this.playerView != null) {
							this.playerView.setPlayerCallback(this.playerCore, playItem.isMusic());
	                    }

	                    // Only debug builds add the overlay, once, showing the frame size.
	                    if (Utility.DEBUG) {
	                        if (this.debugTextView == null) {
	                            this.debugTextView = new TextView(this.getContext());
	                            this.debugTextView.setTextColor(Color.WHITE);
	                            this.debugTextView.setTextSize(30.0F);
	                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	                            lp.topMargin = 80;
	                            lp.leftMargin = 60;
	                            this.addView(this.debugTextView, lp);
	                        }
	                        this.debugTextView.setText((new StringBuilder()).append("Frame Size: ").append(this.playerCore.getVideoWidth()).append("").append(this.playerCore.getVideoHeight()).toString());
	                    }
                	}
                }
                break;
            }
            case Playing:
            	this.isPlaying = true;
            	this.isFullScreen();
            	// Observers receive the new playing flag after each play or pause.
            	ObserverManager.getInstance().notify("notify_playstate_changed", null, this.isPlaying);
            	break;
            case Paused:
            	this.isPlaying = false;
            	this.isFullScreen();
            	ObserverManager.getInstance().notify("notify_playstate_changed", null, this.isPlaying);
            	break;
            case Opening:
            	// Each of these messages shows the spinner with text, through message 80 posted 10
            	// ms later.
            	showMessage(R.string.player_opening);
            	break;
            case PlayError:
            	showMessage(R.string.dialog_play_error_title);
                break;
            case OpenFailed:
            	// The retry text is shown only for a WebVideoPlayItem or TopicPlayItem that has
            	// more than one source or is a live channel. Every other case, including no item
            	// at all, shows the failure text.
            	showMessage(this.currentItem != null && this.currentItem.sources.size() <= 1 && !(this.currentItem instanceof LiveChannel)
            			|| this.currentItem == null
            			|| !(this.currentItem instanceof WebVideoPlayItem) && !(this.currentItem instanceof TopicPlayItem) ?
                				R.string.player_open_failed : R.string.player_open_retry);
            	break;
            case OpenHWFailed:
            	// The tip appears only once isFirstError is false, which a decode switch (1015) or
            	// the item itself sets.
            	if (!this.isFirstError) {
            		if (this.infoView != null)
                        this.infoView.showTip(this.getContext().getString(R.string.listview_longdataing));
            		this.isFirstError = false;
            	}
            	break;
            case HWNotSupport:
            	if (this.infoView != null)
                    this.infoView.showTip(this.getContext().getString(R.string.mreliplayer_ultrasnow_prompt));
            	break;
            case SwitchingSource:
            	if (this.expandView != null)
                    this.expandView.updateItem(1032);
            	showMessage(R.string.player_switching_source);
            	break;
            case SwitchingDecode:
            	showMessage(R.string.player_switching);
            	break;
            case SwitchingSW:
            	showMessage(R.string.player_switching_sw);
            	break;
            case PlayItemReady:
            	if (this.expandView != null)
                    this.expandView.updateItem(1015);
            	showMessage(R.string.player_opening);
            	break;
            case PlayItemInvalid:
            {
            	// Hides the spinner with message 81, then shows a dialog with only an OK button.
            	Message msg = Message.obtain();
            	msg.arg1 = 81;
            	this.sendMessage(msg);
                (new DialogBuilder(this.getContext())).setTitle(R.string.weibovideourlparser_failed).setNegativeButton(R.string.ok, null).show((View.OnClickListener)null).show();
                break;
            }
            case Parsing:
            	showMessage(R.string.player_parsing);
            	break;
            default:
                break;
        }
    }

    /**
     * Message 80 carries the text, so handleMessage shows the spinner and this string as its
     * waiting text.
     */
    private void showMessage(int msgId)
    {
        Message msg = Message.obtain();
        msg.arg1 = 80;
        msg.obj = this.getContext().getString(msgId);
        this.postDelayedMessage(msg);
    }

    /**
     * When not ready, not a live stream or downloading, returns a disabled single-entry menu.
     * Otherwise the names read "label #index" plus "-language" when a language is set, and the
     * values are the track indexes that 1017 receives. The selection is the list position of the
     * core's current track. The do/while(false) lets break jump to the return.
     */
    public final FunctionItemData getAudioTrackMenu()
    {
        FunctionItemData audioTrackOption = new FunctionItemData();
        audioTrackOption.title = getContext().getString(R.string.player_function_audiotrace);
        audioTrackOption.tag = 1017;
        if (playerCore == null || !playerCore.isReady() || currentItem == null) {
            audioTrackOption.names = new String[] {
            		getContext().getString(R.string.player_notready)
            };
            audioTrackOption.values = new Object[] {
                Integer.valueOf(0)
            };
            audioTrackOption.enabled = false;
            return audioTrackOption;
        }

        do {
            if (!playerCore.isLiveStream()) {
                audioTrackOption.names = new String[] {
                		getContext().getString(R.string.player_hw_notsupport)
                };
                audioTrackOption.values = new Object[] {
                    Integer.valueOf(0)
                };
                audioTrackOption.enabled = false;
                break;
            }
            if (currentItem != null && currentItem.isDownloading()) {
                audioTrackOption.names = new String[] {
                		getContext().getString(R.string.player_video_notsupport)
                };
                audioTrackOption.values = new Object[] {
                    Integer.valueOf(0)
                };
                audioTrackOption.enabled = false;
                break;
            }
            ArrayList<String> audioTrackNames = new ArrayList<String>();
            ArrayList<Integer> audioTrackValues = new ArrayList<Integer>();
            
            ArrayList<AudioTrackInfo> tracks = AudioTrackInfo.parseTracks(playerCore.getAudioTracks());
            int selectedTrackIndex = findAudioTrackIndex(tracks, playerCore.getAudioTrack());
            if (tracks != null && tracks.size() > 0) {
                for (AudioTrackInfo track : tracks) {
                    if (track != null) {
                    	String name = getResources().getString(R.string.controlpanel_audiostrack_item) + " #" + track.index;
                        if (track.language != null && track.language.length() != 0)
                            name = name + "-" + track.language;
                        audioTrackNames.add(name);
                        audioTrackValues.add(Integer.valueOf(track.index));
                    }
                }
            }

            audioTrackOption.index = selectedTrackIndex;
            audioTrackOption.names = audioTrackNames.toArray(new String[0]);
            audioTrackOption.values = audioTrackValues.toArray();
        } while (false);
        return audioTrackOption;
    }

    /**
     * Embedded tracks give one entry per track plus a final off entry with the value -1. The
     * selection is that off entry when the core reports track -1, otherwise the track's position.
     * Example: tracks 3 and 4 with current track 4 give values [3, 4, -1] and a selection of 1.
     */
    public final FunctionItemData getSubtitleMenu()
    {
        FunctionItemData subTitleOption = new FunctionItemData();
        int defaultPos = 0;

        subTitleOption.title = getContext().getString(R.string.player_function_subtitle);
        subTitleOption.tag = 1022;

        do {
            if (this.playerCore == null || !this.playerCore.isReady() || this.currentItem == null) {
                subTitleOption.names = new String[] {
                		getContext().getString(R.string.player_notready)
                };
                subTitleOption.values = new Object[] {
                    Integer.valueOf(0)
                };
                break;
            }
            if (this.currentItem.isDownloading()) {
                subTitleOption.names = new String[] {
                		getContext().getString(R.string.setting_subtitle_title)
                };
                subTitleOption.values = new Object[] {
                    Integer.valueOf(0)
                };
                break;
            }
            
            ArrayList<SubtitleTrack> tracks = SubtitleTrack.parseTracks(this.playerCore.getSubtitleTracks());
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<Integer> values = new ArrayList<Integer>();
            String[] subTitles = null;
            if (tracks != null && tracks.size() > 0) {
                for (SubtitleTrack track : tracks) {
                    if (track != null) {
						String name = TextUtils.isEmpty(track.language) ? (getResources().getString(R.string.settingview_subtitle_title) + " #" + track.index)
							: (getResources().getString(R.string.settingview_subtitle_title) + " #" + track.index + "-" + track.language);
    					names.add(name);
                        values.add(Integer.valueOf(track.index));
                    }
                }
                int track = this.playerCore.getSubtitleTrack();
                if (track == -1) { // 无字幕
                	defaultPos = names.size();
                } else {
                	defaultPos = findSubtitleIndex(tracks, track);
                }
				names.add(getContext().getString(R.string.setting_subtitle_title));
				values.add(Integer.valueOf(-1));
            } else {
	            // Without embedded tracks, the values are positions in the external name list. The
	            // selection is the name matching the item's subtitle, ignoring case, or the off
	            // label when the item has no subtitle.
	            if (currentItem.isURL()) {
	                if (this.playerCore != null && this.playerCore.getPlayList2() != null) {
	                	subTitles = this.playerCore.getPlayList2().getSubTitles(Utility.decode(currentItem.videoPath));
	                }
	            } else if (currentItem.isLocal()) {
	            	subTitles = Utility.getSubTitles(currentItem.videoPath, getContext().getString(R.string.setting_subtitle_title));
	            }
            
	            if (subTitles != null) {
	
	                for(int subTitlePos = 0; subTitlePos < subTitles.length; subTitlePos++) {
	                    names.add(subTitles[subTitlePos]);
	                    values.add(Integer.valueOf(subTitlePos));
	                    if (subTitles[subTitlePos].equalsIgnoreCase(currentItem.subTitle))
	                    	defaultPos = subTitlePos;
	                    else if (Utility.stringIsEmpty(currentItem.subTitle) && subTitles[subTitlePos].equalsIgnoreCase(getContext().getString(R.string.setting_subtitle_title)))
	                        defaultPos = subTitlePos;
	                }
	            }
        	}
            
            // With nothing found, a lone off entry with the value -1 is offered.
            if (names.size() == 0) {
				names.add(getContext().getString(R.string.setting_subtitle_title));
				values.add(Integer.valueOf(-1));
            }
            
            subTitleOption.index = defaultPos;
            subTitleOption.names = (String[])names.toArray(new String[0]);
            subTitleOption.values = values.toArray();
        } while (false);
        return subTitleOption;
    }

    /**
     * Disabled when not ready or when stereoMode is 0 or less. Otherwise the values are the
     * positions 0 to n-1 of the audio array, and the selection is the stored audioChannel.
     */
    public final FunctionItemData getAudioChannelMenu()
    {
        FunctionItemData audioChannelOption = new FunctionItemData();
        audioChannelOption.title = getContext().getString(R.string.player_function_audiochannel);
        audioChannelOption.tag = 1018;
        do {
            if (this.playerCore == null || !this.playerCore.isReady() || this.currentItem == null) {
                audioChannelOption.names = new String[] {
                		getContext().getString(R.string.player_notready)
                };
                audioChannelOption.values = new Object[] {
                    Integer.valueOf(0)
                };
                audioChannelOption.enabled = false;
                break;
            }
            if (this.stereoMode <= 0) {
            	audioChannelOption.names = new String[] {
                		getContext().getString(R.string.player_video_notsupport)
                };
            	audioChannelOption.values = new Object[] {
                    Integer.valueOf(0)
                };
            	audioChannelOption.enabled = false;
                break;
            }
            String[] channels = getResources().getStringArray(R.array.audio);
            ArrayList<Integer> values = new ArrayList<Integer>();
            for (int i = 0; i < channels.length; i++)
                values.add(Integer.valueOf(i));
            audioChannelOption.names = channels;
            audioChannelOption.values = values.toArray();
            audioChannelOption.index = audioChannel;
        } while (false);
        return audioChannelOption;
    }

    /**
     * The names are in the order default, full, stretch, and map to frame modes 1, 3 and 2. The
     * selection is -1 while the mode is unset or has any other value.
     */
    public final FunctionItemData getFrameModeMenu()
    {
        FunctionItemData frameRatioOption = new FunctionItemData();
        frameRatioOption.title = getContext().getString(R.string.player_function_frame);
        frameRatioOption.names = new String[] {
        		getContext().getString(R.string.choiceview_framechange_default_title),
        		getContext().getString(R.string.choiceview_framechange_full_title),
        		getContext().getString(R.string.choiceview_framechange_stretch_title)
        	};
        frameRatioOption.values = new Object[] { 1, 3, 2 };
        frameRatioOption.index = this.frameMode == 1 ? 0 : this.frameMode == 3 ? 1 : this.frameMode == 2 ? 2 : -1;
        frameRatioOption.tag = 1009;
        return frameRatioOption;
    }

    /**
     * The values are the province names themselves. The stored province is matched ignoring case,
     * with entry 0 as the fallback.
     */
    public final FunctionItemData getEncodingMenu()
    {
        FunctionItemData encodingOption = new FunctionItemData();
        encodingOption.title = getContext().getString(R.string.setting_province_title);
        
        String[] encodingList = getResources().getStringArray(R.array.province);
        encodingOption.names = encodingList;
        encodingOption.values = encodingList;
        encodingOption.index = 0;
        
        String province = AppSettings.getProvince();
        if (!Utility.stringIsEmpty(province)) {
            for (int index = 0; index < encodingList.length; index++) {
                if (encodingList[index].equalsIgnoreCase(province)) {
                    encodingOption.index = index;
                    break;
                }
            }
        }
        
        encodingOption.tag = 1033;
        return encodingOption;
    }

    /**
     * Returns null unless the current item is a live channel. The title offers remove or add
     * depending on the channel's favourite state.
     */
    public final FunctionItemData getFavoriteMenu()
    {
        FunctionItemData favoriteOption = null;
        if (this.currentItem != null && this.currentItem instanceof LiveChannel) {
            LiveChannel chanelData = (LiveChannel)this.currentItem;
            favoriteOption = new FunctionItemData();
            favoriteOption.title = this.getContext().getString(LiveChannelManager.getInstance().isFavorited(chanelData.channelId) ? R.string.player_function_fav_remove : R.string.player_function_fav_add);
            favoriteOption.tag = 1034;
        }
        return favoriteOption;
    }

    /**
     * Returns null without a core. A list of more than one item offers every entry, with its index
     * as the value, the episode title for web videos and the current list position selected.
     * Otherwise there is a single disabled entry with the item's title and no values.
     */
    public final FunctionItemData getEpisodeMenu()
    {
    	FunctionItemData episodeOption = null;

        if (this.playerCore != null) {
        	PlayList playList = this.playerCore.getPlayList2();
            episodeOption = new FunctionItemData();
            episodeOption.title = getContext().getString(R.string.player_function_playlist);
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<Integer> values = new ArrayList<Integer>();
            if (playList != null && playList.size() > 1) {
            	for (int index = 0; index < playList.size(); index++) {
            		values.add(Integer.valueOf(index));
                    if (playList.get(index) instanceof WebVideoPlayItem)
                    	names.add(((WebVideoPlayItem)playList.get(index)).episodeTitle);
                    else
                    	names.add(playList.get(index).title);
                }
            	episodeOption.index = playList.getCurrentPos();
            
            } else {
            
                if (this.currentItem != null) {
                	names.add(this.currentItem.title);
                }
            	episodeOption.index = 0;
            	episodeOption.enabled = false;
            }
            
            episodeOption.names = (String[])names.toArray(new String[0]);
            episodeOption.values = values.toArray();
            episodeOption.tag = 1012;
        }

        return episodeOption;
    }

    /**
     * Returns null when the speed array is empty. The first half of the entries is labelled
     * slower, the middle one normal and the rest faster. Example with 5 entries: 0 and 1 are
     * slower, 2 is normal, 3 and 4 are faster. The values are the parsed floats that 1016 applies.
     */
    public final FunctionItemData getSpeedMenu()
    {
        FunctionItemData speedOption = new FunctionItemData();
        speedOption.title = getContext().getString(R.string.player_function_speed);
        speedOption.tag = 1016;
        
        do {
            if (this.playerCore == null || !this.playerCore.isReady() || this.currentItem == null) {
            	speedOption.names = new String[] {
                		getContext().getString(R.string.player_notready)
                };
            	speedOption.values = new Object[] {
                    Integer.valueOf(0)
                };
            	speedOption.enabled = false;
                break;
            }
            if (!this.playerCore.isLiveStream()) {
            	speedOption.names = new String[] {
                		getContext().getString(R.string.player_hw_notsupport)
                };
            	speedOption.values = new Object[] {
                    Integer.valueOf(0)
                };
            	speedOption.enabled = false;
                break;
            } else if (this.currentItem.isDownloading()) {
            	speedOption.names = new String[] {
                		getContext().getString(R.string.player_video_notsupport)
                };
            	speedOption.values = new Object[] {
                    Integer.valueOf(0)
                };
            	speedOption.enabled = false;
                break;
            }
            String[] speedChoice = getResources().getStringArray(R.array.controlpanle_playfasterspeed);
            if (speedChoice == null || speedChoice.length == 0) {
            	speedOption = null;
                break;
            }
            
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<Float> values = new ArrayList<Float>();
            
            for (int i = 0; i < speedChoice.length; i++) {
                if (i >= 0 && i < speedChoice.length / 2)
                    names.add(getContext().getString(R.string.controlpanel_speed_slower) + " " + speedChoice[i]);
                else if (i == speedChoice.length / 2)
                	names.add(getContext().getString(R.string.controlpanel_speed_normal) + " " + speedChoice[i]);
                else
                	names.add(getContext().getString(R.string.controlpanel_speed_faster) + " " + speedChoice[i]);
                values.add(Float.valueOf(speedChoice[i]));
            }

            speedOption.names = (String[])names.toArray(new String[0]);
            speedOption.values = values.toArray();
            speedOption.index = Utility.getSpeedSelectedIndex(speedChoice, this.playerCore.getRate());
        } while (false);
        return speedOption;
    }

    /**
     * For live channels name1s and name2s come from the first and second name arrays; for other
     * items the two are swapped. The values are the source indexes that 1032 receives.
     */
    public final FunctionItemData getSourceMenu()
    {
        FunctionItemData sourceOption = new FunctionItemData();
        sourceOption.title = getContext().getString(R.string.player_function_source);
        sourceOption.tag = 1032;
        
        do {
        	if (this.currentItem == null) {
        		sourceOption.names = new String[] {
                		getContext().getString(R.string.player_notready)
                };
        		sourceOption.values = new Object[] {
                    Integer.valueOf(0)
                };
        		sourceOption.enabled = false;
        		break;
        	}
            sourceOption.names = (String[])this.currentItem.getSourceNameArray().toArray(new String[0]);
            if (this.currentItem instanceof LiveChannel) {
            	sourceOption.name1s = (String[])this.currentItem.getSourceName1Array().toArray(new String[0]);
            	sourceOption.name2s = (String[])this.currentItem.getSourceName2Array().toArray(new String[0]);
            } else {
            	sourceOption.name1s = (String[])this.currentItem.getSourceName2Array().toArray(new String[0]);
            	sourceOption.name2s = (String[])this.currentItem.getSourceName1Array().toArray(new String[0]);
            }
            sourceOption.values = this.currentItem.getSourceIndexArray().toArray();
            sourceOption.index = this.currentItem.sourceIndex;
        } while (false);
        return sourceOption;
    }

    /**
     * Offers decode types 0 and 1; 1 is selected only when the item's decode type is 1.
     */
    public final FunctionItemData getDecodeTypeMenu()
    {
        FunctionItemData decodeOption = new FunctionItemData();
        decodeOption.title = getContext().getString(R.string.player_function_decode);
        decodeOption.tag = 1015;
        
        if (this.currentItem == null) {
            decodeOption.names = new String[] {
            		getContext().getString(R.string.player_notready)
            	};
            decodeOption.values = new Object[] {
                Integer.valueOf(0)
            };
            decodeOption.enabled = false;
        } else {
            decodeOption.names = (String[])this.getContext().getResources().getStringArray(R.array.controlpanle_playdecode);
            decodeOption.values = new Object[] {
                0, 1
            };
            decodeOption.index = this.currentItem.getDecodeType() == 1 ? 1 : 0;
        }
        return decodeOption;
    }

    /**
     * Passes the value to BrightnessController.adjustBrightness; no audio track is changed here.
     */
    @Override
    public final void setAudioTrack(int lightness)
    {
    	BrightnessController.getInstance().adjustBrightness(lightness);
    }
}
