/*
 * Shows FunctionItemData rows in setting_item views, binding each item and passing one
 * FunctionValueListener to every row. Items come in through setItems, and clear drops both the
 * items and the listener.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemView;
import com.jalronor.android.view.FunctionValueListener;

import java.util.ArrayList;

public final class FunctionItemAdapter extends ClearableAdapter 
{
	/**
	 * Handed to every row in getView; after clear it is null, so rows bound afterwards get a null
	 * listener.
	 */
	private FunctionValueListener listener = null;
	public FunctionItemAdapter()
	{	
	}

	public FunctionItemAdapter(FunctionValueListener listener)
	{	
		this.listener =  listener;
	}
	
	private ArrayList items= null;
	
	public final void setItems(ArrayList newItems) 
	{
		items = newItems;
		notifyDataSetChanged();
	}
	
	@Override
	public final void clear()
	{
		items = null;
		listener = null;
	}

	@Override
	public final int getCount() 
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) 
	{		
		return items == null || (position < 0 || position >= items.size()) ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		FunctionItemView holder = null;

		if (convertView == null)
			holder = (FunctionItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, null);
		else
			holder = (FunctionItemView) convertView;
				
		// The divider indicator is hidden on the last row only: with 4 items, rows 0 to 2 show it
		// and row 3 does not.
		holder.setIndicatorVisible(position != getCount() - 1);
		
		FunctionItemData item = null;
		if ((item = (FunctionItemData) getItem(position)) != null)
		{
			holder.bindData(item);
		}
		// Set on every bind, so it replaces any listener a recycled view carried.
		holder.setListener(listener);
		return holder;
	}
}
