package com.jalronor.android.activity;

import com.jalronor.android.view.player.PlayerController;

final class PlayerControlTask3
    implements Runnable
{

    public final void run()
    {
        // Updates the single player controller instance.
        PlayerController.getInstance().update();
    }

    final PlayerActivity activity;

    PlayerControlTask3(PlayerActivity playeractivity)
    {
        activity = playeractivity;
    }
}
