/*
 * Runs one video playback session on top of a BasePlayer. Callers hand in a PlayItem or PlayList
 * through setPlaySource; then startPlayer or setPlayItem resolves the item, running URL parsers or
 * offering a subtitle choice when needed. createPlayer then builds a fresh BasePlayer together
 * with a PerformanceCollector and PlaybackStats. Every switch of item, source or decode type first
 * goes through releaseCurrentPlayer, which closes the old player and logs its QoS JSON, so this
 * manager holds at most one player and one pair of collectors. Player callbacks arrive both
 * through the OnPlayerEventListener methods and as Messages on the "notify_playevent" observer
 * channel, and share flags such as paused, pendingRestart, playErrored, nextRequested and
 * playerReady. release must come last, as it unregisters observers and drops the handler, listener
 * and context.
 */
package com.jalronor.android.view.player;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.belnovio.android.player.Anchor3JNILib;
import com.belnovio.android.player.BasePlayer;
import com.belnovio.android.player.OnPlayerEventListener;
import com.belnovio.android.player.PerformanceCollector;
import com.belnovio.android.player.PlaybackStats;
import com.belnovio.android.player.StreamingPlayer;
import com.belnovio.android.player.SystemPlayer;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.LogHelper;
import com.jalronor.android.LogLevel;
import com.jalronor.android.LogModule;
import com.jalronor.android.R;
import com.jalronor.android.StatHelper;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.LiveChannelSource;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayItemResetType;
import com.jalronor.android.model.PlayItem.PlayItemSubType;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayList.PlayListStyle;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.TopicPlayItem;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoUrlParserManager;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.widget.DialogBuilder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements both the player callback interface and the observer interface, so it hears from
 * BasePlayer directly and also through Messages broadcast on observer channels.
 */
public class PlayerManager implements OnPlayerEventListener, MRObserver {
    public static final String TAG = PlayerManager.class.getSimpleName();
    
    /**
     * Null whenever no player is open; most getters below then return a fixed default such as 0,
     * null, 1.0 or -1.
     */
    private BasePlayer basePlayer = null;             //播放器
    
    /**
     * Both trackers are created anew in each createPlayer call and set to null in
     * releaseCurrentPlayer, so every use below checks them for null.
     */
    private PerformanceCollector playerCore = null;    //性能数据采集器
    private PlaybackStats playerStats = null;                 //性能统计数据
    
    /**
     * Each new PerformanceCollector takes the current value, and the counter is then incremented,
     * so the first player gets 1, the second 2, and so on.
     */
    private int playerIndex = 1;

    /**
     * Starts false and is only ever assigned false, in recreateForOldSdk; it is passed to
     * createPlayer as the reportSoftDecode flag.
     */
    private boolean softDecodeEnabled;
    
    /**
     * 暂停状态
     */
    public boolean paused;                            
    /**
     * Set by onPlayerError and setPauseState and cleared whenever a new player is created;
     * waitAndPause does nothing unless it is true.
     */
    private boolean pendingRestart = false;    
    /**
     * Set by markPlayError; the next saveProgress clears it and writes no history or position for
     * that item.
     */
    private boolean playErrored = false;              
    /**
     * Set by playNext; if a player is still open when saveProgress runs, the item's position is
     * reset to -1 and the flag is cleared.
     */
    private boolean nextRequested = false;            
    /**
     * True from onPlayerPlay until onPlayerClose; isReady needs it, so track, rate, step and
     * seek-mode calls are ignored before the player first plays.
     */
    private boolean playerReady = false;              

    /**
     * Refreshed from Anchor3JNILib.getInstance() whenever a player is created or a new item is
     * set.
     */
    private Anchor3JNILib anchorJni;
    
    PlayList playList = null;                         /** 播放列表 */
    PlayItem playItem = null;                         /** 当前播放对象 */
    /**
     * Kept apart from playItem so that startPlayer can make it the current item when nothing has
     * been loaded yet.
     */
    private PlayItem startItem = null;                /** 启动时传入的的播放对象 */
    
    /**
     * Title of the source chosen for the current item; onSourceParsed starts playback from a
     * parsed source only when this is null or the source matches its type.
     */
    String sourceTitle = null;
    
    PlayerCallback listener;                          /** 播放器回调 */
    /**
     * Set to null by release; the brightness, dialog and string resource code all read it.
     */
    Context context = null;                           
    
    /**
     * A MessageHandler bound to this manager; it is created last in the constructor and set to
     * null by release, and sendToHandler drops messages while it is null.
     */
    private Handler handler = null;                   /** 消息解析 */
    
    /**
     * Set for each new item to twice its source count, so an item with 3 sources gives 6.
     */
    private int maxRetries = 0;
    /**
     * Reset to 5 after each source switch, decode switch, and each resetPlayItem that finds no
     * address.
     */
    private int retryCount = 5;
    /**
     * An error code carried in arg2 of event 305 that, like arg2 1, only stops tracking instead of
     * going through onPlayerError.
     */
    private int ignoredErrorCode = -1004;
    
    /**
     * 等待重连
     */
    private boolean reconnectPending = false;

    /**
     * Registers on three observer channels, so events can arrive as soon as this returns. Startup
     * brightness is applied only when the context is an Activity. The handler is built last, and
     * until then sendToHandler drops messages.
     */
    public PlayerManager(Context ctx)
    {
        context = ctx;
        ObserverManager.getInstance().addObserver("notify_playevent", this);
        ObserverManager.getInstance().addObserver("notify_livechannellist_changed", this);
        ObserverManager.getInstance().addObserver("notify_player_brightness_changed", this);
        if(context != null && context instanceof Activity)
            BrightnessController.getInstance().applyStartupBrightness((Activity)context);
        handler = new MessageHandler(this);
    }
    
    /**
     * Ends measurement without closing the player. The collector stops and the stats finish with
     * 1, the same value onPlayerError uses; events 301 and 304 finish with 0 instead.
     */
    private void stopTracking() {
        if(playerCore != null)
            playerCore.stop();
        if(playerStats != null)
            playerStats.finish(1);
    }
    
    /**
     * Builds the JSON that createPlayer attaches to PlaybackStats as its tag. Returns null with no
     * item or no stats object. obj is assigned before the first put, so an exception while filling
     * it returns a partly filled object, not null.
     */
    private Object buildPlayInfo() {
        Object obj = null;
        if(playItem != null && playerStats != null) {
            try {
                JSONObject mInfoData = new JSONObject();
                obj = mInfoData;
                mInfoData.put("sessionId", playItem.sessionId);
                mInfoData.put("model", android.os.Build.MODEL);
                // Decode type 0 is reported as HW; any other value, such as 1 or -1, is reported
                // as SW.
                if (playItem.getDecodeType() == 0) mInfoData.put("decodetype", "HW");
                else mInfoData.put("decodetype", "SW");
                // Live channels report their channel id and source id. Every other item takes the
                // else branch, which casts to WebVideoPlayItem; if that cast fails, the catch
                // below stops the filling and the keys put so far remain.
                if(playItem instanceof LiveChannel)
                {    
                    LiveChannel livechannel = (LiveChannel)playItem;
                    
                    mInfoData.put("sourcetype", "live");
                    JSONObject midInfo = new JSONObject();
                    midInfo.put("cid", livechannel.channelId);
                    // A missing source, url or sourceId becomes an empty string, so the keys are
                    // present in every live report.
                    midInfo.put("url", livechannel.getCurrentSource() != null && livechannel.getCurrentSource().url != null ? livechannel.getCurrentSource().url : "");
                    midInfo.put("sid", livechannel.getCurrentSource() != null && ((LiveChannelSource)livechannel.getCurrentSource()).sourceId != null ? ((LiveChannelSource)livechannel.getCurrentSource()).sourceId : "");
                    String encodedIpinfo = AppSettings.getEncodedIpInfo();
                    midInfo.put("region", encodedIpinfo);
                    mInfoData.put("mid", midInfo);
                }
                else
                {
                    WebVideoPlayItem webVideoItem = (WebVideoPlayItem) playItem;
                    mInfoData.put("sourcetype", "vod");
                    JSONObject midInfo = new JSONObject();
                    String pageUrl = webVideoItem.getCurrenSourcePageUrl();
                    midInfo.put("PageUrl", pageUrl == null ? "" : pageUrl);
                    midInfo.put("url", webVideoItem.videoPath != null ? webVideoItem.videoPath : "");
                    // The source id and vd are turned into text by concatenating them with an
                    // empty string.
                    midInfo.put("sid", "" + ((WebVideoSource) webVideoItem.getCurrentSource()).getId());
                    midInfo.put("vd", "" + ((WebVideoSource) webVideoItem.getCurrentSource()).getVd());
                    midInfo.put("site", ((WebVideoSource) webVideoItem.getCurrentSource()).getSiteName());
                    String encodedIpinfo = AppSettings.getEncodedIpInfo();
                    midInfo.put("region", encodedIpinfo);
                    mInfoData.put("mid", midInfo);
                }
            }catch (Exception e) {
            }
        }
        return obj;
    }
    
