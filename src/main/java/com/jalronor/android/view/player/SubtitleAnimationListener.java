/*
 * Drives a scrolling subtitle container through its animation: the content becomes visible when
 * scrolling starts, the container leaves its ScrollSubtitleView and is emptied when scrolling
 * ends, and each repeat empties it unless paused.
 */
package com.jalronor.android.view.player;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class SubtitleAnimationListener implements Animation.AnimationListener {
	final ScrollSubtitleContainerView containerView;
	SubtitleAnimationListener(ScrollSubtitleContainerView containerView)
	{
		this.containerView = containerView;
	}
    @Override
    public final void onAnimationStart(Animation animation) {
            if (containerView.contentLayout != null) {
            	containerView.contentLayout.setVisibility(View.VISIBLE);
            }
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
            // The container is only detached when its parent is a ScrollSubtitleView.
            ViewGroup parent = (ViewGroup) containerView.getParent();
            if (parent != null && parent instanceof ScrollSubtitleView) {
                ((ScrollSubtitleView) parent).removeContainer(containerView);
            }
            containerView.clearSubtitles();
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
            // A paused container keeps its subtitles across a repeat.
            if (!containerView.isPaused) {
            	containerView.clearSubtitles();
            }
    }

}
