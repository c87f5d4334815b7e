/*
 * Key handler for the dialog item list. Releasing DPAD center or Enter passes the list's selected
 * position to the listener, with a null dialog argument, and dismisses the builder's last dialog.
 */
package com.jalronor.android.view.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

final class ListEnterKeyListener implements View.OnKeyListener {
    final ListView listView;
    final DialogInterface.OnClickListener listener;
    final DialogBuilder builder;
    ListEnterKeyListener(DialogBuilder builder, ListView listView,
                                DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.listView = listView;
        this.listener = listener;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP triggers the action, so one press fires once. The down event, and every
        // other key, returns false and goes on to default handling.
        if (((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) ||
                (keyCode == KeyEvent.KEYCODE_ENTER)) &&
                (event.getAction() == KeyEvent.ACTION_UP)) {
            // When nothing is selected, getSelectedItemPosition returns ListView.INVALID_POSITION
            // (-1), and that value is passed on unchanged.
            int selection = listView.getSelectedItemPosition();
            if (listener != null) {
                listener.onClick(null, selection);
            }
            if (builder.dialog != null) {
                try {
                    builder.dialog.dismiss();
                } catch (IllegalArgumentException e) {
                }
            }
            // Returning true consumes the key release.
            return true;
        }
        return false;
    }
}
