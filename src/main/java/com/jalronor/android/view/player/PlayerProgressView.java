/*
 * Drives a player's seek bar, a second bottom bar, time labels and a floating position label from
 * player positions and from left/right key seeks. initProgress sizes both bars from the controller
 * and schedules a ProgressPollTask one second later. updateFromPlayer smooths a controller
 * position before updateProgress writes it to the views and broadcasts a progress notification.
 * While a key is held, userSeeking stops updateProgress from touching the main bar and time label,
 * so the bottom bar alone carries the seek target, which the key release reads back and passes to
 * controller.seekTo. Gesture-progress and buffering notifications are received only while the view
 * is attached.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.PlayItem;

import java.util.Timer;

public class PlayerProgressView extends RelativeLayout implements MRObserver {
	SeekBar progressBar;
	TextView currentTimeView;
	private TextView totalTimeView;
	boolean dragging;
	private Timer seekTimer;
	IPlayerController controller;
	TextView durationView;
	RelativeLayout previewLayout;
	private SeekBar bottomProgressBar;
	
	/**
	 * Seconds moved per key event. It grows by one on each held-key repeat up to maxSeekStep (30
	 * on TV, 20 otherwise) and returns to 9 on release.
	 */
	private int seekStep = 9;
	private int defaultSeekStep = 9;
	private int maxSeekStep = Utility.isTV() ? 30 : 20;
	/**
	 * Maximum given to both bars for live items, which have no duration to scale against.
	 */
	private final int ONE_DAY_MILLIS = 86400000;
	
	/**
	 * True from a key press until its release; while it is set, updateProgress leaves the main bar
	 * and the current-time label alone.
	 */
	boolean userSeeking = false;
	/**
	 * Target of the last key seek; the first updateProgress that passes it clears it along with
	 * the pending flags below.
	 */
	int lastSeekPosition = 0;
	private boolean rightSeekPending = false;
	private boolean leftSeekPending = false;
	/**
	 * Smoothed position kept by updateFromPlayer between calls; 0 means no position has been
	 * accepted yet.
	 */
	int currentPosition = 0;
	Runnable hideRunnable = new HideProgressRunnable(this);
	private Context context;

	public PlayerProgressView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	
	public PlayerProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PlayerProgressView(Context context) {
		super(context);
		this.context = context;
	}
	
	private int getBottomProgress() {
		return bottomProgressBar != null ? bottomProgressBar.getProgress() : 0;
	}

	/**
	 * Nulling the field lets restartSeekTimer build a fresh Timer, because a cancelled Timer
	 * cannot schedule again.
	 */
	final void cancelSeekTimer() {
		if (seekTimer != null) {
			seekTimer.cancel();
			seekTimer.purge();
			seekTimer = null;
		}
	}

	final void restartSeekTimer() {
		cancelSeekTimer();
		if(progressBar!=null) {
			seekTimer = new Timer();
			// Runs once, one second from now; nothing here repeats it.
			seekTimer.schedule(new ProgressPollTask(this), 1000);
		}
	}

	/**
	 * Removing first restarts the two-second delay instead of stacking runs; the null check covers
	 * the time after detach, which nulls the runnable.
	 */
	final void scheduleHide() {
		if(hideRunnable!=null) {
			removeCallbacks(hideRunnable);
			postDelayed(hideRunnable, 2000);
		}
	}

	public final void updateProgress(int newPosition) {
		// A pending seek ends once a position past its target arrives. For example, a target of
		// 40000 is cleared by an update of 40500 but not by one of 39000.
		if(newPosition > lastSeekPosition && rightSeekPending) {
			lastSeekPosition = 0;
			rightSeekPending = false;
		}
		if(newPosition > lastSeekPosition && leftSeekPending) {
			lastSeekPosition = 0;
			leftSeekPending = false;
		}
		if (currentTimeView != null && !userSeeking) {
			currentTimeView.setText(Utility.getTimeString(newPosition / 1000));
		}
		// durationView and the bottom bar keep following even during a key seek, so they show the
		// seek target.
		if (durationView != null) {
			durationView.setText(Utility.getTimeString(newPosition / 1000));
		}
		if (progressBar != null && !userSeeking) {
			progressBar.setProgress(newPosition);
		}
		if (bottomProgressBar != null) {
			bottomProgressBar.setProgress(newPosition);
		}
		ObserverManager.getInstance().notify(
				"notify_player_progress_changed", null, null);
	}

	public final void handleSeekKey(int keyCode, int action) {
		// onFinishInflate and clearProgress disable the bar, so keys do nothing until initProgress
		// enables it.
		if (!progressBar.isEnabled()) { return; }
		if (action == KeyEvent.ACTION_DOWN) {
			// A fresh press resets to the default step, and the increment below makes it 10 s.
			// Each repeat adds a second (10, 11, 12 s and so on), capped at maxSeekStep.
			if (!dragging) {
				seekStep = defaultSeekStep;
			}
			seekStep = seekStep >= maxSeekStep ? maxSeekStep : seekStep + 1;
			dragging = true;
			userSeeking = true;
			if(hideRunnable!=null) {
				removeCallbacks(hideRunnable);
			}
			// Keeps the hide runnable and the poll task off for the whole hold.
			cancelSeekTimer();
			ObserverManager.getInstance().notify(
					"notify_progressbar_status_changed", null, true);

			// The bottom bar is read, not the main bar, because only the bottom bar was moved by
			// earlier repeats of this hold.
			int current = getBottomProgress();
			int p = current;
			Message message = Message.obtain();
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				p = p - seekStep * 1000;
				// seek backward message
				message.arg1 = 319;
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				p = p + seekStep * 1000;
				// seek forward message
				message.arg1 = 318;
			}
			// Clamps to 0..max; an unchanged value, at either end, skips the update.
			if (p < 0) {
				p = 0;
			} else if (p > progressBar.getMax()) {
				p = progressBar.getMax();
			}
			if (p != current) {
				updateProgress(p);
			}
			
			// arg2 1 marks a key still held; the release sends the same arg1 with arg2 0.
			message.arg2 = 1;
			controller.sendMessage(message);
			int progressWidth = progressBar.getWidth();
			int durationWidth = durationView.getWidth();
			// Before layout the label's width is 0, so the dimension resource is used instead.
			if (durationWidth <= 0) {
				durationWidth = getContext().getResources().getDimensionPixelSize(R.dimen.player_progress_bar_duration_width);
			}
			// Centres the duration label over p's point on the bar. For example, bar width 800, p
			// at a quarter of max and label width 100 give 200 - 50 = 150, then shifted right by
			// the current-time label width, bar padding and left margin.
			int previewX = (int) (progressWidth * (p * 1.0 / progressBar.getMax()))
					- durationWidth / 2;
			previewX = previewX + currentTimeView.getWidth()
					+ progressBar.getPaddingLeft()
					+ ((RelativeLayout.LayoutParams)progressBar.getLayoutParams()).leftMargin;
			previewLayout.setPadding(previewX, 0, 0, 0);
			previewLayout.setVisibility(View.VISIBLE);
		} else if (action == KeyEvent.ACTION_UP) {
			// finish seek
			userSeeking = false;
			int p = getBottomProgress();
			int duration = controller.getDuration();
			// A position within 5 ms of the end is pulled back to two seconds before it; for
			// example, duration 60000 and p 59998 seek to 58000.
			if(p>duration - 5) {
				p= duration - 2000;
			}
			progressBar.setProgress(p);
			if(controller!=null)
				controller.seekTo(p);
			// Stores the target so updateProgress can clear the pending flag set below, and seeds
			// updateFromPlayer's smoothing with it.
			lastSeekPosition = p;
			currentPosition = p;
			// Polling and the hide delay resume only on release, and the step resets so the next
			// press starts small.
			restartSeekTimer();
			scheduleHide();
			seekStep = 9;
			dragging = false;
			Message message = Message.obtain();
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				message.arg1 = 319;
				leftSeekPending = true;
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				message.arg1 = 318;
				rightSeekPending = true;
			}
			message.arg2 = 0;
			controller.sendMessage(message);
			controller.finishSeek();
		}
	}
	
	public final void applyPlayItem(PlayItem playItem) {
		// Changes visibility only. Live items hide both bars and the total time; other items show
		// them and hide the preview; a null item changes nothing.
		if (playItem != null) {
			if (playItem.playItemSubType == PlayItem.PlayItemSubType.Live) {
				progressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.setVisibility(View.INVISIBLE);
				totalTimeView.setVisibility(View.INVISIBLE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				bottomProgressBar.setVisibility(View.VISIBLE);
				totalTimeView.setVisibility(View.VISIBLE);
				if (previewLayout != null) {
					previewLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public final void setController(IPlayerController controller) {
		this.controller = controller;
	}

	public final boolean isDragging() {
		return dragging;
	}
	
	public final void initProgress() {
		// Needs onFinishInflate to have run, since the bottom bar and the total-time view are used
		// here without null checks.
		if (progressBar != null && controller != null) {
			PlayItem playItem = controller.getPlayItem();
			if (playItem != null && playItem.playItemSubType == PlayItem.PlayItemSubType.Live) {
				progressBar.setVisibility(View.INVISIBLE);
				totalTimeView.setVisibility(View.INVISIBLE);
				// Live items still get a one-day max so the position can be set, but both bars
				// stay hidden and no seek listener is attached.
				progressBar.setMax(ONE_DAY_MILLIS);
				progressBar.setProgress(controller.getCurrentPosition());
				progressBar.setEnabled(true);
				// For Bottom
				bottomProgressBar.setVisibility(View.INVISIBLE);
				bottomProgressBar.setMax(ONE_DAY_MILLIS);
				bottomProgressBar.setProgress(controller.getCurrentPosition());
				bottomProgressBar.setEnabled(true);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				totalTimeView.setVisibility(View.VISIBLE);
				int duration = controller.getDuration();
				progressBar.setMax(duration);
				progressBar.setEnabled(true);
				progressBar.setProgress(controller.getCurrentPosition());
				progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
				if (totalTimeView != null) {
					totalTimeView.setText(Utility
							.getTimeString((duration / 1000)));
				}
				// For Bottom
				bottomProgressBar.setVisibility(View.VISIBLE);
				bottomProgressBar.setMax(duration);
				bottomProgressBar.setEnabled(true);
				bottomProgressBar.setProgress(controller.getCurrentPosition());
			}

			if (previewLayout != null) {
				previewLayout.setVisibility(View.INVISIBLE);
			}
			// Clears all seek and smoothing state so a new item does not inherit the last item's
			// target or pending flags.
			lastSeekPosition = 0;
			currentPosition = 0;
			rightSeekPending = false;
			leftSeekPending = false;
			userSeeking = false;
			dragging = false;
			restartSeekTimer();
		}
	}

	public final void clearProgress() {
		cancelSeekTimer();
		if (progressBar != null) {
			progressBar.setOnSeekBarChangeListener(null);
			// A max of 0 and a disabled bar make handleSeekKey return at once until initProgress
			// runs again.
			progressBar.setMax(0);
			progressBar.setProgress(0);
			progressBar.setEnabled(false);
			// For Bottom
			bottomProgressBar.setMax(0);
			bottomProgressBar.setProgress(0);
			bottomProgressBar.setEnabled(false);
		}
		if (currentTimeView != null) {
			currentTimeView.setText("00:00:00");
		}
		if (totalTimeView != null) {
			totalTimeView.setText("00:00:00");
		}
		if (previewLayout != null) {
			previewLayout.setVisibility(View.INVISIBLE);
		}
	}

	public final int getSeekBarProgress() {
		return progressBar != null ? progressBar.getProgress() : 0;
	}

	public final void updateFromPlayer() {
		// Skips while a key seek is held, so polling cannot pull the bars back from the seek
		// target; it also skips while paused or muted.
		if (controller == null || progressBar == null
				|| currentTimeView == null || dragging) { return; }
		if(controller.isPaused() || controller.isMuted()) {
			return;
		}
		int curPosition = controller.getCurrentPosition();
		// For non-live items, a position past the end or read before the player is ready (0, as
		// the controller gives it then) falls back to the bar's current value. isReady() means
		// playing, so a paused player's position is still taken.
		if (controller.getPlayItem() != null 
				&& controller.getPlayItem().playItemSubType != PlayItem.PlayItemSubType.Live
				&& (curPosition > controller.getDuration() || !controller.isReady() && curPosition <= 0)) {
			curPosition = progressBar.getProgress();
		}
		int duration = controller.getDuration();
		// Takes the reported position on the first reading, or when it lies between the current
		// value and two minutes ahead; otherwise advances one second. For example, current 30000
		// with reported 10000 gives 31000.
		if(currentPosition == 0 && curPosition>=0 || currentPosition<=curPosition && curPosition<=currentPosition+120000) {
			currentPosition = curPosition;
		}else {
			currentPosition += 1000;
		}
		// At or past the end, a reported position below the duration and within 60 s is taken;
		// otherwise the value is pinned to the duration. For example, duration 100000, current
		// 101000 and reported 95000 give 95000.
		if(currentPosition>=duration) {
			if(curPosition<duration && currentPosition-curPosition<60000) {
				currentPosition = curPosition;	
			}else {
				currentPosition = duration;
			}
		}
		updateProgress(currentPosition);
	}

	@Override
	public void notify(String name, Object sender, Object data) {
		if (name.equals("notify_player_gesturecontroll_progress_changed")) {
			int newPosition = (Integer) data;
			updateProgress(newPosition);
		} else if (name.equals("notify_player_cacheprogress_changed")) {
			int percent = (Integer) data;
			if (progressBar != null) {
				// Scales the buffering percent to bar units in long arithmetic, because 100 times
				// the live max of 86400000 would overflow an int.
				int secondProgress = (int) ((long) percent * progressBar.getMax() / 100);
				progressBar.setSecondaryProgress(secondProgress);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		ObserverManager.getInstance().addObserver(
				"notify_player_gesturecontroll_progress_changed",this);
		ObserverManager.getInstance().addObserver(
				"notify_player_cacheprogress_changed",this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters both notifications and stops the timer and pending hide so none of them
		// reach this view after detach; the view references are then dropped.
		ObserverManager.getInstance().removeObserver(this);
		cancelSeekTimer();
		if(hideRunnable!=null) {
			removeCallbacks(hideRunnable);
			hideRunnable = null;
		}
		if(progressBar!=null) {
			progressBar.setOnSeekBarChangeListener(null);
			progressBar=null;
		}
		currentTimeView = null;
		totalTimeView = null;
		context = null;
		controller = null;
		durationView = null;
		previewLayout = null;
		// For Bottom
		bottomProgressBar = null;
		removeAllViews();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			progressBar = (SeekBar) findViewById(R.id.player_progressbar);
			progressBar.setEnabled(false);
			currentTimeView = (TextView) findViewById(R.id.player_progress_time);
			totalTimeView = (TextView) findViewById(R.id.player_progress_end_time);
			previewLayout = (RelativeLayout) findViewById(R.id.player_progress_preview);
			durationView = (TextView) findViewById(R.id.player_progress_duration_text);
			// For Bottom
			bottomProgressBar = (SeekBar) findViewById(R.id.player_progressbar_bottom);
			bottomProgressBar.setEnabled(false);
		}
		super.onFinishInflate();
	}
}
