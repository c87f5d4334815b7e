/*
 * Represents one entry in an index list, which is one of three kinds: a fixed section identified
 * by a negative TAG_ constant, an installed app, or a network share device. The device constructor
 * derives the tag, a localized description and an icon from the device type. equals compares
 * entries by the identity that fits their kind.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.share.NetShareDevice;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

public class IndexItem {
	public static final int TAG_APPLIST = -92;
	public static final int TAG_APP = -93;
	public static final int TAG_ADD = -94;
	public static final int TAG_SAMBA = -95;
	public static final int TAG_UPNP = -96;
	public static final int TAG_HISTORY = -97;
	public static final int TAG_SETTING = -98;
	public static final int TAG_LOCAL = -99;

	public int tag;
	public String title;
	public String desc;
	public int icon;
	public AppItem appItem;
	public NetShareDevice device;

	/**
	 * Entries built from a tag alone get the ic_change drawable as their icon.
	 */
	public IndexItem(int tag, String title, String desc) {
		this(tag, title, desc, R.drawable.ic_change);
	}

	public IndexItem(int tag, String title, String desc, int icon) {
		this.tag = tag;
		this.title = title;
		this.desc = desc;
		this.icon = icon;
	}

	/**
	 * Device type 0 becomes UPnP and type 1 becomes Samba. Any other type leaves tag at 0 and desc
	 * and icon unset, but still copies the title. A null device leaves every field at its default.
	 */
	public IndexItem(NetShareDevice device) {
		this.device = device;
		if (device != null) {
			int shareType = device.getDeviceType();
			if (shareType == 0) {
				tag = TAG_UPNP;
				desc = Utility.getContext().getString(R.string.upnp);
				icon = R.drawable.n_upnp;
			} else if (shareType == 1) {
				tag = TAG_SAMBA;
				desc = Utility.getContext().getString(R.string.samba);
				icon = R.drawable.n_network;
			}
			title = device.getTitle();
		}
	}

	public IndexItem(AppItem appItem) {
		this.appItem = appItem;
		if (appItem != null) {
			this.tag = TAG_APP;
			this.title = appItem.title;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof IndexItem))
			return false;
		IndexItem ii = (IndexItem) obj;
		if (ii.appItem != null && this.appItem != null) {
			return ii.appItem.id == this.appItem.id;
		} else if (ii.device == null && this.device == null) {
			return ii.tag == this.tag;
		} else if (ii.device != null && this.device != null) {
			return ii.device.equalTo(this.device);
		}
		return super.equals(obj);
	}  
}
