/*
 * Static helpers that turn plugin jar files into class loaders and instances: a loader is built
 * from the downloaded jar when it exists, otherwise from the default jar, with optimized output in
 * a fresh timestamp-named folder under the cache dex directory. Creation is attempted up to three
 * times, and failures go to analytics, capped by a shared error counter. loadClass and getInstance
 * then resolve a named class and call its constructor reflectively. cleanOutputFolder removes
 * timestamped folders older than a day, and onPluginEvent posts plugin events on a background
 * task.
 */
package com.belnovio.android.plugin;

import android.content.Context;
import android.os.Build;

import com.belnovio.android.event.PluginEventCode;
import com.belnovio.android.event.PluginEventType;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;

public class PluginHelper 
{
    public static final String kTag = PluginHelper.class.getName();
    public static final String kDefaultDownloadExtension = ".download";
    public static final String kDefaultNativelibPath = "/plugin/lib";
    /**
     * Shared by every helper; once it passes 5, further errors are no longer reported to
     * analytics.
     */
    private static int mErrorTimes = 0;//control max error count
    public static int loadCount = 0;
    /*
     * Deletes dex output folders that are older than one day
     */
    public static void cleanOutputFolder(Context context)
    {
    	try {
    		File outputFolder = new File(Utility.combinePath(context.getCacheDir().getAbsolutePath(), "dex"));
        	if(outputFolder.exists() )
        	{
        		File[] files = outputFolder.listFiles();
        		if(files != null){
        			long curTime = System.currentTimeMillis();
	        		for(File f : files)
	        		{
                            // Folder names are the millisecond timestamps written by
                            // getOutputFolder. Example: a folder 1000 ms old is kept, while one
                            // more than 86,400,000 ms from now in either direction is deleted.
                            long folderTime = Utility.parseLong(f.getName());
                            if (Math.abs(curTime - folderTime) > 24 * 60 * 60 * 1000)
                                    Utility.deleteFile(f);
	        		}
        		}
        	}

		} catch (Throwable e) {
			e.printStackTrace();
			AnalyticsHelper.reportError(Utility.getContext(),e);
		}
        
    }

      /**
       * With a DexClassLoader, asks it to resolve the library; otherwise looks for lib<name>.so in
       * the files plugin/lib folder, creating that folder, and returns its absolute path or null
       * when absent. Example: name foo checks libfoo.so.
       */
      public static String findNativeLib(String libraryName, ClassLoader loader, Context context){
    	  String folder = null;
    	  if(loader != null && loader instanceof DexClassLoader){
    		  folder = ((DexClassLoader)loader).findLibrary(libraryName);
    		  return folder;
    	  }
    	  //else we use this method.
    	  File tempPath = new File(context.getFilesDir().getPath(), kDefaultNativelibPath);
          if( !tempPath.exists() )
           tempPath.mkdirs();
          final String end = "lib" +libraryName +".so";
          final File extractedFile =  new File(tempPath, end);
          if(extractedFile.exists()){
              folder = extractedFile.getAbsolutePath();
              return folder;
          }
          //else we just return null
          return folder;
      }

    /**
     * Prefers the downloaded jar, else the default jar, else returns null; on API 9 and above the
     * app's native library directory becomes the library search path.
     */
    private static final DexClassLoader getClassLoader(final Context context, final File defaultPlugin, final File download, final File output)
    {
        DexClassLoader dexClassLoader = null;
        if( download.exists() && PluginHelper.validDownloadedPlugin( download.getAbsolutePath() ) )
        {
            if ( Build.VERSION.SDK_INT >= 9 )
            {
                dexClassLoader = new DexClassLoader( download.getAbsolutePath(), output.getAbsolutePath(), context.getApplicationInfo().nativeLibraryDir, context.getClassLoader() );
            }
            else
            {
                dexClassLoader = new DexClassLoader( download.getAbsolutePath(), output.getAbsolutePath(), null, context.getClassLoader());
            }

            return dexClassLoader;
        }

        if( defaultPlugin.exists())
        {
            if ( Build.VERSION.SDK_INT >= 9 )
            {
                android.content.pm.ApplicationInfo pi = context.getApplicationInfo();
                dexClassLoader = new DexClassLoader( defaultPlugin.getAbsolutePath(), output.getAbsolutePath(),  pi.nativeLibraryDir, context.getClassLoader() );
            }
            else
            {
                dexClassLoader = new DexClassLoader( defaultPlugin.getAbsolutePath(), output.getAbsolutePath(), null, context.getClassLoader() );
            }
        }
        return dexClassLoader;
    }

