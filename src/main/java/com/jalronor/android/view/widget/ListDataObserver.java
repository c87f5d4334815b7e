/*
 * Keeps MRHorizontalListView in step with its adapter. onChanged records the old and new item
 * counts, then either restores state saved at the last invalidation or remembers a sync state.
 * onInvalidated saves state when keepInstanceState is set, zeroes the count and clears the
 * current, selected, next-selected and sync positions. Both end with checkFocus and requestLayout.
 */
package com.jalronor.android.view.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class ListDataObserver extends DataSetObserver {
    /**
     * Filled by onInvalidated and consumed at most once by onChanged.
     */
    private Parcelable savedState = null;
    final MRHorizontalListView list;
    private ListDataObserver(MRHorizontalListView list) {
        this.list = list;
    }
    ListDataObserver(MRHorizontalListView list, byte unused) {
        this(list);
    }
    @Override
    public void onChanged() {
        list.setfLayout();
        list.oldItemCount = list.itemCount;
        list.itemCount = list.getListAdapter().getCount();
        // Restore happens only on a change from empty to non-empty after state was saved, for
        // example counts 0 then 5. A change from 3 to 5 calls rememberSyncState instead.
        if (list.keepInstanceState && savedState != null
                && list.oldItemCount == 0 && list.itemCount > 0) {
            list.onRestoreInstanceState(savedState);
            // Cleared so a later empty-to-non-empty change does not restore the same state again.
            savedState = null;
        } else {
            list.rememberSyncState();
        }
        list.checkFocus();
        list.requestLayout();
    }
    @Override
    public void onInvalidated() {
        list.setfLayout();
        if (list.keepInstanceState) {
            savedState = list.onSaveInstanceState();
        }
        list.oldItemCount = list.itemCount;
        list.itemCount = 0;
        list.setCurr();
        list.clearSelectedRowId();
        list.setSel();
        list.clearNextSelectedRowId();
        list.setSyncPos();
        list.checkFocus();
        list.requestLayout();
    }
}
