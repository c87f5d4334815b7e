/*
 * Starts a subtitle container's scroll once its content width is known, from a duration that keeps
 * the speed in distance pixels per second.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.model.ScrollSubtitleData.ScrollerType;

final class ScrollSubtitleRunnable implements Runnable {
	final ScrollSubtitleContainerView containerView;
	ScrollSubtitleRunnable(ScrollSubtitleContainerView containerView)
	{
		this.containerView = containerView;
	}
    @Override
    public final void run() {
        // A distance of 0 would divide by zero below, so nothing scrolls.
        if (containerView.distance == 0) {
            return;
        }
        if (containerView.contentWidth == 0 && containerView.contentLayout != null) {
        	// Width is read on first run; until layout it can still be 0.
        	containerView.contentWidth = containerView.contentLayout.getWidth();
        }
        int totalDistance = Math.abs(containerView.scrollFromX) + containerView.contentWidth;
        if (totalDistance == 0) {
            return;
        }
        // Time to cross the full path, e.g. scrollFromX -800 and width 400 give 1200 px; at 200 px
        // per second that is 6000 ms.
        long duration = 1000 * totalDistance / containerView.distance;
        // Only the two right-to-left types animate; any other type leaves the container still.
        if (containerView.scrollerType == ScrollerType.ScrollFromRightToLeft 
        		|| containerView.scrollerType == ScrollerType.ScrollFromRightToLeft_FromOut) {
        	ScrollSubtitleContainerView.startScrollAnimation(containerView, -containerView.contentWidth, duration);
        }
    }

}
