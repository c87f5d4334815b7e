package com.belnovio.android.player;

import java.util.HashMap;
import java.util.Map;

/**
 * The address a player opens, with the HTTP headers to send along (null when there are none).
 *
 * The other members belong to the P2P plugin (P2PPlayerPluginManager / IP2PPlayer): the source
 * kind, the plugin's playback session and the extra values it attaches (such as "log"). Nothing
 * in this build sets them, so they stay 0 and empty unless the plugin fills them in.
 */
public class BasePlaySource {
	public String url;
	public int type = 0;
	public int sessionId = 0;
	public final Map extras = new HashMap();
	private Map httpHeader;

	public BasePlaySource(String url, Map httpHeader) {
		this.url = url;
		this.httpHeader = httpHeader;
	}

	public Map getHttpHeader() {
		return httpHeader;
	}

	public int getType() {
		return type;
	}

	/**
	 * The key that identifies this source to the P2P plugin: its address.
	 */
	public String getUniqueUrl() {
		return url;
	}

	public int getSessionId() {
		return sessionId;
	}

	/**
	 * The extra value stored under key, or null.
	 */
	public String getExtraValue(String key) {
		Object value = extras.get(key);
		return value == null ? null : value.toString();
	}
}
