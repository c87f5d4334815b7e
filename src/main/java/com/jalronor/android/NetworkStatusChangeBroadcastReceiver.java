package com.jalronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.belnovio.android.util.ObserverManager;

public class NetworkStatusChangeBroadcastReceiver extends BroadcastReceiver {
	private static boolean isOnline = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null && intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			ObserverManager.getInstance().notify("notify_network_changed", null, null);
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi= connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean isLocalWifiAvailable = false;
			if( wifi != null && wifi.isAvailable() && wifi.isConnectedOrConnecting())
				isLocalWifiAvailable=true;
			NetworkInfo inter= connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			boolean isLocalInternetAvailable = false;
			if( inter != null && inter.isAvailable() && inter.isConnectedOrConnecting())
				isLocalInternetAvailable=true;
			if( !isLocalInternetAvailable && !isLocalWifiAvailable)
	        { 
				AppHelper.showToast();
				//网络中断
				isOnline = false;
				Message msgOffline = Message.obtain();
				msgOffline.arg1 = 508;
				ObserverManager.getInstance().notifyAsync("notify_playevent", null, msgOffline);				
	        }else{
	        	if(!isOnline){
	        		isOnline = true;
	        		//网络恢复，通知播放器模块恢复播放
	        		Message msgOnline = Message.obtain();
	        		msgOnline.arg1 = 507;
	        		ObserverManager.getInstance().notifyAsync("notify_playevent", null, msgOnline);
	        	}
	        }
		}
		try {
			Intent serviceIntent = new Intent(context, CommonService.class);
			context.startService(serviceIntent); 
		} catch (SecurityException e) {}
		catch (RuntimeException e){}
	}

}
