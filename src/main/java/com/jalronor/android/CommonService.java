package com.jalronor.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.PreferenceStore;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.ConfigManager;

import java.util.Date;
import java.util.Random;

public class CommonService extends Service {
	boolean resumed = false;
	private PeriodicCheckThread heartbeatThread = null;
	int counter = 0;
	int interval = 6;
	int sessionCount = 0;
	int startOffset = 0;

	// Ends the running analytics session and decides whether a new one is started
	static void updateAnalyticsSession(CommonService service) {
		int count = 1;
		if(service.resumed)
			AnalyticsHelper.onPause(service.getApplicationContext());
		service.resumed = false;
		String lastKey = PreferenceStore.getValue(service.getApplicationContext(), "shared_moliplayertv", "key_umeng_resumed");
		int lastCount = Utility.parseInt(PreferenceStore.getValue(service.getApplicationContext(), "shared_moliplayertv", "key_umeng_resumed_t"));
		String currentKey = AppHelper.getTodayDate();
		if(Utility.stringIsEmpty(lastKey)){
			service.resumed = true;
		}else if(!lastKey.equals(currentKey)){
			if(service.sessionCount <= 0 || new Date().getHours() / 2 == service.startOffset){
				service.resumed = true;
			}else{
				count = lastCount;
			}
		}else if(lastCount < Utility.parseInt(ConfigManager.getConfig("moli_t", "10"))){
			service.resumed = true;
			count = lastCount + 1;
		}else{
			count = lastCount;
		}
		if(service.resumed){
			service.sessionCount++;
			AnalyticsHelper.onResume(service.getApplicationContext());
			AnalyticsHelper.onResume(service.getApplicationContext());
			PreferenceStore.setValue(service.getApplicationContext(), "shared_moliplayertv", "key_umeng_resumed", currentKey);
			PreferenceStore.setValue(service.getApplicationContext(), "shared_moliplayertv", "key_umeng_resumed_t", String.valueOf(count));
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Utility.LogD("test", "CommonService onBind");	
		return null;
	}
	
	public void onCreate(){
		if(BaseContentProvider.Default == null)
			BaseContentProvider.Default = new SambaDialogProvider();
		((SambaDialogProvider)BaseContentProvider.Default).initSambaSupport(this);
		Utility.DEBUG = false;
		Utility.LogD("test", "CommonService onCreate");
		
		
		super.onCreate();
		Random r = new Random();
		startOffset = r.nextInt(12);
		if(heartbeatThread!=null)
			heartbeatThread.interrupt();
		heartbeatThread = new PeriodicCheckThread(this);
		heartbeatThread.start();
	}
	
	public void onDestroy(){
		if(resumed)
			AnalyticsHelper.onPause(this.getApplicationContext());
		if(heartbeatThread != null){
			heartbeatThread.interrupt();
			heartbeatThread = null;
		}
		super.onDestroy();
	}
	
	public void onStart(Intent intent, int startId){
		Utility.LogD("test", "CommonService onStart");
	}
	
	public int onStartCommand (Intent intent, int flags, int startId){
		Utility.LogD("test", "CommonService onStartCommand");
		return START_STICKY;
	}
}
