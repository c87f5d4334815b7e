/*
 * Holds one playable media item: its path, title, start position, decoder choice and a list of
 * alternative play sources. It can be built from a local file record, a download, a plain path, a
 * URL or a shared-device entry. videoPath follows the chosen source: nextSource, setSourceIndex
 * and setSourceUrl move sourceIndex and rewrite videoPath, and getCurrentSource reads through the
 * same index. Decoder choice and the music check fall back from explicit fields to the current
 * source, stored history and app settings. The music result is cached in musicState, and the
 * source-name methods build display lists for choosing a source.
 */
package com.jalronor.android.model;

import android.content.Context;

import com.jalronor.android.R;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.settings.AppSettings;
import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.net.share.NetSharePlayHistory;
import com.belnovio.android.net.share.SambaDeviceContent;
import com.belnovio.android.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PlayItem implements Serializable {
	public static final String kPlayItemCreatorName = "PI_CREATOR";
	public String parserDuration;
	
	public String videoPath;
	public String subTitle;

	public int position;
	protected int decodeType;

	public static final int DECODE_UNKNOWN = -1;
	public static final int DECODE_HW = 0;
	public static final int DECODE_SW = 1;

	public String title;
	public String pageUrl;
	public int downloadId;

	public boolean isFirtError = true;
	
	public PlayItemType playItemType = PlayItemType.Unknown;
	public PlayItemSubType playItemSubType = PlayItemSubType.None;
	/**
	 * Wrapped with Collections.synchronizedList, so each single call on the list is locked. Every
	 * constructor except the default one adds the starting path as the first source; the URL
	 * constructor does so only when the URL is non-null.
	 */
	public List<PlaySource> sources = Collections.synchronizedList(new ArrayList<PlaySource>());
	/**
	 * -1 means no source is selected. Constructors add a source but leave this at -1, so
	 * getCurrentSource returns null until a source is chosen, and the first nextSource moves to
	 * index 0.
	 */
	public int sourceIndex = -1;
	
	public boolean isSubTitleReady = false;
	/**
	 * A fresh random id for each instance; resetSessionId replaces it.
	 */
	public String sessionId = UUID.randomUUID().toString();
	// -1 = not yet determined, 0 = music, 1 = not music
	private int musicState = -1;
	
	public PlayItem() {
		super();
		decodeType = DECODE_UNKNOWN;
	}

	public PlayItem(FileItem item) {
		super();
		videoPath = item.FilePath;
		position = item.PlayPosition;
		subTitle = item.subtitle;
		decodeType = DECODE_UNKNOWN;
		title = Utility.getVideoName(item.FilePath);
		playItemType = PlayItemType.Local;
		sources.add(new PlaySource(this.videoPath));
	}

	public PlayItem(Downloading item) {
		super();
		videoPath = item.getM3u8FilePath();
		position = item.playPosition;
		subTitle = "";
		// Downloads play the stored m3u8 file with software decoding forced. dlType picks the
		// subtype: 1 and 2 map to their own origins and any other value maps to Browser.
		decodeType = DECODE_SW;
		title = item.name;
		pageUrl = item.referrer;
		downloadId = item.id;
		playItemType = PlayItemType.Download;
		if (item.dlType == 1)
			playItemSubType = PlayItemSubType.Weibo;
		else if (item.dlType == 2)
			playItemSubType = PlayItemSubType.CloudStorage;
		else
			playItemSubType = PlayItemSubType.Browser;
		sources.add(new PlaySource(this.videoPath));
	}
	
	public PlayItem(String path, PlayItemType type) {
		super();
		videoPath = path;
		decodeType = DECODE_UNKNOWN;
		playItemType = type;
		sources.add(new PlaySource(this.videoPath));
	}

	public PlayItem(String url, String title, int startPosition, int decodeType) {
		super();
		videoPath = url;
		this.title = title;
		this.position = startPosition;
		this.decodeType = decodeType;
		if (videoPath != null) {
			// Any path starting with http in any letter case, which covers https, becomes Http;
			// every other path, other schemes included, is treated as Local. A null URL leaves the
			// type Unknown and adds no source.
			if (videoPath.toLowerCase(Locale.getDefault()).startsWith("http")) {
				playItemType = PlayItemType.Http;
			} else {
				playItemType = PlayItemType.Local;
			}
			sources.add(new PlaySource(this.videoPath));
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Compares only subtitle, path and title, and checks each field only when both sides have
		// it. For example, an item with a null title equals any item with the same path and
		// subtitle.
		if (obj instanceof PlayItem) {
			PlayItem item = (PlayItem) obj;
			boolean ret = false;
			if (item.subTitle != null && subTitle != null)
				ret = subTitle.equals(item.subTitle);
			else
				ret = true;
			
			if (videoPath != null && item.videoPath != null) {
				ret = ret && videoPath.equals(item.videoPath);
			}

			if (title != null && item.title != null) {
				ret = ret && title.equals(item.title);
			}

			return ret;
		}
		return false;
	}

	public int getDecodeType() {
		// An explicit decodeType wins. When it is unknown, the current source's decoder is used
		// first. After that, local files use the decoder saved in play history and Samba or UPnP
		// items use software decoding. Every other case uses the app's play-decode setting.
		if (decodeType == DECODE_UNKNOWN) {
			PlaySource source = getCurrentSource();
			if (source != null) {
				int vd = source.getDecodeType();
				if (vd != DECODE_UNKNOWN)
					return vd;
			}
			
			if (isLocal()) {
				FileItem item = VideoHistory.getPlayedItem(videoPath);
				if (item != null)
					return item.Decode;
				else {
					return AppSettings.getPlayDecode();
				}
			} else {
				if (playItemSubType == PlayItemSubType.Samba || playItemSubType == PlayItemSubType.Upnp)
					return DECODE_SW;
				else
					return AppSettings.getPlayDecode();
			}
		} else if (decodeType == DECODE_UNKNOWN) {
			return AppSettings.getDefaultDecode();
		} else
			return decodeType;
	}

	public int getPostion() {
		// The setting is stored as a PlayStartStyle ordinal. With OnlyMusicFromBeginning (1), a
		// music item saved at 5000 starts at 0 while a video keeps 5000. isMusic runs only under
		// that style, and a negative position always becomes 0.
		int playStartStyle = AppSettings.getConfigInt("config_playstartstyle", PlayStartStyle.AllFromPosition.ordinal());
		int position = this.position;
		if ((playStartStyle == PlayStartStyle.OnlyMusicFromBeginning.ordinal() && isMusic()) || playStartStyle == PlayStartStyle.AllFromBeginning.ordinal() || position < 0)
			position = 0;
		return position;
	}
	
	public String getSessionId() {
		return sessionId;
	}

	public boolean isDownloading() {
		return playItemType == PlayItemType.Download;
	}

	public boolean isForParser() {
		return Utility.stringIsEmpty(videoPath);
	}

	public boolean isInvalid() {
		// Invalid only when there is no path, no page URL and no source at all.
		return Utility.stringIsEmpty(videoPath) && Utility.stringIsEmpty(pageUrl)
				 && ((sources == null || sources.size() == 0));
	}

	public boolean isLive() {
		return this.playItemType == PlayItemType.Http && this.playItemSubType == PlayItemSubType.Live;
	}

	public boolean isLocal() {
		return this.playItemType == PlayItemType.Local;
	}

	public boolean isMusic() {
		// Decided once and cached. For local files and downloads, the stored media-info XML is
		// parsed: audio without video means music, and any other parsed document means not music.
		if (musicState < 0) {
			String mediaInfo = null;
			if (isLocal()) {
				FileItem fileItem = VideoHistory.findItem(videoPath);
				if (fileItem != null)
					mediaInfo = fileItem.MediaInfo;
			} else if(isDownloading()) {
				Downloading downloading = Downloading.getDownloadingById(downloadId);
				if (downloading != null)
					mediaInfo = downloading.mediaInfo;
			}
			if (mediaInfo != null) {
				Document doc = Utility.getDocument(mediaInfo);
				if (doc != null) {
					Node v = Utility.getNode(doc, "video");
					Node a = Utility.getNode(doc, "audio");
					if (v == null && a != null) {
						musicState = 0;
					} else {
						musicState = 1;
					}
				}
			}
		}
		// Used when no media info was found or it could not be parsed; the file extension decides
		// instead.
		if (musicState < 0) {
			musicState = Utility.isMusicExt(Utility.getExtension(videoPath)) ? 0 : 1;
		}
		
		return musicState == 0;
	}

	public boolean isShared() {
		return playItemSubType == PlayItemSubType.Samba || playItemSubType == PlayItemSubType.Upnp;
	}

	public boolean isSoftDecode() {
		return getDecodeType() == DECODE_SW;
	}

	public boolean isSupportHW() {
		return true;
	}

	public boolean isURL() {
		return playItemType == PlayItemType.Http;
	}

	public void nextSource() {
		if (sources != null && sources.size() != 0) {
			// Wraps around: with 3 sources, index 2 moves to 0, and the starting -1 moves to 0.
			// Unlike setSourceIndex, this leaves pageUrl unchanged.
			this.sourceIndex = (this.sourceIndex + 1) % sources.size();
			videoPath = ((PlaySource) sources.get(this.sourceIndex)).url;
		}
	}

	public void resetSessionId() {
		sessionId = UUID.randomUUID().toString();
	}

	public void setDecodeType(int decodeType) {
		this.decodeType = decodeType;
	}

	/**
	 * Overrides the cached result, so isMusic will no longer look up history or the file
	 * extension.
	 */
	public void setIsMusic(boolean isMusic) {
		musicState = isMusic ? 0 : 1;
	}

	public void setSourceIndex(int sourceIndex) {
		// An index outside the list is ignored and leaves the item unchanged.
		if (sources != null && sourceIndex >= 0 && sourceIndex < sources.size()) {
			this.sourceIndex = sourceIndex;
			videoPath = ((PlaySource) sources.get(this.sourceIndex)).url;
			pageUrl = ((PlaySource) sources.get(this.sourceIndex)).pageUrl;

		}
	}

	public void setSourceUrl(String url) {
		if (sources != null && sources.size() > 0) {
			for (int i = 0; i < sources.size(); ++i) {
				// Matches URLs ignoring case. videoPath takes the given url even when no source
				// matches, and then sourceIndex and pageUrl keep their old values.
				if (((PlaySource) sources.get(i)).url.equalsIgnoreCase(url)) {
					this.sourceIndex = i;
					pageUrl = ((PlaySource) sources.get(sourceIndex)).pageUrl;
					break;
				}
			}
		}
		this.videoPath = url;
	}
	
	public PlaySource getCurrentSource() {
		if (sources != null && sourceIndex >= 0 && sourceIndex < sources.size())
			return (PlaySource) sources.get(sourceIndex);
		return null;
	}

	public String getCurrenSourcePageUrl() {
		PlaySource ps = getCurrentSource();
		return ps != null ? ps.pageUrl : null;
	}

	public String getSubTitleFullPath() {
		// For URLs, the path is decoded before it is joined with the subtitle name, and the result
		// is encoded again as one component. Local paths go through convertSubTitle instead.
		return isURL() ? Utility.encodeURIComponent(Utility.getSubTtileFullPath(Utility.decode(videoPath), subTitle)) : Utility.convertSubTitle(Utility.getSubTtileFullPath(
				videoPath, subTitle));
	}

	public String getTitle() {
		return Utility.stringIsEmpty(title) ? Utility.getVideoName(videoPath) : title;
	}

	public static PlayItem createPlayItem(DeviceContent content, boolean loadHistory) {
		PlayItem item = null;
		// Only content type 1 gives an item, and any other type returns null. Shared content is
		// typed Http with a Samba or UPnP subtype, which getDecodeType maps to software decoding.
		switch (content.getContentType()) {
		case 1:
			item = new PlayItem(content.getResource(), PlayItemType.Http);
			item.playItemSubType = content instanceof SambaDeviceContent ? PlayItemSubType.Samba : PlayItemSubType.Upnp;
			item.title = content.getContentTitle();
			if (loadHistory) {
				NetSharePlayHistory history = content.getPlayHistory();
				if (history != null)
					item.position = history.PlayPosition;
			}

			break;
		}
		return item;
	}

	public ArrayList getSourceNameArray() {
		ArrayList nameArray = new ArrayList();
		Context context = Utility.getContext();
		if (sources == null || context == null)
			return nameArray;
		
		String[] videoDescArray = null;
		boolean extTitle = false;
		// Live channels add a decoder description to each source number, taken from a string array
		// indexed by the source's vd.
		if (this instanceof LiveChannel) {
			videoDescArray = context.getResources().getStringArray(R.array.live_vd_desc_array);
			extTitle = true;
		}
		
		int sourceSize = sources.size();
		for (int i = 0; i < sourceSize; i ++) {
			PlaySource source = (PlaySource)sources.get(i);
			if (source != null) {
				if (extTitle) {
					// Numbers start at 1, so the first source shows as 1, or as 1 plus a
					// description suffix for live channels, followed by the source title.
					nameArray.add(String.format(context.getString(R.string.play_source_title_format_with_channel), String.valueOf(i + 1 + getSourceSuffix(extTitle, videoDescArray, source.vd)), source.title == null ? "" : source.title));
				} else {
					nameArray.add(String.format(context.getString(R.string.play_source_title_format), String.valueOf(i + 1 + getSourceSuffix(extTitle, videoDescArray, source.vd)) + (Utility.stringIsEmpty(source.title) ? "" : "-" + source.title)));
				}
			}
		}
		
		return nameArray;
	}

	public ArrayList getSourceIndexArray() {
		// Lists every index from 0 to size-1, including indexes of null sources, which the name
		// lists skip.
		ArrayList nameArray = new ArrayList();
		if (sources == null)
			return nameArray;
		
		int sourceSize = sources.size();
		for (int i = 0; i < sourceSize; i ++) {
			nameArray.add(i);
		}
		
		return nameArray;
	}

	public ArrayList getSourceName1Array() {
		ArrayList nameArray = new ArrayList();
		Context context = Utility.getContext();
		if (sources == null || context == null)
			return nameArray;
		
		String[] videoDescArray = null;
		boolean extTitle = false;
		if (this instanceof LiveChannel) {
			videoDescArray = context.getResources().getStringArray(R.array.live_vd_desc_array);
			extTitle = true;
		}
		
		int sourceSize = sources.size();
		for (int i = 0; i < sourceSize; i ++) {
			PlaySource source = (PlaySource)sources.get(i);
			if (source != null) {
				nameArray.add(String.format(context.getString(R.string.play_source_title_format), String.valueOf(i + 1 + getSourceSuffix(extTitle, videoDescArray, source.vd))));
			}
		}
		
		return nameArray;
	}

	public ArrayList getSourceName2Array() {
		// Titles only, with an empty string for a missing title; no Context is needed.
		ArrayList nameArray = new ArrayList();
		if (sources == null)
			return nameArray;
		
		int sourceSize = sources.size();
		for (int i = 0; i < sourceSize; i ++) {
			PlaySource source = (PlaySource)sources.get(i);
			if (source != null) {
				nameArray.add(Utility.stringIsEmpty(source.title) ? "" : source.title);
			}
		}
		
		return nameArray;
	}
	
	private static String getSourceSuffix(boolean extTitle, String[] videoDescArray, int vd) {
		// With three descriptions, vd 1 gives "-" plus the second entry, while vd 3 gives no
		// suffix.
		return extTitle && videoDescArray != null && videoDescArray.length != 0 && videoDescArray.length > vd ? "-" + videoDescArray[vd] : "";
	}

	/**
	 * Where an item is played from.
	 */
	public enum PlayItemType {
		Unknown,
		Local,
		Http,
		Download,
	}

	/**
	 * Refines the type: a live channel, a web video, a download's origin (dlType 1 Weibo, 2
	 * CloudStorage, else Browser), or a shared-folder device.
	 */
	public enum PlayItemSubType {
		None,
		Live,
		WebVideo,
		Weibo,
		CloudStorage,
		Browser,
		Samba,
		Upnp,
	}

	/**
	 * Where playback starts, stored as the ordinal under "config_playstartstyle": at the saved
	 * position, from the beginning for music only, or always from the beginning.
	 */
	public enum PlayStartStyle {
		AllFromPosition,
		OnlyMusicFromBeginning,
		AllFromBeginning,
	}
}
