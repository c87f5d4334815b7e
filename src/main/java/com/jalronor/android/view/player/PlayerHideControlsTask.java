/*
 * Runnable that sends command 1005 with argument true to the controller when run, so the command
 * can be posted or delayed.
 */
package com.jalronor.android.view.player;

final class PlayerHideControlsTask implements Runnable {
    final PlayerController controller;

    PlayerHideControlsTask(PlayerController controller) {
        this.controller = controller;
    }

    public void run() {
        this.controller.sendCommand(1005, Boolean.valueOf(true));
    }
}
