package com.jalronor.android.view;

import com.jalronor.android.adapter.ClearableAdapter;

/**
 * Callbacks of an opt list column: back key, forward key (opens the child column), enter key or
 * scrolled-to click, click, arrow visibility and a settled selection change.
 */
public interface OptListListener
{
    public void onPanelFocus(OptListView optListView);
    
    public void onBackPressed(OptListView optListView);
    
    public void onItemSelected(OptListView optListView);
    
    public void onItemFocused(OptListView optListView);
    
    public boolean acceptsAdapter(ClearableAdapter dataAdapter);
    
    public void onSelectionChanged(OptListView optListView);
}
