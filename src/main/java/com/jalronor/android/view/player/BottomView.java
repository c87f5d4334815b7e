/*
 * Bottom bar of the player. It holds a progress view and, for live channels, the channel number,
 * the title and the current and next programme taken from EpgManager. setPlayItem stores the item
 * and passes it to the progress view. For a LiveChannel whose text views all exist, it also fills
 * the texts, refreshes the EPG and schedules BottomPollTask once, 60 seconds later. Seek, progress
 * and controller calls go straight to the progress view. The bar observes "notify_epgupdated" from
 * inflation until detach, when the timer, children and references are dropped.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.EpgItem;
import com.jalronor.android.model.EpgManager;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.view.widget.MRTextView;

import java.util.ArrayList;
import java.util.Timer;

public class BottomView extends RelativeLayout implements MRObserver
{
    private PlayerProgressView progressView;
    private MRTextView channelNumberText;
    private MRTextView channelTitleText;
    private LinearLayout infoLayout;
    private MRTextView currentProgramText;
    private MRTextView nextProgramText;
    private ProgressBar epgProgressBar;
    private IPlayerController controller;
    private Timer pollTimer;
    /**
     * Package-private. Holds the current item, which is null until setPlayItem and again after
     * detach.
     */
    PlayItem playItem;
    
    public BottomView(Context context)
    {
        super(context);
    }
    
    public BottomView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }
    
    public BottomView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }
    
    /**
     * Does nothing unless the item is a LiveChannel. The flag goes to EpgManager.getEpgItems as
     * given. Entry 0 of the result is used as the current programme and entry 1 as the next.
     */
    final void updateEpg(boolean showProgressBar)
    {
        if (this.playItem != null && (this.playItem instanceof LiveChannel))
        {
            LiveChannel liveChannel = (LiveChannel)this.playItem;
            ArrayList<EpgItem> epgItems = EpgManager.getInstance().getEpgItems(liveChannel.channelId, showProgressBar);
            // With two or more items, the current title goes through the epg_current format and
            // the next shows that item's toString. With one item there is no next. With none, both
            // texts show epg_None.
            if (epgItems.size() > 1)
            {
                this.currentProgramText.setText(String.format(this.getContext().getString(R.string.epg_current), new Object[] {epgItems.get(0).title}));
                this.nextProgramText.setText(epgItems.get(1).toString());
            }
            else if (epgItems.size() == 1)
            {
                this.currentProgramText.setText(String.format(this.getContext().getString(R.string.epg_current), new Object[] {epgItems.get(0).title}));
                this.nextProgramText.setText(this.getContext().getString(R.string.epg_None));
            }
            else
            {
                this.currentProgramText.setText(this.getContext().getString(R.string.epg_None));
                this.nextProgramText.setText(this.getContext().getString(R.string.epg_None));
            }
            
            if (this.epgProgressBar != null)
            {
                if (epgItems.size() > 1)
                {
                    this.epgProgressBar.setVisibility(View.VISIBLE);
                    long time = epgItems.get(1).startTime.getTime();
                    long time2 = epgItems.get(0).startTime.getTime();
                    // Percent of the current programme that has elapsed. For example, a start of
                    // 0, a next start of 3,600,000 and a now of 900,000 give 900,000 * 100 /
                    // 3,600,000 = 25. Equal starts give -1 so there is no division by zero. Values
                    // outside 0..100 leave the bar as it was.
                    long progress = time == time2 ? -1L : (System.currentTimeMillis() - time2) * 100L / (time - time2);
                    if (progress >= 0L && progress <= 100L) this.epgProgressBar.setProgress((int)progress);
                }
                else
                {
                    // With fewer than two items the bar is shown at 0.
                    this.epgProgressBar.setVisibility(View.VISIBLE);
                    this.epgProgressBar.setProgress(0);
                }
            }
            return;
        }
    }
    
    /**
     * Any earlier timer is cancelled and purged first, so only one poll is pending.
     */
    final void startPollTimer()
    {
        if (this.pollTimer != null)
        {
            this.pollTimer.cancel();
            this.pollTimer.purge();
            this.pollTimer = null;
        }
        this.pollTimer = new Timer();
        // The task runs once, 60 s later, on the Timer's own background thread rather than the UI
        // thread.
        this.pollTimer.schedule(new BottomPollTask(this), 60000L);
    }
    
    public final void initProgress()
    {
        if (this.progressView != null) this.progressView.initProgress();
    }
    
    public final void handleSeekKey(int keyCode, int repeat)
    {
        if (this.progressView != null) this.progressView.handleSeekKey(keyCode, repeat);
    }
    
    public final void setPlayItem(PlayItem playItem)
    {
        // The old timer is stopped before the item changes, so the pending poll for the previous
        // item is dropped.
        if (this.pollTimer != null)
        {
            this.pollTimer.cancel();
            this.pollTimer.purge();
            this.pollTimer = null;
        }
        this.playItem = playItem;
        if (playItem != null)
        {
            if (this.progressView != null) this.progressView.applyPlayItem(playItem);
            // A non-live item leaves the channel texts as they were and starts no timer.
            if (playItem instanceof LiveChannel && this.channelNumberText != null && this.channelTitleText != null
                    && this.currentProgramText != null && this.nextProgramText != null)
            {
                LiveChannel liveChannel = (LiveChannel)playItem;
                this.channelNumberText.setText(String.valueOf(liveChannel.num));
                this.channelTitleText.setText(liveChannel.title);
                this.updateEpg(true);
                this.startPollTimer();
            }
            return;
        }
    }
    
    public final void setController(IPlayerController controller)
    {
        this.controller = controller;
        // The progress view gets the same controller. If it has not been inflated yet, the
        // controller is only stored here.
        if (this.progressView != null) this.progressView.setController(this.controller);
    }
    
    public final void clearProgress()
    {
        if (this.progressView != null) this.progressView.clearProgress();
    }
    
    public final PlayerProgressView getProgressView()
    {
        return this.progressView;
    }
    
    public final boolean isProgressDragging()
    {
        return this.progressView == null ? false : this.progressView.isDragging();
    }
    
    @Override
    public void notify(String name, Object sender, Object param)
    {
        // Only a non-null String parameter is accepted, and the check is posted to the UI thread
        // through Utility.runInUIThread.
        if (name.equals("notify_epgupdated") && param != null && (param instanceof String))
            Utility.runInUIThread(new BottomLiveCheckRunnable(this, param));
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistering first stops later EPG notifications from reaching the detached bar.
        ObserverManager.getInstance().removeObserver(this);
        if (this.pollTimer != null)
        {
            this.pollTimer.cancel();
            this.pollTimer.purge();
            this.pollTimer = null;
        }
        // clearProgress runs before progressView is set to null, because it goes through that
        // reference.
        this.clearProgress();
        this.progressView = null;
        this.channelNumberText = null;
        this.channelTitleText = null;
        this.infoLayout = null;
        this.currentProgramText = null;
        this.nextProgramText = null;
        this.epgProgressBar = null;
        this.controller = null;
        this.playItem = null;
        this.removeAllViews();
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onFinishInflate()
    {
        if(!this.isInEditMode())
        {
            this.progressView = (PlayerProgressView)this.findViewById(R.id.player_progress_layout);
            this.channelNumberText = (MRTextView)this.findViewById(R.id.live_channel_number_text);
            this.channelTitleText = (MRTextView)this.findViewById(R.id.live_channel_title_text);
            this.infoLayout = (LinearLayout)this.findViewById(R.id.live_channel_info_layout);
            this.currentProgramText = (MRTextView)this.findViewById(R.id.live_channel_current_program_text);
            this.nextProgramText = (MRTextView)this.findViewById(R.id.live_channel_next_program_text);
            this.epgProgressBar = (ProgressBar)this.findViewById(R.id.live_channel_epg_progressbar);
            // The bar registers for EPG updates only when the current-programme text exists.
            if (this.currentProgramText != null) ObserverManager.getInstance().addObserver("notify_epgupdated", this);
        }
        super.onFinishInflate();
    }
}
