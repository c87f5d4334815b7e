/*
 * Playlist panel: a ListView fed by a PlayListItemAdapter over the PlayList. The adapter and the
 * click and key listeners are created on attach, so setPlayList must come before attach for the
 * list to fill. Calling setPlayList after attach hands the new list to the adapter and scrolls to
 * the current position. While attached, the panel observes playlist position changes and redraws
 * its rows. Detach unregisters it and drops the adapter, the list and all references.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.R;
import com.jalronor.android.adapter.PlayListItemAdapter;
import com.jalronor.android.model.PlayItem.PlayItemSubType;
import com.jalronor.android.model.PlayList;

public class PlayListView extends RelativeLayout implements MRObserver
{
    private View emptyView;
    /** The channel category the list shows (-90 the favourites); a channel picked from it gets this cid. */
    int state;
    PlayList playList;
    IPlayerController controller;
    PlayListItemAdapter adapter;
    private ListView listView;
    
    public PlayListView(Context context)
    {
        super(context);
        this.emptyView = null;
        this.playList = null;
        this.controller = null;
        this.adapter = null;
        this.listView = null;
    }
    
    public PlayListView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.emptyView = null;
        this.playList = null;
        this.controller = null;
        this.adapter = null;
        this.listView = null;
    }
    
    public PlayListView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        this.emptyView = null;
        this.playList = null;
        this.controller = null;
        this.adapter = null;
        this.listView = null;
    }
    
    /**
     * The favourites state with an empty list keeps any empty view; every other case removes it.
     */
    protected final void setState(int state)
    {
        this.state = state;
        if (this.state == -90 && this.playList != null && this.playList.getPlayCount() == 0)
        {
            if (this.emptyView == null) {}
        }
        else if (this.emptyView != null)
        {
            this.removeView(this.emptyView);
            this.emptyView = null;
        }
    }
    
    protected final void setPlayList(PlayList playList)
    {
        this.playList = playList;
        if (this.adapter != null)
        {
            this.adapter.setPlayList(this.playList);
            if (this.listView != null && this.playList != null)
            {
                int pos = this.playList.getCurrentPos();
                // A negative current position is treated as 0, so the first row is shown.
                if (pos < 0) pos = 0;
                // toDisplayPosition maps a playlist index to a list row, which is then placed 5 px
                // below the list's top.
                this.listView.setSelectionFromTop(this.adapter.toDisplayPosition(pos), 5);
            }
        }
    }

    @Override
    public void notify(String name, Object sender, Object param)
    {
        // Style changes are ignored. Only position changes redraw the rows, and only once an
        // adapter exists.
        if (name.equals("notify_player_playliststyle_changed")) return;
        if (name.equals("notify_player_playlistpos_changed") && this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        if (!this.isInEditMode())
        {
            this.notify("notify_player_playliststyle_changed", null, null);
            ObserverManager.getInstance().addObserver("notify_player_playliststyle_changed", this);
            ObserverManager.getInstance().addObserver("notify_player_playlistpos_changed", this);
            if (this.controller != null && this.controller.getPlayItem() != null)
            {
                PlayItemSubType playItemSubType = this.controller.getPlayItem().playItemSubType; 
                PlayItemSubType liveType = PlayItemSubType.Live;
            }
            if (this.listView != null && this.playList != null)
            {
                // A new adapter is made on each attach, since detach cleared and dropped the
                // previous one.
                this.adapter = new PlayListItemAdapter(this.playList);
                this.listView.setAdapter(this.adapter);
                this.listView.setOnItemClickListener(new PlayListItemClickListener(this));
                this.listView.setOnKeyListener(new PlayListKeyListener(this));
                this.listView.setSelectionFromTop(this.adapter.toDisplayPosition(this.playList.getCurrentPos()), 5);
            }
        }
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistering first stops a late notification from reaching the adapter that is about to
        // be cleared.
        ObserverManager.getInstance().removeObserver(this);
        if (this.adapter != null)
        {
            this.adapter.clear();
            this.adapter = null;
        }
        if (this.listView != null)
        {
            // The adapter is detached from the list before both references are dropped.
            this.listView.setAdapter(null);
            this.listView = null;
        }
        this.emptyView = null;
        this.playList = null;
        this.controller = null;
        this.removeAllViews();
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onFinishInflate()
    {
        // In the layout editor the list is never looked up, so attach builds no adapter.
        if(!this.isInEditMode()) this.listView = (ListView)this.findViewById(R.id.playlist_listview);
        super.onFinishInflate();
    }
}
