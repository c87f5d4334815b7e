/*
 * Click handler for PlayLauncher's subtitle dialog. It stores the chosen index on the launcher,
 * writes the chosen subtitle into the play item, marks it ready and starts playback through the
 * callback.
 */
package com.jalronor.android;

import android.content.DialogInterface;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.PlayItem;

final class SubtitleChoiceListener implements DialogInterface.OnClickListener
{
	final PlayLauncher owner;
	final String[] subtitles;
	final PlayItem item;
	final PlayCallback callback;
	
	SubtitleChoiceListener(PlayLauncher owner, String[] subtitles, PlayItem item, PlayCallback callback) {
			super();
			this.owner = owner;
			this.subtitles = subtitles;
			this.item = item;
			this.callback = callback;
		}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
            this.owner.subtitleIndex = which;
            String subtitle = this.subtitles[this.owner.subtitleIndex];
            // The subtitle label entry means no subtitle and becomes an empty string. For example,
            // with {"a.srt", that label}, tapping index 1 leaves subTitle empty.
            if(subtitle.equals(Utility.getCurrentContext().getResources().getString(R.string.setting_subtitle_title))) {
                subtitle = "";
            }

            this.item.subTitle = subtitle;
            this.item.isSubTitleReady = true;
            if(this.callback != null) {
                this.callback.start();
            }
    }


}
