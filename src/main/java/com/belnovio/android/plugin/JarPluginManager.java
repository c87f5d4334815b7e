package com.belnovio.android.plugin;

import android.content.Context;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.event.PluginEventCode;
import com.belnovio.android.event.PluginEventType;
import com.belnovio.android.resource.LibUrlResInfo;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import dalvik.system.DexFile;

import java.io.File;

/**
 * Common part of the plugins that arrive as a downloaded dex jar, loaded the way
 * P2PPlayerPluginManager loads its jar. The jar is kept as "&lt;id&gt;.jar" in the plugin folder
 * (BaseSetting.getPluginPath()); nothing is bundled with the app, so until sync has fetched a jar
 * the plugin is simply not loaded and getLoadedPlugin() is null.
 *
 * A plugin whose entry class name is null has no entry object: it counts as loaded once its jar
 * opens in a class loader with its dex listing classes, and that loader stands for the plugin.
 *
 * The loaded plugin does not report its own version, so the version of the jar that was fetched
 * is kept in the config under "plugin_local_version_&lt;id&gt;" ("plugin_version_&lt;id&gt;" holds the
 * version the server announced, stored before sync is called).
 */
abstract class JarPluginManager implements IPlugin {
    private static final String kLocalVersionPrefix = "plugin_local_version_";

    protected final Context _context;
    private final String _pluginId;
    private final String _className;
    private final Class _pluginType;
    private final File _pluginFile;
    private ClassLoader _classLoader = null;
    private Class _pluginClass = null;
    private Object _plugin = null;
    private boolean _isSyncing = false;

    /**
     * @param pluginId  the PluginFactory id, also the jar's file name
     * @param className entry class inside the jar, or null when the jar has none
     * @param pluginType the type the entry class must have
     */
    JarPluginManager(Context context, String pluginId, String className, Class pluginType) {
        _context = context;
        _pluginId = pluginId;
        _className = className;
        _pluginType = pluginType;
        String folder = BaseSetting.getPluginPath();
        _pluginFile = Utility.stringIsEmpty(folder) ? null : new File(folder, pluginId + ".jar");
        load();
    }

    protected final String getPluginId() {
        return _pluginId;
    }

    /** The entry object of the loaded plugin (the class loader when there is no entry class), or null. */
    protected synchronized final Object getLoadedPlugin() {
        return _plugin;
    }

    private int getOnlineVersion() {
        return BaseSetting.getConfigInt("plugin_version_" + _pluginId, 0);
    }

    private void clearCachedClass() {
        _plugin = null;
        _pluginClass = null;
        _classLoader = null;
    }

    public synchronized ClassLoader getClassLoader() {
        if (_classLoader == null && _context != null && _pluginFile != null && _pluginFile.exists()) {
            // No default copy: the downloaded jar is passed as both the default and the download.
            try {
                _classLoader = PluginHelper.getClassLoader(_context, _pluginFile, _pluginFile);
            } catch (Throwable e) {
                // Errors (not only exceptions) come from the dex loader outside a device.
                e.printStackTrace();
                _classLoader = null;
            }
            if (_classLoader == null)
                AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginClassLoader", _pluginId);
        }
        return _classLoader;
    }

    private synchronized Object innerGetPlugin() {
        if (_pluginFile == null || !_pluginFile.exists())
            return null;
        ClassLoader loader = getClassLoader();
        if (loader == null) {
            PluginHelper.onPluginEvent(PluginEventType.PluginLoad, PluginEventCode.PluginLoad_Failed_ClassLoader, _pluginId, 0, getOnlineVersion());
            return null;
        }
        if (_className == null) {
            // The dex loader opens any file without complaint: the jar counts once its dex lists classes.
            if (!hasClasses(_pluginFile)) {
                PluginHelper.onPluginEvent(PluginEventType.PluginLoad, PluginEventCode.PluginLoad_Failed_LoadClass, _pluginId, 0, getOnlineVersion());
                return null;
            }
            _plugin = loader;
            return _plugin;
        }
        if (_pluginClass == null) {
            try {
                _pluginClass = PluginHelper.loadClass(loader, _className);
            } catch (Throwable e) {
                // A jar that is not a dex file fails here under a plain JVM.
                e.printStackTrace();
                _pluginClass = null;
            }
            if (_pluginClass == null || !_pluginType.isAssignableFrom(_pluginClass)) {
                Utility.LogD(_pluginId, "can't load " + _className);
                _pluginClass = null;
                PluginHelper.onPluginEvent(PluginEventType.PluginLoad, PluginEventCode.PluginLoad_Failed_LoadClass, _pluginId, 0, getOnlineVersion());
                AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginClass", _pluginId);
                return null;
            }
        }
        if (_plugin == null) {
            _plugin = PluginHelper.getInstance(_pluginClass, new Object[0]);
            if (_plugin == null) {
                PluginHelper.onPluginEvent(PluginEventType.PluginLoad, PluginEventCode.PluginLoad_Failed_Instance, _pluginId, 0, getOnlineVersion());
                AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginInstance", _pluginId);
            } else {
                PluginHelper.onPluginEvent(PluginEventType.PluginLoad, PluginEventCode.PluginLoad_Success, _pluginId, getCurrentVersion(), getOnlineVersion());
            }
        }
        return _plugin;
    }

