/*
 * Keeps a synchronized stat map and, in debug builds, downloads a stat config from a fixed
 * endpoint on a timer. Each refresh discards the downloaded text.
 */
package com.jalronor.android.statistic;

import com.belnovio.android.util.Utility;
import com.belnovio.videoparser.al;
import com.belnovio.videoparser.cn;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AutoStatConfig {
	private static final String kApiFormat = "http://api2.tv.example/api20/tv/stat.json";
	
	Map mStatList = Collections.synchronizedMap(new HashMap());
	private Timer mCheckTimer;
	/**
	 * 4 * 30 * 60000 ms = 7,200,000 ms, so two hours between checks.
	 */
	private static final int kCheckInterval = 4 * 30 * 60000;
	
	public synchronized Map getList() {
		return mStatList;
	}
	
	public AutoStatConfig() {
		//只在调试时使用
		if (Utility.DEBUG) {
			// Daemon timer, so it does not keep the process alive; the first run fires
			// immediately.
			mCheckTimer = new Timer(true);
			mCheckTimer.schedule(new TimerTask() {
						
				@Override
				public void run() {
					refresh();			
				}
			}, 0, kCheckInterval);
		}
	}
	
	final String downloadConfig() {
		al api = new al();
		String url = String.format(kApiFormat);
		String response = null;
		// Any Throwable is printed and null is returned.
		try {
			response = cn.a(api.a(url, null, null, null, "utf-8", false));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return response;
	}
	
	final void refresh() {
		// A fresh thread per refresh keeps the network call off the timer thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				downloadConfig();			
			}
		}).start();
	}
}
