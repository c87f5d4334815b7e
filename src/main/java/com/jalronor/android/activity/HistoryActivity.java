/*
 * Shows the play history in a list view and keeps it current: position notifications reload it in
 * the background, and sample or media-info notifications refresh the adapter on the UI thread. The
 * activity also receives callbacks from the network share history check. It posts
 * HistoryRemoveRunnable for an item the check reports and a refresh when the check completes, and
 * a spinner shows while the check runs. The menu offers a clear action that runs in the background
 * behind the loading popup. The check is stopped on pause and on destroy, and its callback is
 * cleared on destroy.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.net.share.NetSharePlayHistory;
import com.belnovio.android.net.share.NetSharePlayHistoryManager;
import com.belnovio.android.net.share.NetSharePlayHistoryManager.NetSharePlayHistoryCheckConnetedCallback;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.FileListAdapter;
import com.jalronor.android.view.ContentListener;
import com.jalronor.android.view.FileListView;

import java.util.ArrayList;

public class HistoryActivity extends MRBaseActivity implements NetSharePlayHistoryCheckConnetedCallback ,MRObserver, ContentListener
{
    FileListView listView = null;
    TextView emptyText = null;
    private TextView titleText = null;
    private ImageView loadingIcon = null;

    void attachItemListener()
    {
        if (listView != null)
            listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * Posts the list through the handler; the call is dropped silently once onDestroy has nulled
     * the handler.
     */
    void postHistoryItems(ArrayList list)
    {
        if (handler != null)
            handler.post(new HistoryUpdateRunnable(this, list));
    }

    /**
     * Shows the icon with an endless linear spin, or stops the animation and removes the icon from
     * the layout; does nothing when the layout has no loading icon.
     */
    private void setLoading(boolean loading)
    {
        if (loadingIcon != null)
        {
            if (loading)
            {
                loadingIcon.setVisibility(View.VISIBLE);
                Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
                loadingAnim.setInterpolator(new LinearInterpolator());
                loadingAnim.setRepeatCount(Animation.INFINITE);
                loadingIcon.startAnimation(loadingAnim);
            }
            else
            {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.GONE);
            }
        }
    }

    final void loadHistory()
    {
        Utility.runInUIThread(new HistoryHideProgressRunnable(this));
        Utility.runInBackground(new HistoryLoadRunnable(this));
    }

    /**
     * Keeps the base popup handling, then ties the spinner to whether the share history check is
     * still running.
     */
    @Override
    public final void refreshLoadingState() {
        super.refreshLoadingState();
        if (NetSharePlayHistoryManager.getInstance().isChecking())
            setLoading(true);
        else
            setLoading(false);
    }

    @Override
    public final void onItemSelected(int tag) {
        // Tag 0 is the clear action: the menu closes and the loading popup shows before the
        // background clear starts. Other tags are ignored.
        if (tag == 0) {
            hideMenu();
            showLoadingSafely();
            Utility.runInBackground(new HistoryClearRunnable(this));
        }
    }

    @Override
    public final void onMenuPressed() {
        // Passes one flag, so only menu panel 0 is set, and it is visible only when the list has
        // items.
        if (listView != null)
            showMenu(R.layout.content_menu, this, new Boolean[]{listView.getItemCount() > 0});
    }

    /**
     * A position change from either source reloads the whole history; sample and media-info
     * changes only refresh the adapter.
     */
    public void notify(String p, Object data, Object sender) {
        if ("notify_netsharevideo_position_changed".equals(p)
                || p.equals("notify_localvideo_position_changed"))
            loadHistory();
        else if ("notify_netsharesample_changed".equals(p)
            || p.equals("notify_localvideo_metalinfo_detacked"))
            Utility.runInUIThread(new HistoryAdapterRefresher(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null)
            handler.post(new HistoryRefreshRunnable(this));
    }

    public void onCheckCompleted() {
        if (this.listView != null)
            Utility.runInUIThread(new HistoryRefresher(this));
    }

    /**
     * Both check callbacks are ignored once onDestroy has nulled listView; the work itself is
     * moved to the UI thread.
     */
    public void onCheckConneted(NetSharePlayHistory item) {
        if (this.listView != null && item != null)
            Utility.runInUIThread(new HistoryRemoveRunnable(this, item));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_list);
        loadingIcon = (ImageView)findViewById(R.id.loading_icon);
        titleText = (TextView)findViewById(R.id.title);
        if (titleText != null)
            titleText.setText(R.string.history);
        emptyText = (TextView)findViewById(R.id.noneview);
        if (emptyText != null)
            emptyText.setText(R.string.history_empty);
        this.listView = ((FileListView)findViewById(R.id.list));
        if (this.listView != null)
            this.listView.setAdapter(new FileListAdapter());
        ObserverManager.getInstance().addObserver("notify_localvideo_position_changed", this);
        ObserverManager.getInstance().addObserver("notify_localvideo_metalinfo_detacked", this);
        ObserverManager.getInstance().addObserver("notify_netsharesample_changed", this);
        ObserverManager.getInstance().addObserver("notify_netsharevideo_position_changed", this);
        // Registers this activity as the check callback; onDestroy resets it to null.
        NetSharePlayHistoryManager.getInstance().setCheckConnetedcallback(this);
    }

    @Override
    protected void onDestroy()
    {
        // Unhooks notifications and the check callback before releasing the list, and the check
        // callbacks stop once listView is null.
        ObserverManager.getInstance().removeObserver(this);
        NetSharePlayHistoryManager.getInstance().setCheckConnetedcallback(null);
        NetSharePlayHistoryManager.getInstance().stopNetSharePlayHistoryCheck();
        emptyText = null;
        titleText = null;
        if (listView != null) {
            listView.releaseAdapter();
            listView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The share history check is stopped each time the activity pauses.
        NetSharePlayHistoryManager.getInstance().stopNetSharePlayHistoryCheck();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
