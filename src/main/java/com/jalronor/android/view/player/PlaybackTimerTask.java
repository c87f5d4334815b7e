/*
 * Runs on a Timer thread and watches player position to time playback stalls. When the position
 * moves and the controller is not muted, it resets the ticker, sends the controller a message with
 * arg1 81, reports the stall time to analytics and, past 20 seconds, to the warning log. When the
 * position stays put while muted, the first tick records startTime, sets timing and starts the
 * ticker; every such tick sends arg1 309 with the ticker progress. The tracker's lastState,
 * timing, startTime and ticker carry this state across ticks, and every exception is swallowed so
 * the timer keeps running.
 */
package com.jalronor.android.view.player;

import android.os.Message;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.LogHelper;
import com.jalronor.android.LogLevel;
import com.jalronor.android.LogModule;
import com.jalronor.android.StatHelper;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoSource;

import java.util.HashMap;
import java.util.TimerTask;

final class PlaybackTimerTask extends TimerTask {
	final PlayProgressTracker tracker;
	PlaybackTimerTask(PlayProgressTracker tracker)
	{
		this.tracker = tracker;
	}
	
@Override
public final void run() {
	try {
		// 判断是否满足调用条件
		if (tracker.player == null || tracker.controller == null || !tracker.controller.isReady() || tracker.ticker == null)
			return;
		
		// The controller and ticker are re-read from the tracker after each call, so they are
		// checked again before use.
		final int curPos = tracker.player.getPosition();
		if (tracker.controller == null || tracker.ticker == null)
			return;
		
		// 如果播放位置变化并且没有卡顿
		if (curPos != tracker.lastState && !tracker.controller.isMuted())
		{
			if (tracker.controller == null || tracker.ticker == null)
				return;

			// Stores the new position so the next tick compares against it.
			tracker.lastState = curPos;
			
			// 播放已开始，隐藏卡顿提示
			if (tracker.controller.isStarted())
			{
				tracker.ticker.reset();
				// Clearing timing makes the next muted tick take a fresh timestamp and restart the
				// ticker.
				tracker.timing = false;
				Message msg = Message.obtain();
				msg.arg1 = 81;
				if (tracker.controller.isReady()) tracker.controller.sendMessage(msg);

				if (tracker.startTime > 0)
				{
					// Stall length in milliseconds, e.g. started 25000 ms ago gives 25000, which
					// also passes the 20-second log threshold.
					long duration = System.currentTimeMillis() - tracker.startTime;
					PlayItem playItem = tracker.controller == null ? null : tracker.controller.getPlayItem();
					if (playItem != null)
					{
						HashMap<String, String> eventData = new HashMap<String, String>();
						HashMap<String, String> analyticsData = new HashMap<String, String>();
						if (playItem instanceof LiveChannel) {
							analyticsData.put("type", "live");
							eventData.put("type", "live");
							LiveChannel liveChannel =  (LiveChannel)playItem;
							eventData.put("channel", String.valueOf(liveChannel.channelId));
							eventData.put("source", String.valueOf(liveChannel.getCurrentSourceId()));
						} else if (playItem instanceof WebVideoPlayItem) {
							analyticsData.put("type", "void");
							eventData.put("type", "vod");
							WebVideoPlayItem videoItem =  (WebVideoPlayItem)playItem;
							eventData.put("video", String.valueOf(videoItem.videoId));
							PlaySource source = videoItem.getCurrentSource();
							if (source instanceof WebVideoSource)
								eventData.put("site", ((WebVideoSource)source).getSiteName());
						} else {
							analyticsData.put("type", "other");
							eventData.put("type", "other");
						}
						
						analyticsData.put("__ct__", String.valueOf(duration));
						// Analytics and the split event map are only sent when
						// AppHelper.isWithinOneDay accepts the duration.
						if (AppHelper.isWithinOneDay(duration))
						{
							AnalyticsHelper.onEvent(Utility.getContext(), "PlayBuffering_Duration", analyticsData);
							StatHelper.splitMap(eventData);
						}						
						if (duration > 1000 * 20)
						{
							if (playItem instanceof LiveChannel) {
								LiveChannel liveChannel =  (LiveChannel)playItem;
								LogHelper.log(String.format("StartPlay channelId=%s,sourceId=%s,videoUrl=%s,pos=%d,duration=%d", liveChannel.channelId, liveChannel.getCurrentSourceId(), playItem.videoPath, curPos, duration), LogLevel.warning_level, LogModule.common);
							} else if (playItem instanceof WebVideoPlayItem) {
								WebVideoPlayItem videoItem =  (WebVideoPlayItem)playItem;
								LogHelper.log(String.format("StartPlay videoId=%d,season=%d,episonde=%d,pageUrl=%s,videoUrl=%s,pos=%d,duration=%d", videoItem.videoId, videoItem.collectionId, videoItem.episode, videoItem.getCurrenSourcePageUrl(), playItem.videoPath, curPos, duration), LogLevel.warning_level, LogModule.common);
							} else {
								LogHelper.log(String.format("StartPlay videoUrl=%s,pos=%d,duration=%d", playItem.videoPath, curPos, duration), LogLevel.warning_level, LogModule.common);
							}
						}
					}
				}
			}
			// Runs even when the controller has not started, so an already reported stall is never
			// reported twice and a later stall times itself from scratch.
			tracker.startTime = 0;
			
			return;
		}
		
		// Reached when the position did not move or the controller is muted.
		tracker.lastState = curPos;
		
		// 如果处于卡顿状态
		if (tracker.controller.isMuted())
		{
			// 开始卡顿计时
			if (!tracker.timing)
			{
				// Stall start time read later when the position moves again.
				tracker.startTime = System.currentTimeMillis();
				tracker.timing = true;
				tracker.ticker.start(tracker.getPid());
			}
			if (tracker.controller == null || tracker.ticker == null)
				return;

			double rate = tracker.ticker.getProgress(tracker.getPid());
			Message msg = Message.obtain();
			msg.arg1 = 309;
			// Scales the ticker progress to an int: 0.3751 becomes 3751, with truncation.
			msg.arg2 = (int)(rate * 10000);
			tracker.controller.sendMessage(msg);
		}
		else
		{
			// 状态复位
			tracker.lastState = -987456321;
		}
	} catch (Exception e) { 
	}
	
}
	
}
