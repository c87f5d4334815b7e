/*
 * Runs a full-screen, screen-on, landscape video player. onCreate builds a PlayerManager, binds it
 * to the PlayerController view from the layout and gives it the item from the intent's "PlayItem"
 * extra, or from PlayLauncher when that extra is absent; it finishes at once when no start item
 * results. onStart then either calls recreateForOldSdk or starts a player, and onDestroy stops and
 * releases both objects and broadcasts end notifications. Key events reach the controller first;
 * onKeyDown maps the keys the controller leaves to controller commands.
 */
package com.jalronor.android.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.PlayLauncher;
import com.jalronor.android.R;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;

public class PlayerActivity extends MRBaseActivity {
	/**
	 * Set at the start of onCreate and cleared in onDestroy, so getInstance returns null when no
	 * player screen is alive.
	 */
	private static PlayerActivity instance = null;

	public static PlayerActivity getInstance() {
		return instance;
	}

	private PlayerController playerController;
	private int sdkVersion;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The controller sees every key first; when it consumes one, onKeyDown is never reached
		// for that key.
		if (playerController != null) {
			if (playerController.handleKeyEvent(event))
				return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	int stateFlag = 0;

	public final PlayerController showLoading() {
		return playerController;
	}

	private PlayerManager playerPresenter;

	boolean resumeFlag = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private int startPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Utility.LogD("Trace", "PlayerActivity onCreate");
		instance = this;
		super.onCreate(savedInstanceState);
		// SENSOR_LANDSCAPE exists from API 9, hence the check for a version above 8; any failure
		// here is ignored and the default orientation stays.
		try {
			sdkVersion = Build.VERSION.SDK_INT;
			if (sdkVersion > 8)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} catch (Exception e) {
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (playerPresenter == null)
			playerPresenter = new PlayerManager(this);
		Utility.LogD("Trace", "PlayerActivity setContentView");
		setContentView(R.layout.player);
		// The player layout must contain a PlayerController with this id, or the next call fails
		// on null.
		playerController = (PlayerController) findViewById(R.id.playerview_controller);
		playerController.setPlayerCore(playerPresenter);
		// Passes the controller a message with arg1 80 and the lock-controller tip text through
		// postDelayedMessage.
		Message msg = new Message();
		msg.arg1 = 80;
		msg.obj = getString(R.string.Player_tips_lock_controller);
		playerController.postDelayedMessage(msg);
		Bundle extras = getIntent().getExtras();
		Object item = null;
		if (extras != null && extras.containsKey("PlayItem"))
			item = extras.getSerializable("PlayItem");
		else
			item = PlayLauncher.getInstance().getPlayData();
		if (playerPresenter != null)
			playerPresenter.setPlaySource(item, playerController);
		// With no start item the screen closes before restoring a position or sending
		// notifications; Android then skips onStart and goes to onDestroy.
		if (!playerPresenter.hasStartItem()) {
			finish();
			return;
		}
		// Restores the position that onSaveInstanceState stored; getInt yields 0 when the key is
		// absent.
		if (savedInstanceState != null) {
			playerPresenter.setPosition(savedInstanceState.getInt("position"));
		}
		ObserverManager.getInstance().notify(
				"notify_suspendrefreshmediainfothread", null, null);
		ObserverManager.getInstance().notify(
				"notify_activityend_fromouter", null, null);
		Utility.LogD("Trace", "PlayerActivity onCreate completed");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Stops the controller through its static stopAndDisable before the presenter saves and
		// releases; both fields are nulled so the callbacks that check them do nothing afterwards.
		if (this.playerController != null) {
			PlayerController.stopAndDisable();
			this.playerController = null;
		}
		if (this.playerPresenter != null) {
			this.playerPresenter.stopAndSave();
			this.playerPresenter.release();
			this.playerPresenter = null;
		}
		Utility.LogD("Trace", "PlayerActivity onDestroy");
		ObserverManager.getInstance().notify("notify_playactivity_end", null,
				null);
		ObserverManager.getInstance().notify(
				"notify_activityend_fromouter", null, null);
		instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Utility.LogD("Trace",
				String.format("PlayerActivity onKeyDown %d %d",
						event.getKeyCode(), event.getAction()));
		// Handled keys break to the final return true and unhandled ones go to super; SEARCH is
		// swallowed outright.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH: {
			return true;
		}
		case KeyEvent.KEYCODE_MENU:
			// Without a controller MENU falls back to default handling; otherwise command 1011
			// goes to the controller and the key is consumed.
			if (playerController == null)
				return super.onKeyDown(keyCode, event);
			playerController.sendCommand(1011, null);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Each volume key posts a PlayerControlTask 10 ms later and still returns super's
			// result, so the key is not consumed here.
			if (handler != null)
				handler.postDelayed(new PlayerControlTask(this), 10);
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (handler != null)
				handler.postDelayed(new PlayerControlTask(this), 10);
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			if (handler != null)
				handler.postDelayed(new PlayerControlTask(this), 10);
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			if (playerController != null) {
				if (playerController.isReady())
					playerController.sendCommand(1001, null);
				else
					playerController.sendCommand(1000, null);
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			// 1005 with true plays the list's current item again; the list moves on here.
			if (playerController != null)
				playerController.seekTo2(1);
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			if (playerController != null)
				playerController.seekTo2(2);
			break;
		case KeyEvent.KEYCODE_BACK:
			// If the controller does not consume BACK, playback is paused and the screen finishes;
			// with no controller the key is still consumed.
			if (playerController != null && !playerController.handleBackPressed()) {
				if (playerPresenter != null) {
					playerPresenter.pause();
				}
				finish();
			}
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Returning false keeps the options menu from opening; MENU is routed to the controller in
	 * onKeyDown instead.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.LogD("Trace", "PlayerActivity onPause");
		// Any pause that is not already part of finishing closes the screen, so the player never
		// resumes from the background.
		if (!isFinishing())
			finish();
	}

	@Override
	protected void onRestart() {
		Utility.LogD("Trace", "PlayerActivity onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.LogD("Trace", "PlayerActivity onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Utility.LogD("Trace", "PlayerActivity onSaveInstanceState");
		if (playerPresenter != null && playerPresenter.hasPlayer())
			outState.putInt("position", playerPresenter.getPosition());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Utility.LogD("Trace", "PlayerActivity onStart");
		// With a live player and background play enabled, recreateForOldSdk is called instead of
		// starting. Otherwise startPosition is used only above 5000: 6000 starts at 6000, 3000
		// starts at 0.
		if (playerPresenter != null) {
			if (playerPresenter.hasPlayer()
					&& playerController != null
					&& playerController.isBackgroundPlayEnabled()) {
				if (playerPresenter != null) {
					playerPresenter.recreateForOldSdk();
					Utility.LogD("Trace", "PlayerActivity onStart1");
				}
			} else {
				if (startPosition > 5000) {
					playerPresenter.startPlayer(startPosition);
					Utility.LogD("Trace", "PlayerActivity onStart2");
				} else
					playerPresenter.startPlayer(0);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utility.LogD("Trace", "PlayerActivity onStop");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Utility.LogD("Trace", "PlayerActivity onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		// Each time the window regains focus the presenter is asked to waitAndPause; losing focus
		// does nothing here.
		if (hasFocus && playerPresenter != null)
			playerPresenter.waitAndPause();
	}

}
