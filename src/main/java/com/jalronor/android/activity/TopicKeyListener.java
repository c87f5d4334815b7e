/*
 * Key listener for the topic navigation list that turns a D-pad center or Enter key-down into a
 * click on the selected item view.
 */
package com.jalronor.android.activity;

import android.view.KeyEvent;
import android.view.View;

import com.jalronor.android.view.widget.MRHorizontalListView;

final class TopicKeyListener implements View.OnKeyListener {
    final TopicListSetupRunnable parent;
    final MRHorizontalListView listView;

    TopicKeyListener(TopicListSetupRunnable topicListSetupRunnable, MRHorizontalListView mRHorizontalListView) {
        this.parent = topicListSetupRunnable;
        this.listView = mRHorizontalListView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Codes 23 and 66 are KEYCODE_DPAD_CENTER and KEYCODE_ENTER, and action 0 is ACTION_DOWN.
        // Other keys and key-up events return false, leaving them to the list.
        if ((keyCode != 23 && keyCode != 66) || event.getAction() != 0) {
            return false;
        }
        View view = this.listView.getSelectedView();
        if (view != null) {
            view.performClick();
        }
        // The key is consumed even when no view is selected.
        return true;
    }
}
