package com.jalronor.android;

import android.app.Application;

import com.db.android.api.AdSystem;
import com.belnovio.android.util.Utility;
import com.jalronor.android.test.TestRunner;

public class JalroNorApp extends Application {
	
	private KeySoundPlayer appDelegate = null;
	
	public final KeySoundPlayer getAppDelegate(){
		return this.appDelegate;
	}
	
	@Override
	public void onCreate() {
		if (appDelegate == null) {
			appDelegate = new KeySoundPlayer(this);
		}
		super.onCreate();
		
		
		Utility.setContext(this.getApplicationContext());
		Utility.DEBUG = false;
		AdSystem.getInstance(this).init("YOUR_AD_APP_KEY", "YOUR_AD_APP_SECRET");
		AdSystem.setViewBackground(true);
		if(Utility.DEBUG)
			AdSystem.setLogState(true);
		TestRunner.instance.start();
	}
	
	@Override
	public void onLowMemory() {		// 低内存时触发
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onTerminate() {
		TestRunner.instance.stop();
		super.onTerminate();
    }

}
