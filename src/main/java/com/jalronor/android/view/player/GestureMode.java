/*
 * Lists the gestures GestureController can be in; None means no gesture chosen yet.
 */
package com.jalronor.android.view.player;

public enum GestureMode {
	None,
	Volume,
	Brightness,
	ProgressBar,
	Drag,
	Zoom;
}
