package com.jalronor.android.view.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Moves the selection and the indicator one row on DPAD up/down. Every other key goes to the
 * listener given to setupFooter.
 */
final class ListKeyListener implements View.OnKeyListener {
    final MRListView list;

    ListKeyListener(MRListView list) {
        this.list = list;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            int step = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1;
            int target = list.selectedPosition + step;
            // At either end the key is left to the list, so focus can move on.
            if (list.listView == null || target < 0 || target >= list.itemCount) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int row = list.scrollIndex + step;
                // As in setSelection, row 0 holds only the first item, so the one above stays
                // visible.
                if (row <= 0 && target > 0) {
                    row = 1;
                }
                MRListView.access$1200(list, row);
                list.listView.setSelectionFromTop(target, list.scrollIndex * list.itemHeight);
                list.selectedPosition = target;
            }
            return true;
        }
        return list.keyListener != null && list.keyListener.onKey(v, keyCode, event);
    }
}
