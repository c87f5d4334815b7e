/*
 * Adds editable, highlight and selected-position state for adapters whose rows can be chosen, with
 * subclasses supplying the data and the selectability rule.
 */
package com.jalronor.android.adapter;

public abstract class SelectableAdapter extends ClearableAdapter {

	protected boolean editable;
	protected boolean highlight;
	protected int selectedPosition = -1;

	public final void setEditable(boolean value) {
		editable = value;
		
		notifyDataSetChanged();
	}
	
	public final void setHighlight(boolean value) {
		highlight = value;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike the other setters this requests no redraw; -1 means no row is selected.
	 */
	public final void setSelectedPosition(int position) {
		
		selectedPosition = position;
	}
	
	public abstract boolean isItemSelectable(int position);
	
	public abstract void setData(Object data);
}
