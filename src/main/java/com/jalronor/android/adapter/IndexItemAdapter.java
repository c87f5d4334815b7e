/*
 * Shows IndexItem entries between an optional header and footer view, each with a title, a
 * description, a small icon and a large background image. Positions are translated between list
 * and data indices around the header and footer. An icon comes from a resource, from a cached file
 * decoded at once, or from an ImageLoader download whose IconLoadCallback finds the view again by
 * its tag. The constructor reconfigures the ImageLoader instance that TopicAdapter also
 * configures, so each construction overwrites the pending limit set by the other.
 */
package com.jalronor.android.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.IndexItem;
import com.jalronor.android.model.WebVideo;

import java.util.ArrayList;

public final class IndexItemAdapter extends ClearableAdapter
{
	private ArrayList items = null;
	private View headerView = null;
	private View footerView = null;

	public IndexItemAdapter(View header, View footer)
	{
		headerView = header;
		footerView = footer;
		// The loader is reset before its limits are set and unlocked before start. The pending and
		// load limits here span the whole int range.
		ImageLoader loader = ImageLoader.getInstance();
		if (loader != null)
		{
			loader.reset();
			loader.setPendingLimit(Integer.MAX_VALUE);
			loader.setLoadLimit(Integer.MIN_VALUE, Integer.MAX_VALUE);
			loader.unlock();
			loader.start();
		}
	}

	// Maps a list position to a data index; -1 stands for the header, -2 for the footer.
	private int toDataPosition(int position)
	{
		int count = 0;
		if (headerView != null && position == count)
			return -1;
		// With a header, a footer and 3 items, getCount is 5. Position 4 then maps to -2, position
		// 0 to -1, and position 2 to data index 1.
		count += footerView != null ? 1 : 0;
		if (footerView != null && position == getCount() - count)
			return -2;
		return position - (headerView != null ? 1 : 0);
	}

	public int getDataCount() 
	{
		int count = items == null ? 0 : items.size();
		return count;
	}

	/**
	 * Inverse of toDataPosition. -1 maps to 0 and -2 to the last list row; a data index shifts by
	 * one when a header is present, so data 1 becomes list 2.
	 */
	public int toListPosition(int dataPosition)
	{
		if (dataPosition == -1)
			dataPosition = 0;
		else if (dataPosition == -2)
			dataPosition = getCount() - 1;
		else 
			dataPosition += headerView != null ? 1 : 0;
		return dataPosition;
	}

	public void addItem(IndexItem item)
	{
		// Does nothing when the list is null or already holds an equal item, so duplicates are not
		// added.
		if (items != null && !items.contains(item))
		{
			// The default slot is before the current last item: with 5 items the new one goes to
			// index 4, pushing the old last item to index 5.
			int insert = items.size() - 1;
			int count = items.size();
			// Only app items look for the -98 tag, and only in a non-empty list; other items keep
			// the default slot.
			if (item.appItem != null && count > 0)
			{
				// App items go right after the item tagged -98
				for (int i = 0; i < count; i++)
				{
					IndexItem indexItem = (IndexItem)items.get(i);
					if (indexItem != null && indexItem.tag == -98)
					{
						insert = i + 1;
						break;
					}
				}
			}

			// Clamping keeps the index within 0..count-1. An empty list gives -1, which becomes 0.
			// A -98 item at the end gives count, which becomes count-1, so the new item lands
			// before that last item.
			if (insert < 0)
				insert = 0;
			else if (insert >= count)
				insert = count - 1;
			items.add(insert, item);
			notifyDataSetChanged();
		}
	}

	public void setItems(ArrayList newItems) 
	{
		items = newItems;
		notifyDataSetChanged();
	}

	@Override
	public void clear()
	{
		// Unlike setItems, this does not refresh the list.
		items = null;
	}

	public void removeItem(IndexItem item)
	{
		if (items != null && items.contains(item))
		{
			items.remove(item);
			notifyDataSetChanged();
		}
	}

	public int indexOfItem(IndexItem item)
	{
		if (items == null || item == null)
			return -1;
		return items.indexOf(item);
	}

