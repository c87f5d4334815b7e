/*
 * Shows the channels of a PlayList as a selectable list that appears endless once it holds 11 or
 * more entries. getCount then repeats the list 200 times, getItem reduces positions modulo the
 * play count, and getSelectedPosition points into the middle copy. getView fills
 * LiveChannelItemView rows and marks the one matching the playlist's current position.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.FunctionItemBaseView;
import com.jalronor.android.view.player.LiveChannelItemView;

public final class LiveChannelAdapter extends SelectableAdapter
{
	private PlayList playList;

	public PlayList getPlayList() {
		return playList;
	}

	@Override
	public void setData(Object data) 
	{
		playList = (PlayList) data;
		notifyDataSetChanged();
	}

	@Override
	public void clear() 
	{
		playList = null;
	}

	@Override
	public boolean isItemSelectable(int position) 
	{
		return true;
	}

	public int getPlayCount() 
	{
		return playList == null ? 0 : playList.getPlayCount();
	}

	// Long lists repeat their items so the list can scroll around; start in the middle.
	public int getSelectedPosition()
	{
		// A negative current position is treated as 0. For example, 20 channels with current 3
		// give 3 + 2000 = 2003 out of 4000 rows, and 2003 % 20 is 3.
		int selected = playList == null ? 0 : playList.getCurrentPos();
		selected = selected < 0 ? 0 : selected;
		return getPlayCount() >= 11 ? selected + getPlayCount() * 100 : selected;
	}

	@Override
	public int getCount() 
	{
		int count = getPlayCount();
		// Below 11 entries the list is shown once, so 10 channels give 10 rows, while 11 give
		// 2200.
		return count >= 11 ? count * 200 : count;
	}

	@Override
	public Object getItem(int position) 
	{
		return getPlayCount() == 0 ? null : playList == null ? null : playList.get(position % getPlayCount());
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View holder = convertView;

		if (holder == null)
			holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_toast, null);

		if (parent.isInTouchMode() && holder instanceof FunctionItemBaseView)
			((FunctionItemBaseView)holder).setItemSelected(position == selectedPosition);
	
		if (playList != null && getPlayCount() != 0)
		{
			// getItem reduces modulo again, so passing the already reduced index selects the same
			// channel.
			final int realIndex = position % getPlayCount();

			LiveChannel channel = (LiveChannel) getItem(realIndex);
			if (channel != null)
			{
				// This cast holds only if the inflated layout is a LiveChannelItemView.
				LiveChannelItemView itemView = (LiveChannelItemView) holder;
				itemView.setChannel(channel);
				itemView.setCurrent(realIndex == playList.getCurrentPos() ? true : false);
				itemView.setItemEnabled(editable);
				itemView.setHighlight(highlight);
			}
		}
		return holder;
	}	
}
