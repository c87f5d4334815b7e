package com.belnovio.android.plugin;

import android.content.Context;

/**
 * The "dataplugin" plugin: a downloaded jar whose entry class answers IDataPlugin queries (feature
 * flags 20001..20003, the "alivehandler" method). Without a jar getPlugin() is null and the callers
 * use their defaults.
 */
public class DataPluginManager extends JarPluginManager {
    /** Entry class inside the jar, named like the P2P plugin's delegate. */
    private static final String kPluginClassName = "com.belnovio.dataplugin.DataPluginDelegate";

    public DataPluginManager(Context context) {
        super(context, PluginFactory.kDataPluginId, kPluginClassName, IDataPlugin.class);
    }

    public IDataPlugin getPlugin() {
        return (IDataPlugin) getLoadedPlugin();
    }
}
