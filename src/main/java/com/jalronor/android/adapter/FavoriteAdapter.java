/*
 * Offers a single row that toggles a live channel's favorite status. The label reads as remove
 * when LiveChannelManager reports the channel favorited, and as add otherwise. setData stores the
 * channel, getItem turns it into a string resource id, and getView resolves that id into the row's
 * text.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

public final class FavoriteAdapter extends SelectableAdapter
{
	/**
	 * Set by setData and cleared by clear; both refresh the list, so the row appears or disappears
	 * at once.
	 */
	private LiveChannel channel = null;
	
	public LiveChannel getChannel() {
		return channel;
	}

	@Override
	public void setData(Object data) {
		this.channel = (LiveChannel) data;
		notifyDataSetChanged();
	}

	@Override
	public void clear()
	{	
		channel = null;
		notifyDataSetChanged();
	}

	@Override
	public boolean isItemSelectable(int position)
	{
		return true;
	}

	@Override
	public int getCount() 
	{
		// One row once a channel is set, none before.
		return channel == null ? 0 : 1;
	}

	// The item is the string resource of the favorite action's label
	@Override
	public Object getItem(int position) 
	{		
		// Falls back to 0 when no channel is set; getCount is 0 then, so getView is not normally
		// asked for it. The favorite check runs on each call, so a refresh after toggling swaps
		// the label.
		return channel == null ? Integer.valueOf(0) : Integer.valueOf(LiveChannelManager.getInstance().isFavorited(channel.channelId) ? R.string.player_function_fav_remove : R.string.player_function_fav_add);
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
			holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.livechannelopt_item, null);

		if (parent.isInTouchMode() && holder instanceof FunctionItemBaseView)
			((FunctionItemBaseView)holder).setItemSelected(position == selectedPosition);

		TextView title = (TextView)holder.findViewById(R.id.CategoryItem_Title);

		if (title != null)
		{
			// Both branches of getItem return an Integer, so this cast holds.
			int titleId = ((Integer)getItem(position)).intValue();
			title.setText(parent.getContext().getString(titleId));
			title.setEnabled(editable);
		}
		
		if (holder != null && holder instanceof MRCustomStateRelativelayout)
			((MRCustomStateRelativelayout)holder).setHighlight(highlight);
		return holder;
	}
}
