/*
 * Holds the five detail TextViews of a device content row and switches their visibility as a
 * group, skipping any view that is null.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.widget.TextView;

final class DeviceDetailHolder {
	final DeviceContentAdapter adapter;
	
	TextView sizeText;
	TextView resolutionText;
	TextView durationText;
	TextView positionText;
	TextView extText;

	DeviceDetailHolder(DeviceContentAdapter adapter) {
		this.adapter = adapter;
		
		sizeText = null;
		resolutionText = null;
		durationText = null;
		positionText = null;
		extText = null;
	}

	/**
	 * Passing true hides all five fields. Passing false shows size and extension; then type 0 also
	 * shows resolution, duration and position, type 1 hides those three, and any other type leaves
	 * them as they were.
	 */
	public final void setDetailVisibility(boolean visible, int type) {
		if(visible) {
			if(sizeText!=null) {
				sizeText.setVisibility(View.GONE);
			}
			if(extText!=null) {
				extText.setVisibility(View.GONE);
			}
			if(resolutionText!=null) {
				resolutionText.setVisibility(View.GONE);
			}
			if(durationText!=null) {
				durationText.setVisibility(View.GONE);
			}
			if(positionText!=null) {
				positionText.setVisibility(View.GONE);
			}
		} else {
			if(sizeText!=null) {
				sizeText.setVisibility(View.VISIBLE);
			}
			if(extText!=null) {
				extText.setVisibility(View.VISIBLE);
			}
			if(type==0) {
				if(resolutionText!=null) {
					resolutionText.setVisibility(View.VISIBLE);
				}
				if(durationText!=null) {
					durationText.setVisibility(View.VISIBLE);
				}
				if(positionText!=null) {
					positionText.setVisibility(View.VISIBLE);
				}
			} else if(type==1) {
				if(resolutionText!=null) {
					resolutionText.setVisibility(View.GONE);
				}
				if(durationText!=null) {
					durationText.setVisibility(View.GONE);
				}
				if(positionText!=null) {
					positionText.setVisibility(View.GONE);
				}
			}
		}
	}
}
