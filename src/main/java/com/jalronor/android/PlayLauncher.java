/*
 * Starts playback of a single item or a playlist by launching PlayerActivity, after settling which
 * subtitle to use. play checks fallback mode and the network, closes any open player and retries,
 * and wraps the data in a PlayList. It then takes the subtitle from the item itself, the playlist,
 * the play history or Utility.getSubTitles, and asks the user when there are two or more
 * candidates. PlayStarter finally records the list in playData and sets playing. The singleton
 * also listens for notifications: begin replays the given data, and end clears playData and
 * playing.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.widget.DialogBuilder;

public final class PlayLauncher implements MRObserver
{
	private static PlayLauncher instance;
	private Object pendingData;
	/**
	 * Set by PlayStarter when the player is launched and cleared on the end notification. While it
	 * is set and no PlayerActivity exists yet, new play requests are ignored.
	 */
	boolean playing;
	/**
	 * Index of the subtitle last chosen; reset to 0 before the choice dialog and updated by
	 * SubtitleChoiceListener.
	 */
	int subtitleIndex;
	/**
	 * The PlayList handed to the player, returned by getPlayData.
	 */
	Object playData;

	static {
		PlayLauncher.instance = null;
	}

	private PlayLauncher() {
		super();
		this.pendingData = null;
		this.playData = null;
		// Registered once per instance. release unregisters, so a fresh instance from getInstance
		// registers again.
		ObserverManager.getInstance().addObserver("notify_playactivity_begin", this);
		ObserverManager.getInstance().addObserver("notify_playactivity_end", this);
	}

	public static synchronized PlayLauncher getInstance() {
		if(PlayLauncher.instance == null) {
			PlayLauncher.instance = new PlayLauncher();
		}

		return PlayLauncher.instance;
	}

	/**
	 * Nothing happens without a current context. data must be a PlayItem or a PlayList; anything
	 * else fails the cast below.
	 */
	public final void play(Object data) {
		Context context = Utility.getCurrentContext();
        if(context != null) {
            // In fallback mode no player is launched; PlayDialogRunnable is queued on the UI
            // thread instead.
            if(NativeLibManager.isFallbackMode()) {
                Utility.runInUIThread(new PlayDialogRunnable(this));
                return;
            }

            PlayerActivity activity = PlayerActivity.getInstance();
            // The player has been launched but not yet created, so this request is dropped rather
            // than starting a second one.
            if(this.playing && activity == null) {
                return;
            }

            if(activity != null) {
                if(!activity.isFinishing()) {
                    activity.finish();
                }

                // An open player is finished and play is retried 30 ms later, repeating until
                // PlayerActivity.getInstance returns null.
                Utility.postInUIThread(new PlayRetryRunnable(this, data), 30L);
                return;
            }

            PlayList list = null;
            // A lone item becomes a one-entry list positioned at 0, so both kinds of input take
            // the same path below.
            if((data instanceof PlayItem)) {
                list = new PlayList();
                list.add(((PlayItem)data));
                list.setCurrentPos(0);
            }
            else {
                list = (PlayList)data;
            }

            if(list.size() == 0) {
                return;
            }

            PlayItem startItem = list.getStartItem();
            // A network item with no connection shows a toast and stops.
            if((startItem.isURL()) && (!Utility.checkNetwork())) {
                AppHelper.showToast();
                return;
            }

            PlayCallback callback = new PlayStarter(this, context, list);
            if(startItem == null) {
                callback.start();
                return;
            }

            // An item that already names a subtitle starts at once.
            if(!Utility.stringIsEmpty(startItem.subTitle)) {
                callback.start();
                return;
            }

            String[] subtitles = null;
            if(startItem.isURL()) {
                if(list == null) {
                    subtitles = null;
                }
                else {
                    // Network items take their subtitle candidates from the playlist, looked up by
                    // the decoded video path.
                    subtitles = list.getSubTitles(Utility.decode(startItem.videoPath));
                }
            }
            else if(startItem.isLocal()) {
                // A local item with a history record resumes from it: position and subtitle are
                // restored and marked ready, so no dialog is shown. Otherwise Utility.getSubTitles
                // lists candidates, given the path and the subtitle label that
                // SubtitleChoiceListener treats as no subtitle.
                FileItem playedItem = VideoHistory.getPlayedItem(startItem.videoPath);
                if(playedItem == null) {
                    subtitles = Utility.getSubTitles(startItem.videoPath, context.getString(R.string.setting_subtitle_title));
                }
                else {
                    startItem.position = playedItem.PlayPosition;
                    startItem.subTitle = playedItem.subtitle;
                    startItem.isSubTitleReady = true;
                }
            }

            if((subtitles != null) && (subtitles.length > 0) && (!startItem.isSubTitleReady)) {
                this.subtitleIndex = 0;
                // Two or more candidates open a choice dialog whose listener sets the subtitle and
                // then starts playback. A single candidate starts at once without being assigned.
                if(subtitles.length >= 2) {
                    new DialogBuilder(context).setMessage(R.string.dialog_subtitle_title)
                            .setItems(subtitles, new SubtitleChoiceListener(this, subtitles, startItem, callback))
                            .show((View.OnClickListener)null).show();
                }
                else {
                    callback.start();
                }
            }
            else {
                String subTitle = startItem.subTitle;
                callback.start();
            }
        }
    }

    public final Object getPlayData() {
        return this.playData;
    }

    /**
     * Clears state and drops the singleton so that the next getInstance builds and registers a new
     * one.
     */
    public final void release() {
        ObserverManager.getInstance().removeObserver(this);
        this.playData = null;
        this.pendingData = null;
        PlayLauncher.instance = null;
    }

    @Override
    public final void notify(String event, Object sender, Object data) {
        // The sender is kept, and the data is replayed on the UI thread through PlayBeginRunnable.
        if(event.equals("notify_playactivity_begin")) {
            this.pendingData = sender;
            Utility.runInUIThread(new PlayBeginRunnable(this, data));
            return;
        }

        if(event.equals("notify_playactivity_end")) {
            // Resets playData and playing on the singleton so that the next play request is
            // accepted.
            PlayLauncher launcher = PlayLauncher.getInstance();
            launcher.playData = null;
            launcher.playing = false;
        }
    }


}