	/**
	 * Same jar selection as the four-argument form, but with a caller-supplied library search
	 * path.
	 */
	private static final DexClassLoader getClassLoader(final Context context, final File defaultPlugin, final File download, final String libraryLoadPath, final File output)
    {
        DexClassLoader dexClassLoader = null;
        if( download.exists() && PluginHelper.validDownloadedPlugin( download.getAbsolutePath() ) )
        {
        	dexClassLoader = new DexClassLoader( download.getAbsolutePath(), output.getAbsolutePath(), libraryLoadPath, context.getClassLoader());
            return dexClassLoader;
        }

        if( defaultPlugin.exists() )
        {
	        dexClassLoader = new DexClassLoader( defaultPlugin.getAbsolutePath(), output.getAbsolutePath(), libraryLoadPath, context.getClassLoader() );
        }
        return dexClassLoader;
    }

    public static final ClassLoader getClassLoader(final Context context, File defaultPlugin, File download, String libraryLoadPath)
    {
    	DexClassLoader classLoader = null;
    	if( Build.VERSION.SDK_INT >= 9 )
        {
            String nativeLib = context.getApplicationInfo().nativeLibraryDir;
            // The app native library directory goes first, joined by the path separator, so it is
            // searched before the supplied path.
            libraryLoadPath = nativeLib + File.pathSeparator + libraryLoadPath;
        }
    	Exception e = null;
    	// Up to three attempts, each with a new output folder; a null result with no exception,
    	// such as no jar present, also uses up an attempt.
    	for(int i = 0;i < 3;i++){
    		try{
    			classLoader = getClassLoader(context, defaultPlugin, download, libraryLoadPath, getOutputFolder(context));
    		}catch (Exception e2) {
    			e2.printStackTrace();
    			e = e2;
			}
    		if(classLoader != null)
    			break;
    	}
    	// Reported only when an exception occurred; a plain missing jar returns null without a
    	// report.
    	if(classLoader == null && e != null)
    	{
    		if(Utility.getContext() != null)
    		{
	    		mErrorTimes++;
	    		if(mErrorTimes <= 5)
	    			AnalyticsHelper.reportError(Utility.getContext(),e);
    		}
    	}
        return classLoader;
    }
    public static final ClassLoader getClassLoader(final Context context, File defaultPlugin, File download)
    {
    	DexClassLoader classLoader = null;
    	Exception e = null;
    	for(int i = 0;i < 3;i++){
        		try{
        			// Same retry and reporting rule as the overload above, without an extra
        			// library path.
        			classLoader = getClassLoader(context, defaultPlugin, download, getOutputFolder(context));
        		}catch (Exception e2) {
    			e2.printStackTrace();
    			e = e2;
			}
        		if(classLoader != null)
        			break;
        	}
    	if(classLoader == null && e != null && Utility.getContext() != null)
    	{
    		mErrorTimes++;
    		if(mErrorTimes <= 5)
    			AnalyticsHelper.reportError(Utility.getContext(),e);
    	}
        return classLoader;
    }
    /**
     * Returns null on ClassNotFoundException or ClassCastException, but throws
     * IllegalArgumentException for a null loader or empty name.
     */
    public static final Class loadClass(final ClassLoader loader, final String name)
    {
	    Class clazz = null;
	    if( loader != null && !Utility.stringIsEmpty(name) )
	    {
			try 
			{
				clazz = loader.loadClass(name);
			}
			catch( ClassCastException e )
			{
				Utility.LogE(kTag, "can not cast type ");
				e.printStackTrace();
				mErrorTimes++;
	    		if(mErrorTimes <= 5 && Utility.getContext() != null)
	    			AnalyticsHelper.reportError(Utility.getContext(),e);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				mErrorTimes++;
	    		if(mErrorTimes <= 5 && Utility.getContext() != null)
	    			AnalyticsHelper.reportError(Utility.getContext(),e);
			}
	    }
	    else
	    	throw new IllegalArgumentException("class loader or class name  null");
	    return clazz;
    }

