package com.belnovio.android.plugin;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

import org.json.JSONObject;

/**
 * Keeps the Lua parser library current from the native-library upgrade reply. NativeLibManager
 * passes that reply here before it looks at its own libraries. The Lua entry is named like the
 * plugin, "lua_parser", and has the same shape as the native-library and settings plugin entries:
 * {"version": N, "url": "..."}.
 */
public final class LuaLibManager {
	/**
	 * Does nothing for a null reply (no network) or a reply without a usable Lua entry. Otherwise
	 * the version and URL are stored like the settings plugin list stores them, and the Lua plugin
	 * syncs itself (it downloads only when its local version is older).
	 */
	public static void sync(JSONObject config) {
		if (config == null)
			return;
		JSONObject entry = config.optJSONObject(PluginFactory.kLuaParserId);
		if (entry == null || !entry.has("version"))
			return;
		long version = Utility.parseLong(entry.opt("version"));
		String url = entry.isNull("url") ? null : entry.optString("url", null);
		if (version <= 0 || Utility.stringIsEmpty(url))
			return;
		IPlugin plugin = PluginFactory.single().create(PluginFactory.kLuaParserId);
		if (plugin == null)
			return;
		if (!plugin.isLoaded())
			plugin.reload();
		BaseSetting.setConfig("plugin_version_" + PluginFactory.kLuaParserId, String.valueOf(version));
		BaseSetting.setConfig("plugin_url_" + PluginFactory.kLuaParserId, url);
		plugin.sync(version, url);
	}
}
