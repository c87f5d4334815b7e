package com.belnovio.android.plugin;

import android.content.Context;

/**
 * The "lua_parser" package: a downloaded jar kept current by LuaLibManager and the settings plugin
 * list. The app names no class inside it, so it counts as loaded once the jar opens in a class
 * loader (getClassLoader()).
 */
public class LuaPackageManager extends JarPluginManager {
    public LuaPackageManager(Context context) {
        super(context, PluginFactory.kLuaParserId, null, ClassLoader.class);
    }
}
