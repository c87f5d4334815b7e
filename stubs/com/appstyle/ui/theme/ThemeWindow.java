/*
 * Stand-in for the device-vendor theme library (com.appstyle.ui.theme). Only called when
 * ThemeSupport.isAvailable() is true, which it never is here.
 */
package com.appstyle.ui.theme;

import android.view.Window;

public final class ThemeWindow {
	/** Would apply the vendor theme to the window; does nothing. */
	public static void apply(Window window) {
	}
}
