/*
 * Backs a list of DisplayItem entries, mostly files and play history records, with the same
 * media_row layout as the device adapter. The adapter owns its own list: setItems copies the given
 * entries into it, and addItem appends FileItem entries but inserts NetSharePlayHistory entries by
 * play time. getFilteredItems returns a new list holding only media entries. getView reuses rows
 * through a FileViewHolder tag and draws folders, media files and other files differently, taking
 * the title of the root path from a string resource.
 */
package com.jalronor.android.adapter;

import android.content.res.TypedArray;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.net.share.NetSharePlayHistory;
import com.belnovio.android.player.MediaInfoProbe;
import com.belnovio.android.tv.R;
import com.belnovio.android.util.Utility;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.FileItem;

import java.util.ArrayList;

/**
 * 设备下文件项列表适配器
 */
public final class FileListAdapter extends ClearableAdapter {

	/**
	 * Created up front so setItems and addItem work before any list is supplied; clear sets it to
	 * null.
	 */
	private ArrayList items = new ArrayList();
	private ItemCallback listener = null;
	
	/**
	 * 获取设备下过滤后的文件项列表（去除非媒体文件项）
	 * @return 设备下过滤后的文件项列表
	 */
	public ArrayList getFilteredItems() {
		// Builds a fresh list on each call, so callers may change it without touching the
		// adapter's rows.
		ArrayList filteredItems = new ArrayList();
		if(items!=null) {
			boolean filterFiles = true;
			// Every element is cast to DisplayItem, and its path goes through the same media
			// extension check that getView uses.
			for(DisplayItem item : (ArrayList<DisplayItem>)items) {
				String resource = item.getFilePath();
				if(VideoHistory.hasMediaExtension(resource, filterFiles)) {
					filteredItems.add(item);
				}
			}
		}
		return filteredItems;
	}
	
	/**
	 * 添加设备下文件项
	 * @param item 设备下文件项
	 */
	public void addItem(DisplayItem item) {
		// Null items, a cleared adapter and duplicates by equals are ignored without a redraw.
		if(item==null||items==null||items.contains(item)) {
			return;
		}
		// FileItem entries go to the end in arrival order; DisplayItem types other than these two
		// are not stored, though a redraw still follows.
		if(item instanceof FileItem) {
			items.add(item);
		} else if(item instanceof NetSharePlayHistory){
			int lastIndex = getCount();
			if(lastIndex==0) {
				items.add(item);
			} else {
				DisplayItem anItem;
				// Scans backwards from the last entry for the first one whose PlayTime is at least
				// the new item's, then inserts just after it, keeping these entries in descending
				// PlayTime order. With PlayTimes 50, 30, 10, a new 20 stops at 30 and gives 50,
				// 30, 20, 10; a new 60 passes every entry, reaches -1 and is clamped to the front.
				int index = lastIndex-1;
				while(index>=0) {
					anItem = (DisplayItem) items.get(index);
					// Null slots are stepped over and never end the scan.
					if(anItem==null) {
						index--;
						continue;
					}
					// On a tie the new item goes after the existing entries with the same
					// PlayTime.
					if(item.PlayTime<=anItem.PlayTime) {
						index++;
						break;
					}
					index--;
				}
				if(index>lastIndex) {
					index = lastIndex;
				} else if(index<0) {
					index = 0;
				}
				items.add(index, item);
			}
		}
		
		notifyDataSetChanged();
	}

