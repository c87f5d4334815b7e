/*
 * Item tap handler for the dialog list. The listener gets the tapped position and a null
 * DialogInterface, then the builder's last dialog is dismissed. An IllegalArgumentException from
 * dismiss is ignored.
 */
package com.jalronor.android.view.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final DialogInterface.OnClickListener listener;
    final DialogBuilder builder;
    ListItemClickListener(DialogBuilder builder,
                                 DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // position is the adapter index, so tapping the third item passes 2.
            listener.onClick(null, position);
        }
        if (builder.dialog != null) {
            try {
                builder.dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
