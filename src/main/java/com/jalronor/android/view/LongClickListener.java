/*
 * Sends a long click on any row to the index list's shared long-click handler, ignoring which row,
 * view or id was pressed.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

final class LongClickListener implements AdapterView.OnItemLongClickListener {
    LongClickListener(IndexListView indexListView) {
        this.listView = indexListView;
    }

    final IndexListView listView;

    @Override
    public final boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The handler's result decides whether the long click is consumed.
        return listView.handleItemLongClick();
    }
}
