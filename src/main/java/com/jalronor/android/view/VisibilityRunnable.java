/*
 * Runnable that enables or disables one header child of a menu and makes it clickable, reporting
 * clicks through MenuItemClickListener. The header layout then takes focus.
 */
package com.jalronor.android.view;

import android.view.View;

final class VisibilityRunnable implements Runnable
{
    final MenuView menuView;
    final int index;
    final boolean enabled;
    
    VisibilityRunnable(MenuView menuView, int index, boolean enabled)
    {
        this.menuView = menuView;
        this.index = index;
        this.enabled = enabled;
    }
    
    public final void run()
    {
        if (this.menuView.headerLayout != null)
        {
            // An index out of range skips the child update but still requests focus.
            if (this.index >= 0 && this.index < this.menuView.headerLayout.getChildCount())
            {
                View headerView = this.menuView.headerLayout.getChildAt(this.index);
                headerView.setEnabled(this.enabled);
                headerView.setOnClickListener(new MenuItemClickListener(this));
            }
            this.menuView.headerLayout.requestFocus();
        }
    }
}
