/*
 * Runs a repeating playback timer and a process monitor for this app's process while a player is
 * active, and pauses or resumes the timer when progress-bar status notifications arrive.
 * bindController must come before start, because starting the timer sends a message through the
 * controller.
 */
package com.jalronor.android.view.player;

import android.os.Message;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;

import java.util.Timer;

public final class PlayProgressTracker implements MRObserver {
	PlayerManager player;
	private Timer timer;
	long startTime;
	int lastState = 0;
	boolean timing = false;
	PlayerController controller = null;
	com.belnovio.android.util.ProcessMonitor ticker = null;
	private int cachedPid = -1;
		
	/**
	 * The process id is read once and cached, with -1 meaning it has not been read yet.
	 */
	final int getPid() {
		if (cachedPid == -1) {
			cachedPid = android.os
					.Process
					.myPid();
		}
		return cachedPid;
	}
	

	private void startTimer() {
		// Cancelling first keeps at most one timer running.
		stopTimer();
		if (ticker != null) { //unbind可能已经被调过
			// startTime and the monitor start are set only on the first start since the last stop,
			// so resuming after a pause keeps the original start time.
			if (!timing) {
				startTime = System.currentTimeMillis();
				timing = true;
				ticker.start(getPid());
			}
			Message msg = Message.obtain();
			msg.arg1 = 80;
			msg.obj = "";
			controller.sendMessage(msg);
			timer = new Timer();
			PlaybackTimerTask task = new PlaybackTimerTask(this);
			// The first tick fires after 500 ms, then one every 1000 ms.
			timer.schedule(task, 500, 1000);
		}
	}
	
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	
	public final void stop() {
		stopTimer();
		player = null;
		lastState = 0;
		timing = false;
		if (ticker != null) {
			ticker.stop();
			ticker = null;
		}
	}
	
	public final void bindController(PlayerController controller) {
		this.controller = controller;
		//监听进度条状态的广播，用以控制计时器的开关
		ObserverManager.getInstance().addObserver("notify_progressbar_status_changed", this);
	}
	
	public final void start(PlayerManager player) {
		this.player = player;
		//开启进度条回调timer
		if (ticker != null) {
			ticker.stop();
			ticker = null;
		}
		ticker = new com.belnovio.android.util.ProcessMonitor();
		startTimer();
	}
	
	public final void unbind() {
		ObserverManager.getInstance().removeObserver("notify_progressbar_status_changed", this);
		stopTimer();
		this.controller = null;
		if (ticker != null) {
			ticker.stop();
			ticker = null;
		}
	}

	@Override
	public void notify(String name, Object sender, Object params) {
		if (name.equals("notify_progressbar_status_changed")) {
			if (params != null && params instanceof Boolean) {
				boolean active = ((Boolean)params).booleanValue();
				// An active progress bar pauses the timer and an inactive one restarts it; params
				// that are not Boolean are ignored.
				if (active) {
					stopTimer();
				} else {
					startTimer();
				}
			}
		}
	}
	
}
