/*
 * Broadcast receiver that drives the player from outside through the controller that
 * PlayerActivity.showLoading returns. A Play action sends command 1001 when the controller is
 * ready and 1000 otherwise. A Next action calls seekTo2(1).
 */
package com.jalronor.android.view.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.PlayerActivity;

public class PlayBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ( ! Utility.stringIsEmpty(action))
        {
            PlayerActivity playerActivity = PlayerActivity.getInstance();
            PlayerController playerController = null;
            if (playerActivity != null)
                playerController = playerActivity.showLoading();

            // Nothing happens without a running PlayerActivity or a controller. showLoading is
            // still called for any non-empty action, including ones this receiver ignores.
            if (playerController != null)
                if (action.equals("com.belnovio.android.action.Play"))
                {
                    if (playerController.isReady())
                        playerController.sendCommand(1001, Boolean.valueOf(true));
                    else playerController.sendCommand(1000, Boolean.valueOf(true));
                }
                else if (action.equals("com.belnovio.android.action.Next"))
                    playerController.seekTo2(1);
        }
    }
}
