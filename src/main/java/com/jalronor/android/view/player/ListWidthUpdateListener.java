/*
 * Per-frame listener for an integer ValueAnimator. It copies the animated value into the list
 * view's layout width, so the column resizes as the animation runs.
 */
package com.jalronor.android.view.player;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.OptListView;

final class ListWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final OptListView listView;
	final OptMenuManager owner;

	ListWidthUpdateListener(OptMenuManager owner, OptListView listView) {
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		RelativeLayout.LayoutParams lp;
		// The animator must produce Integer values; any other type fails this cast.
		int width = ((Integer) animation.getAnimatedValue()).intValue();
		// The list must sit in a RelativeLayout; layout params of any other type fail the cast.
		lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		Utility.LogD("my", String.valueOf(width));
		// Params are reassigned only when the width changes, which avoids a layout request on
		// frames that repeat the same width.
		if (lp.width != width) {
			lp.width = width;
			listView.setLayoutParams(lp);
		}
	}
}
