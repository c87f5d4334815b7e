package com.belnovio.android.event;

/**
 * Kind of plugin event reported through PluginHelper.onPluginEvent.
 */
public enum PluginEventType {
    PluginSync,
    PluginLoad
}
