package com.jalronor.android.view;

import com.jalronor.android.adapter.ClearableAdapter;

/**
 * Lifecycle callbacks for an opt list: start, shown, key, refresh, dismiss and hidden.
 */
public interface OptListListener
{
    public void onOptStart(OptListView optListView);
    
    public void onOptShown(OptListView optListView);
    
    public boolean onOptKey(ClearableAdapter dataAdapter);
    
    public void onOptRefresh(OptListView optListView);
    
    public void onOptDismiss(OptListView optListView);
    
    public void onOptHidden(OptListView optListView);
}
