/*
 * Describes one candidate page for a video: site details, a media id, a definition level vd
 * inherited from PlaySource, a sort rank and a parse status. It serves as an IParseSource whose
 * parse input is its page URL. parserItems turns a response's list array into sources, expanding
 * each entry into one source per listed vd, then sorts them by descending sortId. getSortIdByVd
 * remaps the ranks of BluRay, 720P and 1080P, so sort order is not raw vd order, and the status
 * picks the message shown by getPaserMessage.
 */
package com.jalronor.android.model;

import android.content.Context;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebVideoSource extends PlaySource implements IParseSource {

	public enum WebVideoSourceStatus {
		None,
		SwitchSource,
		UrlParsing,
		Failed,
		Success,
	}

	/**
	 * Read from the JSON key mId.
	 */
	private int mediaId;
	/**
	 * Rank used by SortIdComparator; parserItems sets it from getSortIdByVd only for entries with
	 * a vd array, otherwise it stays 0.
	 */
	private int sortId;
	private String siteName;
	private String siteUrl;
	/**
	 * Starts as None; getPaserMessage picks its text from this value.
	 */
	private WebVideoSourceStatus parserStatus = WebVideoSourceStatus.None;

	public WebVideoSource(String pageUrl, String siteName, String siteUrl, int mId, int vd, int decodeType) {
		this.pageUrl = pageUrl;
		this.siteName = siteName;
		this.siteUrl = siteUrl;
		this.mediaId = mId;
		this.vd = vd;
		this.decodeType = decodeType;
	}

	/**
	 * Same as the six-argument form, but also sets the playable url.
	 */
	public WebVideoSource(String pageUrl, String url, String siteName, String siteUrl, int mId, int vd, int decodeType) {
		this(pageUrl, siteName, siteUrl, mId, vd, decodeType);
		this.url = url;
	}

	public WebVideoSource(String pageUrl, String url, String siteName, String siteUrl, int mId, int vd, int decodeType, WebVideoSourceStatus status) {
		this(pageUrl, siteName, siteUrl, mId, vd, decodeType);
		this.url = url;
		this.parserStatus = status;
	}

	/**
	 * Reads only pageUrl, siteName, siteUrl, mId and decodeType, leaving vd and sortId to the
	 * caller as parserItems does. A null or empty object leaves every field at its default, and a
	 * parse error stops reading at the failing key but keeps the values read before it.
	 */
	public WebVideoSource(JSONObject obj)
	{
		if(obj == null || obj.length() <= 0)
			return;
		try {
			if(obj.has("pageUrl"))
				pageUrl = obj.getString("pageUrl");
			if(obj.has("siteName"))
				siteName = obj.getString("siteName");
			if(obj.has("siteUrl"))
				siteUrl = obj.getString("siteUrl");
			if(obj.has("mId"))
				mediaId = Utility.parseInt(obj.get("mId"));
			if(obj.has("decodeType"))
				decodeType = Utility.parseInt(obj.get("decodeType"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a null or empty response, and an empty list when there is no list array or
	 * it is empty. Otherwise it returns the sources sorted by descending sortId; an exception
	 * partway through keeps the sources built so far.
	 */
	public static ArrayList parserItems(JSONObject responseObject) {
		if (responseObject != null && responseObject.length() != 0) {
			ArrayList<WebVideoSource> items = new ArrayList<WebVideoSource>();
			try {
				JSONArray list = null;
				if(responseObject.has("list"))
					list = responseObject.getJSONArray("list");
				if (list == null || list.length() == 0)
					return items;
				int count = list.length();
				for (int i = 0; i < count; i++) {
					Object obj = list.get(i);
					if (obj == null || !(obj instanceof JSONObject))
						continue;
					JSONObject data = (JSONObject)obj;
					// An entry with vd [1, 3] yields two sources built from the same page data,
					// one per definition, each ranked by getSortIdByVd.
					if(data.has("vd")) {
						JSONArray vdList = data.getJSONArray("vd");
						if (vdList != null && vdList.length() > 0) {
							int count2 = vdList.length();
							for(int index = 0; index < count2; ++index) {
								int vd = Utility.parseInt(vdList.get(index));
								WebVideoSource source = new WebVideoSource(data);
								source.vd = vd;
								source.sortId = source.getSortIdByVd();
								items.add(source);
							}
						}
					} else {
						// Entries without a vd array are added as they are, keeping sortId 0.
						items.add(new WebVideoSource(data));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			sortWebVideoSourceItems(items, false);

			return items;
		}

		return null;
	}

	public static void sortWebVideoSourceItems(ArrayList list, boolean asc) {
		Collections.sort(list, new SortIdComparator(asc));
	}

	public int getId() {
		return mediaId;
	}

	@Override
	public VideoDefinition getParseResolution() {
		// A negative vd means no definition; any other value maps through
		// VideoDefinition.valueOfInt.
		return vd < 0
				? VideoDefinition.VideoDefinition_None
				: VideoDefinition.valueOfInt(vd);
	}

	@Override
	public String getParseSource() {
		return pageUrl;
	}

	public WebVideoSourceStatus getParserStatus() {
		return parserStatus;
	}

	/**
	 * None and any status not matched below keep the default text; Success picks a TV or non-TV
	 * variant.
	 */
	public String getPaserMessage() {
		Context context = Utility.getContext();
		String text = context.getString(R.string.moli_webvideosource_parsedefault);
		if(parserStatus == WebVideoSourceStatus.SwitchSource)
			text = context.getString(R.string.moli_webvideosource_parseswitchsource);
		else if(parserStatus == WebVideoSourceStatus.UrlParsing)
			text = context.getString(R.string.moli_webvideosource_parseurlparsing);
		else if(parserStatus == WebVideoSourceStatus.Failed)
			text = context.getString(R.string.moli_webvideosource_parsefailed);
		else if(parserStatus == WebVideoSourceStatus.Success)
			text = context.getString(Utility.isTV() ? R.string.moli_webvideosource_parsedefault_tv : R.string.moli_webvideosource_parsedefault_other);
		return text;
	}

	public String getPlayUrl() {
		return url;
	}

	/**
	 * Steps one definition below vd, or above when higher is true, and returns None if that step
	 * leaves the SD-to-4K ordinal range. For example a vd at the 4K ordinal with higher true gives
	 * None. The manager uses this for its auto-supplement search.
	 */
	public VideoDefinition getResolution(boolean higher) {
		int index = vd - 1;
		if(higher)
			index = vd + 1;
		if(index < VideoDefinition.VideoDefinition_SD.ordinal() || index > VideoDefinition.VideoDefinition_4K.ordinal())
			return VideoDefinition.VideoDefinition_None;
		return VideoDefinition.valueOfInt(index);
	}

	public String getSiteName() {
		return siteName;
	}

	public int getSortId() {
		return sortId;
	}

	/**
	 * Remaps ranks: a BluRay source ranks as 1080P, 720P as BluRay and 1080P as 720P, so a 1080P
	 * source gets the 720P ordinal as its sortId. Any other vd ranks as itself.
	 */
	public int getSortIdByVd() {
		if(vd == VideoDefinition.VideoDefinition_BluRay.ordinal())
			return VideoDefinition.VideoDefinition_1080P.ordinal();
		else if(vd == VideoDefinition.VideoDefinition_720P.ordinal())
			return VideoDefinition.VideoDefinition_BluRay.ordinal();
		else if(vd == VideoDefinition.VideoDefinition_1080P.ordinal())
			return VideoDefinition.VideoDefinition_720P.ordinal();
		return vd;
	}

	public int getSourceSiteImgId() {
		return 0;
	}

	public int getVd() {
		return vd;
	}

	public void setId(int mId) {
		this.mediaId = mId;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setParserStatus(WebVideoSourceStatus parserStatus) {
		this.parserStatus = parserStatus;
	}

	public void setPlayUrl(String url) {
		this.url = url;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setSortId(int mSortId) {
		this.sortId = mSortId;
	}

	public void setVd(int mVd) {
		this.vd = mVd;
	}
}