    /**
     * Puts the stats' own JSON under the key "QoS" in the tag built by buildPlayInfo and returns
     * the result as text. An empty string means there were no stats, no tag, or an error while
     * merging; releaseCurrentPlayer then skips the log line.
     */
    private String collectQosStats()
    {
        String qosStr = ""; 
        if(playerStats != null)
        {
            try {
                JSONObject dataJson = (JSONObject) playerStats.getTag();
                if(dataJson != null)
                {
                    JSONObject qosJson = (JSONObject)playerStats.toJson();
                    if(qosJson != null)
                        dataJson.put("QoS", qosJson);
                    qosStr = dataJson.toString();
                }
            } catch (Exception e) {
            }
        }
        return qosStr;
    }
    
    /**
     * 关闭当前播放器
     */
    private void releaseCurrentPlayer() {
        // The QoS text is collected after the player closes but before playerStats.init() and the
        // null assignment, because it reads the stats' tag and JSON; reversing the order would
        // lose the report.
        if(basePlayer != null)
            basePlayer.Close();
        
        basePlayer = null;
        
        String stats = collectQosStats();
        if(stats != null && stats.length() > 0)
            LogHelper.log(stats, LogLevel.warning_level, LogModule.qos);
        
        if(playerStats != null)
        {
            playerStats.init();
            playerStats = null;
        }
        if(playerCore != null)
        {
            playerCore.stop();
            playerCore = null;
        }
    }
    
    /**
     * Makes the next saveProgress skip saving history and reports PlayError. This call does not
     * check listener for null, so a listener must be set.
     */
    final void markPlayError() {
        playErrored = true;
        listener.onStateChanged(PlayerState.PlayError);
    }
    
    /**
     * When both the old and new items are LiveChannels, copies the old cid onto the new list item,
     * then hands it to setPlayItem. Returns false and changes nothing when there is no list or the
     * list has no current item.
     */
    final boolean playCurrentListItem() {
        PlayItem newItem = null;
        if(playList != null) {
            newItem = playList.getCurrentItem();
            if(playItem != null && newItem != null && playItem instanceof LiveChannel && newItem instanceof LiveChannel)
                ((LiveChannel)newItem).cid = ((LiveChannel)playItem).cid;
        }
        if(newItem == null) {
            return false;
        } else {
            setPlayItem(newItem);
            return true;
        }
    }
    
