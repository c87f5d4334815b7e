package com.belnovio.android.plugin;

/**
 * The UI plugin's part for the player screen. The app calls nothing on it yet.
 */
public interface IPlayerUIPlugin {
}
