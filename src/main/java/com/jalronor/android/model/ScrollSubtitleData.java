package com.jalronor.android.model;

import com.jalronor.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A danmaku reply (DANMAKU): scrolling subtitle rows shown at the top and bottom of the player,
 * with the reload interval and the look of their containers. Keys are the field names without
 * the "m" prefix; the rows are under "list".
 */
public class ScrollSubtitleData {

	/**
	 * How a container scrolls: right to left from where it stands, or right to left starting
	 * one screen width to the right, outside the screen.
	 */
	public enum ScrollerType {
		ScrollFromRightToLeft,
		ScrollFromRightToLeft_FromOut,
	}

	/** Seconds until the next load; negative (also when absent) ends reloading. */
	public int mNext;
	/** Scroll speed in pixels per second. */
	public int mSpeed;
	public int mRepeat;
	/** Container height and vertical offset, for a 720 pixel high screen. */
	public int mHeight;
	public int mOffset;
	public int mStartColor;
	public int mEndColor;
	public int mColorOrientation;
	/** ScrollSubtitleItemData rows, never null. */
	public ArrayList mScrollSubtitles = new ArrayList();

	/**
	 * Missing keys leave the values at 0, except mNext, which becomes -1. Rows that are not
	 * objects are skipped.
	 */
	public ScrollSubtitleData(JSONObject json) {
		if (json == null) {
			mNext = -1;
			return;
		}
		mNext = json.optInt("next", -1);
		mSpeed = json.optInt("speed");
		mRepeat = json.optInt("repeat");
		mHeight = json.optInt("height");
		mOffset = json.optInt("offset");
		mStartColor = json.optInt("startColor");
		mEndColor = json.optInt("endColor");
		mColorOrientation = json.optInt("colorOrientation");
		JSONArray list = json.optJSONArray("list");
		if (list == null)
			return;
		for (int i = 0, len = list.length(); i < len; i++) {
			JSONObject itemJson = list.optJSONObject(i);
			if (itemJson == null)
				continue;
			ScrollSubtitleItemData item = new ScrollSubtitleItemData();
			item.message = itemJson.optString("message", null);
			item.mPosition = itemJson.optString("position", null);
			item.mTextColor = itemJson.optInt("textColor");
			item.mTextFontSize = itemJson.optInt("textFontSize");
			item.mColorOrientation = itemJson.optInt("colorOrientation");
			item.mStartColor = itemJson.optInt("startColor");
			item.mEndColor = itemJson.optInt("endColor");
			// a negative margin keeps the layout's margin
			item.margin = itemJson.optInt("margin", -1);
			mScrollSubtitles.add(item);
		}
	}

	/**
	 * Display settings for one scrolling subtitle message.
	 */
	public static class ScrollSubtitleItemData {
		public String message;
		public String mPosition; 
	
		//-- font color
		public int mTextColor;

		//-- font size
		public int mTextFontSize;

		//-- upper/lower, lower value, upper value
		public int mColorOrientation;
		public int mStartColor;
		public int mEndColor;

		public int margin;

		public ScrollSubtitleItemData() {
		}
	
		/**
		 * Sizes 14 to 50 map to the dimension of the same number, except 45, which uses 46's. Any
		 * other size, including the unset default 0, falls back to 20.
		 */
		public int getTestSizeResId() {
			int ret = 0;
			switch (mTextFontSize) {
			case 14:
				ret = R.dimen.scroll_subtitle_14;break;
			case 15:
				ret = R.dimen.scroll_subtitle_15;break;
			case 16:
				ret = R.dimen.scroll_subtitle_16;break;
			case 17:
				ret = R.dimen.scroll_subtitle_17;break;
			case 18:
				ret = R.dimen.scroll_subtitle_18;break;
			case 19:
				ret = R.dimen.scroll_subtitle_19;break;
			case 20:
				ret = R.dimen.scroll_subtitle_20;break;
			case 21:
				ret = R.dimen.scroll_subtitle_21;break;
			case 22:
				ret = R.dimen.scroll_subtitle_22;break;
			case 23:
				ret = R.dimen.scroll_subtitle_23;break;
			case 24:
				ret = R.dimen.scroll_subtitle_24;break;
			case 25:
				ret = R.dimen.scroll_subtitle_25;break;
			case 26:
				ret = R.dimen.scroll_subtitle_26;break;
			case 27:
				ret = R.dimen.scroll_subtitle_27;break;
			case 28:
				ret = R.dimen.scroll_subtitle_28;break;
			case 29:
				ret = R.dimen.scroll_subtitle_29;break;
			case 30:
				ret = R.dimen.scroll_subtitle_30;break;
			case 31:
				ret = R.dimen.scroll_subtitle_31;break;
			case 32:
				ret = R.dimen.scroll_subtitle_32;break;
			case 33:
				ret = R.dimen.scroll_subtitle_33;break;
			case 34:
				ret = R.dimen.scroll_subtitle_34;break;
			case 35:
				ret = R.dimen.scroll_subtitle_35;break;
			case 36:
				ret = R.dimen.scroll_subtitle_36;break;
			case 37:
				ret = R.dimen.scroll_subtitle_37;break;
			case 38:
				ret = R.dimen.scroll_subtitle_38;break;
			case 39:
				ret = R.dimen.scroll_subtitle_39;break;
			case 40:
				ret = R.dimen.scroll_subtitle_40;break;
			case 41:
				ret = R.dimen.scroll_subtitle_41;break;
			case 42:
				ret = R.dimen.scroll_subtitle_42;break;
			case 43:
				ret = R.dimen.scroll_subtitle_43;break;
			case 44:
				ret = R.dimen.scroll_subtitle_44;break;
			case 45:
			case 46:
				ret = R.dimen.scroll_subtitle_46;break;
			case 47:
				ret = R.dimen.scroll_subtitle_47;break;
			case 48:
				ret = R.dimen.scroll_subtitle_48;break;
			case 49:
				ret = R.dimen.scroll_subtitle_49;break;
			case 50:
				ret = R.dimen.scroll_subtitle_50;break;
			}
			// Android resource ids are never 0, so ret is 0 only when no case matched.
			return ret > 0 ? ret : R.dimen.scroll_subtitle_20;
		}
	}
}
