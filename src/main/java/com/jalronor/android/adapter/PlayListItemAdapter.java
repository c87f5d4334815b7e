/*
 * Shows a PlayList's entries. Live channels are drawn with a channel item view, and other play
 * items as a title row with a playing icon; the current entry is marked in both. Like
 * LiveChannelAdapter, it repeats lists of 11 or more entries 200 times, and getView reduces each
 * list position to a real index before asking for the item.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.player.LiveChannelItemView;
import com.jalronor.android.view.widget.MRRelativeLayout;

public final class PlayListItemAdapter extends ClearableAdapter
{
	private PlayList playList;

	public PlayListItemAdapter(PlayList playList) {
		this.playList = playList;
	}

	public int getPlayCount()
	{
		return playList == null ? 0 : playList.getPlayCount();
	}
	// Long lists repeat their items so the list can scroll around; map into the middle copy.
	public int toDisplayPosition(int position)
	{
		// Shifts by 100 full copies, a multiple of the play count, so no modulo result changes:
		// with 12 entries, 30 becomes 1230, and both give 6.
		return getPlayCount() >= 11 ? position + getPlayCount() * 100 : position;
	}

	public void setPlayList(PlayList list) 
	{
		playList = list;
		notifyDataSetChanged();
	}

	@Override
	public void clear() 
	{
		playList = null;
	}

	@Override
	public int getCount() 
	{
		int count = getPlayCount();
		return count >= 11 ? count * 200 : count;
	}

	@Override
	public Object getItem(int position) 
	{
		// The position goes to the playlist as is, so callers pass a real index in 0..count-1, as
		// getView does.
		return playList == null ? null : playList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View holder = null;

		if (playList != null && getPlayCount() != 0)
		{
			final int realIndex = toDisplayPosition(position) % getPlayCount();

			PlayItem item = (PlayItem) getItem(realIndex);
			if (item instanceof LiveChannel)
			{
				if (convertView == null)
					holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.livechannelitem_layout, null);
				else
					holder = convertView;
				LiveChannelItemView itemView = (LiveChannelItemView) holder;
				itemView.setChannel((LiveChannel)item);
				// The current channel's row is disabled and every other row is enabled.
				itemView.setEnabled(realIndex == playList.getCurrentPos() ? false : true);
				itemView.setItemEnabled(realIndex == playList.getCurrentPos() ? false : true);
			}
			else
			{
				if (convertView == null)
					holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlistitem_layout, null);
				else
					holder = convertView;

				ImageView playIcon = (ImageView) holder.findViewById(R.id.PlayListItem_IsPlayingIcon);
				TextView title = (TextView) holder.findViewById(R.id.PlayListItem_Title);
								
				// In title rows, the current entry shows the playing icon and is set active. Other
				// rows keep the icon's space but hide it.
				final boolean isCurrent = realIndex == playList.getCurrentPos();
				if (playIcon != null)
					playIcon.setVisibility(isCurrent ? View.VISIBLE : View.INVISIBLE);
				if (title != null)
					title.setText(item.getTitle());
				((MRRelativeLayout)holder).setActive(isCurrent);
			}
		}
		return holder;
	}
}
