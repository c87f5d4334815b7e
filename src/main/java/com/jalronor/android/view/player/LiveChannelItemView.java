/*
 * Row view for one live channel, with a number, a title, an EPG text and a badge view;
 * setItemEnabled dims all four together. setChannel fills the number and title and then calls its
 * own notify with the channel id, so the EPG text is filled the same way as for a broadcast EPG
 * update. The row observes "notify_epgupdated" while it has an EPG text. The EpgUpdateTask work is
 * posted to the UI thread.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRTextView;

public class LiveChannelItemView extends FunctionItemBaseView implements MRObserver
{
    private View badgeView;
    private MRTextView numberText;
    private MRTextView titleText;
    MRTextView epgText;
    LiveChannel channel;
    
    public LiveChannelItemView(Context context)
    {
        super(context);
    }
    
    public LiveChannelItemView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }
    
    public LiveChannelItemView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }
    
    public final void setChannel(LiveChannel channel)
    {
        this.channel = channel;
        if (this.channel != null)
        {
            if (this.numberText != null) this.numberText.setText(String.valueOf(this.channel.num));
            if (this.titleText != null) this.titleText.setText(this.channel.title);
            // A self-notify with a null sender. The param is the channel id, which notify checks
            // only for null.
            this.notify("notify_epgupdated", null, this.channel.channelId);
        }
    }
    
    public final void setItemEnabled(boolean enabled)
    {
        if (this.numberText != null) this.numberText.setEnabled(enabled);
        if (this.titleText != null) this.titleText.setEnabled(enabled);
        if (this.epgText != null) this.epgText.setEnabled(enabled);
        if (this.badgeView != null) this.badgeView.setEnabled(enabled);
    }

    @Override
    public void notify(String name, Object sender, Object param)
    {
        // Unlike BottomView, this accepts any non-null param, not only a String.
        if (name.equals("notify_epgupdated") && param != null)
            Utility.runInUIThread(new EpgUpdateTask(this, param));
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registers again on each attach, because detach removes the observer.
        if (this.epgText != null) ObserverManager.getInstance().addObserver("notify_epgupdated", this);
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // The observer is removed after super, and a reused row registers again in
        // onAttachedToWindow.
        ObserverManager.getInstance().removeObserver(this);
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        if(!this.isInEditMode())
        {
            this.numberText = (MRTextView)this.findViewById(R.id.live_channel_number_text);
            this.titleText = (MRTextView)this.findViewById(R.id.live_channel_title_text);
            this.epgText = (MRTextView)this.findViewById(R.id.live_channel_epg_text);
            this.badgeView = this.findViewById(R.id.live_channel_hd_text);
            // Registration here depends on the EPG text being present in the layout.
            if (this.epgText != null) ObserverManager.getInstance().addObserver("notify_epgupdated", this);
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
    }
}
