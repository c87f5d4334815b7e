/*
 * A process-wide cache of programme-guide lists keyed by channel name. getEpgItems returns the
 * current and next programme and, when fewer than two are known, starts an asynchronous fetch at
 * most once every ten minutes per channel. RequestComplete receives the channel name as the
 * request object, replaces the cached list and notifies observers with "notify_epgupdated". The
 * lock guards the cache and the request timestamps.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.WebDataApi;

import java.util.ArrayList;
import java.util.HashMap;

public class EpgManager implements AsyncRequest {
	private static EpgManager instance = null;
	public synchronized static EpgManager getInstance() {
		if (instance == null) {
			instance = new EpgManager();
		}
		return instance;
	}
	private Object lock = null;
	private HashMap<String,ArrayList<EpgItem>> epgCache = new HashMap<String,ArrayList<EpgItem>>();
	private HashMap<String,Long> lastRequestTimes = null;
	public EpgManager() {
		lastRequestTimes = new HashMap<String, Long>();
		lock = new Object();
	}
	
	/**
	 * An empty or unparsable response keeps the old list, but observers are still notified.
	 */
	public void RequestComplete(Object request, Object response) {
		if (response == null || !(response instanceof String) ||
			request == null || !(request instanceof String))
			return;
		ArrayList<EpgItem> items = EpgItem.parseEpgItems((String)response);
		String channelName = (String)request;
		synchronized (lock) {
			if (items != null && items.size() != 0){
				epgCache.remove(channelName);
				epgCache.put(channelName, items);
			}
		}
		ObserverManager.getInstance().notify("notify_epgupdated", null, (String)request);
	}
	
	/**
	 * Failures are ignored. The timestamp already stored by getEpgItems delays the next attempt
	 * for that channel.
	 */
	public void RequestError(Object request, int errCode, String errMsg) {
	}
	
	/**
	 * For example, with starts at 10:00, 11:00 and 12:00 and a current time of 11:30, the index is
	 * 1, so the 11:00 and 12:00 items are returned. After 12:00 only the last item is returned,
	 * which also triggers a refresh.
	 */
	public ArrayList<EpgItem> getEpgItems(String channelName, boolean isRequestIfNeed) {
		synchronized (lock) {
			ArrayList<EpgItem> result = new ArrayList<EpgItem>();
			ArrayList<EpgItem> items = epgCache.get(channelName);
			if (items != null) {
				int index = findCurrentIndex(items);
				if (index < items.size() - 1) {
					result.add(items.get(index));
					result.add(items.get(index + 1));
				} else if (index < items.size()) {
					result.add(items.get(index));
				}
			}
			if (result.size() < 2 && isRequestIfNeed && !Utility.stringIsEmpty(channelName)) {
				Long lastRequest = lastRequestTimes.get(channelName);
				// 10 * 60 * 1000 is 600000 ms. The time is recorded before sending, so a failing
				// channel is retried at most once per ten minutes.
				if (lastRequest == null || System.currentTimeMillis() - lastRequest >= 10 * 60 * 1000) {
					lastRequestTimes.put(channelName, System.currentTimeMillis());
					WebDataApi.requestEpg(AppSettings.getEpgUrl(channelName), this, channelName);
				}
			}
			return result;
		}
	}
	
	/**
	 * Returns the last item whose start is at or before now. It returns 0 when no item has started
	 * yet or when the list has fewer than two items. Items must be in start-time order.
	 */
	private static int findCurrentIndex(ArrayList<EpgItem> items) {	
		if (items == null || items.size() < 2) {
			return 0;
		}
		long now = System.currentTimeMillis();
		int index = 0;
		int count = items.size();
		while (index < count && items.get(index).startTime.getTime() <= now) {
			index++;
		}
		return index - 1 >= 0 ? index - 1 : 0;
	}
}
