/*
 * Shows FunctionItemData rows in option_row views, each with a title, an optional current value
 * and an indicator. setData replaces the list. The inherited editable and highlight flags combine
 * with each item's enabled flag to decide how rows look and whether they can be selected. In touch
 * mode the row at selectedPosition is marked as touch selected.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovio.android.tv.R;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

import java.util.ArrayList;

/**
 * 功能项列表适配器
 */
public final class FunctionListAdapter extends SelectableAdapter {

	private ArrayList items;
	
	@Override
	public void setData(Object data) {
		
		// The list is used as given, not copied, and its elements must be FunctionItemData.
		items = (ArrayList) data;
		
		notifyDataSetChanged();
	}
	
	@Override
	public void clear() {
		
		// Drops the list without requesting a redraw.
		items = null;
	}
	
	@Override
	public boolean isItemSelectable(int position) {
		FunctionItemData item = (FunctionItemData) getItem(position);
		if(item==null) {
			return false;
		}
		// A row is selectable only while the adapter is editable and the item itself is enabled; a
		// missing item is never selectable.
		return editable&&item.enabled;
	}
	
	@Override
	public int getCount() {
		
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int index) {
		
		return items==null||index<0||index>=items.size()?null:items.get(index);
	}

	@Override
	public long getItemId(int index) {
		
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so the child views are looked up again on every call.
		if(convertView==null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_row, null);
		}
		
		// Touch selection is set only in touch mode, so navigation by focus keeps the list's own
		// selection.
		if(parent.isInTouchMode()&&convertView instanceof FunctionItemBaseView) {
			((FunctionItemBaseView)convertView).setTouchSelected(position==selectedPosition);
		}
		
		TextView titleView = (TextView) convertView.findViewById(R.id.function_title);
		TextView valueView = (TextView) convertView.findViewById(R.id.function_value);
		View indicatorView = (View) convertView.findViewById(R.id.function_indicator);
		
		FunctionItemData item = (FunctionItemData) getItem(position);
		if(item!=null) {
			// Views count as enabled only when the adapter is editable and the item is enabled,
			// but text colour follows item.enabled alone, so a read-only adapter dims rows through
			// their enabled state while keeping the enabled colours.
			boolean enabled = this.editable&&item.enabled;
			
			if(indicatorView!=null) {
				indicatorView.setEnabled(enabled);
			}
			
			if(item!=null&&titleView!=null&&valueView!=null) {
				titleView.setEnabled(enabled);
				
				titleView.setText(item.title);
				if(item.enabled) {
					titleView.setTextColor(parent.getContext().getResources().getColorStateList(R.color.function_item_text_color));
				} else {
					titleView.setTextColor(parent.getContext().getResources().getColorStateList(R.color.function_item_disabled_text_color));
				}

				valueView.setEnabled(enabled);
				
				// Items without names show no value view; otherwise the view shows
				// item.getCurrentName().
				if(item.names==null||item.names.length<=0) {
					valueView.setVisibility(View.GONE);
				} else {
					valueView.setText(item.getCurrentName());
					valueView.setVisibility(View.VISIBLE);
					if(item.enabled) {
						valueView.setTextColor(parent.getContext().getResources().getColorStateList(R.color.function_item_value_color));
					} else {
						valueView.setTextColor(parent.getContext().getResources().getColorStateList(R.color.function_item_disabled_text_color));
					}
				}
			}
			
			if(convertView!=null&&convertView instanceof MRCustomStateRelativelayout) {
				((MRCustomStateRelativelayout)convertView).setHighlight(highlight);
			}
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		FunctionItemData item = (FunctionItemData) getItem(position);
		// Unlike isItemSelectable this ignores editable, so enabled items remain enabled rows even
		// when the adapter is read-only.
		return item==null?false:item.enabled;
	}
}
