/*
 * Manages a P2P player delivered as a jar: the constructor copies the bundled asset jar into
 * private storage, then load() builds a class loader that prefers a downloaded jar over that copy,
 * loads a fixed delegate class, instantiates it once and calls its init. sync() compares the
 * instance's version with an online version, downloads the new jar and reloads. If load() cannot
 * get an instance, it deletes the downloaded jar and retries, then recopies the bundled jar and
 * retries again. The class loader, loaded class, instance and cached version are shared state
 * reset by clearCachedClass and unLoad, while prepare and stop requests run on new threads and
 * forward to the loaded instance.
 */
package com.belnovio.android.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.belnovio.android.event.PluginEventCode;
import com.belnovio.android.event.PluginEventType;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.player.BasePlaySource;
import com.belnovio.android.resource.LibUrlResInfo;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class P2PPlayerPluginManager implements IPlugin{
	final static public String kLogTag = P2PPlayerPluginManager.class.getSimpleName();
    final static public String kDefaultPluginName = "MoliTVP2PPlayer"; 
	private final Context _context;
	/**
	 * Copy of the bundled asset jar under the app files directory; the class loader falls back to
	 * it when no downloaded jar exists.
	 */
	private File _defaultPlugin = null;
	/**
	 * Jar written by sync(); PluginHelper picks this file first whenever it exists.
	 */
	private File _downloadPlugin = null;
    private ClassLoader _classLoader = null;
    private Class _p2pPlayerClass = null;
    IP2PPlayerReadyCallback _callback = null;
    IP2PPlayer _mPlayer = null;
    /**
     * Cached plugin version where 0 means not read yet; getCurrentVersion fills it lazily from the
     * instance.
     */
    private int _currentVersion = 0;
    /**
     * Held by prepare tasks while they wait, so concurrent prepare requests wait one after
     * another.
     */
    private Object _timerLock = new Object();
    /**
     * Prevents overlapping sync runs; read and written only while holding the manager's monitor.
     */
    private boolean _isSyncing = false;
    /**
     * Last source passed to prepareP2PPlayer; getP2PLog reads its log extra.
     */
    BasePlaySource mP2PSource = null;
    
	public P2PPlayerPluginManager(Context context)
	{
		_context = context;
		String downloadPPlayerFile = BaseSetting.getAppDataPath() + "/" + kDefaultPluginName + ".jar";
		_downloadPlugin = new File(downloadPPlayerFile);
		String defaultPluginFile = context.getFilesDir().getPath() + "/plugin" + "/" + kDefaultPluginName + ".jar";
		_defaultPlugin = new File(defaultPluginFile);
		// The bundled jar must be copied before load(), because the class loader falls back to
		// that file when there is no download.
		this.loadDefaultPlugin();
		load();
	}
	//only clear memory cache
	private void clearCachedClass()
	{
		// Resets the loader, class and version so the next innerGetP2PPlayer rebuilds them from
		// disk; _mPlayer is left alone, and only unLoad clears and destroys it.
		_p2pPlayerClass = null;
		_classLoader = null;
		_currentVersion = 0;
	}
	
	private String getPluginClassName()
	{
		return "com.belnovio.p2pplayer.P2PPlayerDelegate";
	}
	
	/**
	 * Copies the asset jar to _defaultPlugin when that file is absent or its MD5 differs from the
	 * asset's, creating the parent folder if needed; a missing asset or missing parent path
	 * returns without copying.
	 */
	private synchronized void loadDefaultPlugin() 
	{
	    InputStream stream = null;

	    if (this._context != null) {
	        AssetManager assets = this._context.getAssets();		        

	        int length = 0;
	        try {
	            stream = assets.open(kDefaultPluginName + ".jar");
	            // Create a buffer that has the same size as the InputStream.
		        length = stream.available();
	        } catch (Exception e) { 
	            e.printStackTrace();
	        }
	        if (stream == null || _defaultPlugin == null)
	        	return;
	        boolean needCopyPlugin = true;
	        if (stream != null && _defaultPlugin.exists())
	        {
	        	String assetItemMD5 = MD5Util.getFileMD5Checksum(_defaultPlugin);
	        	String jarMD5 = MD5Util.getAssetsMD5Checksum(kDefaultPluginName + ".jar", _context);
	        	// A null checksum for the existing file also forces a copy.
	        	needCopyPlugin = (assetItemMD5 == null || !assetItemMD5.equals(jarMD5));
	        }
	        try {
	        	if ((stream != null && !_defaultPlugin.exists()) || needCopyPlugin)
	            {
	        		String parentFolder = _defaultPlugin.getParent();
	        		if(parentFolder == null)
	        			return;
	        		File folderPath = new File(parentFolder);
	                if(!folderPath.exists())
	                	folderPath.mkdir();
	        		// Opened without append, so an older copy is overwritten.
	        		FileOutputStream outStream = new FileOutputStream(_defaultPlugin, false);
		            byte[] buffer = new byte[length];
		            outStream.write(buffer, 0, stream.read(buffer));
		            stream.close();
		            stream = null;
		            outStream.close();
	            }
	        } catch (IOException e) {
	        	// the asset stream is closed in the finally block
	        }
	        finally
	        {
	            if (stream != null) {
	                try 
	                {
						stream.close();
					}  catch (IOException e) 
					{
						e.printStackTrace();
					}
	            }
	        }
	    }
	}
	
	@Override
	public void init() {
	}
	
	@Override
	public void destroy() {
		this.unLoad();
	}

	@Override
	public void reload() {
		this.unLoad();
		this.load();
	}
	public ClassLoader getClassLoader()
	{
		 // Built lazily and cached until clearCachedClass; a null result is reported to analytics
		 // and attempted again on the next call.
		 if(_classLoader == null)
		 {
			 _classLoader = PluginHelper.getClassLoader(_context, _defaultPlugin, _downloadPlugin);
			 if(_classLoader == null)
				 AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginClassLoader", kDefaultPluginName);
		 }
		 return _classLoader;
	}
	
	@Override
	public boolean isLoaded() {
		return (_mPlayer != null);
	}
	
	public int getCurrentVersion()
	{
		// Stays 0 while no instance is loaded, so sync treats any online version above 0 as newer.
		if(_currentVersion == 0 && _mPlayer != null)
			_currentVersion = _mPlayer.getVersion();
		return _currentVersion;
	}
	
	@Override
	public boolean sync(long version_online, String url)
	{
		boolean ret = true;
		// Check-and-set under the lock so two threads cannot both start a sync; the flag is
		// cleared at the end even when no update was needed.
		synchronized (this) {
			if (_isSyncing) {
				return false;
			}
			_isSyncing = true;
		}
		int currentVersion = getCurrentVersion();
		boolean needUpdate = (currentVersion < version_online);
		Utility.LogD(kLogTag, "p2pplayer plugin version: " +  currentVersion + " version_online: " + version_online);
		if (needUpdate)
		{
			PluginHelper.onPluginEvent(PluginEventType.PluginSync, PluginEventCode.PluginSync_Will, kDefaultPluginName, currentVersion, version_online);
			ret = true;
			boolean deleted = true;
			if (_downloadPlugin.exists())
			{
				if(!_downloadPlugin.delete())
				{
					deleted = false;
					Utility.LogE(kLogTag, "can not delete download plugin file for downloading new one.");
				}
			}
			if(url != null && url.length() > 0)
			{
				LibUrlResInfo resInfo = new LibUrlResInfo(url);
				// A download counts as successful only when downloadSync returns 0.
				if(PluginFactory.single().getResManager().getDownloader().downloadSync(_downloadPlugin, resInfo) != 0)
					ret = false;
			}
			else
				ret = deleted;
			if (ret)
			{
				reload();
				// Refreshes the cached version, which reload reset to 0.
				_currentVersion = (_mPlayer != null) ? _mPlayer.getVersion() : 0;
				if (_mPlayer != null && _mPlayer.getVersion() == version_online) {
					PluginHelper.onPluginEvent(PluginEventType.PluginSync, PluginEventCode.PluginSync_Success, kDefaultPluginName, currentVersion, version_online);
				}
				else{
					PluginHelper.onPluginEvent(PluginEventType.PluginSync, PluginEventCode.PluginSync_Failed_Reload, kDefaultPluginName, currentVersion, version_online);
				}
			}
			else
			{
				PluginHelper.onPluginEvent(PluginEventType.PluginSync, PluginEventCode.PluginSync_Failed_Download, kDefaultPluginName, currentVersion, version_online);
				AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginUpgradeFailed", kDefaultPluginName);
			}
		}
		synchronized (this) {
			_isSyncing = false;
		}
		return ret;
	}
	
	/**
	 * Fills loader, class and instance in that order, each only while still null, so repeated
	 * calls return the same instance. Each failing stage posts its own load event with the
	 * configured expected version and returns null; a class that loads but does not implement
	 * IP2PPlayer counts as a class-load failure.
	 */
	public synchronized IP2PPlayer innerGetP2PPlayer()
	{
		ClassLoader plugin = getClassLoader();
		if(plugin == null)
		{
			PluginHelper.onPluginEvent(PluginEventType.PluginLoad, PluginEventCode.PluginLoad_Failed_ClassLoader, kDefaultPluginName, 0, BaseSetting.getConfigInt("plugin_version_P2P_Player", 0));
			return null;
		}
		if (_p2pPlayerClass == null)
		{
			_p2pPlayerClass = PluginHelper.loadClass(plugin, getPluginClassName());
			if(_p2pPlayerClass == null || !IP2PPlayer.class.isAssignableFrom(_p2pPlayerClass))
			{
				Utility.LogD(kDefaultPluginName, "can't load " + getPluginClassName());
				PluginHelper.onPluginEvent(PluginEventType.PluginLoad, PluginEventCode.PluginLoad_Failed_LoadClass, kDefaultPluginName, 0, BaseSetting.getConfigInt("plugin_version_P2P_Player", 0));
				AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginClass", kDefaultPluginName);
				return null;
			}
		}
		if (_mPlayer == null)
		{
			// Uses the public no-argument constructor; init runs once, right after successful
			// creation.
			_mPlayer = (IP2PPlayer)PluginHelper.getInstance(_p2pPlayerClass, new Object[0]);
			if(_mPlayer == null)
			{
				PluginHelper.onPluginEvent(PluginEventType.PluginLoad, PluginEventCode.PluginLoad_Failed_Instance, kDefaultPluginName, 0, BaseSetting.getConfigInt("plugin_version_P2P_Player", 0));
				AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginInstance", kDefaultPluginName);
			}
			else
			{
				PluginHelper.onPluginEvent(PluginEventType.PluginLoad, PluginEventCode.PluginLoad_Success, kDefaultPluginName, _mPlayer.getVersion(), BaseSetting.getConfigInt("plugin_version_P2P_Player", 0));
				_mPlayer.init();
			}
		}
		return _mPlayer;
	}
	
	public synchronized IP2PPlayer getP2PPlayer()
	{
		return _mPlayer;
	}
	
	@Override
	public synchronized boolean load() {
		clearCachedClass();
		IP2PPlayer ret = innerGetP2PPlayer();
		if (ret == null)
		{
			clearCachedClass();
			Utility.deleteFile(_downloadPlugin);
			ret = innerGetP2PPlayer();
		}
		if (ret == null)
		{
			clearCachedClass();
			Utility.deleteFile(_defaultPlugin);
			this.loadDefaultPlugin();
			ret = innerGetP2PPlayer();
		}
		
		// The configured plugin version decides the analytics label: a loaded version at or above
		// it is latest, below it is old.
		if(ret == null)
			AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Null", kDefaultPluginName);
		else if(ret.getVersion() >= BaseSetting.getConfigInt("plugin_version_P2P_Player", 0))
			AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Latest", kDefaultPluginName);
		else
			AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Old", kDefaultPluginName);
		return (ret != null);
	}
	
	@Override
	public synchronized void unLoad() {
		clearCachedClass();
		if(_mPlayer != null)
		{
			_mPlayer.destroy();
		}
		_mPlayer = null;
	}
	
	/**
	 * Runs on its own thread: waits briefly if no instance exists yet, asks the instance to
	 * prepare the source and posts the result code to the UI thread.
	 */
	class PrepareP2PTask implements Runnable
	{
		BasePlaySource _source = null;
		public PrepareP2PTask(BasePlaySource source) {
			_source = source;
			
		}

		@Override
		public void run() 
		{
			// Stays -1 when no instance is available after the wait.
			int ret = -1;
			synchronized (_timerLock) 
			{
				if (_mPlayer == null)
				{
					synchronized (this)
					{
					    try 
						{
							// Wait time is the configured delay with a 500 ms floor: config 1000
							// waits up to 1000 ms, config 200 waits 500 ms. An interrupt simply
							// ends the wait early.
							wait(Math.max(500, BaseSetting.getConfigInt("P2P_player_load_delay_limit", 1000)));
						} catch (InterruptedException e) {
						}
					}
				}
			}
			if(_mPlayer != null)
				ret = _mPlayer.prepareP2PPlayback(_source);
			// Type 0 is sent when the source is null.
			int type = 0;
			if(_source != null)
				type = _source.getType();
			P2PPlayerLoadAction loadAction = new P2PPlayerLoadAction();
			ThreadUtil.sendActionToUIThread(loadAction.with(type, _source.getUniqueUrl(), ret));
		}
	}
	
	public void prepareP2PPlayer(final BasePlaySource source)
	{
		// Recorded before the task starts, so getP2PLog follows the most recent prepare request.
		mP2PSource = source;
		new Thread(new PrepareP2PTask(source)).start();
	}
	
	/**
	 * Stops playback for the source's session id, or id 0 for a null source; does nothing if no
	 * instance is loaded.
	 */
	class StopP2PTask implements Runnable
	{
		BasePlaySource _source = null;
		public StopP2PTask(BasePlaySource source) {
			_source = source;
			
		}

		@Override
		public void run() 
		{
			if(_mPlayer != null)
			{
				int sessionId = 0;
				if(_source != null)
					sessionId = _source.getSessionId();
				_mPlayer.stopP2PPlayback(sessionId);
			}
		}
	}
	
	public void stopP2PPlayer(final BasePlaySource source)
	{
		// Each call starts its own thread, so the caller returns before the stop runs.
		new Thread(new StopP2PTask(source)).start();
	}
	
	public void setPreparedCallback(IP2PPlayerReadyCallback callback)
	{
		_callback = callback;
	}
	
	public boolean isP2PPlaySource(BasePlaySource source)
	{
		// These query methods forward to the loaded instance and return false or null while none
		// is loaded.
		if(_mPlayer != null)
			return _mPlayer.isP2PPlaySource(source);
		return false;
	}
	
	public boolean isLoadAD(String m3u8FileUrl)
	{
		if(_mPlayer != null)
			return _mPlayer.isLoadAD(m3u8FileUrl);
		return false;
	}
	
	public String getLoadADJson(String m3u8FileUrl)
	{
		if(_mPlayer != null)
			return _mPlayer.getLoadADJson(m3u8FileUrl);
		return null;
	}
	
	public JSONObject getP2PLog()
	{
		// Parses the log extra of the last prepared source as JSON; returns null for no source, an
		// empty value, or text that fails to parse.
		JSONObject loadResult = null;
		String logStr = null;
		if(mP2PSource != null)
			logStr = mP2PSource.getExtraValue("log");
		if(!TextUtils.isEmpty(logStr))
		{
			try {
				loadResult = new JSONObject(logStr);
			} catch (Exception e) {
			}
		}
		return loadResult;
	}
}
