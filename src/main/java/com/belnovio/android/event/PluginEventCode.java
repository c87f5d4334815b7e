package com.belnovio.android.event;

/**
 * Outcome of a plugin sync (download of a newer version) or load (class loading of the jar).
 */
public enum PluginEventCode {
    PluginSync_Will,
    PluginSync_Success,
    PluginSync_Failed_Reload,
    PluginSync_Failed_Download,
    PluginLoad_Success,
    PluginLoad_Failed_ClassLoader,
    PluginLoad_Failed_LoadClass,
    PluginLoad_Failed_Instance
}
