package com.belnovio.android.plugin;

/**
 * Entry object of the UI plugin jar.
 */
public interface IUIPlugin {
    /** The plugin for type, or null when the jar has none. */
    BaseUIPlugin getUIPlugin(UIPluginManager.UIPluginType type);
}
