/*
 * Holds a list of items and, when that list is empty and an empty view exists, reports a single
 * row that shows the empty view. setItems decides that state, and clear and release reset it.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.view.widget.MREmptyView;

import java.util.List;

public class EmptyStateAdapter  extends ClearableAdapter
{
	protected List items = null;
	private boolean showingEmpty = false;
	private MREmptyView emptyView;

	public EmptyStateAdapter()
	{
		
	}
	
	public final void release()
	{
		clear();
		emptyView = null;
	}
	
	public final void setItems(List newItems) 
	{
		if (newItems == null || newItems.size() == 0)
		{
			// Empty or null input shows the empty row only if an empty view is set; otherwise the
			// count is 0.
			showingEmpty = emptyView != null;
		}
		else
		{
			showingEmpty = false;
		}
		
		items = newItems;
		notifyDataSetChanged();
	}

	@Override
	public final void clear()
	{
		if (items != null)
		{
			// This empties the very list object passed to setItems, so a caller still holding it
			// sees it emptied.
			items.clear();
			items = null;
		}
		showingEmpty = false;
	}

	@Override
	public int getCount() 
	{
		if (showingEmpty)
			return 1;
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) 
	{		
		return items == null || (position < 0 || position >= items.size()) ? null : items.get(position);

	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View holder = null;

		if (showingEmpty)
			holder = emptyView;
	
		return holder;
	}
}
