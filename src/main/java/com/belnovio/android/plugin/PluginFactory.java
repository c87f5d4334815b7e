/*
 * Keeps one process-wide factory that creates plugin managers by string id and caches each in a
 * map, so later requests for the same id get the same manager. The constructor sets up a work
 * directory, a temp directory and a resource manager over them, whose downloader the P2P manager
 * uses in sync. Typed getters cast the results of create; destroyAll destroys every cached manager
 * and empties the map so the next request builds new ones.
 */
package com.belnovio.android.plugin;

import android.content.Context;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.resource.ResourceManager;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PluginFactory 
{
	private static PluginFactory		_instance	= null;
	/**
	 * Maps each id string to its single IPlugin manager.
	 */
	private HashMap 						_pluginList		= null;
	private Context						_context		= null;

	private ResourceManager			mResManager		= null;
	private File							mWorkDir		= null;
	private File							mTempDir		= null;

	public static final String kVideoParserId = "video_parser";
	public static final String kLuaParserId = "lua_parser";
	public static final String kP2PPlayerId = "P2P_Player"; 
	public static final String kDataPluginId = "dataplugin";
	public static final String kUIPluginId = "uiplugin";
	
	public PluginFactory(Context context) 
	{
		_pluginList		= new HashMap();
		_context		= context;

		mWorkDir 	= new File(BaseSetting.getPluginPath());
		mTempDir 	= new File(BaseSetting.getTempPath());

		// Only the temp directory is created here; the work directory is handed to the resource
		// manager as is.
		if(!mTempDir.exists())
			mTempDir.mkdirs();
		
		mResManager	= new ResourceManager(mWorkDir, mTempDir);

	}

	/**
	 * Lazily built from Utility.getContext(); synchronized on the class so only one instance is
	 * created.
	 */
	final synchronized public static PluginFactory single() 
	{
		if (_instance == null) 
			_instance = new PluginFactory(Utility.getContext() );
		return _instance;
	}

	/**
	 * Returns the cached manager for id, or builds and caches one for the five known ids; an
	 * unknown id returns null and caches nothing. Manager constructors run under the factory lock,
	 * so the P2P manager's asset copy and first load hold up other create calls.
	 */
	final synchronized public IPlugin create(String id) 
	{
		IPlugin plugin = null;
		if (_pluginList.containsKey(id)) 
		{
			plugin = (IPlugin) _pluginList.get(id);
		} 
		else 
		{
			if ( id.equals(kVideoParserId)  ) 
			{
				plugin = new VideoParserPluginManager(_context);
				_pluginList.put(id, plugin);
			} 
			else if (id.equals(kP2PPlayerId)) 
			{
				plugin = new P2PPlayerPluginManager(_context);
				_pluginList.put(id, plugin);
			} 
			else if (id.equals(kLuaParserId)) 
			{
				plugin = new LuaPackageManager(_context);
				_pluginList.put(id, plugin);
			} 
			else if (id.equals(kDataPluginId)) 
			{
				plugin = new DataPluginManager(_context);
				_pluginList.put(id, plugin);
			} 
			else if (id.equals(kUIPluginId)) 
			{
				plugin = new UIPluginManager(_context);
				_pluginList.put(id, plugin);
			}
		}

		return plugin;
	}

	/**
	 * Calls destroy on each manager before clearing, so a later getter creates and loads a fresh
	 * manager.
	 */
	final public void destroyAll() 
	{
		Iterator iter = _pluginList.entrySet().iterator();
		while (iter.hasNext()) 
		{
			Map.Entry entry = (Map.Entry) iter.next();
			IPlugin plugin = (IPlugin) entry.getValue();
			plugin.destroy();
		}
		_pluginList.clear();
	}

	final public VideoParserPluginManager getParserPlugin() 
	{
		// Each id is bound to one manager type in create, which keeps these casts valid.
		return (VideoParserPluginManager) create(kVideoParserId);
	}

	final public P2PPlayerPluginManager getP2PPlugin() 
	{
		return (P2PPlayerPluginManager) create(kP2PPlayerId);
	}

	final public LuaPackageManager getLuaPkgManager() 
	{
		return (LuaPackageManager) create(kLuaParserId);
	}

	final public DataPluginManager getDataPluginManager() 
	{
		return (DataPluginManager) create(kDataPluginId);
	}

	final public UIPluginManager getUIPluginManager() 
	{
		return (UIPluginManager) create(kUIPluginId);
	}

	public final IDataPlugin getDataPlugin()
	{
		DataPluginManager manager = getDataPluginManager();
		// These accessors return null when the manager or its inner plugin is missing.
		return manager != null ? manager.getPlugin(): null;
	}

	public final BaseUIPlugin getBaseUIPlugin(UIPluginManager.UIPluginType type)
	{
		UIPluginManager uiPluginManager = getUIPluginManager();
		if (uiPluginManager != null)
		{
			IUIPlugin pluginManager = uiPluginManager.getPluginManager();
			if (pluginManager != null)
				return pluginManager.getUIPlugin(type);
		}
		return null;
	}
	
	public final IPlayerUIPlugin getPlayerUIPlugin()
	{
		UIPluginManager uiPluginManager = getUIPluginManager();
		return uiPluginManager != null ? uiPluginManager.getPlayerUIPlugin() : null;
	}
	
	public final ResourceManager getResManager()
	{
		return mResManager;
	}

	public final File getWorkDir()
	{
		return mWorkDir;
	}

	public final File getTempDir()
	{
		return mTempDir;
	}
	
	final public boolean hasPlugin(String id) 
	{
		return _pluginList.containsKey(id);
	}
	
	final public void resetPlugin(String id)
	{
	}
}