    @SuppressWarnings("deprecation")
    private static boolean hasClasses(File jar) {
        DexFile dex = null;
        try {
            dex = new DexFile(jar);
            return dex.entries().hasMoreElements();
        } catch (Throwable e) {
            // not a dex jar, or no dex runtime on this machine
            return false;
        } finally {
            if (dex != null) {
                try {
                    dex.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        unLoad();
    }

    @Override
    public synchronized void reload() {
        unLoad();
        load();
    }

    /**
     * A jar that is present but cannot be loaded is deleted (with its recorded version), so the
     * next sync fetches it again.
     */
    @Override
    public synchronized boolean load() {
        clearCachedClass();
        Object plugin = innerGetPlugin();
        if (plugin == null && _pluginFile != null && _pluginFile.exists()) {
            clearCachedClass();
            Utility.deleteFile(_pluginFile);
            BaseSetting.setConfig(kLocalVersionPrefix + _pluginId, null);
        }
        if (plugin == null)
            AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Null", _pluginId);
        else if (getCurrentVersion() >= getOnlineVersion())
            AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Latest", _pluginId);
        else
            AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Old", _pluginId);
        return plugin != null;
    }

    @Override
    public synchronized void unLoad() {
        clearCachedClass();
    }

    @Override
    public synchronized boolean isLoaded() {
        return _plugin != null;
    }

    /** Version of the loaded jar, 0 when nothing is loaded. */
    public int getCurrentVersion() {
        return isLoaded() ? BaseSetting.getConfigInt(kLocalVersionPrefix + _pluginId, 0) : 0;
    }

    /**
     * Fetches the jar from url through the PluginFactory's ResourceManager when the loaded version
     * is older than version_online, then loads it again. An empty url removes the plugin. Returns
     * false while another sync runs or when the download fails.
     */
    @Override
    public boolean sync(long version_online, String url) {
        synchronized (this) {
            if (_isSyncing)
                return false;
            _isSyncing = true;
        }
        boolean ret = true;
        try {
            int currentVersion = getCurrentVersion();
            Utility.LogD(_pluginId, "plugin version: " + currentVersion + " version_online: " + version_online);
            if (currentVersion < version_online) {
                PluginHelper.onPluginEvent(PluginEventType.PluginSync, PluginEventCode.PluginSync_Will, _pluginId, currentVersion, version_online);
                if (_pluginFile == null) {
                    ret = false;
                } else if (!Utility.stringIsEmpty(url)) {
                    LibUrlResInfo resInfo = new LibUrlResInfo(url);
                    ret = PluginFactory.single().getResManager().getDownloader().downloadSync(_pluginFile, resInfo) == 0;
                } else {
                    ret = !_pluginFile.exists() || _pluginFile.delete();
                }
                if (ret) {
                    BaseSetting.setConfig(kLocalVersionPrefix + _pluginId, String.valueOf(version_online));
                    reload();
                    if (isLoaded())
                        PluginHelper.onPluginEvent(PluginEventType.PluginSync, PluginEventCode.PluginSync_Success, _pluginId, currentVersion, version_online);
                    else
                        PluginHelper.onPluginEvent(PluginEventType.PluginSync, PluginEventCode.PluginSync_Failed_Reload, _pluginId, currentVersion, version_online);
                } else {
                    PluginHelper.onPluginEvent(PluginEventType.PluginSync, PluginEventCode.PluginSync_Failed_Download, _pluginId, currentVersion, version_online);
                    AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginUpgradeFailed", _pluginId);
                }
            }
        } finally {
            synchronized (this) {
                _isSyncing = false;
            }
        }
        return ret;
    }
}
