package com.jalronor.android.model;

/**
 * The app state saved under "config_appstate" and read at launch (AppHelper.launchState). None
 * is the state when nothing is saved.
 */
public enum AppState {
	None
}
