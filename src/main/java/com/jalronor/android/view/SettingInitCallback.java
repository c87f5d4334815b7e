/*
 * Key listener that passes key presses and releases to the row view currently selected in the
 * setting list, so that row handles them instead of the list.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;
import android.view.View;

final class SettingInitCallback implements View.OnKeyListener
{
    final SettingListView settingListView;
    
    SettingInitCallback(SettingListView settingListView)
    {
        this.settingListView = settingListView;
    }
    
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        View currentView = this.settingListView.getSelectedView();
        if (currentView != null)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                return currentView.onKeyDown(keyCode, event);
            else if (event.getAction() == KeyEvent.ACTION_UP) return currentView.onKeyUp(keyCode, event);
        }
        // Other actions, or no selected row, leave the event unconsumed.
        return false;
    }
}
