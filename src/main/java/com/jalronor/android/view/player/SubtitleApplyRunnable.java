/*
 * Rebuilds the scrolling subtitles from one data set on the view's thread. It removes old
 * containers, sorts each item into a top or bottom container, creating each container the first
 * time its position is seen, and then starts both containers with the data's speed and repeat
 * values, scrolling right to left from off screen.
 */
package com.jalronor.android.view.player;

import android.widget.RelativeLayout;

import com.jalronor.android.model.ScrollSubtitleData;
import com.jalronor.android.model.ScrollSubtitleData.ScrollSubtitleItemData;
import com.jalronor.android.model.ScrollSubtitleData.ScrollerType;

import java.util.ArrayList;

final class SubtitleApplyRunnable implements Runnable {
	final ScrollSubtitleView subtitleView;
	final ScrollSubtitleData data;
	SubtitleApplyRunnable(ScrollSubtitleView subtitleView, ScrollSubtitleData data)
	{
		this.subtitleView = subtitleView;
		this.data = data;
	}
    @Override
    public final void run() {
        // Removing first keeps containers from the previous data out of the new display; the null
        // checks below depend on this.
        subtitleView.removeContainers();
        for (ScrollSubtitleItemData item : (ArrayList<ScrollSubtitleItemData>) data.mScrollSubtitles) {
            // Null items are skipped rather than stopping the loop.
            if (item == null) {
                continue;
            }
            // Position match ignores case; items with any value other than top or bottom are
            // dropped.
            if ("top".equalsIgnoreCase(item.mPosition)) {
                if (subtitleView.topContainer == null) {
                	// addContainer must set topContainer, or the next line throws.
                	ScrollSubtitleView.addContainer(subtitleView, RelativeLayout.ALIGN_PARENT_TOP, data, "top");
                }
                subtitleView.topContainer.addSubtitleItem(item);
            } else if ("bottom".equalsIgnoreCase(item.mPosition)) {
                if (subtitleView.bottomContainer == null) {
                	// Bottom uses rule 0 where top uses ALIGN_PARENT_TOP.
                	ScrollSubtitleView.addContainer(subtitleView, 0, data, "bottom");
                }
                subtitleView.bottomContainer.addSubtitleItem(item);
            }
        }
        // Called even when a position had no items, so startContainer must accept a null
        // container.
        ScrollSubtitleView.startContainer(subtitleView.topContainer, data.mSpeed, data.mRepeat, ScrollerType.ScrollFromRightToLeft_FromOut);
        ScrollSubtitleView.startContainer(subtitleView.bottomContainer, data.mSpeed, data.mRepeat, ScrollerType.ScrollFromRightToLeft_FromOut);
    }

}
