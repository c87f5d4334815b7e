/*
 * Declares no methods; FileListAdapter keeps one as an optional listener.
 */
package com.jalronor.android.adapter;

public interface ItemCallback {
}
