package com.jalronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnovio.android.util.Utility;

import java.util.Timer;

public class MountBroadcastReceiver extends BroadcastReceiver {
	
	static Timer timer = null;
	static Object timerLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)){
    		Utility.LogD("Debug", "ACTION_MEDIA_MOUNTED");
    	}else if(intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)){
    		Utility.LogD("Debug", "ACTION_MEDIA_UNMOUNTED");
    	}else if(intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)){
    		Utility.LogD("Debug", "ACTION_MEDIA_EJECT");
    	}else if(intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)){
    		Utility.LogD("Debug", "ACTION_MEDIA_REMOVED");
    	}
    	synchronized(timerLock){
	    	if(timer!=null){
	    		timer.cancel();
	    		timer.purge();
	    		timer = null;
	    	}
	    	timer = new Timer();
	    	timer.schedule(new MountTimerTask(this), 2000);
    	}
    };
    
}
