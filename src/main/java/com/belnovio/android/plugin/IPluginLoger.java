package com.belnovio.android.plugin;

import org.json.JSONObject;

/**
 * Receives log records from a plugin for one parse session.
 */
public abstract class IPluginLoger {
    private final String sessionId;

    public IPluginLoger(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public abstract void log(JSONObject log);
}
