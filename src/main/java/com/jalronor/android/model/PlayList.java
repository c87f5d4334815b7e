/*
 * Holds an ordered list of PlayItem objects with a cursor, currentPos, that marks the item being
 * played. Each constructor builds the list from one kind of source (downloads, live channels, file
 * items or mixed display items). It finds the start entry by id or path, inserts it at the front
 * when it is not found, and ends by setting the cursor. The static factories instead collect music
 * items and subtitle paths from device content. getNext, getPreview and getNext(style) move the
 * cursor, while the List-style methods near the end change items without touching it.
 */
package com.jalronor.android.model;

import android.content.Context;

import com.jalronor.android.R;
import com.jalronor.android.db.VideoHistory;
import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.net.share.NetSharePlayHistory;
import com.belnovio.android.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class PlayList implements PlayListProvider,
		Serializable {

	/**
	 * Raw list of PlayItem. The single-list constructor keeps the caller's list itself, so later
	 * changes on either side are seen by both.
	 */
	private List items;

	/**
	 * Index into items. It can hold -1, or an index that no longer fits after removals, so readers
	 * such as getCurrentItem bounds-check it instead of trusting it.
	 */
	private int currentPos = 0;
	private List subTitleFullPaths;

	public PlayList() {
		items = new ArrayList();
	}

	public PlayList(List sources) {
		items = sources;
	}

	public PlayList(List sources, Downloading startDownloading) {
		items = new ArrayList();
		boolean isInSources = false;
		int curPos = 0;
		if (sources != null) {
			for (int i = 0; i < sources.size(); i++) {
				Downloading download = (Downloading) sources.get(i);
				// Skipped before the id check, so a start download that cannot play counts as
				// absent and is later inserted at index 0.
				if (!download.canPlay()) {
					continue;
				}
				PlayItem playItem = new PlayItem(download);
				add(playItem);
				if (startDownloading != null && startDownloading.id == download.id) {
					isInSources = true;
					// The matched item was just appended, so its index is size minus one. For
					// sources A, B (cannot play), C (start) the list becomes A, C and the cursor
					// is 1. A later entry with the same id overrides an earlier match.
					curPos = getPlayCount() > 0 ? getPlayCount() - 1 : 0;
				}
			}
		}
		if (!isInSources && startDownloading != null) {
			add(0, new PlayItem(startDownloading));
			curPos = 0;
		}
		setCurrentPos(curPos);
	}

	public PlayList(List sources, LiveChannel startChannel) {
		items = new ArrayList();
		boolean isInSources = false;
		// Starts at -1, so with no startChannel the cursor stays out of range and getCurrentItem
		// returns null until it is set.
		int curPos = -1;
		if (sources != null) {
			for (int i = 0; i < sources.size(); i++) {
				LiveChannel channel = (LiveChannel)sources.get(i);
				add(channel);

				if(startChannel !=  null && startChannel.channelId.equals(channel.channelId)) {
					// Every channel is added, so the source index equals the list index. The
					// matching channel also takes the start channel's cid.
					curPos = i;
					isInSources = true;
					channel.cid = startChannel.cid;
				}
			}
		}
		if(!isInSources && startChannel != null) {
			curPos = 0;
			add(0, startChannel);
		}
		setCurrentPos(curPos);
	}
	
	public PlayList(List sources, String startPath) {
		items = new ArrayList();
		boolean isInSources = false;
		int curPos = 0;
		if (sources != null) {
			for (int i = 0; i < sources.size(); i++) {
				add(new PlayItem((FileItem) sources.get(i)));

				// Paths are compared ignoring case, and a later match overrides an earlier one.
				if (startPath != null
						&& startPath
								.equalsIgnoreCase(((FileItem) sources.get(i)).FilePath)) {
					isInSources = true;
					curPos = i;
				}
			}
		}
		// A null or empty start path adds nothing and leaves the cursor at 0.
		if (!isInSources && !Utility.stringIsEmpty(startPath)) {
			add(0, new PlayItem(FileItem.getFileItem(startPath)));
			curPos = 0;
		}
		setCurrentPos(curPos);
	}

	/**
	 * Accepts FileItem and NetSharePlayHistory entries. Other DisplayItem kinds add nothing but
	 * can still match startPath. When checkFileExisted is true, a start path that matches no entry
	 * is not inserted.
	 */
	public PlayList(List sources, String startPath, boolean checkFileExisted) {
		items = new ArrayList();
		boolean isInSources = false;
		int curPos = 0;
		if (sources != null) {
			int count = sources.size();
			ArrayList cachedDeviceContent = null;
			for (int i = 0; i < count ; ++i) {
				DisplayItem displayItem = (DisplayItem) sources.get(i);
				if (displayItem != null) {
					PlayItem playItem = null;
					if (displayItem instanceof FileItem) {
						playItem = new PlayItem((FileItem) displayItem);
					} else if (displayItem instanceof NetSharePlayHistory) {
						NetSharePlayHistory playHistory = (NetSharePlayHistory)displayItem;
						NetSharePlayHistory.PlayHistoryCreator deviceContentCreator = null;
						// Only history types 0 and 1 are restored. The class named by the "class"
						// extra is loaded by reflection and its static PLAYHISTORY_CREATOR field
						// is read. Any failure is printed and leaves the entry without a play
						// item.
						if (playHistory.getPlayHistoryType() == 0 || playHistory.getPlayHistoryType() == 1) {
							try {
								Class cls = Class.forName(playHistory.getExtraInfo().getString("class"));
								if (cls != null) { 
									deviceContentCreator = (NetSharePlayHistory.PlayHistoryCreator)(cls.getField("PLAYHISTORY_CREATOR").get(null));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (deviceContentCreator != null) {
							DeviceContent deviceContent = (DeviceContent) deviceContentCreator.createFromPlayHistory(playHistory);
							if (deviceContent != null) {
								playItem = PlayItem.createPlayItem(deviceContent, false);
								if (playItem != null) {
									// The rebuilt item resumes at the position saved in the
									// history.
									playItem.position = playHistory.PlayPosition;
								}
								if (cachedDeviceContent == null) {
									cachedDeviceContent = new ArrayList();
								}
								cachedDeviceContent.add(deviceContent);
							}
						}
					}
					
					if (playItem != null) {
						add(playItem);
					}
					if ((startPath != null) && startPath.equalsIgnoreCase(displayItem.getFilePath())) {
						isInSources = true;
						// Either way the cursor ends at the same index. Suppose three items were
						// added before this entry: a match that yields an item gives 3, its own
						// index. A match that yields none also gives 3, the index the next added
						// item will take.
						curPos = playItem != null ? getPlayCount() - 1 : getPlayCount();
					}	

				}
			}
			// The rebuilt device contents are handed over in one call after the loop, and only
			// when at least one was built.
			if (cachedDeviceContent != null && cachedDeviceContent.size() > 0) {
				WebVideoContext.shareInstance.setCurrentDeviceContents(cachedDeviceContent);
			}
		}
		if (!checkFileExisted && !isInSources && !Utility.stringIsEmpty(startPath)) {
			add(0, new PlayItem(FileItem.getFileItem(startPath)));
			curPos = 0;
		}
		setCurrentPos(curPos);
	}
	
	/**
	 * Returns null unless content is of type 0. Only type-1 children with a non-empty resource
	 * count. Music extensions become play items, subtitle extensions go to the subtitle list as
	 * decoded resource strings, and the rest are ignored. The cursor stays at 0.
	 */
	public static PlayList createPlayList(DeviceContent content){
		PlayList playList = new PlayList();		
		ArrayList subtitle= new ArrayList();
		if(content.getContentType() == 0){
			List children=content.getChildren();
			// Iteration holds the children list's own lock, so code that changes that list under
			// the same lock cannot interleave with it.
			synchronized(children){	
				for(Iterator<DeviceContent> iterator = children.iterator(); iterator.hasNext();){
					DeviceContent childContent = iterator.next();					
					if(childContent.getContentType()==1
							&& childContent.getResource().length()>0){
						String extension = Utility.getExtension(childContent.getResource());
						if(VideoHistory.isMusicExtension(extension)){
							playList.add(PlayItem.createPlayItem(childContent,true));
						} else if(Utility.isSubTitle(extension)) {
							subtitle.add(Utility.decode(childContent.getResource()));
						}
					}
				}
			}
			playList.setSubTitleFullPaths(subtitle);

		}else{
			playList = null;
		}
		return playList;
	}
	
	/**
	 * Uses the same filtering as the DeviceContent overload, but with no type check and no lock. A
	 * null list gives an empty playlist with an empty subtitle list.
	 */
	public static PlayList createPlayList(List children) {
		PlayList playList = new PlayList();
		ArrayList subtitle= new ArrayList();
		if (children != null) {
			for(Iterator<DeviceContent> iterator = children.iterator(); iterator.hasNext();){
				DeviceContent childContent = iterator.next();					
				if(childContent.getContentType()==1
						&& childContent.getResource().length()>0){
					String extension = Utility.getExtension(childContent.getResource());
					if(VideoHistory.isMusicExtension(extension)){
						playList.add(PlayItem.createPlayItem(childContent,true));
					} else if(Utility.isSubTitle(extension)) {
						subtitle.add(Utility.decode(childContent.getResource()));
					}
				}
			}
		}
		playList.setSubTitleFullPaths(subtitle);
		return playList;
	}

	/**
	 * Maps a stored ordinal to PlayListStyle and falls back to Single outside the range:
	 * getStyle(2) gives Circle, getStyle(7) gives Single.
	 */
	public static PlayListStyle getStyle(int style) {
		PlayListStyle[] styleValues = PlayListStyle.values();
		if (style < 0 || style >= styleValues.length) {
			return PlayListStyle.Single;
		}
		return styleValues[style];
	}
	
	public PlayItem getCurrentItem() {
		if (currentPos < 0 || currentPos >= items.size())
			return null;
		return (PlayItem) items.get(currentPos);
	}

	public int getStartPos() {
		return currentPos;
	}

	public void setStartPos(int startPos) {
		currentPos = startPos;
	}

	public void setSubTitleFullPaths(List subTitleFullPaths) {
		this.subTitleFullPaths = subTitleFullPaths;
	}
	
	/**
	 * Returns null when there are no subtitle paths or no video path, and an empty array when no
	 * name matches.
	 */
	public String[] getSubTitles(String videopath) {
		if (subTitleFullPaths == null || subTitleFullPaths.size() == 0 || Utility.stringIsEmpty(videopath))
			return null;
		ArrayList list = new ArrayList();
		String videoname = Utility.getFileNameWithoutExt(videopath);
		for (Iterator iterator = subTitleFullPaths.iterator(); iterator.hasNext();) {
			String fullpath = (String)iterator.next();
			String name = Utility.getFileName(fullpath);
			// Matches case-insensitively on the video's base name plus a dot and keeps the rest of
			// the name. With base name Movie, a subtitle named Movie.en.srt yields en.srt.
			if (name.toLowerCase().startsWith(videoname.toLowerCase() + ".")) {
				list.add(name.substring(videoname.length() + 1));
			}
		}
		if (list.size() > 0) {
			Collections.sort(list, new PlayListNameComparator(this));
			Context context = Utility.getContext();
			if (context != null) {
				// The hide option is added after sorting, so it is always the last entry. It is
				// added only when at least one subtitle matched and a context is available.
				list.add(context.getString(R.string.select_subtitle_hide));
			}
		}
		return (String[])list.toArray(new String[0]);
	}
	
	/**
	 * Advances and wraps to 0 past the end: with three items, position 2 becomes 0. On an empty
	 * list the cursor becomes 0 and null is returned.
	 */
	public PlayItem getNext(){
		currentPos++;
		if (currentPos >= items.size() || currentPos < 0)
			currentPos = 0;
		
		return getCurrentItem();

	}

	/**
	 * Single and any unmatched style return null. Sequence moves only when a next item exists, so
	 * at the end it returns null and keeps the cursor. Repeat returns the current item, and Circle
	 * wraps through getNext.
	 */
	public PlayItem getNext(PlayListStyle style) {
		PlayItem playItem = null;
		if (style == PlayListStyle.Single)
			playItem = null;
		else if (style == PlayListStyle.Sequence) {
			playItem = getItemAtPos(currentPos + 1);
			if (playItem != null)
				currentPos++;
		} else if (style == PlayListStyle.Repeat)
			playItem = getCurrentItem();
		else if (style == PlayListStyle.Circle)
			playItem = getNext();
		else if (style == PlayListStyle.Random) {
			Random r = new Random();
			// Any index may be drawn, including the current one. Random.nextInt needs a positive
			// bound, so this branch needs a non-empty list.
			int tempPos = r.nextInt(items.size());
			currentPos = tempPos;
			playItem = getCurrentItem();
		}

		return playItem;
	}

	public int getPlayCount() {
		return items.size();
	}
	
	public PlayItem getItem(int index){
		if(index<0 || index>=items.size()){
			return null;
		}
		return (PlayItem)items.get(index);
	}


	/**
	 * Moves back and wraps to the last item: with three items, position 0 becomes 2. On an empty
	 * list the cursor ends at -1 and null is returned.
	 */
	public PlayItem getPreview() {
		currentPos--;
		if (currentPos >= items.size() || currentPos < 0)
			currentPos = items.size() - 1;
		return getCurrentItem();
	}

	public PlayItem getStartItem() {

		if (items.size() == 0)
			return null;

		// Unlike getCurrentItem, an out-of-range cursor is reset to 0 and stored, so later
		// navigation starts from the first item.
		if (currentPos < 0 || currentPos >= items.size())
			currentPos = 0;

		return (PlayItem) items.get(currentPos);
	}

	/**
	 * No range check is made. An out-of-range value makes getCurrentItem return null.
	 */
	@Override
	public void setCurrentPos(int pos) {
		currentPos = pos;
	}

	@Override
	public int getCurrentPos() {
		return currentPos;
	}
	
	public PlayItem getItemAtPos(int pos){
		if (pos < 0 || pos >= items.size())
			return null;
		return (PlayItem)items.get(pos);
	}

	/**
	 * The List-style methods from here on change items without moving currentPos, so inserting or
	 * removing before the cursor makes it point at a different item. get and the other index-based
	 * methods throw for a bad index, unlike getItem.
	 */
	public void add(int location, PlayItem object) {
		items.add(location, object);
	}

	public boolean add(PlayItem object) {
		return items.add(object);
	}

	public boolean addAll(int location, Collection collection) {
		return items.addAll(location, collection);
	}

	public boolean addAll(Collection collection) {
		return items.addAll(collection);
	}

	public void clear() {
		items.clear();
	}

	public boolean contains(Object object) {
		return items.contains(object);
	}

	public boolean containsAll(Collection collection) {
		return items.containsAll(collection);
	}

	public PlayItem get(int location) {
		return (PlayItem)items.get(location);
	}

	public int indexOf(Object object) {
		return items.indexOf(object);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public Iterator iterator() {
		return items.iterator();
	}

	public int lastIndexOf(Object object) {
		return items.lastIndexOf(object);
	}

	public ListIterator listIterator() {
		return items.listIterator();
	}

	public ListIterator listIterator(int location) {
		return items.listIterator(location);
	}

	public PlayItem remove(int location) {
		return (PlayItem)items.remove(location);
	}

	public boolean remove(Object object) {
		return items.remove(object);
	}

	public boolean removeAll(Collection collection) {
		return items.removeAll(collection);
	}

	public boolean retainAll(Collection collection) {
		return items.retainAll(collection);
	}

	public PlayItem set(int location, PlayItem object) {
		return (PlayItem)items.set(location, object);
	}

	public int size() {
		return items.size();
	}

	public List subList(int start, int end) {
		return items.subList(start, end);
	}

	public Object[] toArray() {
		return items.toArray();
	}
	
	public Object[] toArray(Object[] array) {
		return items.toArray(array);
	}

	/**
	 * What follows the current item when it ends (AppSettings.getPlayListStyle). The Settings
	 * list and getStyle use the ordinals, so the order is fixed.
	 */
	public enum PlayListStyle {
		Single,
		Sequence,
		Circle,
		Repeat,
		Random,
	}

	/**
	 * Whether playback may go on while the player is in the background.
	 */
	public enum PlayInBackgroundStyle {
		Forbidden,
		All,
	}
}
