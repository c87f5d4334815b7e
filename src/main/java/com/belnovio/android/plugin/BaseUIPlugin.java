package com.belnovio.android.plugin;

/**
 * A UI plugin handed out by IUIPlugin.getUIPlugin. The app calls nothing on it yet.
 */
public abstract class BaseUIPlugin {
}
