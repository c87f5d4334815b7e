/*
 * Callbacks a content view uses to report a picked position and pass key events on.
 */
package com.jalronor.android.view;

import android.view.KeyEvent;

public interface ContentListener
{
    public void onItemSelected(int position);
    public boolean onKeyEvent(KeyEvent keyevent);
}
