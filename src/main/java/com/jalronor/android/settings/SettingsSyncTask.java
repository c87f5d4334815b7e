/*
 * Applies a JSON payload from the server on whatever thread runs it. It copies the "setting"
 * object into config when its version is newer, hands "upgrade" to UpgradeManager and stores it,
 * and syncs each "plugin" entry whose app-version range admits this build. It finally records the
 * time in seconds as "setting_rt". An exception stops the remaining sections and skips that
 * timestamp.
 */
package com.jalronor.android.settings;

import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.plugin.IPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.Utility;
import com.jalronor.android.LogHelper;
import com.jalronor.android.LogModule;
import com.jalronor.android.UpgradeManager;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class SettingsSyncTask implements Runnable {
	final String payload;

	SettingsSyncTask(String json) {
		this.payload = json;
	}

	public final void run() {
		if (Utility.DEBUG){
		}
		Object obj = JsonParser.parseJSONObject(payload);
		if (obj != null && obj instanceof JSONObject){
			try{
				JSONObject localJObj = (JSONObject) obj;
					if (localJObj.has("setting")){
						JSONObject jObj = localJObj.getJSONObject("setting");
						boolean synced = false;
						if (jObj.has("setting_version")){
							int version = Utility.parseInt(jObj.get("setting_version"));
							// With a stored version of 3, an incoming 4 applies the block and an
							// incoming 3 skips it. A block without "setting_version" is always
							// applied.
							int lastVersion = Utility.parseInt(AppSettings.getConfig("setting_version", "0"));
							synced = version > lastVersion;
						} else {
							synced = true;
						}
						if (synced){
							// The version key is copied along with the others, so the stored
							// version advances. Keys or values that are empty are not written.
							Iterator<String> keys = jObj.keys();
							while(keys.hasNext()){
								String key = keys.next();
								String value = jObj.getString(key);
								if (!Utility.stringIsEmpty(key) && !Utility.stringIsEmpty(value)){
									AppSettings.setConfig(key,value);
								}
							}
						}
					}
					if (localJObj.has("upgrade")){
						JSONObject jObj = localJObj.getJSONObject("upgrade");
						// The check is skipped while "config_upgrade_next" is set, but the latest
						// upgrade JSON is stored in either case.
						boolean upgrade_next = AppSettings.getConfigBoolean("config_upgrade_next", false);
						if (!upgrade_next){
							UpgradeManager.checkUpgrade(jObj);
						}
						AppSettings.setConfig("config_upgrade_json", jObj.toString());
					}
					if (localJObj.has("plugin")){
						JSONArray jArr = localJObj.getJSONArray("plugin");
						if (jArr != null && jArr.length() > 0){
							for (int i = 0; i < jArr.length(); i++){
								JSONObject jObj = jArr.getJSONObject(i);
								// Entries lacking a version, name or url are skipped.
								if (!jObj.has("version") || !jObj.has("name") || !jObj.has("url"))
									continue;
								long version = Utility.parseLong(jObj.get("version"));
								int minVersion = 0;
								int maxVersion = Integer.MAX_VALUE;
								if (jObj.has("minAppVersion"))
									minVersion = Utility.parseInt(jObj.get("minAppVersion"));
								if (jObj.has("maxAppVersion"))
									maxVersion = Utility.parseInt(jObj.get("maxAppVersion"));
								int appVersion = Utility.getVersionCode();
								// Both bounds are inclusive: with minAppVersion 10, app version 10
								// is accepted. With no maxAppVersion, there is no upper limit.
								if (appVersion < minVersion || appVersion > maxVersion)
									continue;
								String name = jObj.getString("name");
								String url = jObj.getString("url");
								IPlugin plugin = PluginFactory.single().create(name);
								if (plugin != null){
									// The plugin is loaded before the sync, and its new version
									// and url are saved in config before sync is called.
									if (!plugin.isLoaded())
										plugin.reload();
									AppSettings.setConfig("plugin_version_" + name, String.valueOf(version));
									AppSettings.setConfig("plugin_url_" + name, url);
									plugin.sync(version, url);
								}
							}
						}
					}
					AppSettings.setConfig("setting_rt", String.valueOf(System.currentTimeMillis() / 1000));
			} catch (Exception e) {
				LogHelper.log("Setting json error: " + e.getMessage(), LogModule.data);
				e.printStackTrace();
			}
		}
	}
}
