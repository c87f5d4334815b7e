/*
 * Backs a list of DeviceContent entries with media_row views, keeping the list reference the
 * caller passes rather than a copy. setItems installs that list, and addItem appends to it only
 * once one is installed and the entry is not already present; each change triggers a redraw.
 * getView reuses rows through a DeviceViewHolder stored as the view tag and blanks the detail
 * texts. It then draws one of three looks, folder (content type 0), media file with optional play
 * history, or other file, and leaves action and detail visibility to the holder.
 */
package com.jalronor.android.adapter;

import android.content.res.TypedArray;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.net.share.NetSharePlayHistory;
import com.belnovio.android.player.MediaInfoProbe;
import com.belnovio.android.tv.R;
import com.belnovio.android.util.Utility;
import com.jalronor.android.db.VideoHistory;

import java.util.ArrayList;

/**
 * 设备下内容项列表适配器
 */
public final class DeviceContentAdapter extends ClearableAdapter {

	/**
	 * Stays null until setItems runs, and clear sets it back to null; while it is null the adapter
	 * reports zero rows and addItem ignores its input.
	 */
	private ArrayList items = null;
	
	/**
	 * 获取设备下所有内容项
	 * @return	设备下所有内容项列表
	 */
	public ArrayList getItems() {
		
		return items;
	}
	
	/**
	 * 添加设备下内容项
	 * @param item 设备下内容项
	 */
	public void addItem(DeviceContent item) {
		// Items added before setItems are dropped rather than starting a new list.
		if(items==null) {
			return;
		}
		// Duplicates are judged by contains, so by DeviceContent equals; a repeated entry is
		// skipped without a redraw.
		if(items.contains(item)) {
			return;
		}
		items.add(item);
		
		notifyDataSetChanged();
	}
	
	/**
	 * 设置设备下所有内容项
	 * @param items 设备下所有内容项列表
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		
		notifyDataSetChanged();
	}
	
	@Override
	public void clear() {
		
		// Only drops the reference and requests no redraw; the caller's list itself is left as it
		// was.
		items = null;
	}

	@Override
	public int getCount() {
		
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int index) {
		
		// Negative or out-of-range indexes give null instead of throwing.
		return items==null||index<0||index>=items.size()?null:items.get(index);
	}

	@Override
	public long getItemId(int index) {
		
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		if(convertView==null) {
			// Row views are inflated once and then reused; the holder built below caches every
			// child lookup so recycled rows skip findViewById.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_row, null);
			
			holder = new DeviceViewHolder(this);
			holder.actions.icon = (ImageView) convertView.findViewById(R.id.media_row_icon);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.media_row_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.media_row_text);
			holder.details.sizeText = (TextView) convertView.findViewById(R.id.media_row_size);
			holder.details.resolutionText = (TextView) convertView.findViewById(R.id.media_row_resolution);
			holder.details.durationText = (TextView) convertView.findViewById(R.id.media_row_duration);
			holder.details.positionText = (TextView) convertView.findViewById(R.id.media_row_position);
			holder.details.extText = (TextView) convertView.findViewById(R.id.media_row_ext);
			holder.divider = (View) convertView.findViewById(R.id.media_row_divider);
			
			// Reads index 6 of the row style's attributes as a background resource id, defaulting
			// to 0; the TypedArray must be recycled after use.
			TypedArray a = parent.getContext().obtainStyledAttributes(null, R.styleable.mrRowViewAttrs, R.attr.mrRowViewStyle, 0);
			holder.backgroundRes = a.getResourceId(6, 0);
			a.recycle();
			
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		
		// 清空详情文本
		DeviceDetailHolder details = holder.details;
		// A recycled row may still show another item's details, so every text is blanked before
		// the new item fills only the fields that apply to it.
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
		
		// Indexes the list directly, so position must lie within getCount.
		DeviceContent item = (DeviceContent) items.get(position);
		if(item!=null) {
			// Content type 0 is drawn as a folder, with no actions and all detail fields hidden.
			if(item.getContentType()==0) {
				holder.thumbnail.setImageResource(R.drawable.file_type_dir);
				
				holder.setActionsVisible(false);
				
				holder.setDetailsState(true, -1);
			} else {
				// The resource string is decoded before its extension is tested, and true is
				// passed to the media extension check.
				String resource = Utility.decode(item.getResource());
				if(VideoHistory.hasMediaExtension(resource, true)) {
					NetSharePlayHistory playHistory = item.getPlayHistory();
					if(playHistory==null) {
						holder.thumbnail.setImageResource(R.drawable.placeholder_video);
					} else {
						// The sample image is used only when that file exists; its URI comes from
						// MediaInfoProbe.bigPathFor on the sample path.
						if(Utility.isFileExists(playHistory.Sample)) {
							holder.thumbnail.setImageURI(Uri.parse(MediaInfoProbe.bigPathFor(playHistory.Sample)));
						} else {
							holder.thumbnail.setImageResource(R.drawable.placeholder_video);
						}
						holder.details.sizeText.setText(playHistory.getSize());
						holder.details.resolutionText.setText(playHistory.getVideoFrameSize());
						
						// A non-empty duration gets a leading slash so it reads after the
						// position; for example 01:30 becomes /01:30.
						String duration = ""+playHistory.getDuration();
						if(duration.length()>0) {
							duration = "/"+duration;
						}
						holder.details.durationText.setText(duration);
						
						if(duration.length()>0) {
							String positionValue;
							// A negative play position shows the full duration as the position,
							// and an empty result falls back to 00:00.
							if(playHistory.PlayPosition<0) {
								positionValue = playHistory.getDuration();
							} else {
								positionValue = ""+playHistory.getPosition();
							}
							
							if(positionValue.length()<=0) {
								positionValue = "00:00";
							}
							holder.details.positionText.setText(positionValue);
						}
						
						holder.details.extText.setText(playHistory.getExt());
					}
					
					// Media rows show actions and all detail fields (type 0), whether or not play
					// history exists.
					holder.setActionsVisible(true);
					holder.setDetailsState(false, 0);
				} else {
					holder.thumbnail.setImageResource(R.drawable.file_type_unknown);
					
					holder.setActionsVisible(true);
					
					// Non-media files show actions but only the size and extension fields (type
					// 1), which stay blank here because nothing fills them.
					holder.setDetailsState(false, 1);
				}
			}
			
			// A zero id means the style gave no background, so the view keeps its current one.
			if(holder.backgroundRes!=0) {
				convertView.setBackgroundResource(holder.backgroundRes);
			}
			
			holder.titleText.setText(item.getContentTitle());
			
			// The divider is hidden under the last row only.
			holder.divider.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
		}
		return convertView;
	}
}
