/*
 * Container click handler that releases its PopupAnchor, dismissing the window and clearing its
 * references.
 */
package com.jalronor.android.view.widget;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    final PopupAnchor popup;
    PopupDismissListener(PopupAnchor popup) {
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        popup.release();
    }
}
