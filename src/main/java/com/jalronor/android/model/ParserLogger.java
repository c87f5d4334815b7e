/*
 * Adapts the plugin logger base so the parser plugin's JSON log records reach the app log: each
 * non-null record is written as its string form at warning level under the parserinfo module. Null
 * records are dropped, and the session id goes to the base constructor.
 */
package com.jalronor.android.model;

import com.belnovio.android.plugin.IPluginLoger;
import com.jalronor.android.LogHelper;
import com.jalronor.android.LogLevel;
import com.jalronor.android.LogModule;

import org.json.JSONObject;

final class ParserLogger extends IPluginLoger {
       final WebVideoUrlParserManager manager;

       ParserLogger(WebVideoUrlParserManager manager, String sessionId) {
          super(sessionId);
          this.manager = manager;
       }

	@Override
	public final void log(JSONObject log) {
		if (log != null) {
			LogHelper.log(log.toString(), LogLevel.warning_level, LogModule.parserinfo);
		}
	}
}
