package com.belnovio.android.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.resource.LibUrlResInfo;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AdPartnerPluginManager implements IPlugin
{
	public static final String kLogTag = AdPartnerPluginManager.class
	.getSimpleName();
	private static String _mPartnerName = "com.belnovio.android.adpartner.AdPartnerDelegate";
	public static String kDefaultPluginName = "adpartnersdk";
	private int _mVersion = 0;
	private Context _context = null;
	private IPartnerDelegate _partner = null ;
	private ClassLoader _classLoader = null;
	private Class _partnerClass = null;


	private File _defaultPlugin = null;
	private File _downloadPlugin = null;
	private Map _mPartnerClassMap = null;
	private Map _mPartnerObjMap = null;
	private int _currentVersion;
	private boolean _isSyncing = false;
	public AdPartnerPluginManager(Context context) {
		_mPartnerClassMap = new HashMap();
		_mPartnerObjMap = new HashMap();
		_context = context;
		
		String _strDownloadPath = BaseSetting.getAppDataPath() + "/" + kDefaultPluginName + ".jar";
		_downloadPlugin = new File(_strDownloadPath);
		
		String _strDefaultPath = _context.getFilesDir().getPath() + "/plugin";
		String _strDefaultPluginPath =_strDefaultPath+"/" + kDefaultPluginName + ".jar";
		_defaultPlugin = new File(_strDefaultPluginPath);
		
		Utility.LogE("fxz", "PartnerPluginManager-->"+ (_context==null?"context is null":(_context instanceof Application)));
		loadDefaultPlugin(); //first time install 
		init();
	}

	public void init() {
		load();
	}

	private void clearCachedClass() {
		_partnerClass = null;
		_classLoader = null;
		_mVersion = 0; 
		if(_partner !=null)
		{
			_partner.destory();
			_partner = null;
		}
		_mPartnerClassMap.clear();
		_mPartnerObjMap.clear();
	}

	private synchronized IPartnerDelegate innerGetPlugin() {
		IPartnerDelegate partner = null ;
		ClassLoader classLoader = getClassLoader();
		if (classLoader != null) {
			if (_partnerClass == null) {
				_partnerClass = PluginHelper.loadClass(classLoader, _mPartnerName);
				if (_partnerClass == null
						|| !IPartnerDelegate.class.isAssignableFrom(_partnerClass)) {
					Utility.LogD("PartnerPluginManager", "can't load "+ _mPartnerName);
					AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginClass", _mPartnerName);
					return partner;
				}
			}
			if (_partner == null) {
				_partner = (IPartnerDelegate) PluginHelper.getInstance(_partnerClass, null);
				if(_partner != null){
					_partner.init();
				}else{
					AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginInstance", _mPartnerName);
				}
			}
			partner = _partner;
		}
		return partner;

	}
	
	private void analysedex(Context context)
	{

	}
	
	private synchronized void loadDefaultPlugin(){
		InputStream is = null;
		if(_context != null)
		{
			String strFileName = kDefaultPluginName+".jar";
			AssetManager am = _context.getAssets();
			int lenght = 0;
			try {
				is = am.open(strFileName);
				lenght = is.available();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(is != null && _defaultPlugin != null )
			{
				boolean isBool = false;		
				if(is != null && _defaultPlugin.exists()){
					String md5Src = MD5Util.getFileMD5Checksum(_defaultPlugin);
					String md5Dest = MD5Util.getAssetsMD5Checksum(strFileName,  _context);
					if (md5Src.equals(md5Dest)) {
						isBool =true;
					}else{
						isBool =false;
					}
				}
				
				// set only when the asset stream is left open after the copy step
				InputStream closeStream = null;
				try {
					if(is != null  && !_defaultPlugin.exists() || !isBool){
						String src =_defaultPlugin.getParent();
						File dirsFile = new File(src);
						if(!dirsFile.exists())
							dirsFile.mkdirs();
						FileOutputStream fos = new FileOutputStream(_defaultPlugin,false);
						byte[] buffer = new byte[lenght];
						int readCount = is.read(buffer);
						fos.write(buffer,0,readCount);
			            is.close();
						fos.close();
					} else {
						closeStream = is;
					}
				} catch (IOException e) {
					if(is!= null){
						try {
							is.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					analysedex(_context);
					return;
				} catch (Throwable e) {
					if(is!= null){
						try {
							is.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					analysedex(_context);
					throw e;
				}
				if(closeStream != null){
					try {
						closeStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				analysedex(_context);
			}
		}
	}

	private boolean loadPartnerPlugin() {
		boolean loaded= false;
		clearCachedClass();
		IPartnerDelegate plugin = innerGetPlugin();
		if (plugin == null) {
			clearCachedClass();
			Utility.deleteFile(_downloadPlugin);
			plugin = innerGetPlugin();
		}
		if (plugin == null) {
			clearCachedClass();
			Utility.deleteFile(_defaultPlugin);
			loadDefaultPlugin();
			plugin = innerGetPlugin();
		}
		if (plugin == null) {
			AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Null", _mPartnerName);
		}else if(plugin.getVersion() >= BaseSetting.getConfigInt("plugin_version_dataplugin", 0)){
			AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Latest", _mPartnerName);
		}else{
			AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Old", _mPartnerName);
		}
		loaded =  plugin == null ? false:true;
		return loaded;
	}
	public void destroy(){
		unLoad();
	}

	public ClassLoader getClassLoader() {
		if ((_defaultPlugin == null) && (_downloadPlugin == null)) {
			_classLoader = null;
			return _classLoader;
		}
		if (_classLoader == null) {
			_classLoader = PluginHelper.getClassLoader(_context,
					_defaultPlugin, _downloadPlugin);
			if(_classLoader ==null)
			{
				AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginClassLoader", _mPartnerName);
			}
		}
		return _classLoader;
	}
	public void unLoad() {
		clearCachedClass();
	}

	public boolean isLoaded() {
		return _partner != null;
	}

	public boolean load() {
		boolean loaded =false;
		clearCachedClass();
		IPartnerDelegate plugin = innerGetPlugin();
		if (plugin == null) {
			clearCachedClass();
			Utility.deleteFile(_downloadPlugin);
			plugin = innerGetPlugin();
		}
		if (plugin == null) {
			clearCachedClass();
			Utility.deleteFile(_defaultPlugin);
			loadDefaultPlugin();
			plugin = innerGetPlugin();
		}
		if (plugin == null) {
			AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Null", kDefaultPluginName);
		}else if(plugin.getVersion() >= BaseSetting.getConfigInt("plugin_version_dataplugin", 0)){
			AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Latest", kDefaultPluginName);
		}else{
			AnalyticsHelper.onEvent(Utility.getContext(), "PluginLoadResult_Old", kDefaultPluginName);
		}
		loaded = plugin == null ? false : true;
		return loaded;
	}

	/**
	 * Reload.
	 */
	public void reload() {
		unLoad();
		load();
	}
	
	public  Object createPartner(String classPath) {
		Object mPartner = null;
		if (_mPartnerObjMap.containsKey(classPath)) {
			return _mPartnerObjMap.get(classPath);
		}
		
		if(classPath == null || classPath.length() <=0)
			return null;
		
		if(_partner == null)
			loadPartnerPlugin();
		if(_partner != null  && _classLoader != null)
		{
			Class mPartnerClass = null;
			if (_mPartnerClassMap.containsKey(classPath))
				mPartnerClass = (Class) _mPartnerClassMap.get(classPath);
			else
				mPartnerClass = PluginHelper.loadClass(_classLoader,classPath);

			if (mPartnerClass != null) 
				mPartner = (IPartnerPlugin) PluginHelper.getInstance( mPartnerClass, null);
			
			if (mPartnerClass != null)
				_mPartnerClassMap.put(classPath, mPartnerClass);
			
			if (mPartner != null)
				_mPartnerObjMap.put(classPath, mPartner);
			
			Utility.LogE("fxz", "--->creaer partner is success:" + (mPartner!=null));
		}
		return mPartner;
	}
	
	public  boolean isSupportPartner(String classPath) {
		if (_mPartnerObjMap.containsKey(classPath))
			return true;
		
		return false;
	}
	
	public synchronized IPartnerDelegate getPlugin() {
		return _partner;
	}
		
	public int getCurrentVersion() {
		if (_currentVersion == 0) {
		IPartnerDelegate mPartner = getPlugin();
		if (mPartner != null) {
			_currentVersion = mPartner.getVersion();
		}
	  }
			
		return _currentVersion;
	}

	public boolean sync(long versionOnline, String downlaodDataUrl) {
		boolean bool = true;
		boolean result = false;
		if(!_isSyncing){
			_isSyncing = true;
			int localPluginVersion = getCurrentVersion();
			boolean bUpgrade = (localPluginVersion < versionOnline);
			Utility.LogD(kLogTag, "AdPartnerPlugin version: "+ localPluginVersion +
							" version_online: "	+ versionOnline);

			if(bUpgrade) {
				boolean deleted;
				if(_downloadPlugin.exists() && !_downloadPlugin.delete()) {
					Utility.LogE(kLogTag, "AdPartnerPlugin can not delete download plugin file for downloading new one.");
					deleted = false;
				} else {
					deleted = true;
				}
				if(downlaodDataUrl  != null && downlaodDataUrl.length() >0)
				{
					LibUrlResInfo libResInfo = new LibUrlResInfo(downlaodDataUrl);
					int nResult = 0;
					nResult = PluginFactory.single().getResManager().getDownloader().downloadSync(_downloadPlugin, libResInfo);
					if(nResult != 0) {
						bool = false;
					}
				} else {
					bool = deleted;
				}
				if(bool) {
					reload();
					_currentVersion = (int)versionOnline;
				} else {
					AnalyticsHelper.onEvent(Utility.getCurrentContext(), "PluginUpgradeFailed", kDefaultPluginName);
				}
			}
			_isSyncing = false;
			result = bool;
		}
		
		return result;
	}
}
