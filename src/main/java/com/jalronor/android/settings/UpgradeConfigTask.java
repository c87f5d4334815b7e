/*
 * Runs on a background thread from AppSettings.checkSettingUpdate when settings are still fresh:
 * it parses the stored upgrade JSON and, only if it is a JSON object, passes it to
 * UpgradeManager.checkUpgrade.
 */
package com.jalronor.android.settings;

import com.belnovio.android.util.Utility;
import com.jalronor.android.UpgradeManager;

import org.json.JSONObject;

final class UpgradeConfigTask implements Runnable {
   @Override
   public final void run() {
      Object json;
      if((json = Utility.parseJSONObject(AppSettings.getConfig("config_upgrade_json"))) != null && json instanceof JSONObject) {
         UpgradeManager.checkUpgrade((JSONObject)json);
      }

   }
}
