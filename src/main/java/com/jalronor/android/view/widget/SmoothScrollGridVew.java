/*
 * Grid that watches D-pad Up and Down. On key down it records the selected position and, once the
 * Confirmable reports everything loaded, consumes Down on the last row. On Down key up it calls
 * refreshSelection, which compares the position before and after the key to set scrolled or call
 * AppHelper.releaseActivity. Detaching drops the confirmable and marker.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.jalronor.android.AppHelper;

public class SmoothScrollGridVew extends MRGridView {
	
	private int lastSelectedPosition = -1;
	
	protected Marker marker;
	protected Confirmable confirmable;
	/**
	 * Set by refreshSelection and never cleared in this class.
	 */
	protected boolean scrolled;

	public SmoothScrollGridVew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SmoothScrollGridVew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * When not all is loaded, a Down that leaves the selection unmoved after scrolled is set calls
	 * AppHelper.releaseActivity; before that, an unmoved selection or a first visible position of
	 * count minus five rows sets scrolled, e.g. 100 items in 4 columns gives 100 - 20 = 80. When
	 * all is loaded, only an unmoved selection sets scrolled.
	 */
	private void refreshSelection(boolean scale){
		if ( confirmable != null ){
			if ( confirmable.isAllLoaded() ){
				if ( !scrolled && lastSelectedPosition == getSelectedItemPosition() ){
					scrolled = true;
					Confirmable confirmable = this.confirmable;
				}else {
					if ( !scale && marker != null ){
						Marker marker = this.marker;
						getFirstVisiblePosition();
						getLastVisiblePosition();
					}
				}
			}else {
				if ( scrolled && lastSelectedPosition == getSelectedItemPosition() ){
					AppHelper.releaseActivity(getContext());
				}else {
					if ( !scrolled && ( lastSelectedPosition == getSelectedItemPosition() || ( getCount() - getNumColumns()*5 ) == getFirstVisiblePosition() ) ){
						scrolled = true;
						Confirmable confirmable = this.confirmable;
						int position = lastSelectedPosition;
						getSelectedItemPosition();
					} else {
						if ( !scale && marker != null ){
							Marker marker = this.marker;
							getFirstVisiblePosition();
							getLastVisiblePosition();
						}
					}
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && confirmable != null) {
				refreshSelection(false);
			} else {
				if (marker != null) {
					Marker marker = this.marker;
					getFirstVisiblePosition();
					getLastVisiblePosition();
				}
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			
			if (marker != null && ( event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP )) {
				Marker marker = this.marker;
			}
			// During a held Down this runs before lastSelectedPosition is updated, so it compares
			// against the previous repeat's position.
			if ( confirmable != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getRepeatCount() > 0 ){
				refreshSelection(true);
			}
			// Recorded before super moves the selection, so the key-up check can tell whether the
			// press moved it.
			lastSelectedPosition = getSelectedItemPosition();
			if ( event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && confirmable != null && confirmable.isAllLoaded()){
				// rowCount holds the column count; e.g. 4 columns and 10 items make the last row 9
				// / 4 = 2, so position 8 has Down consumed while position 5, in row 1, passes it
				// on.
				int rowCount = getNumColumns();
				// swallow DPAD_DOWN on the last row once everything is loaded
				if ( lastSelectedPosition / rowCount == ( (getCount() - 1) / rowCount ) ) {
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow(); 
		// A detached grid keeps no reference to either object.
		confirmable = null;
		marker = null;
	}
	
	

}