    public static final Object getInstance(final Class clazz, final Object[] params)
    {
    	Object instance = null;
    	try
        {
            // Parameter types come from each argument's runtime class, with Object for null, so
            // the constructor must declare those exact types; no arguments selects the no-argument
            // constructor.
            final int count = params == null ? 0 : params.length;
            Class[] paramsTypes = new Class[count];

            for ( int i = 0; i < count; ++i )
            {
                final Object value = params[i];
                if ( value == null )
                    paramsTypes[i] = Object.class;
                else
                    paramsTypes[i] = value.getClass();
            }

            // getConstructor finds only public constructors; any failure, including a constructor
            // that throws, is printed and yields null.
            final Constructor constructor = clazz.getConstructor(paramsTypes);
            if ( constructor != null )
            {
                constructor.setAccessible(true);
                instance = constructor.newInstance(params);
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        return instance;
    }

    static public boolean validDownloadedPlugin( final String module )
    {
        // A downloaded jar counts as valid whenever Utility.isFileExists reports it present.
        return Utility.isFileExists(module);
    }

    /**
     * Tries cache/dex/<now ms>, then temp/dex/<now ms>, then the temp root itself, logging each
     * failed mkdirs to analytics. The folder is returned even if it still does not exist.
     */
    public static File getOutputFolder(Context context){
        File outputFolder = new File(Utility.combinePath(context.getCacheDir().getAbsolutePath(), "dex/" +String.valueOf(System.currentTimeMillis())));
        if(!outputFolder.exists()){
        	if(!outputFolder.mkdirs())
        	{
        		AnalyticsHelper.onEvent(context, "PluginFolderFailed", "cache");
        		outputFolder = new File(Utility.combinePath(BaseSetting.getTempPath(), "dex/" +String.valueOf(System.currentTimeMillis())));
        		if(!outputFolder.exists()){
                	if(!outputFolder.mkdirs())
                	{
                		AnalyticsHelper.onEvent(context, "PluginFolderFailed", "temp");
                		outputFolder = new File(BaseSetting.getTempPath());
                		if(!outputFolder.exists())
                		{
                			AnalyticsHelper.onEvent(context, "PluginFolderFailed", "root");
                		}
                	}
        		}
        	}
        }
        if(!outputFolder.exists())
        {
        	long freeSpace = 0;
        	try{
        		freeSpace = context.getFilesDir().getUsableSpace()/1024/1024;
        	}catch (Throwable t) {
			}
    		// Buckets free space in MB for the report: 30 MB gives noexist_1, 70 MB gives
    		// noexist_2, 200 MB gives noexist_0.
    		AnalyticsHelper.onEvent(context, "PluginFolderFailed", freeSpace < 50 ? "noexist_1" : freeSpace < 100 ? "noexist_2" : "noexist_0");
        }
    	return outputFolder;
    }
    
    public static void onPluginEvent(final PluginEventType type, PluginEventCode eventCode, String pluginName, long cur, long other)
    {
    	// Delivered on a background task, so the caller returns at once.
    	Utility.runInBackgroundAsync(new PluginEventTask(eventCode, pluginName, cur, other, type));
    }
}
