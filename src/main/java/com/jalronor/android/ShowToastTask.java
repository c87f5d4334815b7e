/*
 * Shows the cellular-network notice as a custom short toast near the bottom of the screen,
 * replacing any toast that an earlier AppHelper.showToast call put up.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.android.util.Utility;

final class ShowToastTask implements Runnable {
    final int messageResId = R.string.notice_cellular_label;
    final int gravity = Gravity.BOTTOM;

    public final void run() {
        // Cancelling the previous toast first keeps repeated notices from queuing up one after
        // another.
        if (AppHelper.currentToast != null) {
            AppHelper.currentToast.cancel();
            AppHelper.currentToast = null;
        }
        Context context = Utility.getContext();
        if (context != null) {
            LayoutInflater inflate = LayoutInflater.from(context);

            TextView text = (TextView) inflate.inflate(R.layout.view_toastview, null);

            text.setText(this.messageResId);

            // Built on the application context so the toast holds no activity; the y offset of 80
            // lifts it above the bottom edge.
            AppHelper.currentToast = new Toast(context.getApplicationContext());
            AppHelper.currentToast.setView(text);
            AppHelper.currentToast.setDuration(Toast.LENGTH_SHORT);
            AppHelper.currentToast.setGravity(this.gravity, 0, 80);
            AppHelper.currentToast.show();
        }
    }
}
