package com.belnovio.android.plugin;

import java.util.Map;

/**
 * The data plugin: answers numbered queries (for example feature flags) and named methods.
 */
public interface IDataPlugin {
    /** The value for id, or null when the plugin has none. */
    Object getData(int id, Object param);

    boolean hasMethod(String methodName);

    Object callMethodWithMap(String methodName, Map params);
}
