/*
 * Lists the choices of a single FunctionItemData in option_no_icon_row views, one row per entry of
 * its names array. Each row's title comes from name1s when that array covers the index and falls
 * back to names, while an optional second text comes from name2s. The row whose index equals
 * data.index is marked as the current choice. The inherited editable and highlight flags set the
 * enabled and highlighted state of every row.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovio.android.tv.R;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;
import com.jalronor.android.view.widget.MRTextView;

/**
 * 功能项选项列表适配器
 */
public final class OptionListAdapter extends SelectableAdapter {

	private FunctionItemData data = null;
	
	/**
	 * 获取功能项选项
	 * @return	功能项选项
	 */
	public FunctionItemData getData() {
		
		return data;
	}
	
	@Override
	public void setData(Object data) {
		
		this.data = (FunctionItemData) data;
		
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		
		data = null;
	}

	/**
	 * Every option row can be selected, whatever the editable flag says.
	 */
	@Override
	public boolean isItemSelectable(int position) {

		return true;
	}
	
	public Object getValue(int index) {
		
		// Returns the stored value of an option, or null when there is no data, no values array or
		// the index is out of range.
		return data==null||data.values==null||index<0||index>=data.values.length?null:data.values[index];
	}
	
	@Override
	public int getCount() {
		
		// The row count follows names only; name1s, name2s and values are read per index and may
		// be shorter.
		return data==null||data.names==null?0:data.names.length;
	}

	@Override
	public Object getItem(int index) {
		
		// With names A and B and name1s holding only X, index 0 gives X and index 1 gives B; with
		// no data the result is an empty string.
		return data==null||data.name1s==null||index<0||index>=data.name1s.length?data==null||data.names==null||index<0||index>=data.names.length?"":data.names[index]:data.name1s[index];
	}

	@Override
	public long getItemId(int index) {
	
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_no_icon_row, null);
		}
		
		// Touch selection is marked only in touch mode, matching the function list.
		if(parent.isInTouchMode()&&convertView instanceof FunctionItemBaseView) {
			((FunctionItemBaseView)convertView).setTouchSelected(position==selectedPosition);
		}
		
		MRTextView titleView = (MRTextView) convertView.findViewById(R.id.function_title);
		TextView valueView = (TextView) convertView.findViewById(R.id.function_value);
		
		String title = (String) getItem(position);
		// A missing or short name2s gives an empty value, which hides the value view.
		String value = data==null||data.name2s==null||position<0||position>=data.name2s.length?"":data.name2s[position];
		if(titleView!=null) {
			titleView.setText(title==null?"":title);
			titleView.setEnabled(this.editable);
			// Marks the row matching the item's current index as the chosen option.
			titleView.setCurrentSelected(position==data.index);
		}
		
		if(valueView!=null) {
			if(Utility.stringIsEmpty(value)) {
				valueView.setVisibility(View.GONE);
			} else {
				valueView.setVisibility(View.VISIBLE);
				valueView.setText(value);
			}
			valueView.setEnabled(this.editable);
		}
		
		View indicatorView = (View) convertView.findViewById(R.id.function_indicator);
		if(indicatorView!=null) {
			indicatorView.setEnabled(this.editable);
		}
		
		if(convertView!=null&&convertView instanceof MRCustomStateRelativelayout) {
			((MRCustomStateRelativelayout)convertView).setHighlight(highlight);
		}
		
		return convertView;
	}

}
