/*
 * Runnable that sends command 1004 with argument true to the controller when run, so the command
 * can be posted or delayed.
 */
package com.jalronor.android.view.player;

final class PlayerShowControlsTask implements Runnable {
    final PlayerController controller;

    PlayerShowControlsTask(PlayerController controller) {
        this.controller = controller;
    }

    public void run() {
        this.controller.sendCommand(1004, Boolean.valueOf(true));
    }
}
