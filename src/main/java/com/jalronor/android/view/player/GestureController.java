/*
 * Turns raw touch events on the player into commands for an IPlayerController: taps, double taps,
 * vertical swipes on either half of the screen, horizontal drags on the time bar, one-finger drags
 * while locked, and two-finger zoom. handleTouch is the single entry point and keeps the gesture's
 * state in fields between events. It picks a GestureMode once a move passes the thresholds and
 * keeps it until the next down or a pointer release. LongPressRunnable and SeekProgressRunnable
 * read and write pressCount, released, moved, seeking, seekDelta and seekStart through package
 * access. release must be the last call, since handleTouch reads the activity without a null
 * check.
 */
package com.jalronor.android.view.player;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.activity.MRBaseActivity;

import java.util.Date;

public final class GestureController {
	private MRBaseActivity activity;
	/**
	 * Splits the screen at half its width: a vertical swipe whose current point is in the left
	 * half picks Brightness mode, and one in the right half picks Volume mode.
	 */
	private final float horizontalRatio = 0.5f;
	private final float verticalRatio = 0.5f;
	/**
	 * Horizontal pixels dragged in ProgressBar mode, summed across moves until a seek is
	 * committed, cancelled or dropped by a quick release.
	 */
	int seekDelta = 0;
	/**
	 * Move events since the last down; a move counts only after pressCountThreshold (5) events and
	 * more than moveThreshold (10 px) of travel on either axis, otherwise the touch is still a
	 * tap.
	 */
	private int moveCount = 0;
	private final int moveThreshold = 10;
	private final int pressCountThreshold = 5;
	private final int brightnessThreshold = 5;
	private final int flingThreshold = 2;
	private final int levelDivisor = 12;
	private final int progressLimit = 1000;
	private final int volumeThreshold = 5;
	private final int seekThreshold = 2;
	/**
	 * downPoint starts at the touch origin, but in ProgressBar mode it is moved to each processed
	 * point so that dx is incremental; lastPoint is the last position sent in Drag mode.
	 */
	private Point downPoint;
	private Point lastPoint;
	/**
	 * Both stay 0 for the whole gesture, so levels are relative to where the swipe began;
	 * brightnessLevel and volumeLevel hold the last level already applied.
	 */
	private int startBrightness;
	private int startVolume;
	private int brightnessLevel;
	private int volumeLevel;
	/**
	 * Shared with LongPressRunnable: raised on every down and lowered when the delayed runnable
	 * runs.
	 */
	int pressCount;
	boolean released;
	boolean moved;
	boolean seeking = false;
	private GestureMode gestureMode;
	private Runnable longPressRunnable;
	/**
	 * Set on the first processed ProgressBar move; later moves within 500 ms of it are dropped,
	 * and a release within 200 ms of it discards the seek state.
	 */
	Date lastProgressTime;
	private Runnable progressUpdateRunnable = null;
	/**
	 * The last two down and up times, compared on ACTION_UP to detect a double tap; a long move or
	 * a second finger zeroes all four.
	 */
	private long prevDownTime = 0L;
	private long prevUpTime = 0L;
	private long lastDownTime = 0L;
	private long lastUpTime = 0L;
	private boolean doubleTapDetected = false;
	int seekStart = 0;
	private int seekTarget = 0;
	private float zoomStartDistanceX = 0.0f;
	private float zoomStartDistanceY = 0.0f;
	
	IPlayerController listener;

	/**
	 * Strict comparison: a delta equal to the threshold does not count.
	 */
	private static boolean isBeyondThreshold(int delta, int threshold)
	{
		return Math.abs(delta) > threshold;
	}
	
	// maps a vertical swipe (in percent of the screen height) to a level step, ignoring a dead zone of 5
	private static int computeLevel(int delta, int startLevel)
	{
		if (delta > 0)
			delta -= 5;
		else
			delta += 5;
		if (delta > 0) {
			startLevel -= (int)Math.ceil(delta/12.0d);
		}
		else
		{
			startLevel -= (int)Math.floor(delta/12.0d);
		}
		return startLevel;
	}
	
	public GestureController(MRBaseActivity activity, IPlayerController playerController)
	{
		this.activity = activity;
		this.listener = playerController;
		this.longPressRunnable = new LongPressRunnable(this);
		this.progressUpdateRunnable = new SeekProgressRunnable(this);
	}
	
