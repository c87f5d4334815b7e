/*
 * Click handler for one menu header child: it reports that child's index to the menu's key
 * handler, and does nothing when no handler is set.
 */
package com.jalronor.android.view;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener
{
    final VisibilityRunnable updater;
    
    MenuItemClickListener(VisibilityRunnable updater)
    {
        this.updater = updater;
    }
    
    public final void onClick(View view)
    {
        if (this.updater.menuView.keyHandler != null) this.updater.menuView.keyHandler.onItemSelected(this.updater.index);
    }
}
