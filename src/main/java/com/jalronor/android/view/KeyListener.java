/*
 * D-pad handling for the horizontal index list. On key-down, left and right move the highlight
 * window, start an animated scroll one item over and then update currentIndex. Up tries the list's
 * long-click handling. On key-up, center or enter fires the item click listener for the current
 * index, mapped to a list position.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class KeyListener implements View.OnKeyListener {
    KeyListener(IndexListView indexListView) {
        this.listView = indexListView;
    }

    final IndexListView listView;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                int nextIndex = listView.currentIndex + 1;
                // The list moves only when the next index is below totalCount and layout is ready.
                // The key is consumed even at the last item, so it never falls through to default
                // focus handling.
                if (nextIndex < listView.totalCount && listView.layoutReady) {
                    listView.moveWindowAnimated(listView.windowIndex + 1, nextIndex);
                    listView.listView.removeCallbacks(listView.stopRunnable);
                    // The target offset uses windowIndex as it stands after moveWindowAnimated,
                    // plus leftPadding.
                    listView.startScroll(nextIndex, listView.windowIndex * listView.itemWidth
                            + listView.leftPadding);
                    listView.currentIndex = nextIndex;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                int nextIndex = listView.currentIndex - 1;
                if (nextIndex >= 0 && listView.layoutReady) {
                    listView.moveWindowAnimated(nextIndex, nextIndex);
                    listView.listView.removeCallbacks(listView.stopRunnable);
                    listView.startScroll(nextIndex, listView.windowIndex * listView.itemWidth
                            + listView.leftPadding);
                    listView.currentIndex = nextIndex;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (listView.handleItemLongClick()) {
                    return true;
                }
            }
        }
        // Clicks are sent on key-up. Without a listener or an adapter the key is not consumed.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (listView.itemClickListener != null && listView.adapter != null) {
                listView.itemClickListener.onItemClick(listView.listView, null, listView.adapter
                        .toListPosition(listView.currentIndex), 0);
                return true;
            }
        }
        return false;
    }
}
