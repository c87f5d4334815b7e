/*
 * A settings list on MRListView. On inflation it sets up a footer one multilist item high, and it
 * pushes new item lists into its adapter when that adapter is a FunctionItemAdapter, refreshing
 * the indicator after each setItems call.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belnovio.android.tv.R;
import com.jalronor.android.adapter.FunctionItemAdapter;
import com.jalronor.android.view.widget.MRListView;

import java.util.ArrayList;

public class SettingListView extends MRListView {
    public SettingListView(Context context) {
        super(context);
    }
    public SettingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SettingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.isInEditMode())
            return;
        // The footer height is the multilist_item_height dimension, and SettingInitCallback
        // receives this view.
        setupFooter(getContext().getResources().getDimensionPixelSize(R.dimen.multilist_item_height), new SettingInitCallback(this));
    }

    public final void clearAdapter() {
        // Only a FunctionItemAdapter is emptied and released; any other adapter is left in place.
        if (adapter != null && adapter instanceof FunctionItemAdapter) {
            FunctionItemAdapter s = (FunctionItemAdapter) adapter;
            s.clear();
            adapter = null;
        }
    }

    public final void setItems(ArrayList items) {
        // Items are dropped unless the adapter is a FunctionItemAdapter, but updateIndicator runs
        // in every case.
        if (adapter != null && adapter instanceof FunctionItemAdapter) {
            FunctionItemAdapter s = (FunctionItemAdapter) adapter;
            s.setItems(items);
        }
        updateIndicator();
    }
}
