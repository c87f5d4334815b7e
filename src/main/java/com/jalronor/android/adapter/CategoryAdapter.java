/*
 * Lists the live-channel categories held by the LiveChannelManager singleton as rows of a
 * selectable list, each showing the category name. setData refetches that list instead of using
 * its argument. getView draws each row with the selection, editable and highlight state inherited
 * from SelectableAdapter.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.Category;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

import java.util.ArrayList;

public final class CategoryAdapter extends SelectableAdapter
{
	/**
	 * Filled at construction and replaced by setData. clear sets it to null, after which the count
	 * is 0 and lookups fall back to defaults.
	 */
	private ArrayList categories = LiveChannelManager.getInstance().getCategory();

	@Override
	public void setData(Object data) 
	{
		categories = LiveChannelManager.getInstance().getCategory();
		notifyDataSetChanged();
	}
	
	@Override
	public void clear() 
	{
		categories = null;
	}

	@Override
	public boolean isItemSelectable(int position) 
	{
		return true;
	}

	/**
	 * Linear search by category value. It returns 0 when the value is at index 0 and also when it
	 * is absent or the list is null, so a miss selects the first row.
	 */
	public int findCategoryPosition(int value) 
	{
		if (categories != null)
		{
			for (int i = 0; i < categories.size(); i++)
			{
				Category category = (Category) categories.get(i);
				if (category.value == value)
					return i;
			}
		}
		return 0;
	}

	@Override
	public int getCount() 
	{
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return categories != null && (position >= 0 && position < categories.size()) ? categories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View holder = convertView;

		if (holder == null)
			holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.livechannelcategory_item, null);

		// Selection is drawn here only in touch mode; otherwise the row's selected state is left
		// as it was.
		if (parent.isInTouchMode() && holder instanceof FunctionItemBaseView)
			((FunctionItemBaseView)holder).setItemSelected(position == selectedPosition);
		
		TextView title = (TextView)holder.findViewById(R.id.CategoryItem_Title);

		Category item = null;
		if ((item = (Category) getItem(position)) != null)
		{
			if (title != null)
			{
				// Every occurrence of the play_channel string resource is cut out of the category
				// name before display.
				title.setText(item.name.replace(parent.getContext().getString(R.string.play_channel), ""));
				title.setEnabled(editable);
			}
		}
		if (holder != null && holder instanceof MRCustomStateRelativelayout)
			((MRCustomStateRelativelayout)holder).setHighlight(highlight);
		return holder;
	}
}
