/*
 * Caches the views of one file list row, stored as its tag, and forwards visibility changes to its
 * action and detail holders, both created with the owning adapter in the constructor.
 */
package com.jalronor.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder {
	final FileListAdapter adapter;
	
	FileActionHolder actions;
	FileDetailHolder details;
	
	TextView titleText;
	ImageView thumbnail;
	View divider;
	
	/**
	 * Background resource id read from the row style, 0 when the style gives none.
	 */
	int backgroundRes;

	FileViewHolder(FileListAdapter adapter) {
		this.adapter = adapter;
		
		actions = new FileActionHolder(adapter);
		details = new FileDetailHolder(adapter);
	}
	
	public final void setActionsVisible(boolean visible) {
		if(actions!=null) {
			if(visible) {
				actions.setVisible(true);
			} else {
				actions.setVisible(false);
			}
		}
	}
	
	/**
	 * When visible is true the type argument is ignored and -1 is passed on.
	 */
	public final void setDetailsState(boolean visible, int type) {
		if(details!=null) {
			if(visible) {
				details.setDetailVisibility(true, -1);
			} else {
				details.setDetailVisibility(false, type);
			}
		}
	}
}
