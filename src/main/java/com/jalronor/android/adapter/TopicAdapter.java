/*
 * Shows TopicItemData cards in a horizontal list between an optional header and footer, using
 * EmptyStateAdapter's item list. List positions map to data indices as in IndexItemAdapter. Each
 * card's icon goes through ImageLoader.showImage, keyed by a tag of url and position. The
 * constructor resets and restarts the ImageLoader instance with a pending limit of 8, and
 * setCacheLimit adjusts its load limit.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.util.ImageLoader;
import com.jalronor.android.R;
import com.jalronor.android.model.TopicItemData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.TopicItemView;
import com.jalronor.android.view.widget.MRHorizontalListView;

public final class TopicAdapter extends EmptyStateAdapter 
{
	private View headerView = null;
	private View footerView = null;

	public TopicAdapter(View header, View footer)
	{
		headerView = header;
		footerView = footer;
		ImageLoader loader = ImageLoader.getInstance();
		if (loader != null)
		{
			loader.reset();
			// At most 8 pending loads here, against the whole int range set by IndexItemAdapter's
			// constructor.
			loader.setPendingLimit(8);
			
			loader.unlock();
			loader.start();
		}
	}

	/**
	 * Static; sets the shared loader's load limit to the range 0 to limit without needing an
	 * adapter.
	 */
	public static void setCacheLimit(int limit)
	{
		ImageLoader loader = ImageLoader.getInstance();
		loader.setLoadLimit(0, limit);
	}
	
	// Maps a list position to a data index; -1 stands for the header, -2 for the footer.
	private int toDataPosition(int position)
	{
		int count = 0;
		if (headerView != null && position == count)
			return -1;
		
		count += footerView != null ? 1 : 0;		
		// With a header, a footer and 4 items, getCount is 6: position 0 gives -1, position 5
		// gives -2, and position 3 gives data index 2.
		if (footerView != null && position == getCount() - count)
			return -2;
		
		return position - (headerView != null ? 1 : 0);
	}
	
	@Override
	public int getCount() 
	{
		// Overrides the parent count, so the showingEmpty row is not counted here; only items,
		// header and footer are.
		int count = items == null ? 0 : items.size();
		if (headerView != null)
			count++;
		if (footerView != null)
			count++;
		return count;
	}

	@Override
	public Object getItem(int position) 
	{		
		position = toDataPosition(position);
		if (items == null || position < 0 || position >= items.size())
			return null;
		return items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int dataPosition = toDataPosition(position);
		View holder;
		
		if (dataPosition == -1)
			holder = this.headerView;
		else if (dataPosition == -2)
			holder = this.footerView;
		else
		{		
			// Header and footer are never reused as cards. New cards get fixed dp_214 by dp_315
			// layout params for the horizontal list.
			if (convertView == null || convertView == headerView || convertView == footerView)
			{
				holder = (TopicItemView) LinearLayout.inflate(parent.getContext(), R.layout.topicitemview_layout, null);
				holder.setLayoutParams(new MRHorizontalListView.LayoutParams((int)parent.getResources().getDimension(R.dimen.dp_214), (int)parent.getResources().getDimension(R.dimen.dp_315)));
			}
			else
			{
				holder = convertView;
			}
			
			Object data = getItem(position);			
			if (data != null && data instanceof TopicItemData && holder != null && holder instanceof TopicItemView)
			{
				TopicItemData item = (TopicItemData)data;
				TopicItemView itemView = (TopicItemView)holder;
				itemView.bindData(item);
				ImageView imageView = itemView.getIconView();
				
				if (item != null && imageView != null)
				{
					
					String url = item.icon;
					if (imageView == null)
						return holder;
					
					// The tag is the url followed by the list position.
					final String tag = url + position;
					
					// The first item is reloaded only when its image tag changed
					boolean needChange = position != 0;
					
					// Every other position reloads on each bind. Position 0 skips the load when it
					// is bound again with the same url, since its tag then matches.
					if (!needChange)
						needChange = !tag.equals(imageView.getTag());
					
					if (needChange)
					{
						imageView.setTag(tag);						
						ImageLoader.getInstance().showImage(parent, imageView, url, WebVideo.getIconPath(url), position);
					}				
				}
			}
		}
		return holder;
	}
}
