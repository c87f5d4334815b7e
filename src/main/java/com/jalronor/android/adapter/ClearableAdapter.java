/*
 * Base for adapters that can drop their data through clear.
 */
package com.jalronor.android.adapter;

import android.widget.BaseAdapter;

public abstract class ClearableAdapter extends BaseAdapter 
{
	public abstract void clear();
}
