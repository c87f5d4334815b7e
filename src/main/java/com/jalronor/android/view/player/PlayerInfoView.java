package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.R;
import com.jalronor.android.model.PlayItem;

/**
 * On-screen information over the video (layout player_infoview): the centre view
 * (R.id.player_info_center) for waiting, buffering and the play/pause indicator, the corner view
 * (R.id.player_info_angle) for short texts, the volume bar (R.id.player_info_volume), and toast
 * tips. Children missing from the layout are skipped.
 *
 * It follows "notify_playstate_changed" (pinned pause icon while paused, hidden again shortly
 * after playing resumes) and "notify_player_volume_changed" (VolumeController). Both are sent on
 * the UI thread.
 */
public class PlayerInfoView extends RelativeLayout implements MRObserver
{
    Toast toast;
    private CenterInfoView centerInfo;
    private AngleInfoView angleInfo;
    private PlayerVolumeView volumeView;

    public PlayerInfoView(Context context)
    {
        super(context);
    }

    public PlayerInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PlayerInfoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public final void setController(PlayerController controller)
    {
        if (this.centerInfo != null)
            this.centerInfo.setController(controller);
    }

    /**
     * The item that is now playing; its title is shown in the corner for a moment.
     */
    public final void setPlayItem(PlayItem playItem)
    {
        if (playItem != null)
            this.showInfo(playItem.getTitle());
    }

    /**
     * True while the centre view (waiting or play/pause indicator) is on screen.
     */
    public final boolean isShowing()
    {
        return this.centerInfo != null && this.centerInfo.getVisibility() == VISIBLE;
    }

    /**
     * The waiting indicator (message 80 shows it, 81 hides it). A pinned pause icon stays.
     */
    public final void showProgress(boolean show)
    {
        if (this.centerInfo == null)
            return;
        if (show)
            this.centerInfo.showLoading();
        else
            this.centerInfo.dismiss();
    }

    /** Text under the waiting indicator ("opening", "switching source"...). */
    public final void setWaitingText(String text)
    {
        if (this.centerInfo != null)
            this.centerInfo.setPrimaryText(text);
    }

    /** Buffer fill text (message 308). */
    public final void setBufferText(String text)
    {
        if (this.centerInfo != null)
            this.centerInfo.setCenterText(text);
    }

    /** Download speed and its unit while stalled (message 309). */
    public final void setSpeed(String speed, String unit)
    {
        if (this.centerInfo != null)
            this.centerInfo.setLeftRightText(speed, unit);
    }

    /** A short text in the corner, hidden again by AngleInfoView after a second. */
    public final void showInfo(String text)
    {
        if (this.angleInfo == null)
            return;
        this.angleInfo.setText(text);
        this.angleInfo.setTextVisible(true);
        this.angleInfo.show();
    }

    /** A toast; a newer tip replaces the one still showing. */
    public final void showTip(String tip)
    {
        this.post(new ToastRunnable(this, tip));
    }

    /**
     * Seek keys (messages 318 forward, 319 backward): while a key is held the centre view is
     * cleared so the preview on the progress bar stays visible; on release the waiting indicator
     * shows until playback moves on from the new position (message 81).
     */
    public final void onSeekBegin(boolean keyHeld)
    {
        this.onSeekKey(keyHeld);
    }

    public final void onSeekEnd(boolean keyHeld)
    {
        this.onSeekKey(keyHeld);
    }

    private void onSeekKey(boolean keyHeld)
    {
        if (this.centerInfo == null)
            return;
        if (keyHeld)
            this.centerInfo.dismiss();
        else
            this.centerInfo.showLoading();
    }

    /** The player closed: nothing stays on screen. */
    public final void reset()
    {
        if (this.centerInfo != null)
        {
            this.centerInfo.clearPinned();
            this.centerInfo.dismiss();
        }
        if (this.angleInfo != null)
            this.angleInfo.hide();
    }

    @Override
    public void notify(String name, Object sender, Object param)
    {
        if (name.equals("notify_playstate_changed") && param instanceof Boolean)
        {
            if (this.centerInfo == null)
                return;
            if (((Boolean)param).booleanValue())
                this.centerInfo.showPlayIcon(false);
            else
                this.centerInfo.showPauseIcon(true);
        }
        else if (name.equals("notify_player_volume_changed") && param instanceof Integer)
        {
            if (this.volumeView != null)
                this.volumeView.showVolume(R.drawable.icon_volume, R.drawable.icon_novolume, ((Integer)param).intValue());
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!this.isInEditMode())
        {
            ObserverManager.getInstance().addObserver("notify_playstate_changed", this);
            ObserverManager.getInstance().addObserver("notify_player_volume_changed", this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        ObserverManager.getInstance().removeObserver(this);
        if (this.toast != null)
        {
            this.toast.cancel();
            this.toast = null;
        }
        this.centerInfo = null;
        this.angleInfo = null;
        this.volumeView = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate()
    {
        if (!this.isInEditMode())
        {
            this.centerInfo = (CenterInfoView)this.findViewById(R.id.player_info_center);
            this.angleInfo = (AngleInfoView)this.findViewById(R.id.player_info_angle);
            this.volumeView = (PlayerVolumeView)this.findViewById(R.id.player_info_volume);
        }
        super.onFinishInflate();
    }
}