	/**
	 * 设置设备下文件项列表
	 * @param items 设备下文件项列表
	 */
	public void setItems(ArrayList items) {
		// Replaces the contents in place rather than adopting the caller's list, so later changes
		// to the argument do not reach the adapter.
		this.items.clear();
		if(items!=null&&items.size()>0) {
			this.items.addAll(items);
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public void clear() {
		// Empties and then drops the list, and drops the listener as well.
		if(items!=null) {
			items.clear();
			items = null;
		}
		listener = null;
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
		FileViewHolder holder;
		if(convertView==null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_row, null);
			
			holder = new FileViewHolder(this);
			holder.actions.icon = (ImageView) convertView.findViewById(R.id.media_row_icon);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.media_row_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.media_row_text);
			holder.details.sizeText = (TextView) convertView.findViewById(R.id.media_row_size);
			holder.details.resolutionText = (TextView) convertView.findViewById(R.id.media_row_resolution);
			holder.details.durationText = (TextView) convertView.findViewById(R.id.media_row_duration);
			holder.details.positionText = (TextView) convertView.findViewById(R.id.media_row_position);
			holder.details.extText = (TextView) convertView.findViewById(R.id.media_row_ext);
			holder.divider = (View) convertView.findViewById(R.id.media_row_divider);
			
			// Index 6 of the row style is read as the background id, defaulting to 0, and recycle
			// frees the TypedArray.
			TypedArray a = parent.getContext().obtainStyledAttributes(null, R.styleable.mrRowViewAttrs, R.attr.mrRowViewStyle, 0);
			holder.backgroundRes = a.getResourceId(6, 0);
			a.recycle();
			
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		
		// 清空详情文本
		FileDetailHolder details = holder.details;
		// A reused row may still show an earlier item's details, so each text is cleared before
		// the new item is drawn.
		if(details.sizeText!=null) {
			details.sizeText.setText("");
		}
		if(details.resolutionText!=null) {
			details.resolutionText.setText("");
		}
		if(details.durationText!=null) {
			details.durationText.setText("");
		}
		if(details.positionText!=null) {
			details.positionText.setText("");
		}
		if(details.extText!=null) {
			details.extText.setText("");
		}
		
		DisplayItem item = (DisplayItem) items.get(position);
		if(item!=null) {
			String filePath = item.getFilePath();
			// Folders are checked before extensions, so a directory whose name looks like a media
			// file is still drawn as a folder.
			if(item.IsDirectory) {
				if(listener!=null) {
					ItemCallback callback = listener;
				}
				
				holder.thumbnail.setImageResource(R.drawable.file_type_dir);
				
				holder.setActionsVisible(false);
				
				holder.setDetailsState(true, -1);
			} else if(VideoHistory.hasMediaExtension(filePath, true)) {
				if(Utility.isFileExists(item.Sample)) {
					holder.thumbnail.setImageURI(Uri.parse(MediaInfoProbe.bigPathFor(item.Sample)));
				} else {
					holder.thumbnail.setImageResource(R.drawable.placeholder_video);
				}
				
				holder.details.sizeText.setText(item.getSize());
				holder.details.resolutionText.setText(item.getVideoFrameSize());
				
				// Formatted as in the device rows: the duration gets a leading slash, a negative
				// PlayPosition shows the duration as the position, and an empty position becomes
				// 00:00.
				String duration = ""+item.getDuration();
				if(duration.length()>0) {
					duration = "/"+duration;
				}
				holder.details.durationText.setText(duration);
				
				if(duration.length()>0) {
					String positionValue;
					if(item.PlayPosition<0) {
						positionValue = item.getDuration();
					} else {
						positionValue = ""+item.getPosition();
					}
					
					if(positionValue.length()<=0) {
						positionValue = "00:00";
					}
					holder.details.positionText.setText(positionValue);
				}
				
				holder.details.extText.setText(item.getExt());
				
				holder.setActionsVisible(true);
				holder.setDetailsState(false, 0);
			} else {
				// Other files show only size and extension (type 1).
				holder.thumbnail.setImageResource(R.drawable.file_type_unknown);
				
				holder.details.sizeText.setText(item.getSize());
				holder.details.extText.setText(item.getExt());
				
				holder.setActionsVisible(true);
				holder.setDetailsState(false, 1);
			}
			
			if(holder.backgroundRes!=0) {
				convertView.setBackgroundResource(holder.backgroundRes);
			}

			String title;
			// The path "/" is titled from a string resource instead of its file name.
			if("/".equals(filePath)) {
				title = parent.getContext().getString(R.string.icloud_drive);
			} else {
				title = item.getFileName();
			}
			holder.titleText.setText(title);
			
			// Hides the divider under the last row only.
			holder.divider.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
		}
		return convertView;
	}

}
