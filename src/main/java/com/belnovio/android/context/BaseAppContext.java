/*
 * Derives app-wide lifecycle from activity callbacks. onActivityStatus keeps a count of live
 * activities through Utility: the app launches when the first activity is added and is destroyed
 * when the last one is removed. It is paused only by a 30-second delayed AppPauseTask, which a
 * later status 1, 7 or 4 cancels. Each transition updates the activated flag and timestamps and
 * reports a status code (create 1, launch 2, resume 3, pause 4, destroy 5) to observers and the
 * data plugin.
 */
package com.belnovio.android.context;

import android.app.Activity;
import android.content.Context;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BaseAppContext extends BaseContext {
	/**
	 * The constructor does not set this; getAppContext returns null until setAppContext is called.
	 */
	private static BaseAppContext mAppContext = null;
	private final String LOG_TAG = "BaseAppContext"; 
	private long mLaunchTime;
	private long mActivatedTime;
	private String mAppSessionId = null;
	private String mLaunchSessionId = null;
	/**
	 * A single instance, so removeCallbacks cancels exactly the pause that case 5 posted.
	 */
	private Runnable mAppPauseRunnable = new AppPauseTask(this);
	public BaseAppContext(Context context){
		Utility.setContext(context);
		mLaunchTime = mActivatedTime = -1;
		// This runs inside the constructor, so an override runs before the subclass's own fields
		// are initialized.
		onAppCreate();
	}
	public static BaseAppContext getAppContext(){
		return mAppContext;
	}
	
	private void onAppStatusChanged(int status){
		// Outside the main process nothing is reported; plugin lookup and call failures are caught
		// and printed.
		if (Utility.isMainProcess()){
			ObserverManager.getInstance().notify("notify_app_status_changed", this, status);
			try{
				if (PluginFactory.single().hasPlugin("dataplugin")){
					IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
					if (dataPlugin != null && dataPlugin.hasMethod("alivehandler")){
						Map map = new HashMap();
						map.put("status", status);
						dataPlugin.callMethodWithMap("alivehandler", map);
					}
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	public static void setAppContext(BaseAppContext appContext){
		mAppContext = appContext;
	}
	public long getActivatedDuration(){
		// Yields 0 while inactive, because mActivatedTime is -1 then; for example, activated at
		// 1000 ms and now 4000 ms gives 3000.
		return mActivatedTime > 0 ? System.currentTimeMillis() - mActivatedTime : 0;
	}
	public long getActivatedTime() {
		return mActivatedTime;
	}
	public String getAppSessionId() {
		return mAppSessionId;
	}
	public long getLaunchDuration(){
		return mLaunchTime > 0 ? System.currentTimeMillis() - mLaunchTime : 0;
	}
	public String getLaunchSessionId() {
		return mLaunchSessionId;
	}
	public long getLaunchTime() {
		return mLaunchTime;
	}
	private boolean mActivated = false;
	public boolean isActivated(){
		return mActivated;
	}
	
	public boolean isAppPrepared(){
		return mAppPrepared;
	}
	protected void onActivatedChanged(){
		Utility.LogD(LOG_TAG, "onActivatedChanged mActivated=" + String.valueOf(mActivated));
		if (mActivated){
			mActivatedTime = System.currentTimeMillis();
		}else{
			mActivatedTime = -1;
		}
	}
	public void onActivityStatus(Activity activity, int status){
		switch(status){
		case 1:
			Utility.addContext(activity);
			Utility.getMainHandler().removeCallbacks(mAppPauseRunnable);
			// A size of 1 means this is the first activity, so a new launch starts with a fresh
			// session id.
			if (Utility.getContextSize() == 1){
				onAppLaunch();
			}
			break;
		case 7:
			Utility.removeContext(activity);
			Utility.getMainHandler().removeCallbacks(mAppPauseRunnable);
			if (Utility.getContextSize() == 0){
				onAppDestroy();
			}
			break;
		case 4:
			// Resume is reported only if the delayed pause already fired, so a quick switch
			// between activities reports nothing.
			Utility.getMainHandler().removeCallbacks(mAppPauseRunnable);
			if (mActivated == false){
				onAppResume();
			}
			break;
		case 5:
			// the app counts as paused only if no activity resumes within 30 seconds
			Utility.getMainHandler().postDelayed(mAppPauseRunnable, 30000);
			break;
		}
		ActivityContextManager.onActivityStatus(activity, status);
	}
	private final Object mAppLock = new Object();
	private boolean mAppPrepared = false;
	public final void prepareApp(){
		synchronized(mAppLock){
			// The flag is set only after onPrepare returns, so if onPrepare throws, a later call
			// runs setup again; the lock stops concurrent callers from running it twice.
			if (mAppPrepared == false){
				Utility.LogD("Debug", "start prepareApp");
				onPrepare();
				// Cleaning is asynchronous, so prepared may be announced before it finishes.
				Utility.runInBackgroundAsync(new CacheCleanTask(this));
				mAppPrepared = true;
				ObserverManager.getInstance().notify("notify_app_prepared", this, null);
				Utility.LogD("Debug", "end prepareApp");
			}
		}
	}
	protected void onPrepare(){
		
	}
	protected void onAppCreate(){
		mAppSessionId = UUID.randomUUID().toString();
		Utility.SESSIONID_APP = mAppSessionId;
		Utility.LogD(LOG_TAG, "onAppCreate mAppSessionId=" + mAppSessionId);
		onAppStatusChanged(1);
	}
	protected void onAppDestroy(){
		Utility.LogD(LOG_TAG, "onAppDestroy");
		if (mActivated){
			mActivated = false;
			onActivatedChanged();
		}
			// Reset so that getLaunchDuration returns 0 until the next launch.
			mLaunchTime = -1;
		onAppStatusChanged(5);
		Runnable runnable = new MemoryTrimTask(this);
		// The trim task re-checks isActivated, so it skips cleaning if the app launches again
		// before it runs.
		Utility.runInBackground(runnable);
	}
	protected void onAppLaunch(){
		mLaunchTime = System.currentTimeMillis();
		mLaunchSessionId = UUID.randomUUID().toString();
		Utility.LogD(LOG_TAG, "onAppLaunch mLaunchSessionId=" + mLaunchSessionId);
		if (mActivated == false){
			mActivated = true;
			onActivatedChanged();
		}
		onAppStatusChanged(2);
	}
	protected void onAppPause(){
		Utility.LogD(LOG_TAG, "onAppPause");
		if (mActivated){
			mActivated = false;
			onActivatedChanged();
		}
		onAppStatusChanged(4);
	}
	protected void onAppResume(){
		Utility.LogD(LOG_TAG, "onAppResume");
		if (mActivated == false){
			mActivated = true;
			onActivatedChanged();
		}
		onAppStatusChanged(3);
	}
	
	public void onDateChanged(){
		Utility.LogD(LOG_TAG, "onDateChanged");
	}
}
