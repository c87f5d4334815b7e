/*
 * Value object for one log request, created fresh for sending or rebuilt from a row of the Log
 * table.
 */
package com.belnovio.android.log;

import com.belnovio.android.util.HeaderCodec;
import com.belnovio.android.util.Utility;

import java.util.Map;

public class LogItem {
	/**
	 * -1 marks an item that was never stored; LogUtil treats an id above 0 as a stored row to
	 * delete once the send succeeds.
	 */
	private int mId = -1;
	private String mUrl = null;
	private Map mHeaders = null;
	private int mType;
	private long mCreatedTime;

	public LogItem(String url, Map headers, int type) {
		mUrl = url;
		mHeaders = headers;
		mType = type;
		mCreatedTime = System.currentTimeMillis();
	}

	public LogItem(Map item) {
		if (item != null) {
			// Any exception stops parsing and leaves the later fields at their defaults, such as
			// null headers.
			try {
				mId = Utility.parseInt(item.get("Id"));
				mUrl = (String) item.get("Url");
				mType = Utility.parseInt(item.get("Type"));
				mCreatedTime = Utility.parseLong(item.get("CreatedTime"));
				mHeaders = HeaderCodec.a(HeaderCodec.a((String) item
						.get("Headers")));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public long getCreatedTime() {
		return mCreatedTime;
	}

	public Map getHeaders() {
		return mHeaders;
	}

	public int getId() {
		return mId;
	}

	public int getType() {
		return mType;
	}

	public String getUrl() {
		return mUrl;
	}
}
