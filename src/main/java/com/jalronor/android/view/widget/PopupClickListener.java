package com.jalronor.android.view.widget;

import android.view.View;

/**
 * Setting any click listener makes the anchor clickable, so its touches are not passed on to the
 * container.
 */
final class PopupClickListener implements View.OnClickListener {
    final PopupAnchor popup;
    PopupClickListener(PopupAnchor popup) {
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        // Consumes clicks on the anchored view so they do not reach the dismissing container.
    }
}