    /**
     * Opens the current item's address at its stored position, always unpaused. Returns false,
     * creating nothing, when there is no item or its videoPath is empty.
     */
    final boolean playPlayItem() {
        Utility.LogD("Trace", "PlayerManager playPlayItem");
        
        boolean ret = false;
        if(playItem != null && !Utility.stringIsEmpty(playItem.videoPath)) {
            paused = false;
            pendingRestart = false;
            createPlayer(context, playItem.videoPath, playItem.getSubTitleFullPath(), playItem.getPostion(), paused, playItem.isSoftDecode(),
                    this, softDecodeEnabled, resolveDecodeType(), playItem.isDownloading(), AppSettings.getTempPath());
            AnalyticsHelper.onEvent(context, "Play", playItem.isSoftDecode() ? "Play_SW" : "Play_HW");
            anchorJni = Anchor3JNILib.getInstance();
            //更新媒体库播放历史 字幕 硬解 软解
            if(basePlayer != null && playItem.isLocal()) {
                VideoHistory.updateSubtitle(playItem.videoPath, playItem.subTitle, playItem.getDecodeType());
            }
            
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Reset to 0 each time a subtitle dialog is about to be offered.
     */
    int subtitleChoice = 0;
    /**
     * Decides whether a subtitle must be picked before playing; playItem must be non-null. An item
     * that already has a subtitle plays at once. Otherwise candidates come from the playlist for
     * URL items, or from files next to a local video that history does not know yet. Two or more
     * candidates open a dialog whose listeners receive this manager, and playPlayItem is not
     * called here in that case; zero or one candidate plays directly.
     */
    final void onCurrentPlayItemReady() {
        Utility.LogD("Trace", "PlayerManager onCurrentPlayItemReady");
        if(Utility.stringIsEmpty(playItem.videoPath) == false) {
            if(listener != null)
                listener.onStateChanged(PlayerState.PlayItemReady);
            if(Utility.stringIsEmpty(playItem.subTitle) == false) {
                playPlayItem();
            }
            else {
                String[] subTitles = null;
                if(playItem.isURL()) {
                    if(playList != null)
                        subTitles = playList.getSubTitles(Utility.decode(playItem.videoPath));
                }
                else if(playItem.isLocal()) {
                    // A local file already in history takes its saved position and subtitle
                    // instead of prompting; setting isSubTitleReady then keeps the dialog from
                    // opening.
                    FileItem newItem = VideoHistory.getPlayedItem(playItem.videoPath);
                    //not record in history
                    if(newItem == null) {
                        subTitles = Utility.getSubTitles(playItem.videoPath, context.getString(R.string.setting_subtitle_title));
                    }
                    else if(playItem.isSubTitleReady == false) {
                        playItem.position = newItem.PlayPosition;
                        playItem.subTitle = newItem.subtitle;
                        playItem.isSubTitleReady = true;
                    }
                }
                    
                // Example: a URL item with one candidate plays straight away with no subtitle
                // chosen here, while three candidates show the dialog.
                if(subTitles != null && subTitles.length > 0 && playItem.isSubTitleReady == false) {
                    subtitleChoice = 0;
                    if(subTitles.length >= 2 ) {
                        new DialogBuilder(context)
                            .setMessage(R.string.dialog_subtitle_title)
                            .setItems(subTitles, new SubTitleChoiceListener(this, subTitles))
                            .setCancelListener(new SubTitleClearListener(this))
                            .show();
                    }
                    else {
                        playPlayItem();
                    }
                }
                else {
                    playPlayItem();
                }
            }
        }
    }
    
    /** 解码方式判断 */
    private int resolveDecodeType() {
        // Returns 0 only for local or shared items whose path VideoHistory classes as music; every
        // other case, including no item, gives 1. This value goes to BasePlayer.Create as
        // decodeType and is separate from the item's own getDecodeType.
        return (playItem != null && (playItem.isLocal() || playItem.isShared()) && VideoHistory.isMusicPath(playItem.videoPath)) 
                ? 0 : 1;
    }
    
    /**
     * 开始播放 停止上次播放 开始本次播放
     * @param ctx 播放器创建上下文
     * @param videofilepath 视频地址
     * @param subtitlefilepath 字幕路径
     * @param playposition 播放位置
     * @param startPaused 暂停启动
     * @param softDecode 软解标记
     * @param imediaCallback 播放器事件监听
     * @param reportSoftDecode 硬解上报
     * @param decodeType 硬解标记
     * @param isDownloading 正在下载状态
     * @param tempPath 临时文件缓存位置
     */
    private void createPlayer(Context ctx, String videofilepath, String subtitlefilepath, int playposition, boolean startPaused, boolean softDecode,
            OnPlayerEventListener imediaCallback, boolean reportSoftDecode, int decodeType, boolean isDownloading, String tempPath)
    {
        Utility.LogD("Trace", "PlayerManager createPlayer");

        // Closing the previous player first keeps only one open and flushes its QoS log before the
        // new trackers replace the fields.
        releaseCurrentPlayer();
        // Start time read by onPlayerPlay to measure how long opening took.
        startTime = System.currentTimeMillis();
        playerCore = new PerformanceCollector();
        if(playerCore != null) {
            playerCore.setIndex(playerIndex);
            playerCore.resetTimer();
            playerCore.resetBuffering();
            playerCore.resetCounters();
        }
        
        // A live channel reports its number of sources to the collector; every other item counts
        // as one source.
        int sourceCount = 1;
        boolean isLiveStream = false;
        if(playItem instanceof LiveChannel) {
            sourceCount = ((LiveChannel)playItem).sources.size();
            isLiveStream = true;
        }
        if(playerCore != null) {
            playerCore.setSourceCount(sourceCount);
            playerCore.setLive(isLiveStream);
            playerCore.start();
        }

        // Incremented only after the collector has taken the old value, so collector and player
        // numbering stay in step.
        playerIndex++;
        // Callers such as startPlayer and recreateForOldSdk check basePlayer for null after this
        // method returns, and they treat a missing player with soft decoding as a play error.
        basePlayer = BasePlayer.Create(ctx, videofilepath, subtitlefilepath, playposition, startPaused, softDecode, 
                imediaCallback, reportSoftDecode, decodeType, isDownloading, tempPath, isLiveStream, null);
        
        // The stats are primed and tagged only when the item has a current source, because that
        // source's experience object seeds reset.
        playerStats = new PlaybackStats();
        if(playerStats != null && playItem != null && playItem.getCurrentSource() != null) {
            playerStats.reset(playItem.getCurrentSource().mExperence);
            Object mInfo = buildPlayInfo();
            playerStats.setTag(mInfo);
        }
        if(listener != null) {
            listener.onStateChanged(PlayerState.PlayerCreated);
        }
        Utility.LogD("Trace", "PlayerManager createPlayer completed");
    }
    
    /**
     * Drops the message once release has cleared the handler, so late player events after release
     * go nowhere.
     */
    private void sendToHandler(Message msg) {
        if(handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 解析结果回来后加入播放源, 当前对象还没有地址时用它开始播放
     */
    static void onSourceParsed(PlayerManager manager, WebVideoPlayItem item, IParseSource source, IParseResult result) {
        // Each parse result becomes a source titled with the site name plus the definition label
        // picked by the resolution's ordinal. It starts playback on the UI thread only when this
        // item is still current, has no address yet, and matches sourceTitle or none is set.
        // Results arriving after an address is set are only kept as alternatives.
        PlaySource playSource = (PlaySource)source;
        playSource.url = result.getVideoUrl();
        playSource.title = new StringBuilder()
                .append(source instanceof WebVideoSource ? ((WebVideoSource)source).getSiteName() : "")
                .append(manager.context.getResources().getStringArray(R.array.videodefinition)[source.getParseResolution().ordinal()])
                .toString();
        item.addSource(playSource);
        if(manager.playItem == item && Utility.stringIsEmpty(manager.playItem.videoPath)
                && (manager.sourceTitle == null || playSource.isSameSourceType(manager.sourceTitle))) {
            Utility.LogD("Debug", "playSourceUrl:" + playSource.url);
            item.setSourceUrl(playSource.url, source.getParseResolution().ordinal());
            Utility.runInUIThread(new PlayItemTask(manager, item));
        }
    }

    /**
     * The current item has no playable address (parsing failed or gave nothing).
     */
    final void onCurrentPlayItemNotReady() {
        Utility.LogD("Trace", "PlayerManager onCurrentPlayItemNotReady");
        // Only reports PlayItemInvalid; no player is created or closed here.
        if(listener != null) {
            listener.onStateChanged(PlayerState.PlayItemInvalid);
        }
    }

    /**
     * Set by createPlayer; onPlayerPlay subtracts it from the current time to get the opening
     * delay in milliseconds.
     */
    private long startTime;
    /**
     * Reads position, duration and frame size from the open player, closes it, then saves progress
     * on a background thread according to the item kind. Web items go to web history. Local or
     * downloading files and shared files are saved only with a nonzero position. isExit is passed
     * through to the tasks. updateHistory chooses between writing history here and then notifying
     * the position, or leaving the insert to HistoryInsertTask.
     */
    private void saveProgress(boolean isExit, boolean updateHistory) {
        int duration = 0;
        String videoSize = "";
        if(basePlayer != null) {
            if(playItem != null) {
                playItem.position = basePlayer.GetPos();
                duration = basePlayer.GetDuration();
                // Example: a 1280 by 720 frame gives "1280X720"; the text stays empty until the
                // player knows both sizes.
                if(basePlayer._videoWidth > 0 && basePlayer._videoHeight > 0)
                    videoSize = basePlayer._videoWidth + "X" + basePlayer._videoHeight;
            }
            releaseCurrentPlayer();
            // A pending next request overwrites the position just read with -1, and only when a
            // player was open.
            if(nextRequested) {
                if(playItem != null)
                    playItem.position = -1;
                nextRequested = false;
            }
        }
            
        // After a play error nothing is saved for this item; the flag is just cleared.
        if(playErrored) {
        	playErrored = false;
        }
        else if(playItem != null && playItem instanceof WebVideoPlayItem) {
            WebVideoPlayItem newItem = (WebVideoPlayItem)playItem;
            int pos_num = 0;
            // List position of the current item, or 0 when there is no list.
            if(newItem != null && playList != null)
                pos_num = playList.getCurrentPos();
            if(updateHistory)
            {
                WebPlayHistory.insertHistory(newItem.videoId, newItem.videoPath, newItem.position, 
                        duration, newItem.collectionId, newItem.episode);
                
                new Thread(new PositionNotifyTask(this, isExit, newItem, pos_num)).start();
                
            } 
            else 
                new Thread(new HistoryInsertTask(this, newItem, duration, isExit, pos_num)).start();
        }

        // save position
        else if(playItem != null && playItem.position != 0 && (playItem.isLocal() || playItem.isDownloading())) {
            String videofilepath = playItem.videoPath;
            int playposition = playItem.position;
            int downloadid = playItem.downloadId;
            new Thread(new DownloadPositionTask(this, downloadid, playposition, duration, isExit, videofilepath)).start();
        }
        else if(playItem != null && playItem.position != 0 && playItem.isShared()) {
            String videofilepath = playItem.videoPath;
            int playposition = playItem.position;
            String videoname = playItem.title;
            new Thread(new NetSharePositionTask(this, videofilepath, videoname, duration, playposition, videoSize, isExit)).start();
        }
    }

    /**
     * Handles three observer channels. For play events, arg1 selects the handling: some codes go
     * to the listener, some to the handler, and some only update stats. Any code that no branch
     * names goes to the handler, and 301 also finishes the stats with 0.
     */
    @Override
    public void notify(String name, Object sender, Object param) {
        if(name.equals("notify_playevent")) {
            if(param != null && param instanceof Message) {
                Message msg = (Message)param;
                // These five codes are forwarded to the listener; 308 also passes arg2 to both
                // buffer trackers, and 300 pauses the stats.
                if(msg.arg1 == 306 || msg.arg1 == 308 || msg.arg1 == 311 || msg.arg1 == 316 || msg.arg1 == 300) 
                {
                    if(listener != null) {
                        listener.sendMessage(msg);
                    }
                    if(msg.arg1 == 308) {
                        if(playerCore != null) {
                            playerCore.onBufferUpdate(msg.arg2);
                        }
                        if(playerStats != null) {
                            playerStats.onBufferUpdate(msg.arg2);
                        }
                    }
                    if(msg.arg1 == 300 && playerStats != null) {
                        playerStats.pause();
                    }
                } 
                else if (msg.arg1 == 315) {
                    // Event 315 carries a handle in arg2 that the player takes for preloading, and
                    // opens a loading interval in both trackers; event 317 closes it and is also
                    // forwarded to the listener.
                    int playerHandle = msg.arg2;
                    if(basePlayer != null) {
                        basePlayer.SetPreloadingHandle(playerHandle);
                    }
                    if(playerCore != null) {
                        playerCore.onBufferingStart();
                    }
                    if(playerStats != null) {
                        playerStats.startLoading();
                    }
                } else if (msg.arg1 == 317) {
                    if(playerCore != null) {
                        playerCore.onBufferingEnd();
                    }
                    if(playerStats != null) {
                        playerStats.endLoading();
                    }
                    if(listener != null)
                        listener.sendMessage(msg);
                } else if (msg.arg1 == 503) {
                    // Event 503 goes to the handler before it is logged. The log reads playItem,
                    // and arg2 2 also calls getMInfo on the player, so both must exist when this
                    // event arrives.
                    sendToHandler(msg);
                    int pos = msg.arg2;
                    if(msg.arg2 == 2) {
                        basePlayer.getMInfo();
                    }
                    LogHelper.logJson(new String[]{"videoUrl", "title", "pos", "code"},
                            new String[]{playItem.videoPath, playItem.title, String.valueOf(playItem.position), String.valueOf(pos)},
                            LogLevel.warning_level, LogModule.play
                            );
                } 
                else if(msg.arg1 == 504) {
                    sendToHandler(msg);
                }
                else if (msg.arg1 == 305) {
                    // An error in arg2 of 1, or the ignored code, only ends tracking; any other
                    // value goes through onPlayerError.
                    if(msg.arg2 == 1 || msg.arg2 == ignoredErrorCode) {
                        stopTracking();
                        
                    } else {
                        onPlayerError(msg.arg2);
                    }
                } else if (msg.arg1 == 304) {
                    // Example: for a live channel, event 304 with arg2 3 is passed on as 504 with
                    // arg2 0, and with arg2 0 it becomes 503 with arg2 4. Other items keep 304 and
                    // finish their stats with 0.
                    if(playItem != null && playItem instanceof LiveChannel) {
                        if(msg.arg2 > 0) {
                            msg.arg1 = 504;
                            msg.arg2 = 0;
                        } else {
                            msg.arg1 = 503;
                            msg.arg2 = 4;
                        }
                        
                        sendToHandler(msg);
                    } else {
                        sendToHandler(msg);
                        if(playerStats != null) {
                            playerStats.finish(0);
                        }
                    }
                } else if(msg.arg1 == 506) {
                    sendToHandler(msg);
                } else if(msg.arg1 == 310) {
                    if(listener != null)
                        listener.sendMessage(msg);
                } else if(msg.arg1 == 507) {
                    // Event 508 marks a reconnect as pending for streaming players. The next 507
                    // calls newReconnectLiveSource only if that mark is set and the item is not a
                    // LiveChannel, then clears the mark.
                    if( basePlayer != null && (basePlayer instanceof StreamingPlayer)) {
                        if(reconnectPending && playItem != null && !(playItem instanceof LiveChannel)) {
                            basePlayer.newReconnectLiveSource();
                        }
                        reconnectPending = false;
                    }
                }
                else if(msg.arg1 == 508) {
                    if( basePlayer != null && (basePlayer instanceof StreamingPlayer)) {
                        reconnectPending = true;
                    }
                } else {
                    sendToHandler(msg);
                    if(msg.arg1 == 301 && playerStats != null) {
                        playerStats.finish(0);
                    }
                }
            }
        	
        } else if(name.equals("notify_livechannellist_changed")) {
            // Live channels are reloaded off the calling thread through LiveChannelLoadTask.
            Utility.runInBackgroundAsync(new LiveChannelLoadTask(this));
        }  else if(name.equals("notify_player_brightness_changed") && context != null) {
            if(context != null && context instanceof Activity) {
                // param must be an Integer, the level in percent (BrightnessController sends step
                // * 10). 10 to 100 maps to 0.1 to 1.0, for example 50 gives 0.5. A value of 0 is
                // raised to 0.1 so the window is never set to zero brightness.
                int progress = (Integer)param;
                Window window = ((Activity)context).getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                float brightness = ((float)(progress == 0 ? 10 : progress)) / 100;
                layoutParams.screenBrightness = brightness;
                window.setAttributes(layoutParams);
            }
        } 
    }

/*
 * PlayItem
 */
    
    public final PlayItem getPlayItem() {
        return playItem;
    }
    
    /**
     * Switching between two LiveChannels with the same channelId does nothing, which keeps the
     * running decoder. Any other change saves the old item's progress without updating history and
     * reports Parsing or Opening. It then either warns that a URL item has no network or makes the
     * new item current. Items that need parsing start a parser manager; all others go straight on
     * to onCurrentPlayItemReady.
     */
    public final void setPlayItem(PlayItem newItem) {
        Utility.LogD("Trace", "PlayerManager setPlayItem");
        // 若是连着切直播台 不重置解码器
        if(playItem == null || newItem == null || !(newItem instanceof LiveChannel) || !(playItem instanceof LiveChannel) 
                || ((LiveChannel)playItem).channelId != ((LiveChannel)newItem).channelId) {
            if(playItem != null) {
                ObserverManager.getInstance().notify("notify_player_playlistpos_changed", null, null);
                // saveProgress also closes the old player, so the new item starts without one.
                saveProgress(false, false);
            }
            
            if(listener != null && newItem != null)
                listener.onStateChanged(newItem.isForParser() ? PlayerState.Parsing : PlayerState.Opening);
            
            if(newItem != null && newItem instanceof LiveChannel) {
                LiveChannel liveChannel = (LiveChannel)newItem;
                // A live channel without a list borrows one from LiveChannelManager; an existing
                // list is kept.
                if(playList == null) {
                    playList = LiveChannelManager.getInstance().getPlayList(liveChannel);
                }  
                // The last watched channel is saved on a separate thread.
                new Thread(new LastLiveChannelSaveTask(this, liveChannel)).start();
                (new String[1])[0] = "channel";
                (new String[1])[0] = String.valueOf(liveChannel.channelId);
                StatHelper.init();
            } 
            else if(newItem != null && newItem instanceof WebVideoPlayItem) {
                WebVideoPlayItem webPlayItem = (WebVideoPlayItem)newItem;
                new Thread(new WebHistoryTask(this,webPlayItem)).start();
            }
            
            anchorJni = Anchor3JNILib.getInstance();
            if(newItem != null) {   
                // Without a network, a URL item is refused with a toast and playItem stays as it
                // was, even though the old player was already closed above.
                if(!Utility.checkNetwork() && newItem.isURL()) {
                    AppHelper.showToast();
                } else {
                    if(playItem != null)
                        AnalyticsHelper.onEvent(context, "Play", "Play_Next");
                    // A fresh session id is made only when replacing an earlier item, so the very
                    // first item keeps the id it came with.
                    if(playItem!=null)
                        newItem.resetSessionId();
                    playItem = newItem;
                    ObserverManager.getInstance().notify("notify_localvideolist_changed", this.playItem.videoPath, null);
                    maxRetries = playItem.sources.size() * 2;
                    
                    if(playItem.getCurrentSource() != null) {
                        sourceTitle = playItem.getCurrentSource().title;
                    }
                    if(listener != null)
                        listener.setPlayItem(playItem);
                    
                    //TopicPlayItem, 下面需要根据这个类型来进行不同网站的解析
                    Utility.LogD("Debug", "playItemType: " + playItem.playItemType.name() + "_" + playItem.playItemSubType.name());
                    AnalyticsHelper.onEvent(context, "PlaySourceType", playItem.playItemType.name() + "_" + playItem.playItemSubType.name());
                    // Web items get a parser manager whose callback reports back to this manager.
                    // Topic items with no sources finish through FinishCheckTask on the UI thread;
                    // otherwise their sources are parsed as a batch with PlaySourceParserCallback.
                    if(playItem.isForParser()) {
                        if(playItem instanceof WebVideoPlayItem) 
                        {
                            WebVideoUrlParserManager manager = new WebVideoUrlParserManager((IUrlParserManagerSource)playItem);
                            manager.setManagerCallback(new PlayItemParserCallback(this, manager));
                            manager.startUrlParserManager();
                        } 
                        else if(playItem instanceof TopicPlayItem) 
                        {
                            if(playItem.sources == null || playItem.sources.size() == 0) 
                            {
                                Utility.runInUIThread(new FinishCheckTask(this));
                            }
                            else
                            {
                                WebVideoUrlParserManager manager = new WebVideoUrlParserManager(new PlaySourceParserCallback(this), (IUrlParserManagerSource)playItem);
                                manager.setParserItems(((TopicPlayItem)playItem).getIParseSources());
                                manager.parserUrlItems();
                            }
                        }
                    }
                    else {
                        onCurrentPlayItemReady();
                    }
                }
            }
        }
    }

    /*
     * PlayList
     */
    
    public final void setPlayList(PlayList newItem) {
        // A null list is ignored; otherwise the list's current item is started at once through
        // setPlayItem.
        if(newItem != null) {
            playList = newItem;
            setPlayItem(playList.getCurrentItem());
        }
    }
    
    public final PlayList getPlayList2() {
        return playList;
    }
    
    /*
     *  PlaySource (PlayItem/PlayList)
     */
    public final void setPlaySource(Object item, PlayerCallback callback) {
        // Only records what to play and the callback; nothing opens until startPlayer. The
        // listener is replaced even when item is null. For a list, its start item becomes
        // startItem and the list is kept; other object types leave startItem unchanged.
        listener = callback;
        if(item != null)
        {
            if(item instanceof PlayItem) 
            { 
                startItem = (PlayItem)item;
            } 
            else if(item instanceof PlayList) 
            {
                PlayList newItem = (PlayList)item;
                startItem = newItem.getStartItem();
                playList = newItem;
            }
            
            if(listener != null && startItem != null)
                listener.setPlayItem(startItem);
        }
    }
    
    public final void setPauseState(boolean playpause) {
        
        // With a player and true, marks a restart as pending and resumes. Otherwise, with no
        // restart pending, it only stops tracking; with one pending, it stays pending.
        if(basePlayer != null && playpause) {
        	pendingRestart = true;
            play();
        } else if(!pendingRestart) {
            stopTracking();
        } else {
            pendingRestart = true;
        }

    }
    
    /**
     * 前进后退预览
     */
    public final void seekPreview(boolean isFW, int position) {
        // Preview seeking is ignored until the player has reported playing.
        if(basePlayer != null && isReady()) {
            basePlayer.SeekPreview(isFW, position);
        }
    } 
    
    public final boolean hasStartItem() {
        return startItem != null;
    }
    
    /**
     * Rebuilds the player for the same item after a source, retry, reconnect or decode change.
     * Source reports SwitchingSource, RetrySource reports Opening, ReconnectSource reports
     * nothing, and any other type reports SwitchingDecode. A position from the open player
     * replaces the stored one only when it is above 0. With no address, returns false with the
     * player closed and retryCount back at 5.
     */
    public final boolean resetPlayItem(PlayItemResetType type) {
        Utility.LogD("Trace", "PlayerManager resetPlayItem " + type.name());
        
        if(listener != null && type != PlayItemResetType.ReconnectSource )
            listener.onStateChanged(type == PlayItemResetType.Source ? PlayerState.SwitchingSource : (type == PlayItemResetType.RetrySource ? PlayerState.Opening : PlayerState.SwitchingDecode));
        
        if(playItem != null && basePlayer != null) {
            int pos = basePlayer.GetPos();
            playItem.position = pos > 0 ? pos : playItem.position;
        }
        
        releaseCurrentPlayer();
        if(playItem != null && !Utility.stringIsEmpty(playItem.videoPath)) {
            paused = false;
            pendingRestart = false;
            createPlayer(context, playItem.videoPath, playItem.getSubTitleFullPath(), playItem.position, paused, playItem.isSoftDecode(),
                    this, softDecodeEnabled, resolveDecodeType(), playItem.isDownloading(), AppSettings.getTempPath());
            anchorJni = Anchor3JNILib.getInstance();

            return true;
        }
        retryCount = 5;
        
        return false;
    }
    
    /*
     * BasePlayMethod
     */
    
    public final void release() {
        // The player is closed first so its QoS line is still logged. Pending handler messages are
        // then removed so none reach this manager after release.
        releaseCurrentPlayer();
        ObserverManager.getInstance().removeObserver(this);
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        listener = null;
        context = null;
        playList = null;
        playItem = null;
        startItem = null;
    }

    /*
     *  设置音轨
     */
    public final void setAudioTrack(int id)
    {
        // Setters for tracks, rate, step and seek mode are ignored until isReady; the matching
        // getters only need a player and otherwise return null or 0.
        if((basePlayer!=null) && isReady()) basePlayer.SetAudioTrack(id);
    }
    
    /*
     *  获取音轨列表
     */
    public final byte[] getAudioTracks()
    {
        return basePlayer == null ? null : basePlayer.GetAudioTracks(); 
    }
    
    /*
     *  获取音轨ID
     */
    public final int getAudioTrack()
    {
        return basePlayer == null ? 0 : basePlayer.GetAudioTrack(); 
    }
    
    /*
     *  设置字幕轨道
     */
    public final void setSubtitleTrack(int id)
    {
        if((basePlayer!=null) && isReady()) basePlayer.SetSubtitleTrack(id);
    }
    
    /*
     *  获取字幕列表 
     */
    public final byte[] getSubtitleTracks()
    {
        return basePlayer == null ? null : basePlayer.GetSubtitleTracks(); 
    }
    
    /*
     *  获取字幕ID
     */
    public final int getSubtitleTrack()
    {
        return basePlayer == null ? 0 : basePlayer.GetSubtitleTrack(); 
    }
    
    /*
     *  设置音效
     */
    public final void setAudioStereo(int val)
    {
        if(basePlayer!=null) basePlayer.SetAudioStereo(val);
    }
    
    /*
     *  返回当前播放器支持的函数 
     */
    public final boolean isSupportMethod(String methodName)
    {
        // False with no player, so every method is reported as unsupported until a player exists.
        return (basePlayer!=null) ? basePlayer.IsSupportMethod(methodName) : false;
    }
    
    /*
     *  获取当前播放倍速
     */
    public final float getRate()
    {
        // Normal speed, 1, is reported when no player exists.
        return (basePlayer == null) ? 1f : basePlayer.GetRate();
    }
    /*
     *  设置播放倍速 
     */
    public final void setRate(float rate)
    {
        if((basePlayer!=null) && isReady()) basePlayer.SetRate(rate);
    }
    
    /*
     *  单步播放
     */
    public final void step()
    {
        if((basePlayer!=null) && isReady()) basePlayer.Step(false);
    }
    
    /**
     * 得到播放器的当前状态
     */
    public final int getPlayerState()
    {
        // -1 means no player; any other value comes from the player itself.
        return basePlayer == null ? -1 : basePlayer.GetPlayerState();
    }
    
    /**
     * Tells the listener again whether playback is running or paused (handler messages 1 and 2).
     */
    final void refreshState() {
        if(listener != null && isReady()) {
            listener.onStateChanged(paused ? PlayerState.Paused : PlayerState.Playing);
        }
    }
    
    public final void setPosition(int val)
    {
        // Only stores the position on the item. It is used when a player is next created from
        // playItem.position, unless a live position from the open player replaces it first.
        if(playItem != null) {
            playItem.position = val;
        }
    }
    
    /**
     * Does nothing when the target equals the current index. With retryCurrent the target is used
     * as given, with RetrySource. Otherwise, with at least two sources, up to six indexes are
     * tried, stepping from the target away from the current one and wrapping around, and the first
     * with experience above 10 wins. If none qualifies, the index is restored and nothing
     * switches.
     */
    public final void switchSource(int newSourceIndex, boolean retryCurrent) {
        if(playItem != null && playItem.sourceIndex != newSourceIndex) {
            boolean doSwitch = false;
            PlayItemResetType resetType = PlayItemResetType.Source;
            
            if(retryCurrent == false) {
                if(playItem != null && playItem.sources != null && playItem.sources.size() >= 2) {
                    int pos = -1;
                    long experienceRate = 10;
                    // Example: 5 sources, current 1, target 0 gives ne -1, so the indexes tried
                    // are 0, 4, 3, 2, 1, 0.
                    int ne = (newSourceIndex < playItem.sourceIndex) ? -1 : 1;
                    int originalIndex = playItem.sourceIndex;
                    // 从目标源开始最多试6个源, 找体验值足够的
                    for(int i = 0; i < 6; i++) {
                        int pi = newSourceIndex + ne * i;
                        if(pi < 0) {
                            pi = playItem.sources.size() + pi;
                        }
                        else if(pi >= playItem.sources.size()) {
                            pi -= playItem.sources.size();
                        }
                        // The index is moved on the item itself during the search, so
                        // getSourceExperience can read each candidate; the restore below undoes it
                        // when no candidate qualifies.
                        playItem.setSourceIndex(pi);
                        if(getSourceExperience(playItem) > 10) {
                            pos = pi;
                            experienceRate = getSourceExperience(playItem);
                            break;
                        }
                    }
                    
                    if(pos != -1 && experienceRate > 0) {
                        playItem.setSourceIndex(pos);
                        doSwitch = true;
                    }
                    else {
                        playItem.setSourceIndex(originalIndex);
                    }
                }
            }
            else {
                doSwitch = true;
                playItem.setSourceIndex(newSourceIndex);
                resetType = PlayItemResetType.RetrySource;
            }
            
            if(doSwitch == true) {
                if(playItem.getCurrentSource() != null)
                    sourceTitle = playItem.getCurrentSource().title;
                // A manual switch marks the stats with 1, while switchNextSource marks its
                // automatic switch with 0.
                if(playerStats != null) {
                    playerStats.markSwitch(1);
                }
                resetPlayItem(resetType);
                retryCount = 5;
            }
        }
    }
    
    /**
     * Gives 0 when there is no item or current source, so such a source never passes the above-10
     * test used by both switch methods.
     */
    private static long getSourceExperience(PlayItem playItem) {
        long result = 0;
        if(playItem != null && playItem.getCurrentSource() != null) {
            result = playItem.getCurrentSource().mExperence.getExperience();
        }
        return result;
    }
    
    /**
     * 
     * @param time 毫秒
     */
    public final void seekTo(int time)
    {   
        // Items of the Live sub-type cannot seek. A seek is recorded in the stats as a retry at
        // the target time and is also reported to the collector.
        if(basePlayer != null && playItem != null && playItem.playItemSubType != PlayItemSubType.Live) {
            basePlayer.Seek(time);
            if(playerStats != null) {
                playerStats.onRetry(time);
            }
            if(playerCore != null) {
                playerCore.onSeek();
            }
        }
    }

    /**
     * Returns true without changing anything when a URL item has no network. Otherwise it sets
     * nextRequested, even if nothing follows, and asks the list for the next item in the
     * configured style, except for live items. A web item gets its saved position from history and
     * becomes the current episode in the shared web video context. Returns false only when nothing
     * follows and the current item is not a LiveChannel.
     */
    public final boolean playNext() {
        boolean res = true;
        if(playItem != null && playItem.isURL() && 
                !Utility.checkNetwork()) {
            return res;
        }
        
        PlayItem item = null;    
        nextRequested = true;
        if(playItem != null && !playItem.isLive()) {
            PlayListStyle style = AppSettings.getPlayListStyle();
            item = playList != null? playList.getNext(style) : null;
        }
            
        if(item != null) {
            if(item instanceof WebVideoPlayItem) {
                WebVideoPlayItem webItem = (WebVideoPlayItem)item;
                WebPlayHistory history = WebPlayHistory.getHistory(webItem.videoId, webItem.collectionId, webItem.episode);
                if(history != null)
                    item.position = history.position;
                
                WebVideo currentVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
                if(currentVideo != null && currentVideo.getVideoInfo() != null) {
                    currentVideo.getVideoInfo().setCurrentItem(webItem.episode);
                }
            }
            setPlayItem(item);
        }
        else if(playItem == null || !(playItem instanceof LiveChannel))
            res = false;
        
        return res;
    }
    
    /*
     * 重建播放实例
     */
    public final void recreateForOldSdk() {
        // Turns off soft decode reporting in every case, even on the early return. It rebuilds
        // only a SystemPlayer for a non-music item on SDK levels below 14, reopening at the
        // current position with the same paused state.
        softDecodeEnabled = false;
        if(listener != null && basePlayer != null) {
            if(playItem == null || playItem.isMusic() || Build.VERSION.SDK_INT >= 14 || basePlayer == null || 
                    !(basePlayer instanceof SystemPlayer))
                return;
            playItem.position = basePlayer.GetPos();
            releaseCurrentPlayer();
            pendingRestart = false;
            createPlayer(context, playItem.videoPath, playItem.getSubTitleFullPath(), playItem.position, paused, playItem.isSoftDecode(),
                    this, softDecodeEnabled, resolveDecodeType(), playItem.isDownloading(), AppSettings.getTempPath());
            // If no player could be created for a soft-decoded item, the failure is reported as a
            // play error.
            if(basePlayer == null && playItem.isSoftDecode())
                markPlayError();
        }
    }
    
    /**
     * 重连播放源(for 直播)
     */
    public final void reconnectSource(int reconnectSourceId) {
        // Marks a reconnect in the stats unless the id is 0 and the item does not have exactly one
        // source. A SystemPlayer playing a LiveChannel reconnects in place; everything else
        // rebuilds through resetPlayItem, which reports no state for ReconnectSource.
        if(playItem != null && playItem.sources != null) {
            if (reconnectSourceId == 0) {
                if (playItem.sources.size() == 1) {
                    if(playerStats != null) {
                        playerStats.markReconnect();
                    }
                } 
            } 
            else {
                if (playerStats != null) {
                    playerStats.markReconnect();
                }
            }
            
            if(basePlayer instanceof SystemPlayer && playItem instanceof LiveChannel)
                basePlayer.newReconnectLiveSource();
            else
                resetPlayItem(PlayItemResetType.ReconnectSource);
        }
    }
    
    /**
     * Closes the player first. If the item was on decode type 0, it switches to 1 and reopens at
     * its stored position; an item already on another type reports OpenFailed and stays closed.
     */
    public final void restartSWPlayer() {
        Utility.LogD("Trace", "PlayerManager restartSWPlayer");
        if(playItem != null && !Utility.stringIsEmpty(playItem.videoPath)) {
            // 要重启soft解码
            releaseCurrentPlayer();
            if(playItem.getDecodeType() == 0) {
                if(listener != null) 
                    listener.onStateChanged(PlayerState.SwitchingDecode);
                pendingRestart = false;
                playItem.setDecodeType(1);
                createPlayer(context, playItem.videoPath, playItem.getSubTitleFullPath(), playItem.getPostion(), paused, playItem.isSoftDecode(),
                        this, softDecodeEnabled, resolveDecodeType(), playItem.isDownloading(), AppSettings.getTempPath());
                AnalyticsHelper.onEvent(context, "Play", "Play_SW");
            } else if(listener != null) {
                listener.onStateChanged(PlayerState.OpenFailed);
            }
            // The subtitle and decode type are written back for local files only when the reopen
            // produced a player.
            if(basePlayer != null && playItem.isLocal()) {
                VideoHistory.updateSubtitle(playItem.videoPath, playItem.subTitle, playItem.getDecodeType());
            }
        }
        else {
            Utility.LogE(TAG, "no playitem input, player activity should not start");
        }
    }
    
    /**
     * 切源 
     */
    public final void switchNextSource(int micodeError) {
        // Error 4 needs a current item and retries the next index, wrapping to 0 past the last
        // entry. Example: with 3 entries and current 2 the target is 0, while a single entry maps
        // back to 0, which switchSource ignores. Other errors need at least two sources:
        // nextSource is stepped up to six times, and a switch happens only if the found source
        // scores above 10 and no lower than the current one.
        if(micodeError == 4) {
            Object[] indexArray = playItem.getSourceIndexArray().toArray();
            int newPos = playItem.sourceIndex + 1;
            newPos = newPos < indexArray.length ? newPos : 0;
            switchSource(newPos, true);
            return;
        }
        
        boolean doSwitch = false;
        if(playItem != null && playItem.sources != null && playItem.sources.size() >= 2) {
            doSwitch = false;
            if(playItem != null && playItem.sources != null && playItem.sources.size() >= 2) {
                long originalExperienceRate = getSourceExperience(playItem);
                int originalIndex = playItem.sourceIndex;
                long newExperienceRate = 0;
                int newSourceIndex = -1;
                for(int i = 0; i < 6; i++) {
                    playItem.nextSource();
                    if(getSourceExperience(playItem) > 10) {
                        newExperienceRate = getSourceExperience(playItem);
                        newSourceIndex = playItem.sourceIndex;
                        break;
                    }
                }
                
                doSwitch = (newSourceIndex != -1 && newExperienceRate > 0 && newExperienceRate >= originalExperienceRate);
                if(doSwitch) {
                    playItem.setSourceIndex(newSourceIndex);
                }
                else {
                    playItem.setSourceIndex(originalIndex);
                }
                
            }
            if(doSwitch) {
                // The decode type is reset to -1 before rebuilding, so the new source is not tied
                // to the previous source's decode choice.
                playItem.setDecodeType(-1);
                if(playerStats != null) {
                    playerStats.markSwitch(0);
                }
                resetPlayItem(PlayItemResetType.Source);
                retryCount = 5;
            }
        }
    }
    
    public final void stopAndSave() {
        // Passes true for both flags, so web items are written to history right here and position
        // tasks are told this is an exit.
        saveProgress(true, true);
    }

    /**
     * pos 1 moves the list forward, 2 moves it back, and any other value replays the list's
     * current item. The cid carry-over and setPlayItem then work as in playCurrentListItem.
     */
    public final boolean playNextItem(int pos) {
        PlayItem newItem = null;
        if(playList!=null){
            if(pos==1)
                playList.getNext();
            else if(pos==2) 
                playList.getPreview();
            newItem = playList.getCurrentItem();
            if(playItem != null && newItem != null && playItem instanceof LiveChannel && newItem instanceof LiveChannel)//used for cid
                ((LiveChannel)newItem).cid = ((LiveChannel)playItem).cid;
        }
        if(newItem == null) {
            return false;
        } else {
            setPlayItem(newItem);
            return true;
        }
    }
    
    /**
     * 切换解码方式
     */
    public final void switchDecodeType(int decodeType) {
        // Skips when no player is open or the item already uses that decode type. Downloading
        // items report HWNotSupport and keep playing. Otherwise the player is rebuilt at its
        // current position with the new decode type, keeping the paused state.
        Utility.LogD("Trace", "PlayerManager conversionDecodingPlayer");
        if(playItem != null && !Utility.stringIsEmpty(playItem.videoPath)) {
            if(basePlayer != null && playItem.getDecodeType() != decodeType) {
                if(playItem.isDownloading()) {
                    if(listener != null)
                        listener.onStateChanged(PlayerState.HWNotSupport);
                } else {
                    playItem.position = basePlayer.GetPos();
                    releaseCurrentPlayer();
                    if(listener != null) listener.onStateChanged(PlayerState.SwitchingDecode);
                    retryCount = 5;
                    playItem.setDecodeType(decodeType);
                    createPlayer(context, playItem.videoPath, playItem.getSubTitleFullPath(), playItem.position, paused,playItem.isSoftDecode(),
                            this, softDecodeEnabled, resolveDecodeType(), playItem.isDownloading(), AppSettings.getTempPath());
                    AnalyticsHelper.onEvent(context, "Play", playItem.isSoftDecode() ? "Play_SW" : "Play_HW");
                    //更新媒体库播放历史 字幕 硬解 软解
                    if(basePlayer != null && playItem.isLocal()) {
                        VideoHistory.updateSubtitle(playItem.videoPath, playItem.subTitle, playItem.getDecodeType());
                    }
                }
            }
        }
        else {
            Utility.LogE(TAG, "no playitem input, player activity should not start");
        }
    }
    
    /**
     * 直播点击上下集
     * @param pos 1 下, 2 上
     */
    public final boolean playNextOrPrev(int pos, boolean updateList) {
        // With updateList, plays the list's current item. Otherwise it only moves the list and
        // shows the new item to the listener without opening it, so playList must be set. Returns
        // true in both cases.
        if(updateList) {
            playCurrentListItem();
        }
        else {
            PlayItem newItem = null;    
            if(pos == 1)
                newItem=playList.getNext();
            else if(pos==2)
                newItem=playList.getPreview();
            
            if(listener != null && newItem != null) {
                listener.setPlayItem(newItem);
            }
        }
        return true;
    }
    
    /**
     * The first start, with no item or no address yet, goes through setPlayItem(startItem) and
     * ignores position. On a restart, a SystemPlayer is always rebuilt at the given position,
     * while any other surviving player just resumes unless paused.
     */
    public final void startPlayer(int position) {
        Utility.LogD("Trace", "PlayerManager startPlayer");
        if(startItem != null && listener != null) {
            if(playItem == null || Utility.stringIsEmpty(playItem.videoPath)) {
                if(startItem != null)
                    setPlayItem(startItem);
            } else {
                anchorJni = Anchor3JNILib.getInstance();
                if(basePlayer != null && basePlayer instanceof SystemPlayer) {
                    releaseCurrentPlayer();
                }
                if(basePlayer == null) {
                    pendingRestart = false;
                    playItem.position = position; 
                    createPlayer(context, playItem.videoPath, playItem.getSubTitleFullPath(), playItem.position, paused,playItem.isSoftDecode(),
                            this, softDecodeEnabled, resolveDecodeType(), playItem.isDownloading(), AppSettings.getTempPath());
                    AnalyticsHelper.onEvent(context, "Play", playItem.isSoftDecode() ? "Play_SW" : "Play_HW");
                }
                else if(!paused) {
                    basePlayer.Play();
                }
                // A soft-decoded item whose player could not be created is reported as a play
                // error instead of silently doing nothing.
                if(basePlayer == null && playItem.isSoftDecode())
                    markPlayError();
            }
        } 
        else {
            Utility.LogE(TAG, "no playitem input, player activity should not start");
        }
    }
    
    /**
     * Acts only while a restart is pending. When not paused it just resumes. When paused it polls
     * the player state every 100 ms for up to 11 checks, about 1.1 seconds, on the calling thread,
     * and pauses only once the state reads 2.
     */
    public final void waitAndPause() {
        if(basePlayer != null && pendingRestart) {
            if(!paused) play();
            if(paused) {
                // 最多等待约1秒, 直到播放器状态为2
                for(int i = 10; i >= 0; i--) {
                    if(basePlayer.GetPlayerState() == 2) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if(basePlayer.GetPlayerState() == 2) {
                    if(listener != null) listener.onStateChanged(PlayerState.Paused);
                    basePlayer.Pause();
                }
            }
        }
    }
    
    
    
    /**
     * Returns false when there is no list or no item at that index. Otherwise it moves the list
     * there, makes a web item the current episode in the shared web video context, and starts it
     * through setPlayItem.
     */
    public final boolean playItemAt(int list_pos) {
        boolean success = false;
        if(playList != null) {
            PlayItem item = playList.getItem(list_pos);
            if(item != null)
            {
                playList.setCurrentPos(list_pos);
                if (item instanceof WebVideoPlayItem) {
                    WebVideoPlayItem Item = (WebVideoPlayItem)item;
                    WebVideo video = WebVideoContext.shareInstance.getCurrentWebVideo();
                    if(video != null && video.getVideoInfo() != null) {
                        video.getVideoInfo().setCurrentItem(Item.episode);
                    }
                }
                setPlayItem(item);
                success = true;
            }
        }
        return success;
    }

    public final void play() {
        // The player is given itself through setPlayer before Play; paused changes only when a
        // player exists.
        if(basePlayer != null) {
            basePlayer.setPlayer(basePlayer);
            basePlayer.Play();
            paused = false;
        }
    }
    
    public final void pause() {
    	   // Without a player, paused keeps its old value.
    	   if(basePlayer != null) {
               basePlayer.Pause();
               paused = true;
           }
    }
    
    public final int getPosition() {
        return (basePlayer == null) ? 0 : basePlayer.GetPos();
    }
    
    public final int getDuration() {
        return (basePlayer == null) ? 0 : basePlayer.GetDuration();
    }
    
    public final boolean hasPlayer() {
        return basePlayer != null;
    }

    public final SurfaceView getSurfaceView() {
        return basePlayer != null ? basePlayer._videosurface : null;
    }

    public final int getVideoWidth() {
        return basePlayer != null ? basePlayer._videoWidth : 0;
    }

    public final int getVideoHeight() {
        return basePlayer != null ? basePlayer._videoHeight : 0;
    }

    public final int getWindowWidth() {
        return basePlayer != null ? basePlayer._windowWidth : 0;
    }

    public final int getWindowHeight() {
        return basePlayer != null ? basePlayer._windowHeight : 0;
    }

    /**
     * Reports a ratio of 1.0 with no player, whereas the size getters above report 0.
     */
    public final double getVideoSAR() {
        return basePlayer != null ? basePlayer._videoSAR : 1.0;
    }
    
    public final boolean isMusic() {
        // Reports false until the player has reported playing, even when the item is audio.
        return basePlayer != null && isReady() ? basePlayer.isMusic() : false;
    }
    
    public final boolean isReady() {
        // Needs all three at once: a current item, a player, and onPlayerPlay having fired since
        // the last onPlayerClose.
        return (playItem != null && playerReady && basePlayer != null);
    }
    
    public final boolean isLiveStream() {
        // Decided by the player's class, StreamingPlayer, not by the item type.
        return (!(basePlayer == null) && (basePlayer instanceof StreamingPlayer));
    }
    
    public final void setSeekMode(boolean status) {
        if(basePlayer!=null && isReady()) basePlayer.setSeekMode(status);
    }
    
    public final boolean isSoftDecodeEnabled() {
        return softDecodeEnabled;
    }
    
    /**
     * 初始化显示View
     */
    @Override
    public void onCreateSurfaceView(SurfaceView surfaceView) {
        Utility.LogD("Trace", "PlayerManager onCreateSurfaceView");
        // The surface goes to the listener first, then handler message 10 says whether one exists:
        // arg2 1 with a surface, 0 without. After release nothing happens, because the handler is
        // null.
        if(listener != null && handler != null) {
            listener.setSurface(surfaceView);
            Message msg = Message.obtain();
            msg.arg1 = 10;
            if(surfaceView == null)
                msg.arg2 = 0;
            else
                msg.arg2 = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onPlayerClose() {
        Utility.LogD("Trace", "PlayerManager onPlayerClose");
        // Clears playerReady, so every isReady-guarded call is ignored until the next
        // onPlayerPlay.
        playerReady = false;
        if(listener != null)
            listener.onStateChanged(PlayerState.Closed);
        if(playerCore != null)
            playerCore.stop();
    }

    
    /**
     * 播放器出错
     */
    @Override
    public void onPlayerError(int pos) {
        // Logs the failure with fields chosen by item kind, using code 256 in all three, then
        // reports OpenHWFailed, ends both trackers and marks a restart as pending. A nonzero pos
        // with several sources, a live channel, or no item also reports OpenFailed and posts 503
        // with arg2 3 to the handler. Otherwise a play event 804 is broadcast, which this
        // manager's own notify passes on to its handler.
        Utility.LogD("Trace", "PlayerManager onPlayerError");
        
        pendingRestart = true;
        //save log
        if(playItem != null) {
            if(playItem instanceof LiveChannel) {
                LogHelper.logJson(
                        new Object[] {"channelId", "title", "sourceId", "videoUrl", "code", "sessionId"},
                        new Object[] {((LiveChannel)playItem).channelId, ((LiveChannel)playItem).title, ((LiveChannel)playItem).getCurrentSourceId(), ((LiveChannel)playItem).videoPath, 256, playItem.getSessionId()},
                        LogLevel.error_level, LogModule.play
                        );
            }
            else if(playItem instanceof WebVideoPlayItem) {
                LogHelper.logJson(
                        new Object[] {"vid", "title", "season", "episode", "pageUrl", "videoUrl", "code", "sessionId"},
                        new Object[] {((WebVideoPlayItem)playItem).videoId, ((WebVideoPlayItem)playItem).title, ((WebVideoPlayItem)playItem).collectionId, ((WebVideoPlayItem)playItem).episode, ((WebVideoPlayItem)playItem).getCurrenSourcePageUrl(), ((WebVideoPlayItem)playItem).videoPath, 256, playItem.sessionId},
                        LogLevel.error_level, LogModule.play
                        );
            }
            else {
                LogHelper.logJson(
                        new Object[] {"title", "videoUrl", "code", "sessionId"},
                        new Object[] {playItem.title, playItem.videoPath, 256, playItem.sessionId},
                        LogLevel.error_level, LogModule.play
                        );
            }
        }
        
        if(listener != null)
            listener.onStateChanged(PlayerState.OpenHWFailed);
        
        if(playerCore != null) {
            playerCore.stop();
        }
            
        if(playerStats != null) {
            playerStats.finish(1);
        }
        
        if(pos != 0 && 
                (playItem == null || 
                        playItem.sources.size() > 1 || 
                        playItem instanceof LiveChannel)) {
            if(listener != null) {
                listener.onStateChanged(PlayerState.OpenFailed); 
            }
            Message msg = Message.obtain();
            msg.arg1 = 503;
            msg.arg2 = 3;
            sendToHandler(msg);
        }
        else {
            Message msg = Message.obtain();
            msg.arg1 = 804;
            ObserverManager.getInstance().notify("notify_playevent", null, msg);
        }
            
    }

    @Override
    public void onPlayerPause() {
        Utility.LogD("Trace", "PlayerManager onPlayerPause");
        // Opens a pause interval in the stats before telling the listener.
        if(playerStats != null)
            playerStats.startPause();
        
        if(listener != null)
            listener.onStateChanged(PlayerState.Paused);
    }

    @Override
    public void onPlayerPlay(BasePlayer player, String videopath) {
        // Marks the player ready and measures the time from createPlayer to this call. The delay
        // goes to analytics with a type tag only when AppHelper.isWithinOneDay accepts it.
        // Openings slower than 20 seconds are also logged as warnings with the item's ids.
        // Example: startTime 1000 and now 26000 gives 25000 ms, which is both reported and logged.
        Utility.LogD("Trace", "PlayerManager onPlayerPlay");
        playerReady = true;
        if(listener != null) {
            listener.onStateChanged(PlayerState.Ready);
        }
        if(playItem != null)
        {
            long startDuration = System.currentTimeMillis() - startTime;
            
            HashMap<String, String> hash = new HashMap<String, String>();
            HashMap<String, String> startHash = new HashMap<String, String>();
            if(playItem instanceof LiveChannel) {
                hash.put("type", "live");
                startHash.put("type", "live");
                startHash.put("channel", String.valueOf(((LiveChannel)playItem).channelId));
                startHash.put("source", String.valueOf(((LiveChannel)playItem).getCurrentSourceId()));
            } else if(playItem instanceof WebVideoPlayItem) {
                hash.put("type", "vod");
                startHash.put("type", "vod");
                startHash.put("video", String.valueOf(((WebVideoPlayItem)playItem).videoId));
                PlaySource source = ((WebVideoPlayItem)playItem).getCurrentSource();
                if(source instanceof WebVideoSource)
                    startHash.put("site", ((WebVideoSource)source).getSiteName());
            } else {
                hash.put("type", "other");
                startHash.put("type", "other");
            }
            
            hash.put("__ct__", String.valueOf(startDuration));
            if(AppHelper.isWithinOneDay(startDuration)) {
                AnalyticsHelper.onEvent(Utility.getContext(), "StartPlay_Duration", hash);
                StatHelper.splitMap(startHash);
            }
            if(startDuration > 20000) {
                if(playItem instanceof LiveChannel)
                    LogHelper.log(String.format(
                            "StartPlay channelId=%s,sourceId=%s,videoUrl=%s,duration=%d", 
                            ((LiveChannel)playItem).channelId,
                            ((LiveChannel)playItem).getCurrentSourceId(),
                            ((LiveChannel)playItem).videoPath,
                            startDuration), LogLevel.warning_level, LogModule.common);
                else if(playItem instanceof WebVideoPlayItem) {
                    LogHelper.log(String.format(
                            "StartPlay videoId=%d,season=%d,episonde=%d,pageUrl=%s,videoUrl=%s,duration=%d", 
                            ((WebVideoPlayItem)playItem).videoId,
                            ((WebVideoPlayItem)playItem).collectionId,
                            ((WebVideoPlayItem)playItem).episode,
                            ((WebVideoPlayItem)playItem).getCurrenSourcePageUrl(),
                            playItem.videoPath,
                            startDuration), LogLevel.warning_level, LogModule.common);
                }
                else
                    LogHelper.log(String.format(
                            "StartPlay videoUrl=%s,duration=%d", 
                            playItem.videoPath,
                            startDuration), LogLevel.warning_level, LogModule.common);
            }
        }
    }

    @Override
    public void onSetVideoAspect(BasePlayer player) {
        // Calls release on the listener, not on this manager; the player and trackers stay as they
        // are.
        Utility.LogD("Trace", "PlayerManager onSetVideoAspect");
        if(listener != null)
            listener.release();
    }
}
