/*
 * Caches the subviews of an index_item row; IndexItemAdapter stores it as the row's tag.
 */
package com.jalronor.android.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder
{
	TextView titleView;
	TextView descView;
	ImageView iconView;
	RelativeLayout container;
}
