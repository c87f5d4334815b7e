package com.jalronor.android.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Holds one device-content row's action icon. It shows on file rows and is hidden on folder rows;
 * the icon may be null when the layout lacks the id.
 */
final class DeviceActionHolder {
	final DeviceContentAdapter adapter;
	
	ImageView icon;

	DeviceActionHolder(DeviceContentAdapter adapter) {
		this.adapter = adapter;
		
		icon = null;
	}

	public final void setVisible(boolean visible) {
		if(icon!=null) {
			icon.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
}