	/**
	 * Removes the pending long press before the references are dropped; otherwise the handler
	 * would still run it later.
	 */
	public final void release()
	{
		if (this.activity != null && this.activity.handler != null)
			this.activity.handler.removeCallbacks(this.longPressRunnable);
		this.longPressRunnable = null;
		this.progressUpdateRunnable = null;
		this.activity = null;
		this.listener = null;
	}
	
	public final boolean handleTouch(View view, MotionEvent event)
	{
		// Metrics are read on every event, so the left and right halves match the current display
		// size.
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect leftScreenRect = new Rect(0, 0, (int)(dm.widthPixels * horizontalRatio), dm
				.heightPixels);
		Rect rightScreenRect = new Rect((int)(dm.widthPixels * horizontalRatio), 0,
				dm.widthPixels, dm.heightPixels);

		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();
		Utility.LogD("Debug", String.valueOf(action));
		
		// getAction() is not masked, so the pointer cases below carry the pointer index in their
		// value and match only the first or only the second pointer.
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			{
			this.downPoint = new Point(x, y);
			this.lastPoint = new Point(x, y);
			Utility.LogD("Debug", String.format("x=%d, y=%d",x, y));
			this.startBrightness = 0;
			this.startVolume = 0;
			this.brightnessLevel = 0;
			this.volumeLevel = 0;
			gestureMode = GestureMode.None;
			this.seeking = false;
			this.moveCount = 0;
			// Paired with the long-press post below, which lowers the count again after 1000 ms.
			this.pressCount++;
			this.released = false;
			this.moved = false;
			this.doubleTapDetected = false;
			if (this.activity != null && this.activity.handler != null)
				this.activity.handler.postDelayed(this.longPressRunnable, 1000);
			ObserverManager.getInstance().notify("notify_playerpanelview_canceldismiss", null, null);
			// A locked player sends every one-finger move to Drag, because mode selection in
			// ACTION_MOVE requires an unlocked player.
			if (this.listener != null && this.listener.isLocked()) {
				gestureMode = GestureMode.Drag;
			}
			Utility.LogD("event", "ACTION_DOWN");
			// The previous down time is kept so that two presses can be compared at the next up.
			this.prevDownTime = this.lastDownTime;
			this.lastDownTime = System.currentTimeMillis();
			break;
			}
		case MotionEvent.ACTION_UP:
			{
			this.released = true;
			this.lastPoint = null;
			ObserverManager.getInstance().notify("notify_playerpanelview_resetdismiss", null, null);
			// An up with no known origin, for example after a cancel or a dropped seek, skips all
			// tap handling.
			if (this.downPoint == null)
				return false;
			this.doubleTapDetected = false;
			this.prevUpTime = this.lastUpTime;
			this.lastUpTime = System.currentTimeMillis();
			Utility.LogD("Debug", String.valueOf(lastUpTime - lastDownTime) + ", " + String.valueOf(lastDownTime - prevUpTime) + ", " + String.valueOf(prevUpTime - prevDownTime));
			// two quick taps in a row
			if (this.lastUpTime > this.lastDownTime && this.lastDownTime > this.prevUpTime && this.prevUpTime > this.prevDownTime && this.prevDownTime > 0 
					&& this.lastUpTime - this.lastDownTime < 500 && this.lastDownTime - this.prevUpTime < 600 && this.prevUpTime - this.prevDownTime < 500)
			{
				// Example: presses held for 300 ms and 250 ms with a 400 ms gap pass all three
				// limits (500, 600 and 500 ms); prevDownTime > 0 rejects timestamps that a move
				// has zeroed.
				this.doubleTapDetected = true;
				this.listener.sendCommand(1027, null);
			}
			// Only a short, still press counts as a single tap: fewer than 5 moves, at most 10 px
			// on each axis, no seek and no double tap. In that case the down point is reported.
			if (!(this.moveCount < this.pressCountThreshold) || (Math.abs(x - this.downPoint.x) > this.moveThreshold || Math.abs(y - this.downPoint.y) > this.moveThreshold || this.seeking || this.doubleTapDetected))
			{
			Utility.LogD("event", "ACTION_UP");
			}
			else
			{
				this.listener.setDisplayPoint(this.downPoint);
			}
			if (gestureMode == GestureMode.ProgressBar)
			{
		
				// A release within 200 ms of the seek stamp clears the seek state. In either
				// branch command 1037 ends the progress gesture.
				if (this.lastProgressTime != null && new Date().getTime() - this.lastProgressTime.getTime() < 200)
				{
					this.lastProgressTime = new Date();
					this.downPoint = null;
					this.seekDelta = 0;
					this.seekTarget = 0;
					this.seekStart = 0;
				}
				else if (this.seeking && this.activity != null && this.activity.handler != null)
				{
					this.downPoint = null;
					
				}
				this.listener.sendCommand(1037, null);
			}
			this.seeking = false;
			break;
			}
		case MotionEvent.ACTION_MOVE:
			{
			// The count rises before the early returns, so ignored moves still push the touch past
			// the tap limit.
			this.moveCount++;
			ObserverManager.getInstance().notify("notify_playerpanelview_canceldismiss", null, null);
			if (this.downPoint == null || this.listener == null || this.listener.isBuffering())
				return false;
			// A touch that has moved this much cannot be part of a double tap, so the tap history
			// is discarded.
			if (this.moveCount >= this.pressCountThreshold) {
				this.prevDownTime = 0L;
				this.prevUpTime = 0L;
				this.lastDownTime = 0L;
				this.lastUpTime = 0L;
				this.doubleTapDetected = false;
			}
			if (!(this.moveCount < this.pressCountThreshold) && (Math.abs(x - this.downPoint.x) > moveThreshold || Math.abs(y - this.downPoint.y) > moveThreshold))
			{
				Utility.LogD("event", String.format("ACTION_MOVE(x=%1$s,y=%2$s,sx=%3$s,sy=%4$s,count=%5$s)", x, y, this.downPoint.x, this.downPoint.y, this.moveCount));
				if (Math.abs(this.downPoint.x - x) > moveThreshold || Math.abs(this.downPoint.y - y) > moveThreshold)
				{
					this.moved = true;
				}
				if (gestureMode == GestureMode.None && !this.listener.isLocked())
				{
					// Example: on the time bar, dx 60 and dy 10 fail 60 <= 50, so ProgressBar is
					// chosen. Elsewhere, dx 10 and dy 40 pass the check and 40 > 20, so the half
					// decides. A mostly horizontal move off the time bar chooses nothing and is
					// retried on the next move.
					if (!this.seeking && (Math.abs(x - this.downPoint.x) <= Math.abs(y - this.downPoint.y)*5 || view == null || view.getId() != R.id.playerview_timebar))
					{
						if (Math.abs(y - this.downPoint.y) > Math.abs(x - this.downPoint.x)*2)
						{
							if (leftScreenRect.contains(x, y))
							{
								gestureMode = GestureMode.Brightness;
							}
							else if (rightScreenRect.contains(x, y))
							{
								gestureMode = GestureMode.Volume;				
							}
						}
					}
					else
					{
						gestureMode = GestureMode.ProgressBar;
						this.listener.sendCommand(1035, null);
						this.seekTarget = this.listener.getCurrentPosition();
						// seekStart keeps the position where an unfinished seek began. Only a
						// committed seek, a cancel or a quick release clears it.
						if (this.seekStart == 0)
							this.seekStart = this.seekTarget;
					}
				}
				if (gestureMode == GestureMode.Zoom && event.getPointerCount() == 2)
				{
					float xDistance = Math.abs(event.getX(0) - event.getX(1));
					float yDistance = Math.abs(event.getY(0) - event.getY(1));
					float zoomScale = 1.0f;
					// The ratio uses whichever axis changed more. Example: start distances 200 and
					// 100, now 300 and 110, so X changed by 100 against 10 and the scale is 1.5.
					if (Math.abs(xDistance - this.zoomStartDistanceX) > Math.abs(yDistance - this.zoomStartDistanceY))
					{
						zoomScale = xDistance/this.zoomStartDistanceX;
					}
					else
					{
						zoomScale = yDistance/this.zoomStartDistanceY;
					}
					Utility.LogD("Debug", "zoomScale: " + String.valueOf(zoomScale));
					this.listener.sendCommand(1024, zoomScale);
				}
				else if (gestureMode == GestureMode.Drag && this.lastPoint != null)
				{
					int dx = x - this.lastPoint.x;
					int dy = y - this.lastPoint.y;
					// A move along only one axis sends nothing and leaves lastPoint in place, so
					// the offset builds up until both axes change.
					if (dx != 0 && dy != 0)
					{
						Point point = new Point(dx, dy);
						this.listener.sendCommand(1023, point);
						this.lastPoint.x = x;
						this.lastPoint.y = y;
					}
				}
				else
				{			
					if (gestureMode == GestureMode.ProgressBar)
					{
						Utility.LogD("event", "Flying Progress");

						// The stamp is set once per seek and not refreshed, so only moves in the
						// first 500 ms after it are dropped.
						if (this.lastProgressTime != null)
						{
							Date cDate = new Date();
							long span = cDate.getTime() - this.lastProgressTime.getTime();
							if (span < 500)
								return false;
						}
						int dx = x - this.downPoint.x;
						if (this.lastProgressTime == null)
							this.lastProgressTime = new Date();
						
						
						if (isBeyondThreshold(dx, seekThreshold))
						{
							this.seeking = true;
							this.seekDelta += dx;
							int duration = this.listener.getDuration();
							// Converts pixels to a position through Utility.getPxPerSecond for the
							// duration in seconds. For example, if it returned 20, a seekDelta of
							// 100 would give a step of 5000, which is then clamped to the range 0
							// through duration.
							int seekStep = seekDelta * progressLimit/Utility.getPxPerSecond(duration/1000);
							seekTarget = seekStart + seekStep;
							if (seekTarget < 0)
								seekTarget = 0;
							else if (seekTarget >= duration)
								seekTarget = duration;
							this.listener.sendCommand(1036, dx);
						}
						// Rebased after every processed move, even one under the 2 px threshold,
						// so small moves are not summed.
						this.downPoint = new Point(x, y);	
					}
					else if (gestureMode == GestureMode.Brightness)
					{
						this.lastProgressTime = null;
						Utility.LogD("event", "Flying left");
						int height = dm.heightPixels;
						int dy = y - this.downPoint.y;
						
						// The drag is taken as a percentage of the screen height. Example: a
						// height of 1000 and dy 300 give 30, which computeLevel turns into level
						// -3.
						int levelStep = dy* 100/height;
						if (isBeyondThreshold(levelStep, brightnessThreshold)) {
							int brightness = computeLevel(levelStep, this.startBrightness);
							// Only the change from the last applied level is sent, so a move that
							// stays on the same level sends 0.
							this.listener.setAudioTrack(brightness - this.brightnessLevel);
							this.brightnessLevel = brightness;
						}
						
					}
					else if (gestureMode == GestureMode.Volume)
					{
						this.lastProgressTime = null;
						Utility.LogD("event", "Flying right");
						int height = dm.heightPixels;
						int dy = y - this.downPoint.y;
						int volumeStep = dy * 100/height;
						if (isBeyondThreshold(volumeStep, volumeThreshold)) {
							int volumeLevel = computeLevel(volumeStep, this.startVolume);
							this.listener.setSpeed(volumeLevel - this.volumeLevel);
							this.volumeLevel = volumeLevel;
						}
					}
				}
			}
			break;
			}
		case MotionEvent.ACTION_CANCEL:
			{
			if (gestureMode == GestureMode.ProgressBar)
			{
				this.seekDelta = 0;
				this.seekTarget = 0;
				this.seekStart = 0;
				this.lastProgressTime = null;
				this.seeking = false;
				this.listener.sendCommand(1037, null);
			}
			this.released = true;
			this.doubleTapDetected = false;
			this.downPoint = null;
			this.lastPoint = null;
			break;
			}
		case MotionEvent.ACTION_POINTER_1_DOWN:
			{
			this.prevDownTime = 0L;
			this.prevUpTime = 0L;
			this.lastDownTime = 0L;
			this.lastUpTime = 0L;
			this.doubleTapDetected = false;
			break;
			}
		case MotionEvent.ACTION_POINTER_1_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			{
			gestureMode = GestureMode.None;
			this.listener.sendCommand(1026, null);
			break;
			}
		case MotionEvent.ACTION_POINTER_2_DOWN:
			{
			this.prevDownTime = 0L;
			this.prevUpTime = 0L;
			this.lastDownTime = 0L;
			this.lastUpTime = 0L;
			this.doubleTapDetected = false;
			if (event.getPointerCount() == 2)
			{
				this.zoomStartDistanceX = Math.abs(event.getX(0) - event.getX(1));
				this.zoomStartDistanceY = Math.abs(event.getY(0) - event.getY(1));
				gestureMode = GestureMode.Zoom; 
				this.listener.sendCommand(1025, null);
			}
			break;
			}

		}
		
		return false;
	}
}
