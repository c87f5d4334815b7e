/*
 * Final step of PlayLauncher.play: marks the launcher as playing, stores the list as its playData
 * for reading through getPlayData, and starts PlayerActivity from the saved context.
 */
package com.jalronor.android;

import android.content.Context;
import android.content.Intent;

import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.model.PlayList;

final class PlayStarter implements PlayCallback
{
	final PlayLauncher owner;
	final Context context;
	final PlayList list;

	PlayStarter(PlayLauncher owner, Context context, PlayList list) {
			super();
			this.owner = owner;
			this.context = context;
			this.list = list;
		}
	
	@Override
	public final void start() {
            // Set before startActivity so that a play request arriving before the player exists is
            // dropped.
            this.owner.playing = true;
            Intent intent = new Intent(this.context, PlayerActivity.class);
            this.owner.playData = this.list;
            this.context.startActivity(intent);
    }


}
