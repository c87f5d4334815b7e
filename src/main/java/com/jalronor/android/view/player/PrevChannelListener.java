/*
 * Click handler that moves the left panel to the channel before the current one. It looks up the
 * previous id and that channel's playlist for the panel's source, hands both to the player
 * controller, then refreshes the panel through access$1500. The panel's current id changes only
 * when a controller is attached.
 */
package com.jalronor.android.view.player;

import android.view.View;

import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayList;

final class PrevChannelListener implements View.OnClickListener
{
	final PlayerLeftView leftView;

	PrevChannelListener(PlayerLeftView leftView)
	{
		this.leftView = leftView;
	}

	@Override
	public final void onClick(View v)
	{
		int cid = LiveChannelManager.getInstance().getPrevCid(leftView.currentCid);
		PlayList playList = LiveChannelManager.getInstance().getPlayList(cid, leftView.sourceId);
		if (leftView.playerController != null)
		{
			leftView.currentCid = cid;
			leftView.playerController.setPlayList(playList);
			leftView.playerController.setChannelId(leftView.currentCid);
		}
		PlayerLeftView.access$1500(leftView);
	}
}
