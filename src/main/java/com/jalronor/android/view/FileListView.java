/*
 * List view whose inherited adapter is either a FileListAdapter or a DeviceContentAdapter. Each
 * method checks the adapter's type, forwards items to it and refreshes the indicator. Single
 * additions through addItem also schedule a delayed refresh task.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.net.share.DeviceContent;
import com.jalronor.android.R;
import com.jalronor.android.adapter.ClearableAdapter;
import com.jalronor.android.adapter.DeviceContentAdapter;
import com.jalronor.android.adapter.FileListAdapter;
import com.jalronor.android.view.widget.MRListView;

import java.util.ArrayList;
import java.util.List;

public class FileListView extends MRListView {
    private Runnable refreshTask = new RefreshRunnable(this);

    public FileListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FileListView(Context context) {
        super(context);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor preview; otherwise the footer is set up with the normal
        // text size in pixels and a FileListKeyListener bound to this view.
        if (!isInEditMode()) {
            setupFooter(getContext().getResources().getDimensionPixelSize(R.dimen.text_size_normal), new FileListKeyListener(this));
        }
    }

    public final void releaseAdapter() {
        // The adapter is cleared and set to null only when it implements ClearableAdapter; any
        // other adapter is kept as it is.
        if (this.adapter != null && (this.adapter instanceof ClearableAdapter)) {
            ((ClearableAdapter) this.adapter).clear();
            this.adapter = null;
        }
    }

    /**
     * Expects an ArrayList of the element type the current adapter holds. With no matching adapter
     * the items are ignored, but the indicator is still updated.
     */
    public final void setItems(Object items) {
        if (this.adapter != null && (this.adapter instanceof FileListAdapter)) {
            ((FileListAdapter) this.adapter).setItems((ArrayList) items);
        } else if (this.adapter != null && (this.adapter instanceof DeviceContentAdapter)) {
            ((DeviceContentAdapter) this.adapter).setItems((ArrayList) items);
        }
        updateIndicator();
    }

    public final void addDisplayItems(List<DisplayItem> displayItemList) {
        // Only a FileListAdapter accepts display items here. A null or empty list, or any other
        // adapter, leaves the view and its indicator unchanged.
        if (displayItemList != null && displayItemList.size() != 0 && this.adapter != null && (this.adapter instanceof FileListAdapter)) {
            for (DisplayItem item : displayItemList) {
                ((FileListAdapter) this.adapter).addItem(item);
            }
            updateIndicator();
        }
    }

    public final Object getAdapterData() {
        if (this.adapter != null && (this.adapter instanceof FileListAdapter)) {
            // Returns the filtered items rather than the full set for a FileListAdapter, and null
            // when there is no adapter of either known type.
            return ((FileListAdapter) this.adapter).getFilteredItems();
        }
        if (this.adapter == null || !(this.adapter instanceof DeviceContentAdapter)) {
            return null;
        }
        return ((DeviceContentAdapter) this.adapter).getItems();
    }

    public final void addItem(Object item) {
        if (this.adapter != null && (this.adapter instanceof FileListAdapter)) {
            ((FileListAdapter) this.adapter).addItem((DisplayItem) item);
        } else if (this.adapter != null && (this.adapter instanceof DeviceContentAdapter)) {
            ((DeviceContentAdapter) this.adapter).addItem((DeviceContent) item);
        }
        updateIndicator();
        // Removing the pending task before posting it again debounces bursts: ten adds each less
        // than 200 ms apart lead to one run, 200 ms after the last add.
        removeCallbacks(this.refreshTask);
        postDelayed(this.refreshTask, 200);
    }
}
