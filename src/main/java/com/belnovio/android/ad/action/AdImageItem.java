package com.belnovio.android.ad.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belnovio.android.util.Utility;

import org.json.JSONObject;

/**
 * One image ad as the ad server describes it (getad.aspx reply) and as AdCache saves it:
 * <ul>
 * <li>"image": URL of the picture,</li>
 * <li>"log": URL the display time is reported to,</li>
 * <li>"duration": how long to show the picture, in ms (absent: -1, the splash then uses 3 s),</li>
 * <li>"click": optional URL opened when the picture is clicked,</li>
 * <li>"local": path of the downloaded picture, added by AdCache.</li>
 * </ul>
 */
public class AdImageItem {
	public String imageUrl;
	public String logUrl;
	public String localPath;
	/** When the ad was taken for display, in ms; set by AdCache.loadAd. */
	public long timestamp;
	public int displayDuration = -1;
	/** Null when the ad has no click target. */
	public ClickAction clickAction;

	public AdImageItem(JSONObject json) {
		if (json == null)
			return;
		imageUrl = optString(json, "image");
		logUrl = optString(json, "log");
		localPath = optString(json, "local");
		displayDuration = json.optInt("duration", -1);
		String clickUrl = optString(json, "click");
		if (!Utility.stringIsEmpty(clickUrl))
			clickAction = new ClickAction(clickUrl);
	}

	private static String optString(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key, null);
	}

	/**
	 * Two ads are equal when the server describes them the same way (picture, log URL, duration
	 * and click target); the local path and timestamp are not compared. AdCache downloads and
	 * saves an ad only when it differs from the saved one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AdImageItem))
			return false;
		AdImageItem other = (AdImageItem) obj;
		return same(imageUrl, other.imageUrl) && same(logUrl, other.logUrl)
				&& displayDuration == other.displayDuration
				&& same(clickAction == null ? null : clickAction.url, other.clickAction == null ? null : other.clickAction.url);
	}

	@Override
	public int hashCode() {
		int hash = imageUrl == null ? 0 : imageUrl.hashCode();
		hash = hash * 31 + (logUrl == null ? 0 : logUrl.hashCode());
		return hash * 31 + displayDuration;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Opens the ad's click URL in the app that handles it (a browser for http URLs).
	 */
	public static class ClickAction {
		public final String url;

		public ClickAction(String url) {
			this.url = url;
		}

		public void execute() {
			Context context = Utility.getCurrentContext();
			if (context == null)
				context = Utility.getContext();
			if (context == null || Utility.stringIsEmpty(url))
				return;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Utility.LogD("AdLog", "no app for " + url);
			}
		}
	}
}
