/*
 * Keeps the process-wide live TV catalogue: categories and channels parsed from live.json, plus
 * user channels from userlive.json merged in under category -88. The constructor fills the lists
 * from disk, restores the last watched channel and the favourite ids, then starts a download of a
 * fresh live.json that comes back through RequestComplete. Categories, channels, user channels and
 * newUserChannel are read and swapped under one lock, and readers get copies or single objects.
 * The last channel and the favourites are persisted as strings in AppSettings and announced
 * through ObserverManager notifications.
 */
package com.jalronor.android.model;

import android.content.Context;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.LogHelper;
import com.jalronor.android.LogModule;
import com.jalronor.android.R;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.settings.AppSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveChannelManager implements AsyncRequest {

	private static LiveChannelManager instance;
	private String createdTime = null;

	private Object lock = null;
	private ArrayList<Category> categories;
	private ArrayList<LiveChannel> channels;
	private ArrayList<LiveChannel> userChannels;

	private LiveChannel lastChannel = null;
	private ArrayList<String> favoriteIds;

	private long lastDownloadTime = 0;

	private LiveChannel newUserChannel = null;

	/**
	 * Order matters: data must exist before loadChannels, user channels merge into the loaded
	 * list, and the last channel is looked up only when there is a list to search.
	 */
	public LiveChannelManager() {
		lock = new Object();
		categories = new ArrayList<Category>();
		channels = new ArrayList<LiveChannel>();
		userChannels = new ArrayList<LiveChannel>();
		favoriteIds = new ArrayList<String>();

		if(!Utility.isFileExists(getDataFilePath())) {
			extractDefaultData();
		}
		loadChannels(false);
		initUserLiveData();
		if (channels.size() == 0) {
			LogHelper.log("LiveChannel items is empty", LogModule.common);
		}
		else {
			lastChannel = restoreLastChannel();
		}
		loadFavorites();
		downloadLiveChannel();
		Utility.runInBackgroundAsync(new UserDataRefreshTask(this));
	}

	public static String getDataFilePath() {
		return Utility.combinePath(AppSettings.getAppDataPath(), "live.json");
	}

	/**
	 * Copies the bundled live.zip into the cache folder and unzips it into the app data folder,
	 * where it is expected to yield live.json.
	 */
	private static void extractDefaultData() {
		String tmpPath = Utility.combinePath(AppSettings.getCacheFolder(), "live.zip");
		Utility.copyAssets("live.zip", tmpPath, true);
		Utility.unZipFile(tmpPath, AppSettings.getAppDataPath());
	}

	/**
	 * Parses live.json into new lists and swaps them in only if at least one channel and one
	 * category came out, so a bad file leaves the current lists in place. The loop runs at most
	 * twice: if the lists are still empty and copied is false, it restores live.json.bak or the
	 * bundled data and parses again.
	 */
	final void loadChannels(boolean copied) {
		while (true) {
			long tick = System.currentTimeMillis();
			String fileName = getDataFilePath();
			String content = Utility.readFile(fileName);
			ArrayList<LiveChannel> newChannels = new ArrayList<LiveChannel>();
			ArrayList<Category> newCategories = new ArrayList<Category>();
			
			Context context = Utility.getContext();
			if (context != null) {
				// The favourite (-90) and recent (-91) categories come first, ahead of the parsed
				// ones, and are added only when a Context is available.
				newCategories.add(new Category(context.getString(R.string.favorite_channel_list), -90));
				newCategories.add(new Category(context.getString(R.string.recent_channel_list), -91));
			}
			Utility.LogD("my", "Init LiveChannel1:"
					+ String.valueOf(System.currentTimeMillis() - tick));
			Object json = Utility.parseJSONObject(content);
			Utility.LogD("my", "Init LiveChannel2:"
					+ String.valueOf(System.currentTimeMillis() - tick));

			if (json != null && json instanceof JSONObject) {
				try {
					if (((JSONObject) json).has("createdTime"))
						createdTime = ((JSONObject) json)
								.getString("createdTime");
					// getJSONArray throws when the key is absent, and the catch below then leaves
					// both new lists without parsed entries.
					JSONArray categories = ((JSONObject) json)
							.getJSONArray("categorys");
					if (categories != null) {
						int size = categories.length();
						for (int i = 0; i < size; i++) {
							JSONObject jsonObj = categories.getJSONObject(i);
							if (jsonObj != null && jsonObj.has("categoryId")
									&& jsonObj.has("title")) {
								newCategories
										.add(new Category(jsonObj
												.getString("title"), Utility
												.parseInt(jsonObj
														.get("categoryId"))));
							}
						}
					}
					JSONArray items = ((JSONObject) json).getJSONArray("list");
					if (categories != null) {
						int size = items.length();
						for (int i = 0; i < size; i++) {
							JSONObject jsonObj = items.getJSONObject(i);
							if (jsonObj != null) {
								LiveChannel channel = new LiveChannel(jsonObj);
								// Channels with no source or no title are dropped.
								if (channel.sources.size() > 0 && !Utility.stringIsEmpty(channel.title))
									newChannels.add(channel);
							}
						}
					}
				} catch (Exception ex) {
					LogHelper.log("LiveChannel json error: " + ex.getMessage(),
							LogModule.common);
					ex.printStackTrace();
				}
			}
			if (newChannels != null && newChannels.size() > 0
					&& newCategories != null && newCategories.size() > 0) {
				synchronized (lock) {
					if (categories != null) {
						categories.clear();
						categories.addAll(newCategories);
					}
					if (channels != null) {
						channels.clear();
						channels.addAll(newChannels);
					}
					// User channels were removed by the clear above, so they and their -88
					// category are put back at the head.
					if (context != null) {
						if (userChannels != null && userChannels.size() > 0) {
							if (categories != null)
								categories.add(
										0,
										new Category(context
												.getString(R.string.liveplaylist_title),
												-88));
							if (channels != null)
								channels.addAll(userChannels);
						}
					}
				}
				// Only data that produced channels is backed up, so the .bak file is always a copy
				// that parsed.
				Utility.copyFile(fileName, fileName + ".bak", true);
				// lastChannel is swapped for the new object with the same id; if that id is gone,
				// listeners are told with a null payload.
				if(lastChannel != null) {
					lastChannel = getLiveChannel(lastChannel.channelId);
					if(lastChannel == null) {
						ObserverManager.getInstance().notify("notify_lastlivechannel_changed", null, null);
					}
				}
				ObserverManager.getInstance().notify(
						"notify_livechannellist_changed", null, null);
			}
			Utility.LogD("my", "Init LiveChannel3:"
					+ String.valueOf(System.currentTimeMillis() - tick));
			// nothing loaded: restore the backup or the bundled data and try once more
			if (channels != null && channels.isEmpty() && !copied) {
				if (Utility.isFileExists(fileName + ".bak")) {
					Utility.copyFile(fileName + ".bak", fileName, true);
				} else {
					extractDefaultData();
				}
				copied = true;
				continue;
			}
			break;
		}
	}

	/**
	 * Reads the "id##cid##title" string written by saveLastLiveChannel. For "42##-90##News" it
	 * finds channel "42" and sets its cid to -90. Anything that does not split into exactly three
	 * parts restores nothing.
	 */
	private LiveChannel restoreLastChannel() {
		String lastLiveId = AppSettings.getConfig("config_lastlivechannel");
		if (!Utility.stringIsEmpty(lastLiveId)) {
			String[] ids = lastLiveId.split("##");
			if (ids.length == 3) {
				LiveChannel channel = null;
				String value = ids[0];
				int cateory = Utility.parseInt(ids[1]);
				synchronized (lock) {
					for (LiveChannel c : channels) {
						if (c.channelId.equals(value)) {
							channel = c;
							break;
						}
					}
					if (channel != null) {
						channel.cid = cateory;
						return channel;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The setting is a comma-separated id list; "a,,b" gives [a, b] because empty pieces are
	 * skipped.
	 */
	private void loadFavorites() {
		favoriteIds.clear();
		String value = AppSettings.getConfig("config_livechannel_fav");
		if (!Utility.stringIsEmpty(value)) {
			String[] ids = value.split(",");
			for (String id : ids) {
				if (!Utility.stringIsEmpty(id))
					favoriteIds.add(id);
			}
		}
	}

	/**
	 * Lazily builds the single instance; the first call does file I/O and starts a download on the
	 * calling thread.
	 */
	public static synchronized LiveChannelManager getInstance() {
		if (instance == null) {
			instance = new LiveChannelManager();
		}
		return instance;
	}

	/**
	 * A null result is ignored, and so are errors, so the current lists stay until a download
	 * succeeds.
	 */
	@Override
	public void RequestComplete(Object sender, Object result) {
		if (result != null) {
			Utility.runInBackgroundAsync(new InitDataTask(this));
		}
	}

	@Override
	public void RequestError(Object sender, int code, String errorMessage) {
	}

	public void refresh() {
		loadChannels(false);
	}

	/**
	 * Clears the lock along with the lists, so this must be the last call on the instance: every
	 * later method that synchronizes on the lock would throw NullPointerException.
	 */
	public void destory() {
		lastChannel = null;
		channels = null;
		userChannels = null;
		categories = null;
		lock = null;
	}

	public ArrayList<Category> getCategory() {
		synchronized (lock) {
			if (categories == null)
				return null;
			// Returns a copy so callers can iterate without holding the lock.
			return new ArrayList<Category>(categories);
		}
	}

	public String getCategoryName(int cid) {
		synchronized (lock) {
			if (categories == null || categories.size() == 0)
				return "";
			for (Category category : categories) {
				if (category.value == cid)
					return category.name;
			}
		}
		return "";
	}

	/**
	 * The selected channel is kept only if it belongs to cid; otherwise the playlist has no
	 * selection.
	 */
	public PlayList getPlayList(int cid, LiveChannel selected) {
		synchronized (lock) {
			if (channels == null)
				return null;
			ArrayList<LiveChannel> playlist = new ArrayList<LiveChannel>();
			for (LiveChannel channel : channels) {
				if (channel.isInCateogry(cid)) {
					playlist.add(channel);
				}
			}
			if (selected != null && selected.isInCateogry(cid)) {
				return new PlayList(playlist, selected);
			}
			return new PlayList(playlist, (LiveChannel) null);
		}
	}

	/**
	 * If the selected channel's category no longer holds it, resetCategory runs first, and the
	 * list is then filtered by the resulting cid. A null selection returns every channel.
	 */
	public PlayList getPlayList(LiveChannel selected) {
		synchronized (lock) {
			if (channels == null)
				return null;
			if (selected != null && !selected.isInCateogry(selected.cid))
				selected.resetCategory();
			ArrayList<LiveChannel> playlist = new ArrayList<LiveChannel>();
			for (LiveChannel channel : channels) {
				if (selected != null && !channel.isInCateogry(selected.cid))
					continue;
				playlist.add(channel);
			}
			if (selected != null) {
				return new PlayList(playlist, selected);
			}
			return new PlayList(playlist, (LiveChannel) null);
		}
	}

	/**
	 * cid -96 returns the last watched channel, or the first channel. Any other cid tries, in
	 * order, the channel last saved for that category, the first channel in the category, then the
	 * first channel overall. The match has its shared cid overwritten.
	 */
	public LiveChannel getFirstChannel(int cid) {
		synchronized (lock) {
			LiveChannel channel = null;
			if (cid == -96) {
				if(lastChannel != null)
					channel = lastChannel;
				else if (channels != null && channels.size() > 0) {
					channel = channels.get(0);
				}
			} else {
				if (channels != null) {
					String lastChannelId = AppSettings
							.getConfig("config_lastlivechannel_"
									+ String.valueOf(cid));
					if (!Utility.stringIsEmpty(lastChannelId)) {
						for (LiveChannel c : channels) {
							if (c.isInCateogry(cid) && c.channelId.equals(lastChannelId)) {
								c.cid = cid;
								channel = c;
								break;
							}
						}
					}
					if (channel == null) {
						for (LiveChannel c : channels) {
							if (c.isInCateogry(cid)) {
								c.cid = cid;
								channel = c;
								break;
							}
						}
					}
					if (channel == null && channels.size() > 0)
						channel = channels.get(0);
				}
			}
			return channel;
		}
	}

	/**
	 * Steps back through the categories with wrap-around. With [-88, -90, -91, 5], getPrevCid(-88)
	 * gives 5. An unknown cid counts as index 0 and so also gives 5.
	 */
	public int getPrevCid(int cid) {
		synchronized (lock) {
			if (categories == null || categories.size() == 0)
				return cid;
			int index = 0;
			int size = categories.size();
			for (int i = 0; i < size; i++) {
				if (categories.get(i).value == cid) {
					index = i;
					break;
				}
			}
			if (--index < 0) {
				index = categories.size() - 1;
			}
			return categories.get(index).value;
		}
	}

	/**
	 * Steps forward with wrap-around. With [-88, -90, -91, 5], getNextCid(5) gives -88 and an
	 * unknown cid gives -90.
	 */
	public int getNextCid(int cid) {
		synchronized (lock) {
			if (categories == null || categories.size() == 0)
				return cid;
			int index = 0;
			int size = categories.size();
			for (int i = 0; i < size; i++) {
				if (categories.get(i).value == cid) {
					index = i;
					break;
				}
			}
			if (++index >= categories.size()) {
				index = 0;
			}
			return categories.get(index).value;
		}
	}

	public LiveChannel getLiveChannel(String channelId) {
		synchronized (lock) {
			if (channels == null)
				return null;
			for (LiveChannel channel : channels) {
				if (channel.channelId.equals(channelId))
					return channel;
			}
			return null;
		}
	}

	/**
	 * Saves the channel globally and also as the last one for its category, which getFirstChannel
	 * reads back. A channel with an empty id is ignored.
	 */
	public void saveLastLiveChannel(LiveChannel channel) {
		if (!Utility.stringIsEmpty(channel.channelId)) {
			lastChannel = channel;
			AppSettings.setConfig("config_lastlivechannel", String.format(
					"%s##%d##%s", channel.channelId, channel.cid, channel.title));
			AppSettings.setConfig("config_lastlivechannel_"
					+ String.valueOf(channel.cid), channel.channelId);
			ObserverManager.getInstance().notify(
					"notify_lastlivechannel_changed", null, channel.title);
		}
	}

	public void setDecodeType(int decodeType) {
		synchronized (lock) {
			if (channels.size() > 0) {
				for (LiveChannel channel : channels) {
					channel.setDecodeType(-1);
				}
			}
			if (lastChannel != null)
				lastChannel.setDecodeType(-1);
		}
	}

	public void sortLiveChannelSources(int videoDefinition) {
		synchronized (lock) {
			if (channels.size() > 0) {
				for (LiveChannel channel : channels) {
					channel.sortLiveChannelSources(videoDefinition);
				}
			}
			// lastChannel is handled separately because saveLastLiveChannel accepts any channel,
			// so it may not be in the list.
			if (lastChannel != null)
				lastChannel.sortLiveChannelSources(videoDefinition);
		}
	}

	/**
	 * Skips the download when the last one began under 60 whole seconds ago: 59,900 ms gives 59
	 * and returns. The file is downloaded straight onto live.json, and createdTime from the loaded
	 * data goes into the URL.
	 */
	public void downloadLiveChannel() {
		int interval = 60;
		if ((System.currentTimeMillis() - lastDownloadTime) / 1000 < interval) {
			return;
		}
		lastDownloadTime = System.currentTimeMillis();
		WebDataApi.downloadFile(AppSettings.getLiveUrl(createdTime),
				getDataFilePath(), this, Integer.valueOf(0));

	}

	/**
	 * Reads the title part of the saved last-channel string without loading any channels.
	 */
	public static String getLastSavedLiveChannelTitle() {
		String lastLiveId = AppSettings.getConfig("config_lastlivechannel");
		if (!Utility.stringIsEmpty(lastLiveId)) {
			String[] ids = lastLiveId.split("##");
			if (ids.length == 3) {
				return ids[2];
			}
		}
		return "";
	}

	/**
	 * Duplicates are refused, and the whole list is rewritten to the setting on each change.
	 */
	public void addFavoritedChannel(LiveChannel channel) {
		if (!favoriteIds.contains(channel.channelId)) {
			favoriteIds.add(channel.channelId);
			int size = favoriteIds.size();
			String[] ids = new String[size];
			for (int i = 0; i < size; i++)
				ids[i] = favoriteIds.get(i);
			AppSettings.setConfig("config_livechannel_fav",
					Utility.joinString(ids, ","));
		}
	}
	
	public int getFavoritedCount() {
		return favoriteIds.size();
	}

	public boolean isFavorited(String channelId) {
		return favoriteIds.contains(channelId);
	}

	public void removeFavoritedChannel(LiveChannel channel) {
		if (favoriteIds.contains(channel.channelId)) {
			favoriteIds.remove(channel.channelId);
			int size = favoriteIds.size();
			String[] ids = new String[size];
			for (int i = 0; i < size; i++)
				ids[i] = String.valueOf(favoriteIds.get(i));
			AppSettings.setConfig("config_livechannel_fav",
					Utility.joinString(ids, ","));
		}
	}

	public static String getUserDataFilePath() {
		return Utility.combinePath(AppSettings.getAppDataPath(),
				"userlive.json");
	}

	/**
	 * Empty or missing userlive.json changes nothing. Otherwise the old user channels and the -88
	 * head category are removed and replaced by the newly parsed ones, each forced into category
	 * -88. If content is present but parses to no channels, user channels and their category
	 * simply disappear.
	 */
	public void initUserLiveData() {
		String filePath = LiveChannelManager.getUserDataFilePath();
		String content = Utility.readFile(filePath);
		
		if (!Utility.stringIsEmpty(content)) {
			ArrayList<LiveChannel> newChannels = new ArrayList<LiveChannel>();
			Object json = Utility.parseJSONObject(content);
			if (json != null && json instanceof JSONObject) {
				try {
					JSONArray items = ((JSONObject) json).getJSONArray("list");
					if (items != null) {
						int size = items.length();
						for (int i = 0; i < size; i++) {
							JSONObject jsonObj = items.getJSONObject(i);
							if (jsonObj != null) {
								LiveChannel channel = new LiveChannel(jsonObj);
								channel.cid = -88;
								if (channel.sources.size() > 0 && !Utility.stringIsEmpty(channel.title))
									newChannels.add(channel);
							}
						}
					}
				} catch (Exception ex) {
					LogHelper.log("UserCustomLiveChannel json error: "
							+ ex.getMessage(), LogModule.common);
					ex.printStackTrace();
				}
			}
			synchronized (lock) {
				// newUserChannel is the first parsed channel not already among the user channels.
				// When no user channels were loaded before, it stays null, so the first load flags
				// nothing.
				if(newChannels.size() > 0) {
					if(userChannels.size() > 0) {
						for(LiveChannel channel: newChannels) {
							if(!userChannels.contains(channel)) {
								newUserChannel = channel;
								break;
							}
						}
					}
					else {
						newUserChannel = null;
					}
				}
				if(channels != null && userChannels != null && userChannels.size() > 0) {
					channels.removeAll(userChannels);
					userChannels.clear();
				}
				if (categories != null && categories.size() > 0 && categories.get(0).value == -88) {
					categories.remove(0);
				}
				if (newChannels != null && newChannels.size() > 0) {
					if(categories != null) {
						Category playlistCategory = null;
						if (categories.size() > 0)
							playlistCategory = categories.get(0);
						if(playlistCategory == null || playlistCategory.value != -88) {
							Context context = Utility.getContext();
							categories.add(0,
									new Category(
											context.getString(R.string.liveplaylist_title),
											-88));
						}
					}
					userChannels.addAll(newChannels);
					channels.addAll(userChannels);
				}
			}
		}
	}
	
	/**
	 * The flagged channel is returned only while it is still a user channel; otherwise the flag is
	 * cleared.
	 */
	public LiveChannel getNewUserChannel() {
		synchronized(lock) {
			if(newUserChannel != null && userChannels.contains(newUserChannel)) {
				return newUserChannel;
			}
			newUserChannel = null;
		}
		return null;
	}
}