	@Override
	public int getCount() {
		int count = getDataCount();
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
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Static so IconLoadCallback can call it. With a null holder, the target is found by tag under
	 * parent. A RelativeLayout takes the bitmap as its background, as a nine-patch when the bitmap
	 * carries a valid chunk. An ImageView takes it as its image. For any other view the bitmap is
	 * recycled. A null bitmap or parent returns at once, and exceptions are swallowed.
	 */
	static void setIconBitmap(ViewGroup parent, View holder, String url, Bitmap bitmap)
	{
		if (bitmap == null || parent == null)
			return;

		try 
		{
			if (holder == null)
				holder = parent.findViewWithTag(url);		

			if (holder instanceof RelativeLayout)
			{
				byte[] chunk = bitmap.getNinePatchChunk();
				if (chunk != null && NinePatch.isNinePatchChunk(chunk))
					holder.setBackgroundDrawable(new NinePatchDrawable(parent.getResources(), bitmap, chunk, new Rect(), null));
				else
					holder.setBackgroundDrawable(new BitmapDrawable(parent.getResources(), bitmap));
			}
			else if (holder instanceof ImageView)
				((ImageView)holder).setImageBitmap(bitmap);
			else
				bitmap.recycle();
		}
		catch (Exception e)
		{
		}  
	}
	private void loadIcon(ViewGroup parent, String iconUrl, View holder, int dataPosition)
	{
		if (holder == null || Utility.stringIsEmpty(iconUrl))
			return;

		// Url plus data position, so rows sharing one url carry different tags for the callback
		// lookup.
		String tag = iconUrl + dataPosition;
		holder.setTag(tag);

		String iconPath = WebVideo.getIconPath(iconUrl);
		// A cached file is decoded here synchronously. If decoding fails, the placeholder is shown
		// and no download is started.
		if (Utility.isFileExists(iconPath))
		{
			Bitmap bitmap = BitmapFactory.decodeFile(iconPath, null);
			if (bitmap == null)
			{
				if (holder instanceof ImageView)
					((ImageView)holder).setImageResource(R.color.color_transparent);
				else if (holder instanceof RelativeLayout)
					((RelativeLayout)holder).setBackgroundResource(R.drawable.bg_indexitem);
			}
			else
			{
				IndexItemAdapter.setIconBitmap(parent, holder, tag, bitmap);
			}
		}
		else
		{
			// The placeholder is set first, so a recycled view does not keep its previous image
			// while the download runs.
			if (holder instanceof ImageView)
				((ImageView)holder).setImageResource(R.color.color_transparent);
			else if (holder instanceof RelativeLayout)
				((RelativeLayout)holder).setBackgroundResource(R.drawable.bg_indexitem);
			ImageLoader.getInstance().load(iconUrl, iconPath, dataPosition, new IconLoadCallback(this, parent));
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int dataPosition = toDataPosition(position);
		View holder;
		if (dataPosition == -1)
			holder = this.headerView;
		else if (dataPosition == -2)
			holder = footerView;
		else 
		{
			ViewHolder viewHolder = null;
			// Header and footer carry no ViewHolder tag, so they are never reused as rows; a new
			// index_item view is inflated instead.
			if (convertView == null || convertView == this.headerView || convertView == footerView)
			{
				holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_item, null);
				viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) holder.findViewById(R.id.IndexItem_Title);
				viewHolder.descView = (TextView) holder.findViewById(R.id.IndexItem_Desc);
				viewHolder.iconView = (ImageView) holder.findViewById(R.id.IndexItem_Icon);
				viewHolder.container = (RelativeLayout) holder.findViewById(R.id.IndexItem_Container);
				holder.setTag(viewHolder);
			}
			else
			{
				holder = convertView;			
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			IndexItem item = (IndexItem) getItem(position);				
			if (item != null && viewHolder != null)
			{
				if (viewHolder.titleView != null)
					viewHolder.titleView.setText(item.title == null ? "" : item.title);
				if (viewHolder.descView != null)
					viewHolder.descView.setText(item.desc == null ? "" : item.desc);
				if (viewHolder.iconView != null)
				{
					// Clearing the tag stops a late load for this recycled view's previous url
					// from finding it by tag; loadIcon sets a fresh tag when it runs.
					viewHolder.iconView.setTag(null);
					// A resource icon takes precedence over an app icon url; with neither, the
					// icon view is hidden.
					if (item.icon > 0)
					{
						viewHolder.iconView.setVisibility(View.VISIBLE);
						viewHolder.iconView.setImageResource(item.icon);
					}
					else if (item.appItem != null && !Utility.stringIsEmpty(item.appItem.iconUrl))
					{
						viewHolder.iconView.setVisibility(View.VISIBLE);
						loadIcon(parent, item.appItem.iconUrl, viewHolder.iconView, dataPosition);
					}
					else
					{
						viewHolder.iconView.setVisibility(View.GONE);
					}
				}
				if (viewHolder.container != null)
				{
					// Same tag reset for the large background, which falls back to bg_indexitem
					// when the app item has no large icon url.
					viewHolder.container.setTag(null);
					if (item.appItem != null && !Utility.stringIsEmpty(item.appItem.largeIconUrl))
						loadIcon(parent, item.appItem.largeIconUrl, viewHolder.container, dataPosition);
					else
						viewHolder.container.setBackgroundResource(R.drawable.bg_indexitem);
				}
			}
		}
		return holder;
	}
}
