/*
 * Stand-in for the device-vendor theme library (com.appstyle.ui.theme). The library is not in this
 * build, so no vendor theme is available and the app keeps its own look.
 */
package com.appstyle.ui.theme;

public final class ThemeSupport {
	public static boolean isAvailable() {
		return false;
	}
}
