/*
 * Single start hook that PlayLauncher calls once the subtitle choice is settled; PlayStarter
 * implements it by launching the player.
 */
package com.jalronor.android;

public interface PlayCallback {
    void start();
}
