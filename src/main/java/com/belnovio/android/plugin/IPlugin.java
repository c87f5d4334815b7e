package com.belnovio.android.plugin;

/**
 * A downloadable plugin managed by PluginFactory.
 */
public interface IPlugin {
    void init();

    void destroy();

    /** Unloads and loads the plugin again. */
    void reload();

    /** Loads the plugin; true when it is usable afterwards. */
    boolean load();

    void unLoad();

    boolean isLoaded();

    /**
     * Brings the plugin to version, downloading it from url when the local one is older; true
     * when the plugin is up to date afterwards.
     */
    boolean sync(long version, String url);
}
