package com.belnovio.android.plugin;

import com.belnovio.android.event.PluginEventCode;
import com.belnovio.android.event.PluginEventType;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import java.util.LinkedHashMap;

/**
 * Reports one plugin event (PluginHelper.onPluginEvent runs it in the background) as an analytics
 * event named after the type, e.g. PluginSync {code=PluginSync_Success, plugin=MoliTVP2PPlayer,
 * version=3, target=4}. version is the plugin's version at the time, target the other version the
 * event is about: the online version for sync events, the configured one for load events.
 */
public class PluginEventTask implements Runnable {
    private final PluginEventCode mCode;
    private final String mPluginName;
    private final long mVersion;
    private final long mTarget;
    private final PluginEventType mType;

    public PluginEventTask(PluginEventCode code, String pluginName, long version, long target, PluginEventType type) {
        mCode = code;
        mPluginName = pluginName;
        mVersion = version;
        mTarget = target;
        mType = type;
    }

    @Override
    public void run() {
        LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
        values.put("code", mCode == null ? "" : mCode.name());
        values.put("plugin", mPluginName == null ? "" : mPluginName);
        values.put("version", String.valueOf(mVersion));
        values.put("target", String.valueOf(mTarget));
        AnalyticsHelper.onEvent(Utility.getContext(), mType == null ? "PluginEvent" : mType.name(), values);
    }
}
