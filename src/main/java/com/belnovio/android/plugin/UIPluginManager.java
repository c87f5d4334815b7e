package com.belnovio.android.plugin;

import android.content.Context;

/**
 * The "uiplugin" plugin: a downloaded jar whose entry class is an IUIPlugin, handing out UI
 * plugins by type. Without a jar both getters return null.
 */
public class UIPluginManager extends JarPluginManager {
    /** Entry class inside the jar, named like the P2P plugin's delegate. */
    private static final String kPluginClassName = "com.belnovio.uiplugin.UIPluginDelegate";

    /**
     * Kinds of UI plugin. Nothing in the app asks for one yet, so no kind is known.
     */
    public enum UIPluginType {
    }

    public UIPluginManager(Context context) {
        super(context, PluginFactory.kUIPluginId, kPluginClassName, IUIPlugin.class);
    }

    public IUIPlugin getPluginManager() {
        return (IUIPlugin) getLoadedPlugin();
    }

    /** The loaded entry object when it also serves the player screen, otherwise null. */
    public IPlayerUIPlugin getPlayerUIPlugin() {
        Object plugin = getLoadedPlugin();
        return plugin instanceof IPlayerUIPlugin ? (IPlayerUIPlugin) plugin : null;
    }
}
