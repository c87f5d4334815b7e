/*
 * Dialog key listener that consumes only the search key by returning true for it. Every other key
 * returns false and is handled normally.
 */
package com.jalronor.android.view.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements DialogInterface.OnKeyListener {
    final DialogBuilder builder;
    MenuKeyListener(DialogBuilder builder) {
        this.builder = builder;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}
