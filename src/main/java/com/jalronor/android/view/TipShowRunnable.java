/*
 * Makes the index list's tip view visible and slides it up by tipOffset pixels over 150 ms.
 * Fill-after keeps the view at the end position.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class TipShowRunnable implements Runnable {
    TipShowRunnable(IndexListView indexListView) {
        this.listView = indexListView;
    }

    final IndexListView listView;

    @Override
    public final void run() {
        if (listView.tipView != null) {
            listView.tipView.setVisibility(View.VISIBLE);
            // For example, a tipOffset of 40 moves the view from its layout position to 40 px
            // higher.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -listView.tipOffset);
            anim.setFillAfter(true);
            anim.setDuration(150);
            listView.tipView.startAnimation(anim);
        }
    }
}
